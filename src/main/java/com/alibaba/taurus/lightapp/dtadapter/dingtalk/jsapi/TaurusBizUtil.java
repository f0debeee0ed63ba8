/*
 * Serves a group of web-page JS APIs and runtime plugin actions: opening a profile, opening links,
 * picking images, taking photos, choosing files or disk items, uploading them, showing a picker
 * list, playing a video preview, and writing logs and trace events. Both kinds of entry point fill
 * in the same instance fields before starting a picker: the pending callback, the target space,
 * the pick type and the result lists. The picker's answer then comes back through
 * handleActivityResultCode, a local broadcast receiver or a disk route handler. Uploads run per
 * file, and an AtomicInteger per batch lets only the last completion build the single success
 * result. A new request overwrites the pending callback, so each instance serves one picker flow
 * at a time.
 */
package com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.RuntimeUtil;
import com.alibaba.lightapp.runtime.activity.CommonWebViewActivity;
import com.alibaba.lightapp.runtime.activity.WebViewController;
import com.alibaba.lightapp.runtime.activity.delegate.StickPageDelegate;
import com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager;
import com.alibaba.lightapp.runtime.nav.RuntimeNavigator;
import com.alibaba.lightapp.runtime.plugin.PhotoPickHelper;
import com.alibaba.lightapp.runtime.plugin.biz.PullWidgetUtil;
import com.alibaba.lightapp.runtime.plugin.biz.Util;
import com.alibaba.lightapp.runtime.plugin.monitor.RuntimeMonitor;
import com.alibaba.lightapp.runtime.safeTunnel.SafeTunnelManager;
import com.alibaba.lightapp.runtime.safeTunnel.SafeTunnelMicroAppInfo;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.lightapp.runtime.webview.SchemeHelper;
import com.alibaba.lightapp.runtime.weex.WeexInterface;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.disk.interfaze.DiskBizService;
import com.alibaba.taurus.disk.interfaze.DiskRouteService;
import com.alibaba.taurus.disk.interfaze.DiskService;
import com.alibaba.taurus.disk.interfaze.model.BaseDiskItem;
import com.alibaba.taurus.disk.interfaze.model.CopyDentryModel;
import com.alibaba.taurus.disk.interfaze.model.DiskFile;
import com.alibaba.taurus.disk.interfaze.model.DiskSpaceDentry;
import com.alibaba.taurus.disk.interfaze.model.SelectParams;
import com.alibaba.taurus.disk.interfaze.model.SelectType;
import com.alibaba.taurus.disk.interfaze.model.UploadFileModel;
import com.alibaba.taurus.im.base.IMMediaService;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.lightapp.dtadapter.R;
import com.alibaba.taurus.lightapp.dtadapter.bean.JsapiUploadDiskBeen;
import com.alibaba.taurus.lightapp.dtadapter.bean.JsonWrapper;
import com.alibaba.taurus.lightapp.dtadapter.bean.UserEmployeeAccountIds;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultMpaasJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultTinyJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.JsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.util.JsApiProcessHelper;
import com.alibaba.taurus.lightapp.dtadapter.util.TaurusDocLogger;
import com.alibaba.taurus.lightapp.dtadapter.util.Utils;
import com.alibaba.taurus.media.video.preview.VideoPreviewRequest;
import com.alibaba.taurus.media.video.preview.VideoPreviewSource;
import com.alibaba.taurus.utils.permission.PermissionUtil;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.service.TaurusOnH5ActivityResult;
import com.alibaba.taurus.web.service.WebService;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles two calling styles. process() receives a JsApiCallBack and parameters in fastjson form.
 * The overridden plugin actions receive an ActionRequest and answer either at once with an
 * ActionResponse or later through callback(..., callbackId) after returning furtherResponse().
 */
public class TaurusBizUtil extends Util implements JsApiService {


    /**
     * Tag for this class's log lines; log() also uses it as the default tag when the page sends
     * none.
     */
    private static final String LOG_TAG = "TaurusBizUtil";


    /**
     * handleActivityResultCode routes on these codes. ALBUM results become local media paths,
     * PICK_IMAGE results are uploaded to disk, and CAMERA results are saved and uploaded, so the
     * three values must stay distinct.
     */
    private static final int ALBUM_REQUEST_CODE = 0x08;
    private static final int CAMERA_REQUEST_CODE = 0x64;
    private static final int PICK_IMAGE_REQUEST_CODE = 0x0a;
    /**
     * Default "max" for disk-space and file-picker selection when the page omits it.
     */
    private static final int DEFAULT_MAX_COUNT = 9;
    private static final int DEFAULT_QUALITY = 85;
    /**
     * The file page receives this action as the one it should broadcast back, and the receiver in
     * chooseFileFromPicker listens for it together with the cancel action.
     */
    private static final String ACTION_CHOOSE_FILE_RESULT = "com.alibaba.taurus.web.jsapi.choose.file.from.picker";
    private static final String ACTION_CHOOSE_FILE_CANCEL = "com.workapp.choose.file.from.picker.cancel";


    /**
     * Intent actions that the album page sets on its result Intent; handleActivityResultCode
     * compares data.getAction() against them.
     */
    private static final String ACTION_CHOOSE_IMAGE_CANCEL = "com.workapp.choose.picture.from.album.cancel";
    /**
     * startAlbumPicker passes this as "completed_back_to_target_action", so a finished pick comes
     * back carrying this action.
     */
    private static final String ACTION_CHOOSE_IMAGE = "com.alibaba.taurus.web.jsapi.choose.image";
    private static final String ACTION_CROP_PICTURE = "com.workapp.choose.pictire.from.crop";

    /**
     * Extra key holding the ArrayList of PhotoPickResult in album results.
     */
    private static final String EXTRA_ALBUM_RESULTS = "com.workapp.choose.pictire.from.album.results";
    /**
     * Extra key holding the ArrayList of Uri in a file-picker result broadcast.
     */
    private static final String EXTRA_FILES_URIS = "choose_files_uris";
    private static final String EXTRA_PICTURE_IDS = "choose_picture_ids";

    private static final String KEY_QUALITY = "quality";

    /**
     * The names process() switches on; getApiNameList returns exactly these nine.
     */
    private static final String API_OPEN = "biz.util.open";
    private static final String API_UPLOAD_IMAGE = "biz.util.uploadImage";
    private static final String API_CHOSEN = "biz.util.chosen";
    private static final String API_MULTI_SELECT = "biz.util.multiSelect";
    private static final String API_UPLOAD_ATTACHMENT = "biz.util.uploadAttachment";
    private static final String API_UPLOAD_IMAGE_FROM_CAMERA = "biz.util.uploadImageFromCamera";
    private static final String API_SHARE_IMAGE = "biz.util.shareImage";
    private static final String API_PREVIEW_VIDEO = "biz.util.previewVideo";
    private static final String API_TIMESTAMP = "biz.util.timestamp";

    /**
     * The "\\s*" branch also matches empty runs, so replaceAll("") removes every whitespace
     * character, including spaces inside values.
     */
    private static Pattern WHITESPACE_PATTERN = Pattern.compile("\\s*|\t|\r|\n");
    /**
     * Set by handleTypeSelected to "image", "file" or "space" and reported as "type" in disk
     * results.
     */
    private String pickType;


