/*
 * Records audio to a temp file, feeds it to a transcriber, and forwards start, partial text,
 * volume and stop events to one OnFunctionListener. start() begins recording, builds the
 * TranscribeManager on the returned file path and schedules an automatic stop after the configured
 * maximum duration. Errors from the recorder, the transcriber and file cleanup all pass through
 * errorListener. It maps internal codes to listener codes and may force an immediate stop.
 * Stopping is one-way: the finished flag blocks restarts. release then runs on transcription
 * completion, at once on a stopping error, or 6000 ms after a normal stop.
 */
package com.alibaba.android.dingtalkim.voice.v2;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.base.voice.IVoiceTranscribeResultListener;
import com.alibaba.android.dingtalkim.base.voice.IVoiceTranscribeVolumeChangeListener;
import com.alibaba.android.dingtalkim.base.voice.v2.VoiceTranscriberConfig;
import com.alibaba.android.dingtalkim.base.voice.v2.VoiceTranscriberInterface;
import com.alibaba.doraemon.Doraemon;

import java.io.File;

/**
 * Voice transcriber implementation.
 * <p>
 * When transcriber stopped, there are two conditions
 * <p>
 * 1. transcription finished normally.
 * 2. error appeared and you should stop immediately.
 */
class VoiceTranscriberV2 implements VoiceTranscriberInterface {
    static final String TAG = "VoiceTranscriberV2";

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * this object. Posted error reactions, the max-duration stop and the delayed release all run
     * on that thread.
     */
    private final Handler handler = new Handler();

    /**
     * Created with the instance. Recorder errors go through the same error mapping as every other
     * source, and volume levels reach the listener only while one is set.
     */
    private final RecordManager recordManager = RecordManager.create(new OnErrorListener() {
        @Override
        public void onError(String mod, String func, int code, String message) {
            dispatchError(mod, func, code, message);
        }
    }, new IVoiceTranscribeVolumeChangeListener() {
        @Override
        public void onVolumeChange(int volume) {
            if (functionListener != null) {
                functionListener.onVolumeChange(volume);
            }
        }
    });
    private TranscribeManager transcribeManager;
    private OnFunctionListener functionListener;

    private String audioFilePath;

    /**
     * Set by the first stopTranscribing call and never cleared. Repeated stops become no-ops, and
     * start refuses to run again.
     */
    private boolean finished = false;

    /**
     * Posted by scheduleStop and removed in stopTranscribing, so a manual stop cancels the
     * automatic one.
     */
    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    private final Runnable releaseRunnable = new Runnable() {
        @Override
        public void run() {
            /*
             * Fallback release after a normal stop.
             * If transcribe succeed, release is called in [IVoiceTranscribeResultListener.onVoiceComplete].
             * On a stopping error, it is called via [dispatchError].
             */
            release();
        }
    };

