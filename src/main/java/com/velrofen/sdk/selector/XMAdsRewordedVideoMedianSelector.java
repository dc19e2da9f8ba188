/*
 * Rotates through XMAdsMedian objects taken from a map's values, kept in the map's iteration
 * order. setup fills the list and resets the position. selectVideoMedian advances the position and
 * wraps it back to the start. getCurrentVideoMedian reads the element at the position without
 * moving it. Both return null while the list is empty.
 */
package com.velrofen.sdk.selector;

import com.velrofen.sdk.core.XMAdsMedian;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XMAdsRewordedVideoMedianSelector {
    private Integer currentMedianIndex = 0;
    private Map<String, XMAdsMedian> medians;
    private List<XMAdsMedian> sortedMedians;


    public XMAdsRewordedVideoMedianSelector() {
        currentMedianIndex = 0;
        sortedMedians = new ArrayList<XMAdsMedian>();
    }

    /**
     * 设置媒体
     *
     * @param _medians 媒体集合
     */
    public void setup(Map<String, XMAdsMedian> _medians) {
        // A second call replaces the list and starts the round-robin over. A null map throws
        // NullPointerException.
        this.medians = _medians;
        sortedMedians.clear();
        currentMedianIndex = 0;
        //循环遍历字典，添加到排序列表
        for (Map.Entry<String, XMAdsMedian> entry : this.medians.entrySet()) {
            XMAdsMedian median = entry.getValue();
            sortedMedians.add(median);
        }
    }

    /**
     * 挑选下一个视频媒体
     *
     * @return XMAdsMedian
     */
    public XMAdsMedian selectVideoMedian() {
        if (this.sortedMedians.size() <= 0) {
            return null;
        }
        // The index moves before the read. With three entries, successive calls after setup return
        // index 1, then 2, then 0, so index 0 comes last. With one entry, index 1 wraps to 0 and
        // the same entry repeats.
        this.currentMedianIndex++;
        if (this.currentMedianIndex >= this.sortedMedians.size()) {
            this.currentMedianIndex = 0;
        }
        return this.sortedMedians.get(this.currentMedianIndex);
    }

    /**
     * 获得当前视频媒体
     *
     * @return XMAdsMedian
     */
    public XMAdsMedian getCurrentVideoMedian() {
        if (this.sortedMedians.size() <= 0) {
            return null;
        }
        return this.sortedMedians.get(this.currentMedianIndex);
    }
}
