/*
 * Keeps one shared manager through which native card requests start face detection and get their
 * results back. Callers register listeners. Registering the first listener registers a broadcast
 * receiver on the application context, and removing the last one unregisters it. The receiver
 * reads a DetectResult from each matching broadcast and forwards its fields to every listener.
 * detectFace and detectFaceFullScreen both run preCheck first. They then tell SmartWorkInterface
 * to start detection for the session key and show either a popup window, a sticker pose flow or a
 * full-screen activity.
 */
package com.alibaba.lightapp.runtime.device.face;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalk.smartwork.SmartWorkInterface;
import com.alibaba.android.dingtalk.smartwork.idl.model.PhotoCheckModel;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.IntentUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.dingtalk.facebox.FaceBoxInterface;
import com.alibaba.dingtalk.facebox.model.DetectResult;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.notify.BleCheckPopupWindowHelper;
import com.alibaba.lightapp.runtime.model.BleCheckFaceModel;
import com.alibaba.lightapp.runtime.nav.RuntimeNavigatorUtil;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 【插件 人脸检测 管理器】
 *
 */
public final class PluginFaceManager {
    private static final String TAG = "PluginFaceManager";
    /**
     * Volatile so the double-checked locking in getInstance never sees a partly built instance.
     */
    private static volatile PluginFaceManager mInstance; // 单例实例
    /**
     * Copy-on-write, so onReceive and tryRegisterBroadcast iterate a snapshot; adding or removing
     * listeners during a dispatch never throws and does not change the loop already running.
     * Duplicates are allowed, so a listener added twice is called twice.
     */
    private final List<onReceiveFaceResultListener> mListeners = new CopyOnWriteArrayList<>(); // 人脸识别结果监听列表
    /**
     * Tracks whether mFaceResultReceiver is currently registered with the application, so register
     * and unregister happen once per empty-to-non-empty cycle of mListeners.
     */
    private final AtomicBoolean mIsReceiverRegistered = new AtomicBoolean(false); // 人脸识别结果广播接收器是否被注册
    // 人脸识别结果广播接收器
    private final BroadcastReceiver mFaceResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                TraceUtils.logTraceError(
                        "Beacon",
                        TAG,
                        "[Beacon] [PFM] onReceive null intent"
                );
                return;
            }
            // The result must arrive as a Serializable DetectResult under this extra key; anything
            // else is logged and dropped.
            Serializable serializable = IntentUtils.getSerializableExtra(intent, "intent_key_face_box_face_detect_result");
            if (serializable instanceof DetectResult) {
                DetectResult detectResult = (DetectResult) serializable;
                // Every non-null listener gets the same result together with the broadcast action,
                // so listeners can tell the two filtered actions apart themselves.
                for (onReceiveFaceResultListener listener : mListeners) {
                    if (null == listener) {
                        continue;
                    }
                    listener.onHandle(
                            intent.getAction(),
                            detectResult.callbackId,
                            detectResult.photoStatus,
                            detectResult.url
                    );
                }
            } else {
                TraceUtils.logTraceError(
                        "Beacon",
                        TAG,
                        "[Beacon] [PFM] onReceive invalid detectResult type"
                );
            }
        }
    };
    // 人脸识别结果广播接收器对应的intent filter
    private final IntentFilter mFilter = new IntentFilter("action_ble_face_detected");

    private PluginFaceManager() {
        mFilter.addAction("action_face_box_face_detected");
    }

    /**
     * Double-checked locking: the unsynchronized check avoids taking the lock once the instance
     * exists, and the second check inside the lock stops two threads from both constructing it.
     */
    public static PluginFaceManager getInstance() {
        if (null == mInstance) {
            synchronized (PluginFaceManager.class) {
                if (null == mInstance) {
                    mInstance = new PluginFaceManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 注册人脸识别结果监听器
     *
     * @param listener
     */
    public void registerFaceResultListener(onReceiveFaceResultListener listener) {
        if (null != listener) {
            mListeners.add(listener);
            tryRegisterBroadcast();
        }
    }

    /**
     * 销毁人脸识别结果监听器
     *
     * @param listener
     */
    public void unregisterFaceResultListener(onReceiveFaceResultListener listener) {
        if (null != listener) {
            mListeners.remove(listener);
            tryUnRegisterBroadcast();
        }
    }

    /**
     * Registers the receiver only when at least one listener exists and it is not already
     * registered.
     */
    private void tryRegisterBroadcast() {
        try {
            if (!mListeners.isEmpty() && !mIsReceiverRegistered.get()) {
                // The flag is set before registering; if registerReceiver throws, the catch block
                // sets it back to false so a later listener can try again.
                mIsReceiverRegistered.set(true);
                // On Android 13 and later the receiver is registered with RECEIVER_NOT_EXPORTED,
                // so broadcasts from other apps are not delivered to it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    DingtalkBase.getInstance().getApplication().registerReceiver(
                            mFaceResultReceiver,
                            mFilter,
                            Context.RECEIVER_NOT_EXPORTED
                    );
                } else {
                    DingtalkBase.getInstance().getApplication().registerReceiver(
                            mFaceResultReceiver,
                            mFilter
                    );
                }
            }
        } catch (Exception e) {
            TraceUtils.logTraceError(
                    "Beacon",
                    TAG,
                    CommonUtils.getAppendString("[Beacon] [PFM] tryRegisterBroadcast err=", CommonUtils.getStackMsg(e))
            );
            mIsReceiverRegistered.set(false);
            // On failure every current listener, not just the one just added, is told through
            // onRegisterFail; the listeners stay in the list.
            for (onReceiveFaceResultListener listener : mListeners) {
                if (null == listener) {
                    continue;
                }
                listener.onRegisterFail();
            }
        }
    }

    private void tryUnRegisterBroadcast() {
        try {
            // Unregisters only once no listeners remain and the receiver is marked registered,
            // which avoids unregisterReceiver on a receiver that was never registered.
            if (mListeners.isEmpty() && mIsReceiverRegistered.get()) {
                mIsReceiverRegistered.set(false);
                DingtalkBase.getInstance().getApplication().unregisterReceiver(
                        mFaceResultReceiver
                );
            }
        } catch (Exception e) {
            TraceUtils.logTraceError(
                    "Beacon",
                    TAG,
                    CommonUtils.getAppendString("[Beacon] [PFM] tryUnRegisterBroadcast err=", CommonUtils.getStackMsg(e))
            );
        }
    }

    /**
     * 卡片触发人脸检测
     *
     * @param request         原生卡片请求
     * @param activity        上下文对象
     * @param sessionKey      人脸识别拍照的 session key
     * @param isNeedAuthCheck 是否需要鉴权
     * @return 原生卡片响应
     */
    public ActionResponse detectFace(ActionRequest request, Context activity, String sessionKey, boolean isNeedAuthCheck) {
        ActionResponse errResponse = preCheck(request, activity, isNeedAuthCheck);
        if (null != errResponse) {
            return errResponse;
        }
        SmartWorkInterface.getInterfaceImpl().startDetectFace(sessionKey);
        BleCheckFaceModel faceModel = new BleCheckFaceModel(request.args, request.callbackId);
        faceModel.startFaceTime = AndTools.getCurrentTime();
        BleCheckPopupWindowHelper.getInstance().showFaceRecognizeWindow(faceModel);
        // When the checks pass, the method returns furtherResponse instead of a success or error
        // response.
        return ActionResponse.furtherResponse();
    }

    /**
     * 卡片触发人脸检测(全屏)
     *
     * @param request         原生卡片请求
     * @param activity        上下文对象
     * @param sessionKey      人脸识别拍照的 session key
     * @param isNeedAuthCheck 是否需要鉴权
     * @return 原生卡片响应
     */
    public ActionResponse detectFaceFullScreen(ActionRequest request, Context activity, String sessionKey, boolean isNeedAuthCheck) {
        ActionResponse errResponse = preCheck(request, activity, isNeedAuthCheck);
        if (null != errResponse) {
            return errResponse;
        }
        SmartWorkInterface.getInterfaceImpl().startDetectFace(sessionKey);
        BleCheckFaceModel faceModel = new BleCheckFaceModel(request.args, request.callbackId);
        faceModel.startFaceTime = AndTools.getCurrentTime();
        // The model's own needFacePose value is passed to FaceBoxInterface, and its answer
        // replaces the value.
        faceModel.needFacePose = FaceBoxInterface.getInterfaceImpl().isNeedFacePoseVerify(faceModel.needFacePose);
        // 只有在兼容弹出动态贴纸，以及 hasFace true  faceModel.needFacePose true 才弹出
        if (ConvertVoUtil.convertBoolean(faceModel.hasFace, false) && faceModel.needFacePose
                && !ConfigInterface.getInstance().getBoolean(ConfigKey.SWORK_FACE_POSE_ENABLE_USE_BLINKED_STATUS, false)
                && activity instanceof Activity
        ) {
            BleCheckPopupWindowHelper.getInstance().dealFacePose((Activity) activity, faceModel,
                    BleCheckPopupWindowHelper.getInstance().buildStickers(faceModel), 0L, true);
        } else {
            RuntimeNavigatorUtil.nav2FaceRecognitionFullScreenActivity(activity, faceModel);
        }
        return ActionResponse.furtherResponse();
    }

    /**
     * Returns null when the request may proceed, otherwise an error response. The checks run in
     * order: null request, args or context gives code 3; app in background gives 10000; then, only
     * with auth checking, missing params give 2 and a user mismatch gives 10001.
     */
    private ActionResponse preCheck(ActionRequest request, Context activity, boolean isNeedAuthCheck) {
        if (null == request
                || null == request.args
                || null == activity
        ) {
            TraceUtils.logTraceError(
                    "Beacon",
                    TAG,
                    "[Beacon] [PFM] preCheck return for null request or context"
            );
            return new ActionResponse(ActionResponse.Status.ERROR, Plugin.buildErrorResult(3, "unknown error"));
        }

        if (!AndTools.isAppForeground(activity)) {
            // check app是否后台
            TraceUtils.logTraceError(
                    "Beacon",
                    TAG,
                    "[Beacon] [PFM] preCheck, app is not foreground"
            );
            return new ActionResponse(ActionResponse.Status.ERROR, Plugin.buildErrorResult(ERROR_CODE_APP_IN_BACKGROUND, "app is not foreground"));
        }

        // Without auth checking, corpId, userId and hasFace are never looked at.
        if (!isNeedAuthCheck) {
            return null;
        }
        String corpId = request.args.optString("corpId");
        String userId = request.args.optString("userId");
        // 缺少必要参数、参数不合法
        if (!request.args.has("hasFace") || TextUtils.isEmpty(corpId) || TextUtils.isEmpty(userId)) {
            TraceUtils.logTraceError(
                    "Beacon",
                    TAG,
                    "[Beacon] [PFM] preCheck, invalid params"
            );
            return new ActionResponse(ActionResponse.Status.ERROR, Plugin.buildErrorResult(2, "invalid params"));
        } else {
            if (!isCurrentUser(corpId, userId)) {
                // 当前员工非当前登录企业，员工
                TraceUtils.logTraceError(
                        "Beacon",
                        TAG,
                        "[Beacon] [PFM] preCheck, is not current user"
                );
                return new ActionResponse(ActionResponse.Status.ERROR, Plugin.buildErrorResult(ERROR_CODE_NOT_CURRENT_USER, "is not current user"));
            } else {
                return null;
            }
        }
    }

    /**
     * Matches when the given userId equals the current user's staff id in that corp; empty input
     * returns false before the contact lookup.
     */
    private boolean isCurrentUser(String corpId, String userId) {
        if (TextUtils.isEmpty(corpId) || TextUtils.isEmpty(userId)) {
            return false;
        }
        String userIdStr =  ContactInterface.getInterfaceImpl().getCurrentUserStaffId(corpId);
        return TextUtils.equals(userId, userIdStr);
    }

    /**
     * 添加人脸检测结果至人脸识别服务的缓存中
     *
     * @param sessionKey 人脸检测唯一标识
     * @param callbackId 该次人脸检测的回调 callbackId
     * @param url        之前上传人脸检测的 url
     */
    public void addFaceSession(String sessionKey, String callbackId, String url) {
        PhotoCheckModel checkModel = new PhotoCheckModel();
        checkModel.photoType = "face";
        checkModel.photoUrl = url;
        SmartWorkInterface.getInterfaceImpl().addFaceSession(sessionKey, callbackId, checkModel);
    }

    /**
     * String error codes passed to Plugin.buildErrorResult by preCheck; the other codes there are
     * plain numbers.
     */
    private static final String ERROR_CODE_APP_IN_BACKGROUND = "10000";
    private static final String ERROR_CODE_NOT_CURRENT_USER = "10001";

    /**
     * onHandle receives the broadcast action and the DetectResult's callbackId, photoStatus and
     * url; onRegisterFail is called when receiver registration throws.
     */
    public interface onReceiveFaceResultListener {
        void onHandle(String action, String pluginCallbackId, int photoStatus, String url);

        void onRegisterFail();
    }
}
