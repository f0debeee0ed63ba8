/*
 * Wraps each stage of voice input as an RxJava Observable: asking for the microphone permission,
 * starting the shared VoiceRecorder, stopping it and checking the recorded file, and sending that
 * file's path to AgentApi for transcription. The recording and transcription stages wrap their
 * output in RecordTaskResult with the caller's taskId, so a chain can tell which task a result
 * belongs to. getRecordedFilePath stops the recorder, so it follows startRecording on the same
 * singleton. Each subscription reruns its stage, and none of the stages calls onComplete, so
 * subscribers get a value or an error but no completion signal. voiceToText is an instance method,
 * while the others are static.
 */
package com.alibaba.taurus.ai.agent.kit.rx;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.taurus.ai.agent.kit.model.AIServerResponse;
import com.alibaba.taurus.ai.agent.kit.network.AgentApi;
import com.alibaba.taurus.ai.agent.kit.utils.AILogger;
import com.alibaba.taurus.ai.agent.kit.voice.VoiceRecorder;
import com.alibaba.taurus.utils.permission.PermissionUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.lang.ref.WeakReference;

public class RxVoiceToText {

    private static final String TAG = "RxVoiceToText";

    /**
     * 请求麦克风权限
     */
    public static Observable<Boolean> requestRecordPermission(final WeakReference<Activity> activityRef) {

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                // 判断录音权限
                Context context = activityRef.get();
                // The activity may already be collected; the stream then reports false without
                // prompting, so a caller sees the same value as for a denial.
                if (context == null) {
                    emitter.onNext(false);
                    return;
                }

                // The answer arrives through PermissionUtil's callbacks, so when the value is
                // emitted depends on that utility and on the user's choice.
                PermissionUtil.with(context, new String[]{
                        Manifest.permission.RECORD_AUDIO
                }).onGranted(() -> {
                    emitTrue(emitter);
                }).onDenied(() -> {
                    emitFalse(emitter);
                }).request();
            }

            private void emitTrue(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(true);
            }

            private void emitFalse(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(false);
            }
        });
    }

    /**
     * 开始录音
     */
    public static Observable<RecordTaskResult<Boolean>> startRecording(String taskId) {
        return Observable.create(new ObservableOnSubscribe<RecordTaskResult<Boolean>>() {
            @Override
            public void subscribe(ObservableEmitter<RecordTaskResult<Boolean>> emitter) {
                try {
                    // Any exception from starting the recorder becomes onError rather than a false
                    // result, so the emitted Boolean is always true.
                    VoiceRecorder.getInstance().startRecord(); // 开始采集音频
                    emitter.onNext(new RecordTaskResult<>(true, taskId));

                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * 停止录音
     *
     * @return 返回录音的文件路径
     */
    public static Observable<RecordTaskResult<String>> getRecordedFilePath(String taskId) {

        return Observable.create(new ObservableOnSubscribe<RecordTaskResult<String>>() {
            @Override
            public void subscribe(ObservableEmitter<RecordTaskResult<String>> emitter) {

                try {
                    // A null path makes the File constructor throw NullPointerException, which the
                    // catch below turns into onError.
                    String outputFilePath = VoiceRecorder.getInstance().stopRecord();
                    File file = new File(outputFilePath);
                    if (file.exists()) {

                        // A file that exists but holds no bytes is treated as a failed recording,
                        // with code -1 like the missing-file case.
                        if (file.length() > 0) {
                            // 录音成功
                            emitter.onNext(new RecordTaskResult<>(outputFilePath, taskId));
                        } else {
                            // 文件长度是 0
                            emitter.onError(new BizException("-1", "outputFilePath length is 0!"));
                        }
                    } else {
                        // 文件不存在
                        emitter.onError(new BizException("-1", "outputFilePath is not exists!"));
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * 将录音文件的路径转成文字
     */
    public Observable<RecordTaskResult<String>> voiceToText(String taskId, String filePath) {
        return Observable.create(new ObservableOnSubscribe<RecordTaskResult<String>>() {
            @Override
            public void subscribe(ObservableEmitter<RecordTaskResult<String>> emitter) {
                
                // AgentApi.voiceToText returns its response directly, so the request runs on the
                // subscribing thread; an exception thrown here is routed to onError by
                // Observable.create.
                String accessToken = LoginManager.getInstance().getAccessToken();
                AIServerResponse<String> res = AgentApi.voiceToText(accessToken, filePath);

                if (res.success) {
                    // A successful response without text is still reported as an error, so
                    // downstream only receives non-empty transcripts.
                    if (StringUtil.isEmpty(res.content)) {
                        AILogger.logInfo(TAG, "voiceToText failed, content is empty!");
                        emitter.onError(BizException.create("-1", "voiceToText failed, content is empty!"));
                    } else {
                        AILogger.logInfo(TAG, "voiceToText success");
                        emitter.onNext(new RecordTaskResult<>(res.content, taskId));
                    }
                } else {
                    AILogger.logError(TAG, "voiceToText failed, " + res.errorCode + " " + res.errorMsg);
                    // The server's errorCode becomes the BizException code, which separates server
                    // failures from the local -1 cases.
                    emitter.onError(BizException.create(res.errorCode, res.errorMsg));
                }
            }
        });
    }
}
