/*
 * Runs a recorder's timed checks on a given looper. While the recorder's recording flag is true,
 * MSG_START_RECORD re-posts itself every CHECK_INTERVAL_MS. Once the flag is false, it cancels
 * recording and runs the time-out check with recordTime, then stops re-posting. MSG_STOP_RECORD
 * calls the recorder's package-private onStop, which is why this class shares the recorder's
 * package.
 */
package com.alibaba.android.dingtalkim.session.header.deploy.expert;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.dingtalkbase.utils.TraceUtils;

class RecordHandler extends Handler {

    final AbstractVoiceRecord record;

    RecordHandler(AbstractVoiceRecord record, Looper looper) {
        super(looper);
        this.record = record;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case AbstractVoiceRecord.MSG_START_RECORD:
                if (record.recording) {
                    sendEmptyMessageDelayed(AbstractVoiceRecord.MSG_START_RECORD, AbstractVoiceRecord.CHECK_INTERVAL_MS);
                } else {
                    TraceUtils.trace("im", record.tag, "MSG_START_RECORD");
                    record.cancelRecording();
                    record.checkRecordTimeout(record.recordTime);
                }
                break;
            case AbstractVoiceRecord.MSG_STOP_RECORD:
                record.onStop();
                break;
            default:
                break;
        }
    }
}
