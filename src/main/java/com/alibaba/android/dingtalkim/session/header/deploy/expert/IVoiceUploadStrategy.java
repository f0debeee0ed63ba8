/*
 * Policy for voice uploads: whether and when to upload, uploading a file, and pruning expired
 * records.
 */
package com.alibaba.android.dingtalkim.session.header.deploy.expert;

import android.app.Activity;

interface IVoiceUploadStrategy {

    int MAX_RETRY_COUNT = 3;

    /**
     * 1000 * 60 * 5 ms is five minutes.
     */
    long RETRY_INTERVAL_MS = 1000 * 60 * 5;

    /**
     * 30 days is 2,592,000,000 ms, which is above the int maximum, so the leading 1000L keeps the
     * product in long arithmetic.
     */
    long MAX_RECORD_AGE_MS = 1000L * 60 * 60 * 24 * 30;

    boolean canUpload();

    boolean shouldUpload(long recordTime);

    boolean uploadVoice(long record, String file, Activity activity);

    void clearExpired();

    void removeRecord(long record);
}
