/*
 * Operations a voice recorder offers: starting and stopping recording, checking for time-outs,
 * binding records to a message, uploading media IDs, and deleting or querying records.
 */
package com.alibaba.android.dingtalkim.session.header.deploy.expert;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.models.idl.RecordMediaIdModel;

import java.util.List;

interface IVoiceRecord {

    int DEFAULT_STATE = 1;

    int MIN_RECORD_SECONDS = 60;

    /**
     * 60 * 60 * 2 = 7200 seconds, two hours; the minimum is one minute.
     */
    int MAX_RECORD_SECONDS = 60 * 60 * 2;

    boolean startRecording();

    boolean checkRecordTimeout(long recordTime);

    boolean bindRecord(long messageId, ApiEventListener<Void> callback);

    boolean uploadRecords(long messageId, List<RecordMediaIdModel> uploadSet, int total, ApiEventListener<Boolean> callback);

    boolean stopRecording();

    boolean stopRecord(long recordTime);

    void cancelRecording();

    boolean deleteRecord(long record);

    boolean hasRecord(long recordHolder);
}
