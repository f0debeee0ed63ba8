/*
 * Declares a voice recording view driven by a TextView record button, with distance-based move and
 * release calls, and reports outcomes through the listener given to setRecordListener.
 */
package com.alibaba.android.dingtalkim.base.chat;

import android.widget.TextView;

import java.io.File;
import java.util.List;

public interface IVoiceRecordView {
    void cancel();

    Integer getBgColor();

    void interrupt();

    boolean isRecording();

    void move(float distance);

    void release();

    void release(float distance);

    void setRecordListener(VoiceRecordViewListener listener);

    void setVoiceRecordBtn(TextView button);

    void show(boolean visible);

    /**
     * Receives recording outcomes; finish and send carry the duration and the recorded File, and
     * send adds a flag, text and a list of integer values.
     */
    public interface VoiceRecordViewListener {
        void onRecordCancel();

        void onRecordError(String message);

        void onRecordFinish(int duration, File file);

        void onRecordMembers(long time, List<Integer> values);

        void onRecordSend(int duration, File file, boolean enabled, String text, List<Integer> values);

        void onRecordStart();
    }
}
