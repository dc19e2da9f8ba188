// Stand-in for the Toutiao ad SDK's loaded reward video ad. showRewardVideoAd "plays" it: posts on
// the main looper, in order, onAdShow, onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME),
// onVideoComplete, onAdClose. A click: click() calls onAdVideoBarClick at once; the ad shown last
// is lastShown() (e.g. show, run the first posted task, then TTRewardVideoAd.lastShown().click()).
// After failNextPlay() the next ad shown posts onAdShow, onVideoError, onAdClose instead; after skipNextPlay() the
// user skips it: onAdShow, onSkippedVideo, onAdClose, and no reward.
// Download events never happen. Written from this project's callers; not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    public static final int REWARD_AMOUNT = 1;
    public static final String REWARD_NAME = "reward";
    private static TTRewardVideoAd sLastShown;
    private static boolean sFailNext;
    private static boolean sSkipNext;

    private RewardAdInteractionListener mListener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();

        void onVideoError();
    }

    public static TTRewardVideoAd lastShown() {
        return sLastShown;
    }

    /** The next ad shown fails while playing. */
    public static void failNextPlay() {
        sFailNext = true;
    }

    /** The user skips the next ad shown before its reward. */
    public static void skipNextPlay() {
        sSkipNext = true;
    }

    /**
     * Empty body: the flag is dropped here, while the real SDK uses it to show or hide the ad's
     * download bar.
     */
    public void setShowDownLoadBar(boolean show) {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * The activity is not used and nothing appears on screen; the real SDK plays the video in a
     * screen it opens from that activity.
     */
    public void showRewardVideoAd(Activity activity) {
        sLastShown = this;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdShow();
            }
        });
        if (sFailNext) {
            sFailNext = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onVideoError();
                }
            });
        } else if (sSkipNext) {
            sSkipNext = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onSkippedVideo();
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME);
                }
            });
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onVideoComplete();
                }
            });
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdClose();
            }
        });
    }

    /** The user taps the ad's download bar. */
    public void click() {
        mListener.onAdVideoBarClick();
    }
}
