package com.jaltatix.emm;

import android.media.MediaRecorder;

/** Records the microphone to an AMR file at EmmUtils.getRecordFilePath(); one shared recorder. */
public class MicRecorder {
    private static final MicRecorder INSTANCE = new MicRecorder();
    public volatile boolean recording;
    private MediaRecorder recorder;

    private MicRecorder() {
    }

    public static MicRecorder getInstance() {
        return INSTANCE;
    }

    /** True when recording started; false without storage or when the microphone is refused. */
    public synchronized boolean startRecord() {
        if (recording) {
            return true;
        }
        String path = EmmUtils.getRecordFilePath();
        if (path.isEmpty()) {
            return false;
        }
        MediaRecorder mr = new MediaRecorder();
        try {
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mr.setOutputFile(path);
            mr.prepare();
            mr.start();
        } catch (Exception e) {
            mr.release();
            return false;
        }
        recorder = mr;
        recording = true;
        return true;
    }

    public synchronized void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // stop() throws when nothing was captured; the file is then empty
        }
        recorder.release();
        recorder = null;
        recording = false;
    }
}
