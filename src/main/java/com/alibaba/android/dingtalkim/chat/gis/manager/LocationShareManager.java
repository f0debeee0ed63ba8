/*
 * Coordinates real-time location sharing as a singleton that listens to network and app-lifecycle
 * events from construction on. startOrJoinShare reads the conversation's share info: if there is
 * none, it shows the float window and stores the conversation as pending so createLocationShare
 * can create a session; otherwise requestJoinLocationShare checks permissions and
 * joinLocationShare joins over RPC, storing the resulting wrapper and showing the window. Losing
 * the network or the long link while a session object exists leaves the session and shows a
 * dialog. Staying in the background for two minutes while sharing also leaves the session.
 * Location fixes go to LocationReporter, and clearSession resets it together with the stored
 * session.
 */
package com.alibaba.android.dingtalkim.chat.gis.manager;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalk.permission.compat.avoid.PermissionCallbackAdapter;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.EventButlerUtil;
import com.alibaba.android.dingtalkbase.utils.NetWorkStatusManager;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.gis.FloatWindowStyle;
import com.alibaba.android.dingtalkim.chat.gis.GisFloatWindowManager;
import com.alibaba.android.dingtalkim.chat.gis.object.LocationShareInfo;
import com.alibaba.android.dingtalkim.chat.gis.object.LocationShareSessionObject;
import com.alibaba.android.dingtalkim.chat.gis.object.LocationShareSessionWrapper;
import com.alibaba.android.dingtalkim.chat.gis.object.RLSCreateObject;
import com.alibaba.android.dingtalkim.chat.gis.object.RLSLocationObject;
import com.alibaba.android.dingtalkim.chat.gis.object.SessionUserObject;
import com.alibaba.android.dingtalkim.chat.gis.rpc.LocationShareRpc;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

/**
 * 实时位置共享
 */
public class LocationShareManager implements NetWorkStatusManager.NetWorkStatusChangeListener, APPStateListener {

    private static final String TAG = "LocationShareManager";

    /**
     * Lazy holder: the manager, and with it the listener registrations, is created on the first
     * getInstance call.
     */
    static class Holder {
        static final LocationShareManager instance = new LocationShareManager();
        private Holder() {
        }
    }
    public static LocationShareManager getInstance() {
        return Holder.instance;
    }

    private final LifecycleMonitor lifecycleMonitor;
    private final LocationReporter locationReporter;

    /**
     * Field initializers such as mainHandler and stopShareRunnable run before this body even
     * though they are declared further down, so they exist before any callback can arrive.
     */
    private LocationShareManager() {
        NetWorkStatusManager.getInstance().addListener(this);
        // The lifecycle monitor must be set before registering, since the callbacks and
        // requestJoinLocationShare use it to find the foreground activity.
        lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        lifecycleMonitor.registerAppStateListener(this);
        locationReporter = new LocationReporter();
    }

    @Override
    public void onEnterBackground() {
        // Only a created or joined session (a stored wrapper) arms the timer; a pending new share
        // with just a conversation does not. The runnable leaves the session after two minutes
        // unless onEnterForeground removes it first.
        if (getCurrentSessionWrapper() != null) { // 位置共享中
            mainHandler.postDelayed(stopShareRunnable, backgroundTimeoutMillis);
        }
    }

    @Override
    public void onEnterForeground() {
        cancelPendingStop();
        // shareStopped is only set by stopShareRunnable, so the toast appears once, on the first
        // return to the foreground after a background timeout.
        if (shareStopped) {
            // Toast提示
            AndTools.showToast(R.string.dt_im_location_share_stopped);
            shareStopped = false;
        }
    }

