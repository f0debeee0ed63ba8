/*
 * Records microphone audio into one AAC file in an MPEG-4 container at a fixed output path,
 * reporting progress through an optional RecordStatusListener. Instances come only from the nested
 * Builder, which sets the path. A small Status state machine decides what start and stop may do:
 * start stops any recording in progress, deletes the old file and creates a fresh MediaRecorder,
 * while stop acts only on a recording in progress. Each failure releases the MediaRecorder, sets
 * ERROR, notifies the listener with code -1 and logs.
 */
package com.alibaba.taurus.media.audio;

import android.media.MediaRecorder;

import com.alibaba.taurus.media.video.log.Logger;
import com.alibaba.taurus.media.video.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class TaurusAudioRecorder {
    private static final String TAG = "TaurusAudioRecorder";
    // 默认录音时长（秒）
    private static final int DEFAULT_DURATION_SECONDS = 60;

    private RecordStatusListener recordStatusListener;
    private final Status status = new Status();
    private int durationSeconds = DEFAULT_DURATION_SECONDS;
    /**
     * Non-null only from configureRecorder until the next stop or failure; every exit path that
     * ends a recording releases it and sets it back to null.
     */
    private MediaRecorder mediaRecorder = null;
    /**
     * 录音文件输出路径。
     */
    private String outputPath = "";

    /**
     * Private, so the Builder is the only way to get an instance with its output path set.
     */
    private TaurusAudioRecorder() {
    }

    /**
     * 状态回调监听
     *
     * @param recordStatusListener RecordStatusListener
     */
    public void setRecordStatusListener(RecordStatusListener recordStatusListener) {
        this.recordStatusListener = recordStatusListener;
    }

    /**
     * 开始
     *
     * @return 是否成功
     */
    public boolean start() {
        // 如果当前正在录制，先执行停止
        if (status.isRecording()) {
            //已经处于录制状态需要先停止
            if (mediaRecorder != null) {
                // The running recorder is stopped before a new MediaRecorder is created; if that
                // stop throws, start returns false and no new recording begins.
                try {
                    mediaRecorder.stop();
                    mediaRecorder.release();
                    mediaRecorder = null;
                } catch (Exception e) {
                    // 停止录音失败设置ERROR状态
                    status.setError();
                    // The recorder is released and dropped even when stop threw, so no native
                    // recorder is left behind.
                    if (mediaRecorder != null) {
                        mediaRecorder.release();
                        mediaRecorder = null;
                    }

                    //停止录制异常
                    if (recordStatusListener != null) {
                        recordStatusListener.onRecordError("-1", e.getMessage());
                    }
                    Logger.e(TAG, "start record fail:" + e.getMessage());
                    return false;
                }
            }
        }
        // Each new recording starts from IDLE, whether the previous state was FINISHED, ERROR or a
        // just-stopped RECORDING, because Status.startRecording only moves from IDLE.
        try {
            // 重置状态为空闲
            status.reset();
            // 初始化录音文件
            File recordFile = new File(outputPath);
            // Any file left at the path is removed so the new recording starts from a freshly
            // created file.
            if (recordFile.exists()) {
                recordFile.delete();
            }
            // 创建录音文件目录
            FileUtils.createFile(recordFile.getParent(), recordFile.getName());

            // configureRecorder must run before setOutputFile and prepare, since MediaRecorder
            // requires source, format and encoder to be set before the output file and before
            // prepare.
            configureRecorder();
            mediaRecorder.setOutputFile(outputPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            // 设置状态为开始录音
            if (recordStatusListener != null) {
                recordStatusListener.onRecordStarted(outputPath);
            }
            status.startRecording();
            return true;
        } catch (IOException e) {
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
            //开始录制异常
            if (recordStatusListener != null) {
                recordStatusListener.onRecordError("-1", e.getMessage());
            }
            status.setError();
            Logger.errorWithCause(TAG, "recordStart() failed:", e);
            return false;
        }

    }

    /**
     * Only a RECORDING status lets stop act; otherwise it just logs. After stopping, the recording
     * counts as finished only if the output file exists, else the state becomes ERROR and the
     * listener gets code -1.
     */
    public void stop() {
        if (status.isRecording()) {
            try {
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
                File file = new File(outputPath);
                if (file.exists()) {
                    status.finishRecording();
                    if (recordStatusListener != null) {
                        recordStatusListener.onRecordStopped(outputPath);
                    }
                } else {
                    status.setError();
                    if (recordStatusListener != null) {
                        recordStatusListener.onRecordError("-1", "stopRecord failed!");
                    }
                    Logger.e(TAG, "stop record, but output file is not exists! " + outputPath);
                }
            } catch (Exception e) {
                // 停止录音失败设置ERROR状态
                if (mediaRecorder != null) {
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
                status.setError();
                if (recordStatusListener != null) {
                    recordStatusListener.onRecordError("-1", e.getMessage());
                }
                Logger.errorWithCause(TAG, "stopRecord failed!", e);
            }
        } else {
            Logger.e(TAG, "current status is not RECORDING, could not stop!");
        }
    }

    /**
     * 初始化音频录制配置
     */
    private void configureRecorder() {
        // A new MediaRecorder is built on every start, so no settings carry over from an earlier
        // session.
        mediaRecorder = new MediaRecorder();
        // 音频源麦克风
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // MPEG-4容器格式
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // aac编码
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // One channel, so the file is mono.
        mediaRecorder.setAudioChannels(1);
        //采样率 44.1kHz
        mediaRecorder.setAudioSamplingRate(44100);
        //比特率 192kbps
        mediaRecorder.setAudioEncodingBitRate(192000);
    }

    /**
     * 录音机状态
     */
    static class Status {

        /**
         * state always holds one of these four constants and is compared with equals.
         */
        static final String IDLE = "IDLE";
        static final String RECORDING = "RECORDING";
        static final String FINISHED = "FINISHED";
        static final String ERROR = "ERROR";

        private Status() {
        }

        private String state = Status.IDLE;

        /**
         * Moves IDLE to RECORDING only; from any other state it returns false and leaves the state
         * alone, which is why start resets to IDLE first.
         */
        public boolean startRecording() {
            if (state.equals(IDLE)) {
                state = RECORDING;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Moves RECORDING to FINISHED only, returning false from any other state.
         */
        public boolean finishRecording() {
            if (state.equals(RECORDING)) {
                state = FINISHED;
                return true;
            } else {
                return false;
            }
        }

        /**
         * setError and reset change the state unconditionally and always return true.
         */
        public boolean setError() {
            state = ERROR;
            return true;
        }

        public boolean reset() {
            state = IDLE;
            return true;
        }

        public boolean isRecording() {
            return state.equals(RECORDING);
        }
    }

    /**
     * The Builder fills a private recorder directly and build returns that same instance, so
     * calling build twice yields one shared recorder.
     */
    public static class Builder {

        private final TaurusAudioRecorder reorder;

        public Builder(String outputPath) {
            this.reorder = new TaurusAudioRecorder();
            reorder.outputPath = outputPath;
        }

        /**
         * 设置录制时长（单位：秒）
         *
         * @param durationSeconds 秒
         *
         * @return Builder
         */
        public Builder setDurationSeconds(int durationSeconds) {
            reorder.durationSeconds = durationSeconds;
            return this;
        }

        public TaurusAudioRecorder build() {
            return reorder;
        }
    }
}
