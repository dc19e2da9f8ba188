/*
 * Loads an image from a URL off the UI thread and shows it if decoding succeeds. Each call starts
 * its own thread, so two quick calls can finish in either order, and the one that finishes last
 * wins.
 */
package com.velrofen.ximi.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * ImageView that shows an image from a URL, such as the user's avatar.
 */
public class XMNetImageView extends ImageView {
	public XMNetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Downloads on a background thread and sets the bitmap on the UI thread. On any failure the
	 * view keeps the image it shows.
	 */
	public void setImageURL(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					InputStream in = conn.getInputStream();
					// decodeStream returns null for data that is not an image, and then nothing is
					// posted.
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
					if (bitmap != null) {
						// post runs the Runnable on the view's UI thread, which is where
						// setImageBitmap must be called.
						post(new Runnable() {
							@Override
							public void run() {
								setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
