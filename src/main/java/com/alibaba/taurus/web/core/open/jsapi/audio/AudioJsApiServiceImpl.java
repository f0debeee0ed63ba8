/*
 * Maps nine JS audio calls onto one AudioService: recording with the microphone permission,
 * stopping and uploading a recording, downloading media to a local id, playing, pausing, resuming
 * or stopping that audio, and listening for record end and play end. process creates the service
 * on first use and dispatches by name, so every handler shares it and the playingLocalId field.
 * Play must come first, because stop, pause and resume check their id against the one last passed
 * to playAudio. Many replies reach JS later, from service callbacks.
 */
package com.alibaba.taurus.web.core.open.jsapi.audio;

import android.Manifest;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.utils.PermissionHelper;
import com.alibaba.taurus.web.callback.audio.OnDownloadCallBack;
import com.alibaba.taurus.web.callback.audio.OnPlayEndCallBack;
import com.alibaba.taurus.web.callback.audio.OnRecordEndCallBack;
import com.alibaba.taurus.web.callback.audio.OnUploadCallBack;
import com.alibaba.taurus.web.core.R;
import com.alibaba.taurus.web.core.open.jsapi.audio.service.AudioService;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.ArrayList;
import java.util.List;

public class AudioJsApiServiceImpl implements JsApiService {

    private static final String DOWNLOAD_AUDIO = "downloadAudio";
    private static final String ON_RECORD_AUDIO_END = "onRecordAudioEnd";
    private static final String PAUSE_AUDIO = "pauseAudio";
    private static final String PLAY_AUDIO = "playAudio";
    private static final String RESUME_AUDIO = "resumeAudio";
    private static final String ON_AUDIO_PLAY_END = "onAudioPlayEnd";
    private static final String START_RECORD_AUDIO = "startRecordAudio";
    private static final String STOP_AUDIO = "stopAudio";
    private static final String STOP_RECORD_AUDIO = "stopRecordAudio";

    private static final String LOCAL_AUDIO_ID_KEY = "localAudioId";

    private static final String MEDIA_ID_KEY = "mediaId";
    private static final String MAX_DURATION_KEY = "maxDuration";

    private static final String DURATION_KEY = "duration";

    /**
     * Created lazily in process from the first call's activity and kept for later calls, so
     * recording and playback state lives across calls.
     */
    private AudioService audioService;

    /**
     * Id passed to the last playAudio call; stop, pause and resume refuse requests while it is
     * empty or when their id differs.
     */
    private String playingLocalId;

    @Override
    public List<String> getApiNameList() {
        List<String> apiList = new ArrayList<>();
        apiList.add(DOWNLOAD_AUDIO);
        apiList.add(ON_RECORD_AUDIO_END);
        apiList.add(PAUSE_AUDIO);
        apiList.add(PLAY_AUDIO);
        apiList.add(RESUME_AUDIO);
        apiList.add(START_RECORD_AUDIO);
        apiList.add(STOP_AUDIO);
        apiList.add(STOP_RECORD_AUDIO);
        apiList.add(ON_AUDIO_PLAY_END);
        return apiList;
    }

