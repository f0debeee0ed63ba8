/*
 * Serves a fixed set of web JS API calls about one ding: loading its detail, opening its chat, the
 * read-status viewer, withdraw, delete and mark-read, attachment and image preview, audio play and
 * stop, a sensitive-word check and modify. process switches on the API name, pulls arguments from
 * the context params, and most actions call DingInnerService or DingService from BundlePlatform
 * and answer through the JsApiCallBack. currentDingItem is kept on the instance: loadDingDetail
 * fills it, and the read-status viewer, both previews and buildDingResult read it, so those calls
 * only act after a detail has loaded. audioPlayInfo and currentAudioPath remember the last clip so
 * a repeated path toggles playback.
 */
package com.alibaba.taurus.android.ding.jsapi;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.ding.components.dinglist.DingListComponentPresenter;
import com.alibaba.taurus.android.ding.kit.R;
import com.alibaba.taurus.android.ding.tools.DingKitUtils;
import com.alibaba.taurus.ding.inter.DingInnerService;
import com.alibaba.taurus.ding.model.dinglist.AudioPlayInfo;
import com.alibaba.taurus.ding.model.dinglist.DingFileInfo;
import com.alibaba.taurus.ding.model.dinglist.DingListItemVO;
import com.alibaba.taurus.ding.tools.DingAudioPlayer;
import com.alibaba.taurus.ding.utils.DingLogger;
import com.alibaba.taurus.ding.utils.DingUtils;
import com.alibaba.taurus.im.DingService;
import com.alibaba.taurus.im.base.dingvo.AttachmentDing;
import com.alibaba.taurus.im.base.dingvo.AudioDing;
import com.alibaba.taurus.im.base.dingvo.DingAttachment;
import com.alibaba.taurus.im.base.dingvo.FileDing;
import com.alibaba.taurus.im.base.dingvo.URLDing;
import com.alibaba.taurus.im.base.model.ding.DingModel;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.Arrays;
import java.util.List;

public class JsApiDingCommentServiceImpl implements JsApiService {

    public static final String TAG = "JsApiDingCommentServiceImpl";
    public static final String LOAD_DING_DETAIL_API = "loadDingDetail";
    public static final String ACTIVATE_CONVERSATION_API = "activateConversation";
    public static final String OPEN_READ_STATUS_VIEWER_API = "openReadStatusViewer";
    public static final String WITHDRAW_DING_API = "withdrawDing";
    public static final String DELETE_DING_API = "deleteDing";
    public static final String MODIFY_DING_API = "modifyDing";
    public static final String MARK_DING_AS_READ_API = "markDingAsRead";
    public static final String PREVIEW_DING_ATTACHMENT_API = "previewDingAttachmentFile";
    public static final String PREVIEW_DING_IMAGE_API = "previewDingImage";
    public static final String PLAY_DING_AUDIO_API = "playDingAudio";
    public static final String STOP_DING_AUDIO_API = "stopDingAudio";
    public static final String SENSITIVE_WORD_DETECTION_API = "sensitiveWordDetection";
    /**
     * Null until loadDingDetail or the read-status viewer builds an item from a queried DingModel;
     * the last successful build overwrites it.
     */
    private DingListItemVO currentDingItem;

    /**
     * Play info for the clip at currentAudioPath; reused when the same path is requested again.
     */
    private AudioPlayInfo audioPlayInfo;
    /**
     * Path last passed to playDingAudio with a different value; compared against each new request.
     */
    private String currentAudioPath;

    @Override
    public List<String> getApiNameList() {
        // All twelve API constants appear here once, matching the twelve cases in process; any
        // other name falls to the empty default there.
        return Arrays.asList(LOAD_DING_DETAIL_API, ACTIVATE_CONVERSATION_API, OPEN_READ_STATUS_VIEWER_API,
                WITHDRAW_DING_API, DELETE_DING_API,MARK_DING_AS_READ_API,PREVIEW_DING_ATTACHMENT_API, PREVIEW_DING_IMAGE_API,
                PLAY_DING_AUDIO_API, STOP_DING_AUDIO_API, SENSITIVE_WORD_DETECTION_API,MODIFY_DING_API);
    }

