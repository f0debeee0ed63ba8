/*
 * Implements the recording JS API: start, stop and keep-alive of a voice-to-text task run by
 * VoiceToTextManager. Start creates a random taskId and returns it to the page at once, and the
 * page passes that taskId back to stop or keep alive the same task. Transcribed text and later
 * failures do not come through the JS callback. They are pushed to the page URL as events through
 * WebMsgSender, so the callback only acknowledges each request.
 */
package com.alibaba.taurus.ai.agent.kit.jsapi.record;

import android.app.Activity;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.ai.agent.kit.R;
import com.alibaba.taurus.ai.agent.kit.jsapi.JsMethodHandler;
import com.alibaba.taurus.ai.agent.kit.jsapi.msg.WebMsgSender;
import com.alibaba.taurus.ai.agent.kit.rx.RecordTaskResult;
import com.alibaba.taurus.ai.agent.kit.utils.AIAgentUtils;
import com.alibaba.taurus.ai.agent.kit.utils.AILogger;
import com.alibaba.taurus.ai.agent.kit.voice.RecordTimeoutListener;
import com.alibaba.taurus.ai.agent.kit.voice.VoiceToTextListener;
import com.alibaba.taurus.ai.agent.kit.voice.VoiceToTextManager;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecordJsMethodHandler implements JsMethodHandler {
    /**
     * Shared by every task this handler starts; the handler keeps no per-task state of its own.
     */
    private final WebMsgSender msgSender;
    private static final String TAG = "RecordJsMethodHandler";

    private static final String START_ACTION = "startVoiceToText";
    private static final String STOP_ACTION = "stopVoiceToText";
    private static final String KEEP_ALIVE_ACTION = "keepAliveVoiceToText";


    public RecordJsMethodHandler() {
        this.msgSender = new WebMsgSender();
    }

    @Override
    public void handle(String apiMethodName, final JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        if (apiMethodName.equals(START_ACTION)) {
            startRecording(jsApiContext, jsApiCallBack);
        } else if (apiMethodName.equals(STOP_ACTION)) {
            stopRecording(jsApiContext, jsApiCallBack);
        } else if (apiMethodName.equals(KEEP_ALIVE_ACTION)) {
            keepAliveRecording(jsApiContext, jsApiCallBack);
        } else {
            // Unknown names get error "3". Through AIAgentJsServiceImpl this branch is not
            // reached, because process calls handle only after canHandle has accepted the name.
            if (jsApiCallBack != null) {
                jsApiCallBack.onError("3", "jsapi " + apiMethodName + " can not be handled.");
            }
        }
    }

    /**
     * Builds a fresh list on every call, so matching is an exact, case-sensitive comparison
     * against the three action names.
     */
    @Override
    public boolean canHandle(String apiMethodName) {
        List<String> apiNames = getApiNames();
        return apiNames.contains(apiMethodName);
    }

    @Override
    public List<String> getApiNames() {
        List<String> apiNames = new ArrayList<>();
        apiNames.add(START_ACTION);
        apiNames.add(STOP_ACTION);
        apiNames.add(KEEP_ALIVE_ACTION);
        return apiNames;
    }

    private void startRecording(final JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // Held weakly so the timeout callback, which may run long after this call, does not keep a
        // closed page's activity alive. Once the activity is gone, the vibration is skipped.
        final WeakReference<Activity> activityRef = new WeakReference<Activity>(jsApiContext.getActivity());

        // A new 16-character id for each start. It is the only handle the page gets for its later
        // stop and keep-alive calls.
        final String taskId = AIAgentUtils.randomString(16);
        final String url = jsApiContext.getUrl();
        try {
            boolean hasPermission = AIAgentUtils.hasRecordAudioPermission();
            if (hasPermission) {
                // The taskId is returned before startRecord runs. A failure of the start itself
                // therefore reaches the page only as an onError event keyed by this taskId, not
                // through the callback.
                if (jsApiCallBack != null) {
                    JSONObject result = new JSONObject();
                    result.put("taskId", taskId);
                    jsApiCallBack.onSuccess(result);
                }
            } else {
                // Without permission nothing is started, and code "4" carries the localized
                // message.
                if (jsApiCallBack != null) {
                    jsApiCallBack.onError("4", DinggovAppContext.getApplication().getString(R.string.taurus_ai_no_audio_permission));
                }
                return;
            }

            // Two listeners are passed. The first fires when the recording hits its time limit.
            // The second reports the start result, and only its failures are forwarded to the
            // page.
            VoiceToTextManager.getInstance().startRecord(
                    activityRef,
                    taskId,
                    true,
                    new RecordTimeoutListener() {
                        @Override
                        public void onTimeout() {
                            Activity activity = activityRef.get();
                            if (activity != null) {
                                AIAgentUtils.vibrate(activity, 200L);
                            } else {
                                AILogger.logInfo(TAG, "activity is null, skip vibrate.");
                            }

                            // On timeout the page first gets error "300002". The task is then
                            // stopped, so whatever was recorded is still transcribed and sent as a
                            // data update.
                            msgSender.sendError(url, taskId, "300002", "record timeout.");
                            VoiceToTextManager.getInstance().stopRecord(taskId,
                                    new VoiceToTextListener<String>() {
                                        @Override
                                        public void onSuccess(RecordTaskResult<String> result) {
                                            msgSender.sendDataUpdate(url, taskId, Collections.<String>singletonList(result.getResult()));
                                        }

                                        @Override
                                        public void onError(String errorCode, String errorMsg) {
                                            msgSender.sendError(url, taskId, errorCode, errorMsg);
                                        }
                                    }
                            );
                        }
                    },
                    new VoiceToTextListener<Boolean>() {
                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            msgSender.sendError(url, taskId, errorCode, errorMsg);
                        }

                        @Override
                        public void onSuccess(RecordTaskResult<Boolean> result) {
                            //do nothing.
                        }
                    }
            );
        } catch (Exception e) {
            // Any exception while starting is reported as event "300001" with its message, even
            // though the callback may already have returned success with the taskId.
            msgSender.sendError(url, taskId, "300001", e.getMessage());
        }
    }

    private void stopRecording(final JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        String taskId = jsApiContext.getParams().getString("taskId");
        Boolean cancel = jsApiContext.getParams().getBoolean("cancel");
        final String url = jsApiContext.getUrl();
        // A missing cancel flag means a normal stop that transcribes the audio.
        if (cancel == null) {
            cancel = false;
        }

        // Permission is checked before the taskId, so a page without permission gets "4" even when
        // it sends no taskId.
        if (!AIAgentUtils.hasRecordAudioPermission()) {
            if (jsApiCallBack != null) {
                jsApiCallBack.onError("4", DinggovAppContext.getApplication().getString(R.string.taurus_ai_no_audio_permission));
            }
            return;
        }

        if (StringUtil.isEmpty(taskId)) {
            if (jsApiCallBack != null) {
                jsApiCallBack.onError("2", "taskId is empty");
            }
            return;
        } else {
            // The request is acknowledged with an empty object before stopping; the text itself
            // arrives later as a data-update event.
            if (jsApiCallBack != null) {
                jsApiCallBack.onSuccess(createEmptyResult());
            }
        }

        try {
            final String recordTaskId = taskId;
            // Cancel discards the task, and this handler sends no event to the page, neither text
            // nor error.
            if (cancel) {
                VoiceToTextManager.getInstance().cancelRecord(recordTaskId);
            } else {
                VoiceToTextManager.getInstance().stopRecord(recordTaskId,
                        new VoiceToTextListener<String>() {
                            @Override
                            public void onSuccess(RecordTaskResult<String> result) {
                                // The single transcription string is wrapped in a one-element
                                // list, so "hello" is sent as ["hello"].
                                msgSender.sendDataUpdate(url, recordTaskId, Collections.<String>singletonList(result.getResult()));
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                // Code "300000" keeps its code, but its message is replaced with
                                // the localized too-short text.
                                if ("300000".equals(errorCode)) {
                                    msgSender.sendError(url,recordTaskId,errorCode,DinggovAppContext.getApplication().getString(R.string.taurus_ai_record_too_short));
                                }else if("-300000".equals(errorCode)){
                                    //此错误码不向页面抛出错误信息。
                                }else{
                                    msgSender.sendError(url,recordTaskId,errorCode,errorMsg);
                                }
                            }
                        }
                );
            }

        } catch (Exception e) {
            msgSender.sendError(url, taskId, "300001", e.getMessage());
        }
    }

    /**
     * Keep-alive only forwards the taskId. It does not check permission or whether the task
     * exists, and it acknowledges the request before calling the manager.
     */
    private void keepAliveRecording(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        String taskId = jsApiContext.getParams().getString("taskId");
        if (StringUtil.isEmpty(taskId)) {
            if (jsApiCallBack != null) {
                jsApiCallBack.onError("2", "taskId is empty");
            }
            return;
        } else {
            if (jsApiCallBack != null) {
                jsApiCallBack.onSuccess(createEmptyResult());
            }
        }

        final String recordTaskId = taskId;
        VoiceToTextManager.getInstance().keepAlive(recordTaskId);
    }


    private JSONObject createEmptyResult() {
        return new JSONObject();
    }
}