    /**
     * Every error is logged first. If no listener is set, including after release clears it,
     * nothing else happens, not even a stop. Example: code 203 becomes listener code 1002 and
     * stops at once, while 502 reports nothing, keeps running and retries the temp-file deletion.
     */
    private final OnErrorListener errorListener = new OnErrorListener() {
        @Override
        public void onError(String mod, String func, int code, String message) {
            Util.logError(mod, func, code, message);
            if (functionListener == null) {
                return;
            }
            int errorCode = -1;
            boolean stop = true;
            switch (code) {
                case 101:
                    errorCode = 1001;
                    break;

                case 202:
                case 301:
                case 401:
                case 403:
                case 404:
                case 406:
                    errorCode = 1099;
                    break;

                case 502:
                    stop = false;
                    deleteTempFile();
                    break;

                case 203:
                    errorCode = 1002;
                    break;

                case 204:
                    errorCode = 1003;
                    break;

                case 205:
                    errorCode = 1004;
                    break;

                // Any unlisted code, such as 103 or 501 raised in this class, is only logged:
                // errorCode stays -1 and stop stays false.
                default:
                    stop = false;
                    break;
            }

            final int theErrorCode = errorCode;
            final boolean theStop = stop;
            // The listener call and the forced stop are posted to the handler. They therefore run
            // on its thread even when onError was called on another thread, and they re-check the
            // listener because release may clear it in between.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (theErrorCode != -1 && functionListener != null) {
                        functionListener.onError(theErrorCode, message);
                    }
                    if (theStop) {
                        // Stop and release immediately.
                        stopTranscribing(true);
                    }
                }
            });
        }
    };

    /**
     * To start an available transcribing:
     * <p>
     * 1. Start recording.
     * 2. Start transcribe.
     */
    @Override
    public void start(VoiceTranscriberConfig config) {
        if (finished) {
            /// An instance cannot be started again once stopped.
            if (Doraemon.MODE_DEBUG == Doraemon.getRunningMode()) {
                throw new RuntimeException("You need to use new instance.");
            } else {
                // Code 103 falls to the default branch of errorListener, so outside debug mode a
                // second start is only logged.
                dispatchError(TAG, "start", 103, "You need to use new instance.");
                return;
            }
        }

        // An empty path means recording did not start. Code 301 then maps to 1099 and forces an
        // immediate stop and release, and no stop timer is scheduled.
        audioFilePath = recordManager.startRecord();
        if (TextUtils.isEmpty(audioFilePath)) {
            dispatchError(TAG, "start", 301, "Record cannot start!");
            return;
        }

        transcribeManager = TranscribeManager.create(audioFilePath, new IVoiceTranscribeResultListener() {
            @Override
            public void onVoiceStart(String s) {
                if (functionListener != null) {
                    functionListener.onStartTranscribe();
                }
            }

            @Override
            public void onVoiceError(int i, String s) {
                /* do nothing */
            }

            @Override
            public void onVoiceRecognize(int i, String s) {
                if (functionListener != null) {
                    functionListener.onTranscribe(s);
                }
            }

            @Override
            public void onVoiceComplete(String s) {
                release();
            }
        }, new OnErrorListener() {
            @Override
            public void onError(String mod, String func, int code, String message) {
                dispatchError(mod, func, code, message);
            }
        });
        transcribeManager.start("", config.transcribeParams, config.transcribeOptions);

        // maxDuration is used as a postDelayed delay, so it is in milliseconds. When it fires,
        // stop() takes the normal delayed-release path.
        scheduleStop(config.maxDuration);
    }

    private void dispatchError(String mod, String func, int code, String message) {
        errorListener.onError(mod, func, code, message);
    }

    @Override
    public void stop() {
        stopTranscribing(false);
    }

    private void stopTranscribing(boolean immediately) {
        if (finished) {
            return;
        }
        finished = true;

        cancelStop();

        recordManager.stopRecord();

        if (transcribeManager != null) {
            transcribeManager.stop();
        }

        // Only a stopping error releases at once. A normal stop waits up to 6000 ms, and
        // onVoiceComplete may release earlier in that window.
        if (immediately) {
            release();
        } else {
            handler.postDelayed(releaseRunnable, 6000L);
        }
    }

    /**
     * Because the listener and manager are nulled, a repeated call only retries the temp-file
     * deletion. onStop is delivered once, and removing releaseRunnable keeps the fallback from
     * firing after an earlier release.
     */
    private void release() {
        if (functionListener != null) {
            functionListener.onStop();
            functionListener = null;
        }
        if (transcribeManager != null) {
            transcribeManager.release();
            transcribeManager = null;
        }
        deleteTempFile();
        handler.removeCallbacks(releaseRunnable);
    }

    @Override
    public void setOnFunctionListener(OnFunctionListener onFunctionListener) {
        this.functionListener = onFunctionListener;
    }

    private void scheduleStop(int duration) {
        handler.postDelayed(stopRunnable, duration);
    }

    private void cancelStop() {
        handler.removeCallbacks(stopRunnable);
    }

    /**
     * An empty path means nothing was recorded; errorListener only logs code 501.
     */
    private void deleteTempFile() {
        if (isFilePathEmpty()) {
            dispatchError(TAG, "deleteTempFileIfExist", 501, "File path empty.");
            return;
        }

        // The runnable reads audioFilePath when it runs. A missing file also counts as a failed
        // delete and raises 502, which errorListener answers by calling deleteTempFile again while
        // a listener is set.
        AndTools.obtainThread(TAG, 1).start(new Runnable() {
            @Override
            public void run() {
                boolean delete = false;
                if (!TextUtils.isEmpty(audioFilePath)) {
                    File audioFile = new File(audioFilePath);
                    if (audioFile.exists()) {
                        delete = audioFile.delete();
                    }
                }
                if (!delete) {
                    dispatchError(TAG, "deleteTempFileIfExist", 502, "Delete temp file failed.");
                }
            }
        });
    }

    private boolean isFilePathEmpty() {
        return TextUtils.isEmpty(audioFilePath);
    }

    interface OnErrorListener {
        void onError(String mod, String func, int code, String message);
    }
}