    /**
     * JSON field names read from each element of the "source" array in fillPullWidgetSource.
     */
    private final String keyName = "key";
    private final String valueName = "value";

    /**
     * Local media paths gathered by uploadMediaItem for one uploadImage batch; cleared when the
     * batch starts so earlier paths are not reported again.
     */
    private java.util.ArrayList<String> uploadedUrls = new java.util.ArrayList<String>();
    /**
     * Set only by uploadImage; fail(...) in the media upload path uses it to target that request.
     */
    private String callbackId;
    /**
     * The one pending result target. Every picker, camera and upload path reports through it, and
     * each new request replaces it, so it must be assigned before the picker that will answer into
     * it is started.
     */
    private JsApiCallBack callBack = null;

    /**
     * Disk file descriptors for the current attachment request; cleared in dispatchChooseType and
     * sent as "data" once the batch completes.
     */
    private ArrayList<JsapiUploadDiskBeen> uploadedDiskFiles = new ArrayList<>();
    /**
     * Written by launchCameraIntent and read back when the CAMERA_REQUEST_CODE result arrives; the
     * capture app writes its image into this file through cameraUri.
     */
    private File cameraFile = null;
    private Uri cameraUri = null;
    /**
     * Target disk space for uploads. dispatchChooseType resets it to "", and the chosen branch's
     * params set it before any upload reads it.
     */
    private String spaceId;

    public TaurusBizUtil() {
    }


    /**
     * Every name listed here is answered with true by process(), including shareImage, which does
     * no further work there.
     */
    @Override
    public List<String> getApiNameList() {
        List<String> apiList = new ArrayList<>();
        apiList.add(API_OPEN);
        apiList.add(API_UPLOAD_IMAGE);
        apiList.add(API_CHOSEN);
        apiList.add(API_MULTI_SELECT);
        apiList.add(API_UPLOAD_ATTACHMENT);
        apiList.add(API_UPLOAD_IMAGE_FROM_CAMERA);
        apiList.add(API_SHARE_IMAGE);
        apiList.add(API_PREVIEW_VIDEO);
        apiList.add(API_TIMESTAMP);
        return apiList;
    }