    private boolean shareStopped;
    private static final long backgroundTimeoutMillis = 2 * 60 * 1000;
    /**
     * Bound to the main looper, so stopShareRunnable and the flag it sets run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable stopShareRunnable = new Runnable() {
        @Override
        public void run() {
            // 停止共享
            GisFloatWindowManager.getInstance().leaveSession();
            shareStopped = true;
        }
    };

    private void cancelPendingStop() {
        mainHandler.removeCallbacks(stopShareRunnable);
    }

    @Override
    public void onNetworkAvailable() {

    }

    @Override
    public void onNetworkFail() {
        // onNetworkFail and onLwpDisConnect both end an active share; the two connect callbacks do
        // nothing, so a share is not resumed when the connection returns.
        showErrorDialog(ContextUtils.getString(R.string.dt_im_network_disconnected));
    }

    @Override
    public void onLwpConnect() {

    }

    @Override
    public void onLwpDisConnect() {
        showErrorDialog(ContextUtils.getString(R.string.dt_im_location_share_network_error_occured));
    }

    // 网络相关错误，弹框提示，结束共享
    private void showErrorDialog(String msg) {
        // getSessionObject is non-null only when a wrapper with a session object exists, so a
        // pending, not-yet-created share is left alone. The dialog goes to the current top
        // activity, and showDialog skips it if that activity is not valid.
        if (LocationShareSessionManager.getInstance().getSessionObject() != null) { // 位置共享中
            GisFloatWindowManager.getInstance().leaveSession();

            showDialog(lifecycleMonitor.getForegroundTopActivity(), msg);
        }
    }

    /**
     * 获取实时位置信息
     * @return null表示不存在
     */
    public LocationShareInfo getLocationShareInfo(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        // The share info is read from the conversation extension "realtimeLocationInfo"; a null or
        // empty value yields null, otherwise the result is whatever LocationShareInfo.fromJsonStr
        // returns.
        String locationInfoStr = conversation.extension("realtimeLocationInfo");
        IMTraceUtils.trace(TAG, new String[] {"cid:", conversation.conversationId(), ", hasLocationShareInfo:", locationInfoStr});
        LocationShareInfo locationShareInfo = null;
        if (!TextUtils.isEmpty(locationInfoStr)) {
            locationShareInfo = LocationShareInfo.fromJsonStr(locationInfoStr);
        } else {
            IMTraceUtils.trace(TAG, "extension location is null.");
        }
        return locationShareInfo;
    }

    /**
     * 是否在位置共享中
     */
    public boolean isLocationSharing() {
        // This checks the extension of the stored conversation (the wrapper's, or the pending
        // one), not whether a local session exists. With no stored conversation it is false.
        return getLocationShareInfo(LocationShareSessionManager.getInstance().getConversation()) != null;
    }

    /**
     * 主动加入实时位置共享，并进入位置共享中
     * @param cid
     * @param sessionId
     */
    public void requestJoinLocationShare(final String cid, final String sessionId) {
        // Both the network dialog and the permission request need a foreground activity, so
        // without one the join is dropped silently.
        final Activity activity = lifecycleMonitor.getForegroundTopActivity();
        if (activity == null) {
            IMTraceUtils.trace(TAG, "no activity, return");
            return;
        }
        if (!AndTools.isNetworkAvailable(activity)) {
            showDialog(activity, ContextUtils.getString(R.string.dt_im_network_disconnected));
            return;
        }

        // 权限检查
        if (!PermissionCompat.hasSelfPermissions(activity, new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        })) { // 无权限，请求权限
            // Only grant continues to joinLocationShare; no other callback of the adapter is
            // overridden here, so a refusal just ends the request.
            PermissionCompat.requestPermissions(
                    activity,
                    1234,
                    new String[] {
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    },
                    new PermissionCallbackAdapter() {
                        @Override
                        public void grant() {
                            joinLocationShare(activity, cid, sessionId);
                        }
                    }
            );
            return;
        }

