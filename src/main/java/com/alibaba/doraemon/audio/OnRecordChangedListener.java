package com.alibaba.doraemon.audio;

import java.util.List;

/** Callbacks of one recording started by {@link AudioMagician#record}. */
public abstract class OnRecordChangedListener {

    public abstract void onRecordStart(String filePath);

    public abstract void onRecordPause(long position);

    public abstract void onRecordResume();

    public abstract void onRecordCompleted(String filePath, List<Integer> opusData, long duration);

    public abstract void notifySampleResult(long position, List<Integer> sampleData);

    public abstract void onRecordErrorListener(int errorCode, String errorMessage);
}