    @Override
    public boolean process(String apiName, final JsApiContext jsApiContext, final JsApiCallBack jsApiCallBack) {
        try {
            // Params are read once and passed to the handlers that need them; a null params object
            // makes those handlers throw, which the catch below reports.
            final JSONObject jsonObject = jsApiContext.getParams();
            if (audioService == null) {
                audioService = new AudioService(jsApiContext.getActivity());
            }

            // Names are compared ignoring case, in the order of the checks below, and at most one
            // handler runs per call.
            if (DOWNLOAD_AUDIO.equalsIgnoreCase(apiName)) {
                downloadAudioMedia(jsonObject, jsApiCallBack, jsApiContext);
                return true;
            }
            if (ON_RECORD_AUDIO_END.equalsIgnoreCase(apiName)) {
                listenRecordEnd(jsApiContext, jsApiCallBack);
                return true;
            }

            if (PAUSE_AUDIO.equalsIgnoreCase(apiName)) {
                pauseLocalAudio(jsonObject, jsApiCallBack, jsApiContext);
                return true;
            }

            if (PLAY_AUDIO.equalsIgnoreCase(apiName)) {
                playLocalAudio(jsonObject, jsApiCallBack, jsApiContext);
                return true;
            }

            if (RESUME_AUDIO.equalsIgnoreCase(apiName)) {
                resumeLocalAudio(jsonObject, jsApiCallBack, jsApiContext);
                return true;
            }

            if (START_RECORD_AUDIO.equalsIgnoreCase(apiName)) {
                startRecord(jsApiContext, jsApiCallBack);
                return true;
            }

            if (STOP_AUDIO.equalsIgnoreCase(apiName)) {
                stopLocalAudio(jsonObject, jsApiCallBack, jsApiContext);
                return true;
            }

            if (STOP_RECORD_AUDIO.equalsIgnoreCase(apiName)) {
                stopRecord(jsApiContext, jsApiCallBack);
                return true;
            }

            if (ON_AUDIO_PLAY_END.equalsIgnoreCase(apiName)) {
                listenPlayEnd(jsApiContext, jsApiCallBack);
                return true;
            }
            return false;
        } catch (Exception e) {
            jsApiCallBack.onError("2", e.getMessage());
            return true;
        }
    }

    /**
     * 开始录制
     *
     * @param jsApiContext
     * @param jsApiCallBack
     */
    private void startRecord(final JsApiContext jsApiContext, final JsApiCallBack jsApiCallBack) {
        // Recording starts only inside onAllGranted, once the RECORD_AUDIO permission is
        // confirmed; request code 0 is passed to the helper.
        PermissionHelper.requestPermissions(jsApiContext.getActivity(), new String[] {Manifest.permission.RECORD_AUDIO},
            0, new PermissionHelper.IPermissionsResult() {
                @Override
                public void onAllGranted() {
                    int maxDuration = 0;
                    JSONObject jsonObject = jsApiContext.getParams();
                    if (jsonObject != null) {
                        try {
                            maxDuration = jsonObject.getInteger(MAX_DURATION_KEY);
                        } catch (Exception e) {
                            // missing or invalid value keeps the default of 0
                        }
                    }
                    // audioService is already set here because process creates it before dispatch;
                    // a false result from startRecord is reported as a start-record failure.
                    if (audioService.startRecord(maxDuration)) {
                        jsApiCallBack.onSuccess(null);
                    } else {
                        jsApiCallBack.onError("12",
                            jsApiContext.getActivity().getResources()
                                .getString(R.string.js_api_response_start_record_fail));
                    }
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> permissions) {
                    jsApiCallBack.onError("12",
                        jsApiContext.getActivity().getResources()
                            .getString(R.string.js_api_response_no_permission));
                }

                // This result path gets the same answer as a denial, the no-permission message.
                @Override
                public void onPermissionResult(int result) {
                    jsApiCallBack.onError("12",
                        jsApiContext.getActivity().getResources()
                            .getString(R.string.js_api_response_no_permission));
                }
            });
    }