        joinLocationShare(activity, cid, sessionId);
    }

    // check + joinSession
    private void joinLocationShare(final Activity activity, final String cid, final String sessionId) {
        // checkCanShare also checks the feature switch, repeats the network check and refuses
        // while the float window is busy, possibly surfacing the existing share instead.
        if (!checkCanShare(activity, cid)) {
            return;
        }
        // 获取会话对象
        final Conversation conversation = IMEngine.getIMService(ConversationService.class).getConversationFromMemory(cid);
        // Only the in-memory conversation cache is consulted; if the conversation is not loaded,
        // the join stops here.
        if (conversation == null) {
            IMTraceUtils.trace(TAG, new String[] {"conversation is null in cache from cid:", cid, ", return"});
            return;
        }
        // rpc 加入会话
        IMTraceUtils.trace(TAG, new String[] {"start joinLocationShare, cid:", cid, ", sessionId:", sessionId});
        ApiEventListener<LocationShareSessionObject> listener = new ApiEventListener<LocationShareSessionObject>() {
            @Override
            public void onDataReceived(LocationShareSessionObject data) {
                handleJoinResult(data);
            }

            public void handleJoinResult(LocationShareSessionObject result) {
                // Storing the wrapper also stores its conversation as the current one in
                // LocationShareSessionManager; the full-screen window is shown only after that,
                // once the session data is in place.
                if (result == null) {
                    IMTraceUtils.trace(TAG, "joinSession result is null");
                    return;
                }
                IMTraceUtils.trace(TAG, new String[] {"joinSession success, cid:", conversation.conversationId(), ", sessionId:", sessionId});
                // 存储会话数据
                LocationShareSessionManager.getInstance().setSessionWrapper(new LocationShareSessionWrapper(conversation, result));
                // 显示全屏浮窗
                GisFloatWindowManager.getInstance().show(FloatWindowStyle.FullFloatWindow);
            }

            @Override
            public void onException(String errorCode, String reason) {
                IMTraceUtils.trace(TAG, new String[] {"joinSession exception code=", errorCode, ", reason=", reason});
                AndTools.showError(errorCode, reason);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        };
        // The join sends no location (third argument null); positions reach the server later
        // through reportLocation. The listener is wrapped against the activity it was started
        // from.
        LocationShareRpc.joinSession2(new SessionUserObject(sessionId, conversation.conversationId(), null),
                (ApiEventListener) DoraemonTools.wrapForActivity(listener, ApiEventListener.class, activity));
    }

    // 无共享信息则显示浮窗新建，否则加入已有共享
    public void startOrJoinShare(final Activity activity, final Conversation conversation) {
        if (!AndTools.isActivityValid(activity) || conversation == null) {
            return;
        }
        if (!AndTools.isNetworkAvailable(activity)) {
            showDialog(activity, ContextUtils.getString(R.string.dt_im_network_disconnected));
            return;
        }
        LocationShareInfo locationShareInfo = getLocationShareInfo(conversation);
        // For a new share, the window is shown and the conversation kept as pending. That pending
        // conversation is what lets createLocationShare pass checkCanShare while the window is
        // showing.
        if (locationShareInfo == null) { // 不存在，则新建共享
            // 显示浮窗 先显示浮窗
            GisFloatWindowManager.getInstance().show(FloatWindowStyle.FullFloatWindow);
            // 存储会话数据
            LocationShareSessionManager.getInstance().setConversation(conversation);
        } else {
            // 主动加入共享
            requestJoinLocationShare(conversation.conversationId(), locationShareInfo.getSessionId());
        }
    }

    /**
     * 新建实时位置会话
     */
    public void createLocationShare(final Activity hostActivity, final Conversation conversation, final String previewMediaId) {
        // Unlike the join path, success here only stores the wrapper and does not show the window,
        // because startOrJoinShare has already shown it for a new share.
        if (conversation == null) {
            return;
        }
        if (!checkCanShare(hostActivity, conversation.conversationId())) {
            return;
        }

        // rpc 新建会话
        ApiEventListener<LocationShareSessionObject> listener = new ApiEventListener<LocationShareSessionObject>() {
            @Override
            public void onDataReceived(LocationShareSessionObject data) {
                handleCreateResult(data);
            }

            public void handleCreateResult(LocationShareSessionObject result) {
                if (result == null) {
                    IMTraceUtils.trace(TAG, "createRealtimeLocationSession result is null");
                    return;
                }
                IMTraceUtils.trace(TAG, "createRealtimeLocationSession success");
                // 存储会话数据
                LocationShareSessionManager.getInstance().setSessionWrapper(new LocationShareSessionWrapper(conversation, result));
            }

            @Override
            public void onException(String errorCode, String reason) {
                AndTools.showError(errorCode, reason);
                IMTraceUtils.trace(TAG, new String[] {"createRealtimeLocationSession exception code:", errorCode, ", reason:", reason});
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        };
        // The preview media id is sent with the conversation id in RLSCreateObject, and the
        // listener is wrapped against hostActivity through EventButlerUtil rather than
        // DoraemonTools.
        LocationShareRpc.createSession(new RLSCreateObject(conversation.conversationId(), previewMediaId),
                (ApiEventListener<LocationShareSessionObject>) EventButlerUtil.wrapForActivity(listener, ApiEventListener.class, hostActivity));
    }

    // 检查是否能新建/加入共享
    private boolean checkCanShare(final Activity activity, String conversationId) {
        // Checks run in this order: feature switch (toast), network (dialog), then float window
        // state.
        if (!IMGrayUtil.isLocationShareEnabled()) { // 功能未开放
            IMTraceUtils.trace(TAG, "location share disable, return");
            AndTools.showToast(R.string.dt_common_function_not_open);
            return false;
        }
        if (!AndTools.isNetworkAvailable(activity)) {
            showDialog(activity, ContextUtils.getString(R.string.dt_im_network_disconnected));
            return false;
        }
        // While the window shows, create and join are refused, except for the pending new share
        // of this conversation; a share in the same conversation is brought back full screen instead.
        if (GisFloatWindowManager.getInstance().isShowing()) {
            Conversation pending = LocationShareSessionManager.getInstance().getConversation();
            if (getCurrentSessionWrapper() == null && pending != null
                    && TextUtils.equals(pending.conversationId(), conversationId)) {
                return true;
            }
            IMTraceUtils.trace(TAG, "float window is showing, return");
            // getSessionId returns the wrapper's conversation id, so this compares conversation
            // ids. With a share running in conversation A, a request for A brings the window back
            // full screen and a request for B shows the ongoing-share toast; both return false.
            if (TextUtils.equals(LocationShareSessionManager.getInstance().getSessionId(), conversationId)) { // 在本共享会话中
                // 显示全屏浮窗
                GisFloatWindowManager.getInstance().show(FloatWindowStyle.FullFloatWindow);
            } else { // 其他会话正在共享
                AndTools.showToast(R.string.dt_im_location_share_ongoing);
            }
            return false;
        }
        return true;
    }

    private void showDialog(Activity activity, String message) {
        // Dialogs need a valid activity and a non-empty message; otherwise nothing is shown. The
        // confirm button has an empty handler.
        if (!AndTools.isActivityValid(activity) || TextUtils.isEmpty(message)) {
            return;
        }
        new DDAppCompatAlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.dt_common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    public LocationShareSessionWrapper getCurrentSessionWrapper() {
        return LocationShareSessionManager.getInstance().getSessionWrapper();
    }

    /**
     * Resets the stored wrapper and conversation, the reporter's throttle and any pending
     * background stop. shareStopped is not touched, so a timeout toast can still appear on the
     * next return to the foreground.
     */
    public void clearSession() {
        LocationShareSessionManager.getInstance().clear();
        locationReporter.reset();
        cancelPendingStop();
    }

    /**
     * Uses the current session object, which is null before create or join completes; the reporter
     * ignores such calls.
     */
    public void reportLocation(RLSLocationObject location) {
        locationReporter.reportLocation(LocationShareSessionManager.getInstance().getSessionObject(), location);
    }
}