    /**
     * Returns false only for an empty or unrecognised name. Most cases turn the fastjson params
     * into an org.json object by serialising them with toJSONString and parsing the text again.
     * Several cases report a thrown exception through onSuccessString("3") rather than onError.
     */
    @Override
    public boolean process(String apiName, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        switch (apiName) {
            case API_OPEN:
                try {
                    navigateToProfile(new JSONObject(jsApiContext.getParams().toJSONString()), jsApiCallBack);
                } catch (Exception e) {
                    e.printStackTrace();
                    jsApiCallBack.onError("3", e.getMessage());
                }
                return true;
            case API_UPLOAD_IMAGE:
                // Assigned before the listener and picker so that handleActivityResultCode finds
                // it when the album result arrives.
                this.callBack = jsApiCallBack;
                try {
                    // The lambda sends the host activity's results to the same handler that
                    // onActivityResult uses. Without registering it with WebService, this flow's
                    // picker result would not reach handleActivityResultCode.
                    TaurusOnH5ActivityResult h5ActivityResult = (requestCode, resultCode, data) -> {
                        handleActivityResultCode(requestCode, resultCode, data);
                    };
                    WebService webService = BundlePlatform.getService(WebService.class);
                    if (webService == null) {
                        jsApiCallBack.onError("3", "webservice is null");
                        return true;
                    }
                    webService.setActivityResultListener(h5ActivityResult);
                    // ALBUM_REQUEST_CODE sends the result through uploadPickedPhotos, so the page
                    // gets local media paths rather than disk file records.
                    startAlbumPicker(jsApiContext.getActivity(), ALBUM_REQUEST_CODE, new JSONObject(jsApiContext.getParams().toJSONString()));
                } catch (Exception e) {
                    TaurusDocLogger.logError(LOG_TAG, "nav2AlbumPageForResult:", e);
                    jsApiCallBack.onSuccessString("3");
                }
                return true;
            case API_CHOSEN:
                try {
                    showPullWidget(jsApiContext.getActivity(), new JSONObject(jsApiContext.getParams().toJSONString()), jsApiCallBack);
                } catch (Exception e) {
                    TaurusDocLogger.logError(LOG_TAG, "taurusChosen:", e);
                    jsApiCallBack.onSuccessString("3");
                }
                return true;
            case API_MULTI_SELECT:
                try {
                    // The helper is called with the name "showMultiSelect", not the API name.
                    JsApiProcessHelper.processJsApi("showMultiSelect", jsApiContext, jsApiCallBack);

                } catch (Exception e) {
                    TaurusDocLogger.logError(LOG_TAG, "processMPaasJsApi:", e);
                    jsApiCallBack.onSuccessString("3");
                }
                return true;
            case API_TIMESTAMP:
                try {
                    JsApiProcessHelper.processJsApi("timestamp", jsApiContext, jsApiCallBack);

                } catch (Exception e) {
                    TaurusDocLogger.logError(LOG_TAG, "processMPaasJsApi:", e);
                    jsApiCallBack.onSuccessString("3");
                }
                return true;
            case API_UPLOAD_ATTACHMENT:
                try {
                    TaurusOnH5ActivityResult h5ActivityResult = (requestCode, resultCode, data) -> {
                        handleActivityResultCode(requestCode, resultCode, data);
                    };
                    WebService webService = BundlePlatform.getService(WebService.class);
                    if (webService == null) {
                        jsApiCallBack.onError("3", "webservice is null");
                        return true;
                    }
                    webService.setActivityResultListener(h5ActivityResult);
                    // The pending callback is replaced only after WebService has been found; if it
                    // is missing, the error goes straight to jsApiCallBack.
                    callBack = jsApiCallBack;
                    // Opens the type chooser; the result arrives later through callBack, from
                    // handleActivityResultCode or from the file-picker broadcast.
                    dispatchChooseType(jsApiContext.getActivity(), new JSONObject(jsApiContext.getParams().toJSONString()));
                } catch (Exception e) {
                    TaurusDocLogger.logError(LOG_TAG, "taurusUploadAttachment:", e);
                    jsApiCallBack.onSuccessString("3");
                }
                return true;
            case API_SHARE_IMAGE:
                return true;
            case API_PREVIEW_VIDEO:
                // Converts the fastjson params with toOrgJsonObject and wraps the callback so
                // playVideoPreview can answer either calling style.
                playVideoPreview(jsApiContext.getActivity(), JsApiProcessHelper.toOrgJsonObject(jsApiContext.getParams()), new DefaultMpaasJsonResCallBack(jsApiCallBack));
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Delegates to the tiny JS API helper; furtherResponse() means DefaultTinyJsonResCallBack will
     * deliver the real answer.
     */
    @Override
    @PluginAction(async = false)
    public ActionResponse scan(ActionRequest request) {
        JsApiProcessHelper.processTinyJsApi("scan", getContext(), request, new DefaultTinyJsonResCallBack(this, request));
        return ActionResponse.furtherResponse();
    }

    @Override
    @PluginAction(async = false)
    public ActionResponse shareImage(ActionRequest request) {
        return super.shareImage(request);
    }

    @Override
    @PluginAction(async = false)
    public ActionResponse previewVideo(ActionRequest request) {
        // Shares playVideoPreview with the process() path; only the callback adapter differs.
        playVideoPreview(getContext(), request.args, new DefaultTinyJsonResCallBack(this, request));
        return ActionResponse.furtherResponse();
    }

    private void playVideoPreview(Context context, JSONObject args, JsonResCallBack jsonResCallBack) {
        String url = args.optString("url");
        String fileName = args.optString("fileName");
        String coverUrl = args.optString("thumbnail");
        boolean isLocalVideo = !url.contains("http://") && !url.contains("https://");
        // 0: 本地视频, 1: 网络视频
        VideoPreviewRequest.Builder builder = new VideoPreviewRequest.Builder(JsApiProcessHelper.getActivity(context)).setSources(Collections.singletonList(VideoPreviewSource.obtain(isLocalVideo ? 0 : 1, url, coverUrl)));
        // Only one source is built, so position 0 is the only valid index.
        builder.setDefaultPosition(0);
        builder.build().start();
        jsonResCallBack.onSuccess(new JsonWrapper(new JSONObject()));
    }


    /**
     * Needs a top-level "name" and a nested "params.id". getString throws JSONException when
     * either is missing, and that is reported with "-1". The staff id is resolved to an account id
     * asynchronously. Only name "profile" then navigates; any other name gets "no support", and
     * only after the lookup has succeeded.
     */
    private void navigateToProfile(JSONObject args, JsApiCallBack jsApiCallBack) {
        try {
            if (args == null) {
                jsApiCallBack.onError("-1", "param is null");
                return;
            }
            String name = args.getString("name");
            String staffId = args.getJSONObject("params").getString("id");
            if (TextUtils.isEmpty(staffId)) {
                jsApiCallBack.onError("-1", "staffId is null");
                return;
            }
            ArrayList<String> staffIds = new ArrayList<>();
            staffIds.add(staffId);
            Utils.Companion.staffIdToUid(staffIds, new Utils.StaffIdTransformUidCallBack() {
                @Override
                public void onSuccess(ArrayList<UserEmployeeAccountIds> uid) {
                    if ("profile".equals(name)) {
                        ARouter.getInstance().build("/user/profile.html").withString(
                                "staffId", String.valueOf(uid.get(0).accountId)).navigation();
                        jsApiCallBack.onSuccess(new com.alibaba.fastjson.JSONObject());
                    } else {
                        jsApiCallBack.onError("-1", "no support");
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    jsApiCallBack.onError(errorCode, errorMsg);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            jsApiCallBack.onError("-1", e.getMessage());

        }
    }


    @Override
    @PluginAction(async = false)
    public ActionResponse open(ActionRequest request) {
        // Turns the JsApiCallBack results into ActionResponse callbacks tied to
        // request.callbackId; an error carries its code and message through buildErrorResult.
        navigateToProfile(request.args, new JsApiCallBack() {
            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject jsonObject) {
                callback(new ActionResponse(ActionResponse.Status.OK), request.callbackId);
            }

            @Override
            public void onError(String error, String message) {
                callback(new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(error, message)), request.callbackId);
            }
        });
        return ActionResponse.furtherResponse();
    }

    /**
     * 独立打开网页
     */
    @Override
    @PluginAction(async = false)
    public ActionResponse openLink(ActionRequest request) {

        try {
            // openlink操作的CD判断，防止过度打开，
            if (!isOutIntervalTime("openLink")) {
                return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(444, "invoke too fast"));
            }

            if (!WebViewController.canOpen()) {
                // 当前打开的窗口已经超过最大值，返回失败
                return new ActionResponse(ActionResponse.Status.ERROR, "too many links to open");
            }

            LightAppRuntimeReverseInterface interfaceImpl = LightAppRuntimeReverseInterface.getInterfaceImpl();
            // The caller page's URL, normalised by getOriginalUrl, is used for the micro-app
            // lookup and is also passed to the new page as "intent_key_current_url".
            String request2CurrentUrl = getOriginalUrl(request.url);
            // getString throws when "url" is absent; the outer catch turns that into code 3 with
            // the exception message.
            String url = request.args.getString("url");
            boolean isBeforeLogin = request.args.optBoolean("beforeLogin", false);
            SafeTunnelMicroAppInfo appInfo = SafeTunnelManager.getInterfaceImpl().getMicroInfoByCurrentUrl(request2CurrentUrl);
            // 当前url对应到微应用时，目标url需在openLink安全路径或安全路径中
            if (appInfo != null && !SafeTunnelManager.getInterfaceImpl().isInSafeOpenLinkPaths(url, appInfo)) {
                if (!SafeTunnelManager.getInterfaceImpl().isInSafePaths(url, appInfo)) {
                    return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(15, "url is not in safePaths"));
                }
            }

            // Long.MAX_VALUE is stored when the page omits an id, so a receiving page can tell an
            // absent id from a real one.
            long ddAppId = request.args.optLong("ddAppId", Long.MAX_VALUE);
            long ddAgentId = request.args.optLong("ddAgentId", Long.MAX_VALUE);

            Bundle bundle = new Bundle();
            bundle.putString("title", request.args.optString("title"));
            bundle.putString("url", url);
            bundle.putLong("micro_app", ddAppId);
            bundle.putLong("micro_agent", ddAgentId);
            bundle.putString("intent_key_current_url", request2CurrentUrl);

            // Only the first matching branch runs. The sticky-page case restarts the task with
            // NEW_TASK | CLEAR_TASK, but only when the caller is not already a
            // CommonWebViewActivity and the mini-scheme sticky switch is off.
            if (!SchemeHelper.showStickyAfterParseMiniScheme() && StickPageDelegate.showSticky(url)
                    && !(getContext() instanceof CommonWebViewActivity)) {
                interfaceImpl.navToCommonWebView(getContext(), bundle, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (ddAppId == 158) {
                Map<String, String> monitorParams = new HashMap<>();
                monitorParams.put("app_id", String.valueOf(ddAppId));
                monitorParams.put("startDate", String.valueOf(AndTools.getCurrentTime()));
                monitorParams.put("preload_keep_enable", "false");
                monitorParams.put("hit_preload", "false");
                monitorParams.put("hit_keep_alive", "false");
                openInWebOrScheme(isBeforeLogin, url, bundle);
                RuntimeMonitor.setMonitorInfo(monitorParams);
            } else if (request.fromType == 3 && RuntimeUtil.isConfigSwitchEnabled("hybrid_wml_open_page_enable", true)) {
                if (!WeexInterface.getInterfaceImpl().openWindmillPage(getContext(), url)) {
                    openInWebOrScheme(isBeforeLogin, url, bundle);
                }
            } else {
                // 1: 已处理, -1: 启动失败, 其他: 未处理
                int handleResult = tryOpenSchemeInMiniApp(getContext(), request, url);
                if (handleResult == 1) {
                    return new ActionResponse(ActionResponse.Status.OK);
                } else if (handleResult == -1) {
                    return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, "launch app fail"));
                } else {
                    openInWebOrScheme(isBeforeLogin, url, bundle);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, e.getMessage()));
        }

        return new ActionResponse(ActionResponse.Status.OK);
    }

    private void openInWebOrScheme(boolean afterLogin, String url, Bundle bundle) {
        if (url != null && url.startsWith("dingtalk://dingtalkclient/action/")) {
            RuntimeNavigator.open(getContext(), bundle);
        } else {
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(getContext(), bundle);
        }
    }

    /**
     * Falls back step by step: the superclass context if it is an Activity, then the top activity
     * still held by AppStateTracker, then the superclass context, and the Application only if that
     * is null. uploadImage and uploadAttachment cast the result to Activity, so they need one of
     * the first two steps to succeed.
     */
    @Override
    public Context getContext() {
        Context context = super.getContext();
        if (context instanceof Activity) {
            return context;
        }
        WeakReference<Activity> topActivity = AppStateTracker.getInstance().getTopActivity();
        if (topActivity != null) {
            Activity activity = topActivity.get();
            if (activity != null) {
                return activity;
            }
        }
        return context == null ? DinggovAppContext.getApplication() : context;
    }

    /**
     * Returns 0 unless the gray switch is off and the request has fromType 2. Any exception from
     * the scheme handler also becomes 0, so openLink falls back to opening the URL normally.
     */
    private int tryOpenSchemeInMiniApp(Context context, ActionRequest request, String url) {
        // 若是小程序请求过来的请求，尝试按miniapp的scheme格式处理
        boolean fix = RuntimeGrayReleaseManager.getInstance().isGrayReleaseEnableByLemon("mini_app_enable_471X_jsapi_openlink_scheme_return_result");//开关灰度
        if (!fix && request.fromType == 2) {
            try {
                return SchemeHelper.getInstance().handleLauncherAppSchemeInMiniApp(context, Uri.parse(url),
                        request.miniAppInfo == null ? null : request.miniAppInfo.miniAppId);
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Stores the callbackId so the media upload path can call fail(...) for this request. The
     * success result reaches the callback as a JSON array text built in finishPhotoUpload, which
     * is parsed here into a JSONArray. If parsing fails, the exception is only printed and no
     * callback is sent.
     */
    @Override
    @PluginAction(async = false)
    public ActionResponse uploadImage(ActionRequest request) {
        uploadedUrls.clear();
        callbackId = request.callbackId;
        callBack = new JsApiCallBack() {
            @Override
            public void onSuccessObject(Object path) {
                if (path != null) {
                    try {
                        JSONArray array = new JSONArray((String) path);
                        callback(new ActionResponse(ActionResponse.Status.OK, array), request.callbackId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject jsonObject) {

            }

            @Override
            public void onError(String error, String message) {
                callback(new ActionResponse(ActionResponse.Status.ERROR, message), request.callbackId);
            }
        };
        startAlbumPicker((Activity) getContext(), ALBUM_REQUEST_CODE, request.args);
        return ActionResponse.furtherResponse();
    }

    /**
     * A null parameter object is reported through callBack, so callBack must already be set.
     * Defaults are max 9, compression true and quality 85; max 1 also switches the album to
     * single-pick mode. The album later returns with action ACTION_CHOOSE_IMAGE under the given
     * request code.
     */
    private void startAlbumPicker(Activity activity, int requestCode, JSONObject jsonObject) {
        if (jsonObject == null) {
            callBack.onError("3", "param is null");
            return;
        }

        int size = jsonObject.optInt("max", 9);
        boolean fixed = jsonObject.optBoolean("compression", true);
        int quality = jsonObject.optInt("quality", 85);

        Bundle conf = new Bundle(16);
        conf.putInt("album_choose_num", size);
        if (size == 1) {
            conf.putBoolean("album_single", true);
        }
        conf.putBoolean("k_use_album_v2", true);
        conf.putBoolean("album_need_pre_compress", fixed);
        conf.putInt("album_compress_quality", quality);
        conf.putString("completed_back_to_target_action", ACTION_CHOOSE_IMAGE);
        conf.putBoolean("send_origin_picture", false);
        conf.putBoolean("album_need_save", true);
        conf.putBoolean("album_need_pre_compress", fixed);
        conf.putBoolean("video_compress", false); // pick video compress
        conf.putBoolean("album_need_pre_decode", true);
        conf.putBoolean("album_show_video", false); // 只选图片
        conf.putBoolean("is_start_for_result", true);
        conf.putLong("video_duration_limit", 300);
        // Cleared here as well so the process() path, which does not clear uploadedUrls itself,
        // starts each batch empty.
        uploadedUrls.clear();
        PhotoUIInterface.getInterfaceImpl().nav2AlbumPageForResult(activity, requestCode, conf);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResultCode(requestCode, resultCode, data);
    }


    //处理选择结果
    private void handleActivityResultCode(int requestCode, int resultCode, Intent data) {
        if (callBack == null) {
            GDLogUtil.error(LOG_TAG, LOG_TAG, "callBack is null");
            return;
        }
        if (requestCode == CAMERA_REQUEST_CODE) {
            // cameraFile stays null if createImageFile failed, so an OK result without a file is
            // reported as an error.
            if (resultCode == Activity.RESULT_OK && cameraFile != null) {
                Log.e("TakePhotoServiceImpl", "Uri==photo" + Uri.fromFile(cameraFile));
                // Registers the captured file in the gallery before uploading it to disk.
                saveImageToGallery(DinggovAppContext.getApplication(), cameraFile);
                java.util.ArrayList<String> paths = new java.util.ArrayList<>();
                paths.add(cameraFile.getAbsolutePath());
                uploadFilesToDisk(paths);
            } else {
                callBack.onError("3", "");
            }
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            callBack.onError("-1", "cancel");
            return;
        }
        if (data == null) {
            GDLogUtil.error(LOG_TAG, "chooseImage", "error");
            callBack.onError("3", "intent is  null");
            return;
        }

        if (ACTION_CHOOSE_IMAGE_CANCEL.equals(data.getAction())) {
            callBack.onError("-1", "handle uploadMedia fail");
        } else if (ACTION_CHOOSE_IMAGE.equals(data.getAction()) && ALBUM_REQUEST_CODE == requestCode) {
            java.util.ArrayList<PhotoPickResult> albumResults = (java.util.ArrayList<PhotoPickResult>) data.getSerializableExtra(EXTRA_ALBUM_RESULTS);
            if (albumResults == null || albumResults.size() <= 0) {
                GDLogUtil.error(LOG_TAG, "chooseImage", "error");
                callBack.onError("12", "results is null or size is 0");
            } else {
                uploadPickedPhotos(albumResults);
            }
        } else if (ACTION_CHOOSE_IMAGE.equals(data.getAction()) && PICK_IMAGE_REQUEST_CODE == requestCode) {
            java.util.ArrayList<PhotoPickResult> results = (java.util.ArrayList<PhotoPickResult>) data.getSerializableExtra(EXTRA_ALBUM_RESULTS);
            if (results == null || results.size() <= 0) {
                GDLogUtil.error(LOG_TAG, "chooseImage", "error");
                callBack.onError("12", "results is null or size is 0");
            } else {
                java.util.ArrayList<String> paths = new java.util.ArrayList<>();
                for (int i = 0; i < results.size(); i++) {
                    String resultPath = results.get(i).url;
                    paths.add(resultPath);
                }
                uploadFilesToDisk(paths);
            }
        } else if (ACTION_CROP_PICTURE.equals(data.getAction()) && ALBUM_REQUEST_CODE == requestCode) {
            // Same extra key as the other branches, read through getExtras().get instead of
            // getSerializableExtra.
            java.util.ArrayList<PhotoPickResult> albumResults = (java.util.ArrayList<PhotoPickResult>) data.getExtras().get(EXTRA_ALBUM_RESULTS);
            if (albumResults == null || albumResults.size() <= 0) {
                GDLogUtil.error(LOG_TAG, "chooseImage", "error");
                callBack.onError("12", "results is null or size is 0");
            } else {
                uploadPickedPhotos(albumResults);
            }
        }
    }

    private void saveImageToGallery(Context context, File file) {
        if (file != null) {
            insertImageToMediaStore(context, file);
        }
    }

    /**
     * Inserts a row into the external images table using timeMillis (milliseconds) for every
     * timestamp column and a fixed JPEG MIME type.
     */
    private void insertImageToMediaStore(Context context, File file) {
        long timeMillis = System.currentTimeMillis();
        ContentValues values = buildImageContentValues(file, timeMillis);
        values.put("datetaken", timeMillis);
        values.put("mime_type", "image/jpeg");
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * "_data" holds the file's absolute path and "_size" its current length, so the file must
     * already be fully written when this is called.
     */
    private ContentValues buildImageContentValues(File file, long timeMillis) {
        ContentValues values = new ContentValues();
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("date_modified", timeMillis);
        values.put("date_added", timeMillis);
        values.put("_data", file.getAbsolutePath());
        values.put("_size", file.length());
        return values;
    }

    /**
     * The counter starts at the batch size, and each successful item lowers it by one in
     * finishPhotoUpload. With three photos it goes 3, 2, 1, 0, and the completion that reaches 0
     * sends all collected paths. handleActivityResultCode never calls this with an empty list.
     */
    private void uploadPickedPhotos(java.util.ArrayList<PhotoPickResult> results) {
        AtomicInteger counter = new AtomicInteger(results.size());
        for (PhotoPickResult result : results) {
            uploadMediaItem(result.url, counter);
        }
    }

    /**
     * Resolves each media URL through IMMediaService, then does the rest on the ThreadPool. Items
     * can finish in any order, so uploadedUrls follows completion order, not pick order.
     */
    private void uploadMediaItem(String mediaUrl, AtomicInteger uploadCounter) {
        IMMediaService mediaService = BundlePlatform.getService(IMMediaService.class);
        mediaService.fetchMediaUrl(mediaUrl, new CallbackWrapper<String>() {

            @Override
            public void onSuccess(String s) {
                uploadAfterFetch(s);
            }

            private void uploadAfterFetch(String path) {
                ThreadPool.getInstance().post(() -> uploadLocal(path, mediaService, uploadCounter));
            }

            private void uploadLocal(String localPath, IMMediaService service, AtomicInteger counter) {
                // An empty fetched path is reported but does not lower the counter, so the batch's
                // success result is never sent.
                if (TextUtils.isEmpty(localPath)) {
                    fail("handle uploadMedia fail", callbackId);
                    callBack.onError("3", "handle uploadMedia fail");
                    return;
                }
                String uri = service.getLocalMediaPath(localPath);
                uploadedUrls.add(uri);
                finishPhotoUpload(counter);
            }

            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                // A failed fetch lowers the counter here, outside finishPhotoUpload. With two
                // items, if the first fails (2 to 1) and the second succeeds (1 to 0), the page
                // gets the error and later a success listing one path.
                ThreadPool.getInstance().post(() -> onUploadFailed(uploadCounter));
            }

            private void onUploadFailed(AtomicInteger counter) {
                if (counter != null) {
                    counter.decrementAndGet();
                }
                fail("handle uploadMedia fail", callbackId);
                callBack.onError("3", "handle uploadMedia fail");
            }
        });
    }

    /**
     * Only the call whose decrement reaches 0 builds the result; earlier calls return. The array
     * is passed as a string, which matches the parser in uploadImage's callback.
     */
    private void finishPhotoUpload(AtomicInteger uploadCounter) {

        if (uploadCounter == null || uploadCounter.decrementAndGet() > 0) {
            return;
        }
        try {
            JSONArray picObjects = new JSONArray();
            for (String url : uploadedUrls) {
                picObjects.put(url);
            }
            callBack.onSuccessObject(picObjects.toString());
            PhotoPickHelper.getInstance().onPickComplete();
        } catch (Exception e) {
            fail("build result err", callbackId);
            callBack.onError("3", e.getMessage());
        }
    }

    @Override
    @PluginAction(async = false)
    public ActionResponse vip(ActionRequest request) {
        // Always answers ERROR, whatever the arguments.
        return new ActionResponse(ActionResponse.Status.ERROR);
    }

    @Override
    @PluginAction(async = false)
    public ActionResponse ut(ActionRequest request) {
        // "key" is required, and a missing key returns ERROR. A missing "value" becomes null, so
        // the event is logged with a null parameter map.
        try {
            String eventName = request.args.getString("key");
            TraceUtils.logNamedEvent("JSAPI", eventName, parseKeyValueString(request.args.optString("value", null)));
        } catch (JSONException e) {
            e.printStackTrace();
            return new ActionResponse(ActionResponse.Status.ERROR);
        }
        return new ActionResponse(ActionResponse.Status.OK);
    }

    /**
     * For example "a = 1, b=2" loses all whitespace to become "a=1,b=2", then yields {a=1, b=2}. A
     * pair without "=" is skipped, "a=1=2" keeps "1", and a repeated key keeps its last value.
     * Empty or null input returns null.
     */
    private Map parseKeyValueString(String valueStr) {
        if (!TextUtils.isEmpty(valueStr)) {
            Matcher matcher = WHITESPACE_PATTERN.matcher(valueStr);
            valueStr = matcher.replaceAll("");
            String[] items = valueStr.split(",");

            if (items != null && items.length > 0) {
                Map keyValueMap = new HashMap<>();
                for (String valuePair : items) {
                    String[] splitPairs = valuePair.split("=");
                    if (splitPairs != null && splitPairs.length >= 2) {
                        keyValueMap.put(splitPairs[0], splitPairs[1]);
                    }
                }
                return keyValueMap;
            }
        }
        return null;
    }

    @Override
    @PluginAction(async = true)
    public ActionResponse log(ActionRequest request) {
        int level = request.args.optInt("level", Log.DEBUG);
        String log = request.args.optString("text");
        String module = request.args.optString("module", "lightapp");
        String tag = request.args.optString("tag", LOG_TAG);
        if (!TextUtils.isEmpty(log) && level >= Log.DEBUG) {
            Log.e(tag, log);
            GDLogUtil.error(module, tag, log);
        } else {
            Log.i(tag, log);
        }
        return new ActionResponse(ActionResponse.Status.OK);
    }

    @Override
    @PluginAction(async = true)
    public ActionResponse chosen(ActionRequest request) {
        // Converts the fastjson selection into org.json for the ActionResponse; if that conversion
        // throws, nothing is sent back.
        JSONObject param = request.args;

        showPullWidget(getContext(), param, new JsApiCallBack() {
            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject object) {
                try {
                    callback(new ActionResponse(ActionResponse.Status.OK, new JSONObject(object.toJSONString())), request.callbackId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error, String message) {
                callback(new ActionResponse(ActionResponse.Status.ERROR, Plugin.buildErrorResult(error, message)), request.callbackId);
            }
        });

        return ActionResponse.furtherResponse();
    }

    /**
     * Parsing and showing the widget run on the ThreadPool. The map is a LinkedHashMap so its
     * entries keep the "source" order that selectedItem indexes into.
     */
    private void showPullWidget(Context context, JSONObject param, JsApiCallBack jsApiCallBack) {
        if (param == null) {
            jsApiCallBack.onError("3", "param is null");
            return;
        }
        Map<String, String> pickerSource = new LinkedHashMap<>();
        ThreadPool.getInstance().post(() -> {
            fillPullWidgetSource(param, pickerSource, context, jsApiCallBack);
        });
    }

    /**
     * "source" is required, and each element must hold string "key" and "value" fields. A missing
     * field throws and is reported with code 3. selectedItem stays -1 when no key matches
     * "selectedKey", and the last matching index wins. A repeated key keeps its first position but
     * takes the later value, so with keys a, b, a the map has two entries while the index can be
     * 2.
     */
    private void fillPullWidgetSource(JSONObject param, Map<String, String> pickerSource, Context context, JsApiCallBack jsApiCallBack) {
        try {
            JSONArray array = param.getJSONArray("source");
            //获取source对应数组的长度
            int length = array.length();
            //获取传进来的key值
            String selectKey = param.optString("selectedKey", "");
            int selectedItem = -1;
            //转换成map
            for (int i = 0; i < length; i++) {
                //每个元素是一个json对象，他有两个键，key跟value
                JSONObject temp;
                temp = array.getJSONObject(i);
                //key
                String key = temp.getString(keyName);
                //value
                String value = temp.getString(valueName);
                if (selectKey.equals(key)) {
                    selectedItem = i;
                }
                //加入到map中
                pickerSource.put(key, value);
            }

            // Both buttons are hidden unless the page asks for them.
            boolean showComfirm = param.optBoolean("showConfirm", false);
            boolean showCancel = param.optBoolean("showCancel", false);

            PullWidgetUtil widgetUtil = new PullWidgetUtil(context, pickerSource, selectedItem);
            widgetUtil.setShowComfirm(showComfirm);
            widgetUtil.setShowCancel(showCancel);
            //添加监听
            widgetUtil.showPullWidget(new PullWidgetUtil.OnItemSelectedListener() {
                @Override
                public void onItemSelected(String key, String value) {
                    com.alibaba.fastjson.JSONObject o = new com.alibaba.fastjson.JSONObject();
                    try {
                        o.put("key", key);
                        o.put("value", value);
                        jsApiCallBack.onSuccess(o);
                    } catch (Exception e) {
                        e.printStackTrace();
                        jsApiCallBack.onError("3", e.getMessage());
                    }

                }

                @Override
                public void onCancel() {
                    jsApiCallBack.onError("-1", "cancel");
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            jsApiCallBack.onError("3", e.getMessage());
        } catch (Throwable e) {
            jsApiCallBack.onError("3", e.getMessage());
        }

    }


    @Override
    @PluginAction(async = false)
    public ActionResponse uploadAttachment(ActionRequest request) {

        // A success with a null object is dropped, so no callback reaches the page in that case.
        callBack = new JsApiCallBack() {
            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        JSONObject object = new JSONObject(jsonObject.toJSONString());
                        callback(new ActionResponse(ActionResponse.Status.OK, object), request.callbackId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String error, String message) {
                callback(new ActionResponse(ActionResponse.Status.ERROR, Plugin.buildErrorResult(error, message)), request.callbackId);
            }
        };

        // The cast needs getContext() to return an Activity.
        dispatchChooseType((Activity) getContext(), request.args);
        return ActionResponse.furtherResponse();
    }

    /**
     * Resets uploadedDiskFiles and spaceId for every request, before validation, so errors also
     * leave them empty. With exactly one usable label the dialog is skipped. For example, types
     * ["photo","other"] yields one label and opens the album directly. No usable labels, for
     * instance only "space" while the disk service is unavailable, reports "types paramters
     * wrong".
     */
    private void dispatchChooseType(Activity activity, JSONObject param) {
        uploadedDiskFiles.clear();
        spaceId = "";
        if (param == null) {
            callBack.onError("3", "param is null");
            return;
        }
        JSONArray chooseType = param.optJSONArray("types");
        if (chooseType == null || chooseType.length() <= 0) {
            callBack.onError("3", "types can't be null");
            return;
        }
        CharSequence[] target = buildTypeLabels(chooseType);
        if (target != null && target.length > 0) {
            if (target.length == 1) {
                String item = target[0].toString();
                // Called on the main thread it runs directly; otherwise the work is posted to the
                // ThreadPool.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    handleTypeSelected(activity, param, item);
                } else {
                    ThreadPool.getInstance().post(() -> dispatchChosenType(activity, param, item));
                }
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showTypeDialog(target, activity, param);
            } else {
                ThreadPool.getInstance().post(() -> showTypeDialogFromBackground(target, activity, param));
            }

        } else {
            callBack.onError("3", "types paramters wrong");
        }
    }

    private void dispatchChosenType(Activity activity, JSONObject param, String item) {
        handleTypeSelected(activity, param, item);
    }

    private void showTypeDialogFromBackground(CharSequence[] target, Activity activity, JSONObject param) {
        showTypeDialog(target, activity, param);
    }

    /**
     * The dialog can be cancelled, and cancelling it does not call callBack, so the page gets no
     * answer in that case.
     */
    private void showTypeDialog(CharSequence[] target, Activity activity, JSONObject param) {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
        builder.setCancelable(true);
        builder.setItems(target, (dialog, which) -> onTypeSelected(target, activity, param, builder, dialog, which));
        builder.show();
    }

    /**
     * Maps the tapped index back to its label text, runs that branch, then dismisses through the
     * builder.
     */
    private void onTypeSelected(CharSequence[] target, Activity activity, JSONObject param, DDAppCompatAlertDialog.Builder builder, DialogInterface dialog, int which) {
        handleTypeSelected(activity, param, target[which].toString());
        if (builder != null) {
            builder.dismiss();
        }
    }

    /**
     * Labels follow the order of the input, and duplicates repeat. Unknown type strings are
     * ignored. "space" is listed only when DiskBizService exists and reports itself available. An
     * element that throws is skipped.
     */
    private CharSequence[] buildTypeLabels(JSONArray uploadTypeArray) {
        if (uploadTypeArray == null) {
            return null;
        }

        List<CharSequence> types = new ArrayList<>();

        for (int i = 0; i < uploadTypeArray.length(); i++) {
            try {
                String type = uploadTypeArray.get(i).toString();
                switch (type) {
                    case "photo":
                        types.add(DinggovAppContext.getApplication().getString(R.string.js_api_doc_photo));
                        break;
                    case "camera":
                        types.add(DinggovAppContext.getApplication().getString(R.string.js_api_doc_camera));
                        break;
                    case "file":
                        types.add(DinggovAppContext.getApplication().getString(R.string.js_api_doc_file));
                        break;
                    case "space":
                        DiskBizService bizService = BundlePlatform.getService(DiskBizService.class);
                        if (bizService != null && bizService.isAvailable()) {
                            types.add(DinggovAppContext.getApplication().getString(R.string.js_api_doc_space));
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return types.toArray(new CharSequence[0]);
    }

    /**
     * Routes by comparing the shown label text with the same localised strings used in
     * buildTypeLabels, so the four strings must differ from one another. pickType is set before
     * the parameter checks, so it changes even when the branch ends in an error.
     */
    private void handleTypeSelected(Activity activity, JSONObject param, String target) {
        if (DinggovAppContext.getApplication().getString(R.string.js_api_doc_photo).equals(target)) {
            pickType = "image";
            JSONObject imageJson = param.optJSONObject("image");
            if (imageJson == null) {
                callBack.onError("3", "param is null");
                return;
            }
            // optString gives "" when "spaceId" is absent; unlike the file branch, the photo and
            // camera branches do not reject that.
            spaceId = imageJson.optString("spaceId");
            startAlbumPicker(activity, PICK_IMAGE_REQUEST_CODE, imageJson);
        } else if (DinggovAppContext.getApplication().getString(R.string.js_api_doc_camera).equals(target)) {
            pickType = "image";
            JSONObject imageJson = param.optJSONObject("image");
            if (imageJson == null) {
                callBack.onError("3", "param is null");
                return;
            }
            spaceId = imageJson.optString("spaceId");
            takePhotoWithCamera(activity);
        } else if (DinggovAppContext.getApplication().getString(R.string.js_api_doc_file).equals(target)) {
            pickType = "file";
            chooseFileFromPicker(activity, param.optJSONObject("file"));
        } else if (DinggovAppContext.getApplication().getString(R.string.js_api_doc_space).equals(target)) {
            pickType = "space";
            chooseFromDiskSpace(param.optJSONObject("space"));
        }
    }


    /**
     * isCopy defaults to 0 and max defaults to DEFAULT_MAX_COUNT; max 1 selects a single item and
     * any other value enables multi-select. The onStart hook is where this code reports "-1" "user
     * cancel".
     */
    private void chooseFromDiskSpace(JSONObject param) {
        if (param == null) {
            callBack.onError("3", "param is null");
            return;
        }
        DiskRouteService service = BundlePlatform.getService(DiskRouteService.class);
        if (service == null) {
            callBack.onError("3", "diskRouteService is null");
            return;
        }
        int isCopy = param.optInt("isCopy");
        spaceId = param.optString("spaceId");
        int size = param.optInt("max", DEFAULT_MAX_COUNT);
        //通过判断max参数为1时，认为是单选，其他是多选；
        boolean isMultiSelect = size != 1;
        //基于上述逻辑，封装选择条件；
        SelectParams.Builder builder = new SelectParams.Builder(SelectType.FILE);
        builder.setEnabled(isMultiSelect);
        builder.setMaxCount(size);
        service.selectItems(builder.build(), new DiskRouteService.RouteHandler<java.util.List<BaseDiskItem>>() {
            @Override
            public void handle(List<BaseDiskItem> fileItems, DiskRouteService.RouteHandlerCallback handlerCallback) {
                com.alibaba.fastjson.JSONObject dataJson = new com.alibaba.fastjson.JSONObject();
                dataJson.put("type", pickType);
                // Items that are not files report an error, but the loop goes on and success is
                // still sent afterwards, so one request can receive both an error and a success.
                for (int i = 0; i < fileItems.size(); i++) {
                    if (fileItems.get(i).isFile()) {
                        DiskFile model = (DiskFile) fileItems.get(i);
                        // With isCopy == 1 each file is copied into spaceId and the copy's ids are
                        // reported. copyDentry returns the response directly, and a copy without
                        // data reports an error and is skipped. Otherwise the original file is reported.
                        if (isCopy == 1) {
                            DiskService diskService = BundlePlatform.getService(DiskService.class);
                            if (diskService == null) {
                                callBack.onError("3", "DiskService is null");
                                GDLogUtil.error("uploadToDisk", LOG_TAG, "DiskService is null");
                                return;
                            }
                            DiskSpaceDentry source = DiskSpaceDentry.asTarget(model.getSpaceId(), model.getId());
                            DiskSpaceDentry target = DiskSpaceDentry.asTarget(spaceId);
                            CopyDentryModel copyDentryModel = new CopyDentryModel(source, target);
                            // copyDentry returns its response directly, so each copy finishes
                            // inside handle before the next item is read.
                            BaseServiceResponse<DiskFile> serviceResponse = diskService.copyDentry(copyDentryModel);
                            if (serviceResponse == null || serviceResponse.getData() == null) {
                                callBack.onError("3", "copy file failed");
                                continue;
                            }
                            JsapiUploadDiskBeen file = new JsapiUploadDiskBeen();
                            file.setSpaceId(serviceResponse.getData().getSpaceId());
                            file.setFileId(serviceResponse.getData().getId());
                            file.setFileName(serviceResponse.getData().getName());
                            file.setFileSize(serviceResponse.getData().getSize());
                            file.setFileType(serviceResponse.getData().getExtension());
                            uploadedDiskFiles.add(file);
                        } else {
                            JsapiUploadDiskBeen file = new JsapiUploadDiskBeen();
                            file.setSpaceId(model.getSpaceId());
                            file.setFileId(model.getId());
                            file.setFileName(model.getName());
                            file.setFileSize(model.getSize());
                            file.setFileType(model.getExtension());
                            uploadedDiskFiles.add(file);
                        }
                    } else {
                        callBack.onError("3", "is not files");
                    }
                }
                // The list was cleared in dispatchChooseType, so it holds only this selection.
                dataJson.put("data", uploadedDiskFiles);
                callBack.onSuccess(dataJson);
                GDLogUtil.info(LOG_TAG, "UploadToDiskFinished", dataJson.toJSONString());
                // Tells the disk route that the selection was handled, after the page callback has
                // been sent.
                handlerCallback.onSuccess();
            }

            @Override
            public void onStart() {
                callBack.onError("-1", "user cancel");
            }
        });
    }

    /**
     * Unlike the photo path, a missing or empty "spaceId" is rejected here. The receiver is
     * registered before the file page opens so an early broadcast is not missed, and it
     * unregisters itself after either action.
     */
    private void chooseFileFromPicker(Activity activity, JSONObject param) {
        if (param == null || TextUtils.isEmpty(param.optString("spaceId"))) {
            callBack.onError("3", "param is null");
            return;
        }
        spaceId = param.optString("spaceId");
        int size = param.optInt("max", DEFAULT_MAX_COUNT);

        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_CHOOSE_FILE_CANCEL.equals(intent.getAction())) {
                    GDLogUtil.error(LOG_TAG, "chooseFile", "user cancel");
                    callBack.onSuccessString("-1");
                } else if (ACTION_CHOOSE_FILE_RESULT.equals(intent.getAction())) {
                    ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(EXTRA_FILES_URIS);
                    if (imageUris != null && imageUris.size() > 0) {
                        ArrayList<String> uploadFiles = new ArrayList<>();
                        for (Uri imageUri : imageUris) {
                            String path;
                            if (imageUri.isHierarchical() && !TextUtils.isEmpty(imageUri.getScheme())) {
                                path = imageUri.getPath();
                            } else {
                                path = imageUri.toString();
                            }
                            if (!TextUtils.isEmpty(path)) {
                                uploadFiles.add(path);
                            }
                        }
                        uploadFilesToDisk(uploadFiles);
                    } else {
                        GDLogUtil.error(LOG_TAG, "chooseFile", "unknown error");
                        // No URIs in a result broadcast is reported through onSuccessString("3")
                        // rather than onError.
                        callBack.onSuccessString("3");
                    }
                }
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CHOOSE_FILE_CANCEL);
        intentFilter.addAction(ACTION_CHOOSE_FILE_RESULT);
        LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, intentFilter);
        NavigatorInterface navigatorInterface = NavigatorInterface.getInterfaceImpl();
        // The file page gets the host package, the action to broadcast back and the max count.
        navigatorInterface.nav2FilePage(activity, activity.getPackageName(), ACTION_CHOOSE_FILE_RESULT, size);
    }

    /**
     * Without an app that can handle the capture intent, "4" is reported and nothing starts. The
     * permission request answers asynchronously, and denial reports "-1". The return value is
     * always true.
     */
    private boolean takePhotoWithCamera(Activity activity) {
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (pictureIntent.resolveActivity(activity.getPackageManager()) == null) {
            callBack.onSuccessString("4");
            return true;
        }

        PermissionUtil.request(activity, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }).onGranted(() -> {
            launchCameraIntent(activity, pictureIntent);
        }).onDenied(() -> {
            notifyUserCancel();
        }).start();

        return true;
    }

    private void launchCameraIntent(Activity activity, Intent pictureIntent) {
        try {
            cameraFile = createImageFile(activity);
        } catch (IOException ioe) {
            callBack.onSuccessString("3");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(activity, AppUtil.getPackageName(activity) + ".fileprovider", cameraFile);
        } else {
            cameraUri = Uri.fromFile(cameraFile);
        }
        pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // The photo returns with CAMERA_REQUEST_CODE to onActivityResult or the registered
        // WebService listener.
        activity.startActivityForResult(pictureIntent, CAMERA_REQUEST_CODE);
    }

    private void notifyUserCancel() {
        callBack.onSuccessString("-1");
    }

    /**
     * createTempFile adds a unique suffix after "JPEG_<millis>_", so two captures in the same
     * millisecond still get different files. If getExternalFilesDir returns null, the JVM's
     * default temp directory is used.
     */
    private File createImageFile(Context context) throws IOException {
        String timeStamp = System.currentTimeMillis() + "";
        String imageFileName = "JPEG_" + timeStamp + "_";
        return File.createTempFile(imageFileName, ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    /**
     * One counter for the whole batch. An empty list starts no upload and therefore never sends a
     * callback.
     */
    private void uploadFilesToDisk(java.util.ArrayList<String> paths) {
        AtomicInteger counter = new AtomicInteger(paths.size());
        for (String path : paths) {
            uploadFileToDisk(path, counter);
        }
    }

    /**
     * A missing file or missing DiskService is reported without lowering the counter, so the
     * batch's success result is not sent. Each upload reads spaceId when it starts, so it goes to
     * the space set by the current request.
     */
    private void uploadFileToDisk(String path, AtomicInteger uploadCounter) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                callBack.onError("3", "file not exist");
                GDLogUtil.error("uploadToDisk", LOG_TAG, "file not exist");
                return;
            }
            DiskService service = BundlePlatform.getService(DiskService.class);
            if (service == null) {
                callBack.onError("3", "DiskService is null");
                GDLogUtil.error("uploadToDisk", LOG_TAG, "DiskService is null");
                return;
            }
            DiskSpaceDentry targetDentry = DiskSpaceDentry.asTarget(spaceId);
            service.uploadFile(new UploadFileModel.Builder(path, targetDentry)
                    .build(), new DiskService.UploadListener() {

                @Override
                public void onSuccess(DiskFile file) {
                    JsapiUploadDiskBeen fileBeen = new JsapiUploadDiskBeen();
                    fileBeen.setSpaceId(file.getSpaceId());
                    fileBeen.setFileId(file.getId());
                    fileBeen.setFileName(file.getName());
                    fileBeen.setFileSize(file.getSize());
                    fileBeen.setFileType(file.getExtension());
                    uploadedDiskFiles.add(fileBeen);
                    finishDiskUpload(uploadCounter);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // A failed upload lowers the counter here, not through finishDiskUpload. If a
                    // failure is the last completion, the counter reaches 0 with no success result
                    // sent.
                    if (uploadCounter != null) {
                        uploadCounter.decrementAndGet();
                    }
                    callBack.onError(errorCode, errorMsg);
                }

                @Override
                public void onStart(String identifier) {

                }

                @Override
                public void onProgress(long currentSize, long totalSize) {

                }

            });
        } catch (Exception e) {
            String errormsg = "upload failed " + e.getMessage();
            callBack.onError("3", errormsg);
            GDLogUtil.errorWithThrowable("uploadToDisk", LOG_TAG, "upload failed", e);
        }

    }

    /**
     * Only the completion that lowers the counter to 0 sends the result. With two files the first
     * success goes 2 to 1 and returns, and the second goes 1 to 0 and sends {data: both records,
     * type: pickType}.
     */
    private void finishDiskUpload(AtomicInteger uploadCounter) {

        if (uploadCounter == null || uploadCounter.decrementAndGet() > 0) {
            return;
        }
        try {
            com.alibaba.fastjson.JSONObject dataJson = new com.alibaba.fastjson.JSONObject();
            dataJson.put("data", uploadedDiskFiles);
            dataJson.put("type", pickType);
            callBack.onSuccess(dataJson);
            GDLogUtil.info(LOG_TAG, "UploadToDiskFinished", dataJson.toJSONString());
            // Signals that the pick has finished only after the page callback has been sent.
            PhotoPickHelper.getInstance().onPickComplete();
        } catch (Exception e) {
            callBack.onError("3", e.getMessage());
        }
    }
    private void handleVideoPlaceholder(JSONObject args, JsonResCallBack jsonResCallBack) {
    }
}
