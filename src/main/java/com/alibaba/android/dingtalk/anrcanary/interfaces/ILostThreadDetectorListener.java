package com.alibaba.android.dingtalk.anrcanary.interfaces;

import com.alibaba.android.dingtalk.anrcanary.lost.LostThreadEntry;

/**
 * Told each search result for threads that are stuck: what started it, how sure a dead loop is,
 * and the threads found.
 */
public interface ILostThreadDetectorListener {
    void onDetectLostThread(LostThreadEntry entry);
}