    /**
     * 结束录制
     *
     * @param jsApiContext
     * @param jsApiCallBack
     */
    private void stopRecord(final JsApiContext jsApiContext, final JsApiCallBack jsApiCallBack) {
        // A null or empty path counts as a failed stop; otherwise the file is uploaded, and JS
        // gets a reply only when the upload finishes.
        String filePath = audioService.stopRecord();
        if (TextUtils.isEmpty(filePath)) {
            jsApiCallBack.onError("12", jsApiContext.getActivity().getResources()
                .getString(R.string.js_api_response_stop_record_fail));
        } else {
            audioService.uploadRecord(filePath, new OnUploadCallBack() {
                @Override
                public void onSuccess(String mediaId, int duration) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(MEDIA_ID_KEY, mediaId);
                    jsonObject.put(DURATION_KEY, duration);
                    jsApiCallBack.onSuccess(jsonObject);
                }

                @Override
                public void onFail(int errorCode, String message) {
                    jsApiCallBack.onError("12",
                        jsApiContext.getActivity().getResources()
                            .getString(R.string.js_api_response_upload_record_file_fail));
                }
            });
        }

    }

    /**
     * 监听结束录制
     *
     * @param jsApiContext
     * @param jsApiCallBack
     */
    private void listenRecordEnd(final JsApiContext jsApiContext, final JsApiCallBack jsApiCallBack) {
        // Nothing is answered now: the callback is handed to the service, and JS hears back only
        // when a recording ends, with mediaId and duration on success.
        audioService.setOnRecordEndCallBack(new OnRecordEndCallBack() {
            @Override
            public void onSuccess(String mediaId, int duration) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(MEDIA_ID_KEY, mediaId);
                jsonObject.put(DURATION_KEY, duration);
                jsApiCallBack.onSuccess(jsonObject);
            }

            @Override
            public void onFail(int errorCode, String message) {
                jsApiCallBack.onError("12",
                    jsApiContext.getActivity().getResources().getString(R.string.js_api_response_record_fail));
            }
        });
    }

    /**
     * 播放录音文件
     *
     * @param jsonObject
     * @param jsApiCallBack
     * @param jsApiContext
     */
    private void playLocalAudio(JSONObject jsonObject, JsApiCallBack jsApiCallBack, JsApiContext jsApiContext) {
        // Stored before playAudio returns, so the id is kept even when playback fails to start.
        playingLocalId = jsonObject.getString(LOCAL_AUDIO_ID_KEY);
        if (audioService.playAudio(playingLocalId)) {
            jsApiCallBack.onSuccess(null);
        } else {
            jsApiCallBack.onError("12",
                jsApiContext.getActivity().getResources().getString(R.string.js_api_response_play_fail));
        }
    }

    /**
     * 停止播放录音文件
     *
     * @param jsonObject
     * @param jsApiCallBack
     * @param jsApiContext
     */
    private void stopLocalAudio(JSONObject jsonObject, JsApiCallBack jsApiCallBack, JsApiContext jsApiContext) {
        String localId = jsonObject.getString(LOCAL_AUDIO_ID_KEY);
        // Before any playAudio call playingLocalId is empty, and stop is refused with the
        // not-playing message.
        if (TextUtils.isEmpty(playingLocalId)) {
            jsApiCallBack.onError("12",
                jsApiContext.getActivity().getResources().getString(R.string.js_api_response_not_playing));
            return;
        }
        // Ids are compared ignoring case: with playingLocalId "a1", a stop for "A1" passes, while
        // "b2" or a missing id gets the local-id error.
        if (TextUtils.isEmpty(localId) || !localId.equalsIgnoreCase(playingLocalId)) {
            jsApiCallBack.onError("12",
                jsApiContext.getActivity().getResources().getString(R.string.js_api_response_local_id_error));
            return;
        }
        // playingLocalId is left as it is after stopping, so a later pause or resume with the same
        // id still passes the checks above and is decided by the service.
        if (audioService.stopAudio()) {
            jsApiCallBack.onSuccess(null);
        } else {
            jsApiCallBack.onError("12",
                jsApiContext.getActivity().getResources().getString(R.string.js_api_response_stop_fail));
        }

    }

    /**
     * 暂停播放录音文件
     *
     * @param jsonObject
     * @param jsApiCallBack
     * @param jsApiContext
     */
    private void pauseLocalAudio(JSONObject jsonObject, JsApiCallBack jsApiCallBack, JsApiContext jsApiContext) {
        // Same two checks as stopLocalAudio, a prior playAudio and a matching id ignoring case,
        // before the service is asked to pause.
        String localId = jsonObject.getString(LOCAL_AUDIO_ID_KEY);
        if (TextUtils.isEmpty(playingLocalId)) {
            jsApiCallBack.onError("12",
                jsApiContext.getActivity().getResources().getString(R.string.js_api_response_not_playing));
            return;
        }
        if (TextUtils.isEmpty(localId) || !localId.equalsIgnoreCase(playingLocalId)) {
            jsApiCallBack.onError("12",
                jsApiContext.getActivity().getResources().getString(R.string.js_api_response_local_id_error));
            return;
        }
        if (audioService.pauseAudio()) {
            jsApiCallBack.onSuccess(null);
        } else {
            jsApiCallBack.onError("12",
                jsApiContext.getActivity().getResources().getString(R.string.js_api_response_pause_fail));
        }
    }

    /**
     * 恢复播放录音文件
     *
     * @param jsonObject
     * @param jsApiCallBack
     * @param jsApiContext
     */
    private void resumeLocalAudio(JSONObject jsonObject, JsApiCallBack jsApiCallBack, JsApiContext jsApiContext) {
        // Guarded by the same checks as pause and stop, so resume needs the id from the last
        // playAudio call.
        String localId = jsonObject.getString(LOCAL_AUDIO_ID_KEY);
        if (TextUtils.isEmpty(playingLocalId)) {
            jsApiCallBack.onError("12",
                jsApiContext.getActivity().getResources().getString(R.string.js_api_response_not_playing));
            return;
        }
        if (TextUtils.isEmpty(localId) || !localId.equalsIgnoreCase(playingLocalId)) {
            jsApiCallBack.onError("12",
                jsApiContext.getActivity().getResources().getString(R.string.js_api_response_local_id_error));
            return;
        }
        if (audioService.resumeAudio()) {
            jsApiCallBack.onSuccess(null);
        } else {
            jsApiCallBack.onError("12",
                jsApiContext.getActivity().getResources().getString(R.string.js_api_response_resume_fail));
        }
    }

    /**
     * 监听播放结束
     *
     * @param jsApiContext
     * @param jsApiCallBack
     */
    private void listenPlayEnd(final JsApiContext jsApiContext, final JsApiCallBack jsApiCallBack) {
        // As with listenRecordEnd, the reply comes only when playback ends, carrying the
        // localAudioId of the audio that finished; the onPlayEnd path reports a play failure.
        audioService.setOnPlayEndCallBack(new OnPlayEndCallBack() {
            @Override
            public void onPlayEndUrl(String localAudioId) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(LOCAL_AUDIO_ID_KEY, localAudioId);
                jsApiCallBack.onSuccess(jsonObject);
            }

            @Override
            public void onPlayEnd(int errorCode, String message) {
                // A failure to finish playing uses the play-failed text, the same one
                // playLocalAudio sends when playback cannot start.
                jsApiCallBack.onError("12",
                    jsApiContext.getActivity().getResources().getString(R.string.js_api_response_play_fail));
            }
        });
    }

    private void downloadAudioMedia(JSONObject jsonObject, final JsApiCallBack jsApiCallBack,
                                    final JsApiContext jsApiContext) {
        // A missing or empty mediaId fails at once without calling the service.
        String mediaId = jsonObject.getString(MEDIA_ID_KEY);
        if (TextUtils.isEmpty(mediaId)) {
            jsApiCallBack.onError("12",
                jsApiContext.getActivity().getResources().getString(R.string.js_api_response_media_id_empty));
        } else {
            audioService.downloadAudio(mediaId, new OnDownloadCallBack() {
                @Override
                public void onSuccess(String localId) {
                    // A new object that shadows the request params; it is returned under
                    // localAudioId, the key that playAudio, stop, pause and resume read, so JS can
                    // pass the value back to them.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(LOCAL_AUDIO_ID_KEY, localId);
                    jsApiCallBack.onSuccess(jsonObject);
                }

                @Override
                public void onFail(int code, String message) {
                    // The service's code and message are not passed on; JS sees only error code 12
                    // with the download-failed text.
                    jsApiCallBack.onError("12",
                        jsApiContext.getActivity().getResources().getString(R.string.js_api_response_download_fail));
                }
            });
        }
    }

}