    @Override
    public boolean process(String apiName, final JsApiContext context, final JsApiCallBack jsCallBack) {
        // This is the only branch that returns false, and only when there is also no callback;
        // with a callback it replies "2" and claims the call.
        if(TextUtils.isEmpty(apiName) || context == null){
            if(jsCallBack != null){
                jsCallBack.onSuccessString("2");
                return true;
            }
            return false;
        }

        JSONObject params = context.getParams();
        
        // Missing params are answered as an error but still reported as handled.
        if (params == null) {
            if (jsCallBack != null) {
                jsCallBack.onError("2", "params is null");
            }
            return true;
        }

        // Shared by every case that reads "dingId".
        String dingId;
        switch (apiName) {
            case LOAD_DING_DETAIL_API:
                // An empty or missing id is answered with "3" rather than an error.
                dingId = params.getString("dingId");
                if (!TextUtils.isEmpty(dingId)) {
                    loadDingDetail(dingId, jsCallBack);
                } else {
                    if (jsCallBack != null) {
                        jsCallBack.onSuccessString("3");
                    }
                }
                break;
            case ACTIVATE_CONVERSATION_API:
                // cid and mid are declared in the switch scope, so the image-preview case below
                // reassigns these same variables.
                String cid = params.getString("cid");
                String mid = params.getString("mid");
                // With both ids the chat opens at the message; with only cid the conversation
                // opens at its default position; a successful open sends no reply.
                if (!TextUtils.isEmpty(cid)) {
                    if (!TextUtils.isEmpty(mid)) {
                        DingKitUtils.openChatAndLocateMsg(context.getActivity(), cid, mid);
                    } else {
                        IMInterface.getInterfaceImpl().navToConversationPage(context.getActivity(), cid, false);
                    }
                } else {
                    if (jsCallBack != null) {
                        jsCallBack.onSuccessString("2");
                    }
                }
                break;
            case OPEN_READ_STATUS_VIEWER_API:
                // Needs an item cached by an earlier loadDingDetail; the ding is re-queried so the
                // viewer gets current data, and no JS reply is sent in any branch.
                if (currentDingItem != null) {
                    DingInnerService dingService = BundlePlatform.getService(DingInnerService.class);
                    if(dingService != null && currentDingItem != null){
                        dingService.queryDing(currentDingItem.dingId, new BaseServiceCallBack<DingModel>(){
                            @Override
                            public void onError(BaseErrorMessage baseErrorMessage) {
                                // On query failure the viewer still opens, using the cached item.
                                DingKitUtils.openReadUnreadList(context.getActivity(), currentDingItem);
                                DingLogger.logWarn(TAG,"OPEN_READ_UNDRAD_LIST: dingListItemVO is empty");
                            }

                            @Override
                            public void onSuccess(DingModel data) {
                                if(data != null){
                                    // A withdrawn ding shows a toast and the viewer is not opened.
                                    if ("withdrawn".equals(data.dingStatus)) {
                                        if (context != null && context.getActivity() != null) {
                                            ToastUtil.show(context.getActivity(), 0, context.getActivity().getString(R.string.ding_attachent_withdrawn_tip));
                                        }
                                        return;
                                    }

                                    // If building throws, currentDingItem keeps its previous value
                                    // and the viewer opens with that.
                                    try{
                                        DingListComponentPresenter presenter = new DingListComponentPresenter();
                                        currentDingItem = presenter.buildDingItem(data);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }

                                // Reached also when data is null, in which case the cached item is
                                // used unchanged.
                                DingKitUtils.openReadUnreadList(context.getActivity(), currentDingItem);
                            }
                        });
                    }
                }else{
                    DingLogger.logWarn(TAG,"OPEN_READ_UNDRAD_LIST:dingListItemVO is empty");
                }
                break;
            case WITHDRAW_DING_API:
                // For withdraw, delete and mark-read an empty id is only logged; the page gets no
                // reply.
                dingId = params.getString("dingId");
                if (!TextUtils.isEmpty(dingId)) {
                    withdrawDing(dingId,jsCallBack);
                }else{
                    DingLogger.logWarn(TAG,"WITH_DRAW:dingId is empty");
                }
                break;
            case DELETE_DING_API:
                dingId = params.getString("dingId");
                if (!TextUtils.isEmpty(dingId)) {
                    deleteDing(dingId,jsCallBack);
                }else{
                    DingLogger.logWarn(TAG,"DELETE_DING:dingId is empty");
                }
                break;
            case MARK_DING_AS_READ_API:
                dingId = params.getString("dingId");
                // scene may be absent; markDingAsRead then substitutes "list".
                String scene = params.getString("scene");
                if (!TextUtils.isEmpty(dingId)) {
                    markDingAsRead(dingId,scene,jsCallBack);
                }else{
                    DingLogger.logWarn(TAG,"MARK_READ:dingId is empty");
                }
                break;
            case PREVIEW_DING_ATTACHMENT_API:
                String dentryId = params.getString("dentryId");
                String spaceId = params.getString("spaceId");
                // The page's "cid" and "mid" are held as sid and msgId for the fallback below.
                String sid = params.getString("cid");
                String msgId = params.getString("mid");
                // Attachment preview takes priority. The break at the end of this block leaves the
                // switch, so the cid/mid fallback runs only when dentryId or spaceId is empty or
                // no ding item is cached.
                if (currentDingItem != null && !TextUtils.isEmpty(dentryId) && !TextUtils.isEmpty(spaceId)) {
                    if(currentDingItem.vo instanceof AttachmentDing){
                        AttachmentDing attachmentDing = (AttachmentDing)currentDingItem.vo;
                        // An attachment matches only when both dentryId and spaceId are equal;
                        // this break leaves the loop only, and with no match the page gets no
                        // reply.
                        for(DingAttachment a: attachmentDing.attachments){
                            if(TextUtils.equals(a.dentryId, dentryId) && TextUtils.equals(a.spaceId, spaceId)){
                                DingUtils.previewSpaceFile(dentryId,spaceId,a.fileName,a.fileSize);
                                jsCallBack.onSuccess(null);
                                break;
                            }
                        }

                    } else if(currentDingItem.vo instanceof FileDing){
                        // A single-file ding is matched on the same id pair; on a mismatch nothing
                        // is previewed and no reply is sent.
                        FileDing urlDing = (FileDing) currentDingItem.vo;
                        if(TextUtils.equals(urlDing.dentryId, dentryId) && TextUtils.equals(urlDing.spaceId, spaceId)){
                            DingUtils.previewSpaceFile(dentryId,spaceId,urlDing.fileName,urlDing.fileSize);
                            jsCallBack.onSuccess(null);
                        }
                    }else {
                        // Any other body type is previewed with a fixed placeholder name and a
                        // size of 10, and success is reported even if the preview throws.
                        try {
                            DingUtils.previewSpaceFile(dentryId,spaceId,"未知文件",10L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        jsCallBack.onSuccess(null);
                    }
                    break;
                }
                if (!TextUtils.isEmpty(sid) && !TextUtils.isEmpty(msgId)) {
                    DingKitUtils.openChatAndLocateMsg(context.getActivity(), sid,msgId);
                    jsCallBack.onSuccess(null);
                } else {
                    jsCallBack.onSuccessString("2");
                }
                break;
            case PREVIEW_DING_IMAGE_API:
                cid = params.getString("cid");
                mid = params.getString("mid");
                // cid and mid only gate this call; the file info is built from the cached item and
                // mediaId.
                if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(mid)) {
                    String mediaId = params.getString("mediaId");
                    // mediaId is checked for null only, so an empty string passes through to
                    // getMediaUrl.
                    if (mediaId != null && currentDingItem != null) {
                        DingFileInfo info = new DingFileInfo();
                        info.sourceId = currentDingItem.sourceId;
                        // Without ext the message id is "", so fileName becomes ".jpg"; with msgId
                        // "m1" it is "m1.jpg".
                        info.messageId = currentDingItem.ext != null ? currentDingItem.ext.msgId : "";
                        info.fileName = info.messageId + ".jpg";
                        info.fileSize = 0L;
                        // The media URL built from mediaId gets item-specific request parameters
                        // appended before opening.
                        info.url = resolveImageUrl(DingUtils.getMediaUrl(mediaId), currentDingItem);
                        info.contentType = currentDingItem.dingContentType;
                        DingKitUtils.openDingFile(context.getActivity(), info);
                        jsCallBack.onSuccess(null);
                    } else {
                        jsCallBack.onSuccessString("2");
                    }

                } else {
                    jsCallBack.onSuccessString("2");
                }
                break;
            case PLAY_DING_AUDIO_API:
                String path = params.getString("path");
                if(!TextUtils.isEmpty(path)){
                    // A repeat of the last path toggles: a playing clip is paused, otherwise the
                    // stored play info is played again.
                    if(TextUtils.equals(path, currentAudioPath)) {
                        // status 1: audio is playing
                        if(DingAudioPlayer.getInstance().getStatus() == 1){
                            // Returns before the reply, so the page gets nothing for a toggle-off.
                            stopAudio();
                            return true;
                        }
                        // Stops the player before replaying, then replays the stored info; if
                        // audioPlayInfo is null, playAudio returns without a reply.
                        pauseAudio();
                        playAudio(audioPlayInfo, jsCallBack);
                    } else {
                        // A new path gets a fresh clip with a fixed length of 100 and zero
                        // progress; currentAudioPath is only updated after playback has been
                        // requested.
                        AudioDing audioDing = new AudioDing(path,100L);
                        audioPlayInfo = new AudioPlayInfo(audioDing, 0);
                        pauseAudio();
                        playAudio(audioPlayInfo, jsCallBack);
                        currentAudioPath = path;
                    }
                } else {
                    jsCallBack.onSuccessString("2");
                }
                break;
            case STOP_DING_AUDIO_API:
                // The page is answered only if the player reported status 1; otherwise no reply is
                // sent.
                if(DingAudioPlayer.getInstance().getStatus() == 1) {
                    stopAudio();
                    JSONObject result = new JSONObject();
                    result.put("audioPlayerState", "didStop");
                    jsCallBack.onSuccess(result);
                }
                break;
            case SENSITIVE_WORD_DETECTION_API:
                String text = params.getString("text");
                // The text is passed to the check even if absent; a hit is answered as error
                // "-100" with a localized message, a pass as an errorCode "0" object.
                boolean isSensitiveContent = DingUtils.checkDingguard(text);
                if(isSensitiveContent){
                    jsCallBack.onError("-100", DinggovAppContext.getApplication().getString(R.string.im_group_annc_sensitive_words));
                }else {
                    JSONObject resultObject = new JSONObject();
                    resultObject.put("errorCode", "0");
                    resultObject.put("errorMessage", "");
                    jsCallBack.onSuccess(resultObject);
                }
                break;
            case MODIFY_DING_API:
                dingId = params.getString("dingId");
                // The feature flag is checked before the id, so a disabled feature answers "7"
                // even for an empty id.
                if (!DingKitUtils.isModifyEnabled()) {
                    jsCallBack.onSuccessString("7");
                    DingLogger.logError(TAG,"MODIFY_DING:enableModifyDing is false:" + dingId);
                    return true;
                }
                if (!TextUtils.isEmpty(dingId)) {
                    modifyDing(context.getActivity(), dingId, jsCallBack);
                }else{
                    if (jsCallBack != null) {
                        jsCallBack.onSuccessString("3");
                    }
                }
                break;
            default:
        }
        return true;
    }

    /**
     * Appends request parameters derived from the given item to the media URL.
     */
    private String resolveImageUrl(String url, DingListItemVO currentDingItem) {
        return DingUtils.appendRequestParams(url, currentDingItem);
    }

    /**
     * Re-queries the ding, replies success to the page, and then opens the create screen in modify
     * mode with the queried DingModel. If the service is unavailable, nothing happens and no reply
     * is sent.
     */
    private void modifyDing(final Context context, final String dingId, final JsApiCallBack jsApiCallBack) {
        DingInnerService dingService = BundlePlatform.getService(DingInnerService.class);
        if(dingService != null){
            dingService.queryDing(dingId, new BaseServiceCallBack<DingModel>(){
                @Override
                public void onError(BaseErrorMessage baseErrorMessage) {
                    if (jsApiCallBack != null) {
                        jsApiCallBack.onError("9", "modifyDing error:" + dingId);
                    }
                }

                @Override
                public void onSuccess(DingModel data) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", "0");
                    jsonObject.put("errorMessage", "");
                    jsApiCallBack.onSuccess(jsonObject);

                    // The reply goes out first; navigation is posted to the main handler and uses
                    // the application context when no activity context was given.
                    ThreadPool.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ARouter.getInstance().build("/ding/create")
                                    .withSerializable("DingDetailInfo", data)
                                    .withString("DingSourceType", "modify_ding")
                                    .navigation(context != null ? context : DinggovAppContext.getApplication().getApplicationContext());
                        }
                    });
                }
            });
        }
    }

    /**
     * Serialises the queried ding plus the cached item's body for the page. It dereferences
     * currentDingItem, so it must only run after that field has been set from the same data, as
     * loadDingDetail does. Both "body" and "dingBody" carry the same vo object,
     * "unreadCommentCount" and "commentsUnread" carry the same count, and "text" is always empty.
     */
    private JSONObject buildDingResult(DingModel data) {
        JSONObject object = new JSONObject();
        object.put("body", currentDingItem.vo);
        object.put("creator", JSONObject.toJSON(data.creator));
        object.put("receivers", JSONObject.toJSON(data.receivers));
        object.put("createTime", data.createTime);
        object.put("dingId",data.dingId);
        object.put("source", JSONObject.toJSON(data.source));
        object.put("textType",data.textType);
        object.put("dingStatus",data.dingStatus);
        object.put("bodyType",data.bodyType);
        object.put("dingBodyContentType",data.newDingBodyContentType);
        object.put("dingBodyTextType",data.newDingTextType);
        object.put("text","");
        object.put("attachments",data.dingId);
        object.put("dingBody",currentDingItem.vo);
        object.put("scheduleTime",data.scheduleTime);
        object.put("additionalTypes",data.additionalTypes);
        object.put("commentCount",data.commentCount);
        object.put("unreadCommentCount",data.unReadCommentCount);
        object.put("commentsUnread",data.unReadCommentCount);
        object.put("dingSendType",data.notifyType);
        return object;
    }

    /**
     * Queries the ding, caches it as currentDingItem, and replies with buildDingResult. A
     * group-announcement URL ding first resolves its URL asynchronously. Null data or a build
     * failure is answered with error "9", and a missing service leaves the page without a reply.
     */
    private void loadDingDetail(String dingId, final JsApiCallBack callBack) {
        DingInnerService dingService = BundlePlatform.getService(DingInnerService.class);
        if(dingService != null){
            dingService.queryDing(dingId, new BaseServiceCallBack<DingModel>(){

                @Override
                public void onError(BaseErrorMessage baseErrorMessage) {
                    DingLogger.logError(TAG, "getDingDetail:" + baseErrorMessage.errorCode + "#" + baseErrorMessage.errorMsg);
                    if (callBack != null) {
                        callBack.onError("9", "recallDing error:" + dingId);
                    }
                }

                @Override
                public void onSuccess(DingModel data) {
                    if (data != null) {
                        try {
                            DingListComponentPresenter presenter = new DingListComponentPresenter();
                            currentDingItem = presenter.buildDingItem(data);
                            if(currentDingItem.vo instanceof URLDing){
                                // urlDing is the same object as currentDingItem.vo, so URL fields
                                // set below appear under "body" and "dingBody" in the result.
                                final URLDing urlDing = (URLDing) currentDingItem.vo;
                                if(TextUtils.equals("groupAnnouncement",urlDing.bizType)){
                                    DingKitUtils.loadGroupAnnouncementUrl(currentDingItem, new BaseServiceCallBack<String>() {
                                        @Override
                                        public void onError(BaseErrorMessage baseErrorMessage) {
                                            if(baseErrorMessage != null){
                                                DingLogger.logError(TAG,"getAnnoucementUrl:"+baseErrorMessage.errorCode+ "#"+ baseErrorMessage.errorMsg);
                                            }
                                            if(callBack != null){
                                                // On failure to resolve the announcement URL both
                                                // URL fields are blanked and the page still receives
                                                // a success result.
                                                urlDing.url = "";
                                                urlDing.URL = "";
                                                callBack.onSuccess(buildDingResult(data));
                                            }
                                        }

                                        @Override
                                        public void onSuccess(String url) {
                                            urlDing.url = url;
                                            urlDing.URL = url;
                                            if(callBack != null){
                                                callBack.onSuccess(buildDingResult(data));
                                            }
                                        }
                                    });
                                }else {
                                    if (callBack != null) {
                                        callBack.onSuccess(buildDingResult(data));
                                    }
                                }
                            }else {
                                if (callBack != null) {
                                    callBack.onSuccess(buildDingResult(data));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callBack != null) {
                                callBack.onError("9", "buildDingItem error");
                            }
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onError("9", "data error:" + dingId);
                        }
                    }
                }
            });
        }

    }

    /**
     * Sends the id to the service's markDingRead and maps its outcome to the page: null on
     * success, "9" with the id on error; no reply if the service is missing.
     */
    private void withdrawDing(String dingId, final JsApiCallBack jsApiCallBack) {
        DingInnerService dingService = BundlePlatform.getService(DingInnerService.class);
        if( dingService != null){
            dingService.markDingRead(dingId, new BaseServiceCallBack<Boolean>() {

                @Override
                public void onError(BaseErrorMessage baseErrorMessage) {
                    DingLogger.logError(TAG, "recallDing:" + baseErrorMessage.errorCode + "#" + baseErrorMessage.errorMsg);
                    if (jsApiCallBack != null) {
                        jsApiCallBack.onError("9", "recallDing error:" + dingId);
                    }
                }

                @Override
                public void onSuccess(Boolean data) {
                    if (jsApiCallBack != null) {
                        jsApiCallBack.onSuccess(null);
                    }
                }
            });
        }

    }

    /**
     * Calls the service's closeDing for the id; success replies null and failure replies "9" with
     * the id.
     */
    private void deleteDing(String dingId, final JsApiCallBack jsApiCallBack) {
        DingInnerService dingService = BundlePlatform.getService(DingInnerService.class);
        if( dingService != null){
            dingService.closeDing(dingId, new BaseServiceCallBack<Boolean>() {

                @Override
                public void onError(BaseErrorMessage baseErrorMessage) {
                    DingLogger.logError(TAG, "dingDelete:" + baseErrorMessage.errorCode + "#" + baseErrorMessage.errorMsg);
                    if (jsApiCallBack != null) {
                        jsApiCallBack.onError("9", "deleteDing error:" + dingId);
                    }
                }

                @Override
                public void onSuccess(Boolean data) {
                    if (jsApiCallBack != null) {
                        jsApiCallBack.onSuccess(null);
                    }
                }
            });
        }


    }
    /**
     * Finishes the ding through DingService with the given scene, or "list" when scene is empty or
     * null; replies null on success and "9" on error.
     */
    private void markDingAsRead(String dingId, String scene,final JsApiCallBack jsApiCallBack) {
        DingService dingService = BundlePlatform.getService(DingService.class);
        if( dingService != null){
            dingService.finishDing(dingId, TextUtils.isEmpty(scene) ? "list" : scene, new BaseServiceCallBack<Boolean>() {

                @Override
                public void onError(BaseErrorMessage baseErrorMessage) {
                    DingLogger.logError(TAG, "markRead:" + baseErrorMessage.errorCode + "#" + baseErrorMessage.errorMsg);
                    if (jsApiCallBack != null) {
                        jsApiCallBack.onError("9", "markRead error:" + dingId);
                    }
                }

                @Override
                public void onSuccess(Boolean data) {
                    if (jsApiCallBack != null) {
                        jsApiCallBack.onSuccess(null);
                    }
                }
            });
        }


    }

    /**
     * Calls the player's pause(); used for a repeated playing path and by stopDingAudio.
     */
    private void stopAudio() {
       DingAudioPlayer.getInstance().pause();
    }

    /**
     * Calls the player's stop(); invoked before every playAudio call in process.
     */
    private void pauseAudio() {
        DingAudioPlayer.getInstance().stop();
    }

    /**
     * Starts the given clip on the shared player; a null info returns without replying. Only
     * completion is reported to the page, as audioPlayerState "didFinish".
     */
    private void playAudio(final AudioPlayInfo info, final JsApiCallBack jsCallBack) {
        if (info == null)
            return;
        DingAudioPlayer.getInstance().playAudio(info.audioDing, new DingAudioPlayer.DingAudioPlayerListenerWrapper() {

            @Override
            public void onComplete(Object message) {
                JSONObject result = new JSONObject();
                result.put("audioPlayerState","didFinish");
                jsCallBack.onSuccess(result);
            }

            @Override
            public void onProgress(Object message, int current, int total) {
                // Stores progress as a percentage: current 30 of total 120 gives 25. With a total
                // of 0 the float division yields Infinity or NaN, which the int cast turns into
                // Integer.MAX_VALUE or 0.
                info.progress = (int) ((current * 100f) / total);
            }

            // Error, start, pause and stop events are ignored, so the page learns of none of them.
            @Override
            public void onError(Object message, int eCode) {

            }

            @Override
            public void onStart(Object message) {

            }

            @Override
            public void onPause(Object message) {

            }

            @Override
            public void onStop(Object message) {

            }
        });
    }
}
