/*
 * Acts as a process-wide hub for a meeting SDK: it stores the global settings, device type,
 * current peer id and the set of members whose video is subscribed, and relays events between
 * modules through listener lists. Other code registers implementations of the callback interfaces.
 * Each dispatch method loops over the matching list in registration order and calls every entry
 * with the same arguments, doing nothing when the list is empty. The nine-argument init creates
 * the settings and sets up file logging, and initUid only takes effect after an init has created
 * settings. The Constant flags set here decide whether initUid also updates Configs and whether
 * initSocketIO starts a socket. Rotation listeners and the vision callback are static, so every
 * instance shares them.
 */
package com.example.sw_sdk.init;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ComponentActivity;
import androidx.fragment.app.Fragment;

import com.example.sw_sdk.bean.EMChatMsg;
import com.example.sw_sdk.bean.GlobalSettings;
import com.example.sw_sdk.bean.LiveModelReq;
import com.example.sw_sdk.bean.MeetRecordReq;
import com.example.sw_sdk.bean.MeetRecordUpdateReq;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.init.emcall.EMCallKit;
import com.example.sw_sdk.socketio.SocketIOMessageListener;
import com.example.sw_sdk.socketio.SocketIONet;
import com.example.sw_sdk.system.CallSystemCallback;
import com.example.sw_sdk.system.SystemCallback;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.util.Configs;
import com.example.sw_sdk.util.ilog.SwLogger;
import com.example.sw_sdk.util.ilog.file_log.SWMeetLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a lazily created singleton through getInstance, but both constructors are public, so a
 * separately constructed instance has its own non-static lists, settings and subscription map.
 */
public class SWSdk {
    private String TAG = SWSdk.class.getSimpleName();

    /**
     * Shared instance returned by both getInstance overloads; it is created on the first call and
     * this class never sets it back to null.
     */
    static private SWSdk instance;
    /**
     * Listeners for UI, sharing, meeting and vote events. ArrayList allows the same callback to be
     * added twice; it is then called twice per dispatch, and one remove drops only one copy.
     */
    private List<SwSdkStateCallBack> mCallBackList = new ArrayList<>();
    private List<ExteriorStateCallBack> mExteriorStateCallBacks = new ArrayList<>();

    public int myUid;

    /**
     * Receivers of server-request dispatches such as live streaming, recording and sign-in; each
     * one gets every request together with the caller's listener.
     */
    private final List<SwRequestPserverCallback> pserverCallbacks = new ArrayList<>();

    /**
     * Kept apart from mCallBackList, so local UI actions such as image selection reach only
     * listeners registered through addSwLocalOperateCallback.
     */
    private final List<SwLocalOperateCallback> mLocalOperateCallbacks = new ArrayList<>();


    /**
     * Static, so rotation listeners registered through any instance are reached by the static
     * onRotation and removed by clearSwRotationCallBack on any instance.
     */
    private static List<SwRotationCallBack> mRotationCallBacks = new ArrayList<>();

    private GlobalSettings globalSettings;

    /**
     * Static holder written through the instance method setGetUserInfoCallback and read through
     * the static getter, so the last value set from any instance wins; it is null until set.
     */
    private static VisionCallback mGetUserInfoCallback = null;

    /**
     * Result channel for VisionCallback.getVoteList: either onSuccess with the vote result string,
     * or onFailed with a code and message.
     */
    public interface VisionVoteCallback {
        void onSuccess(String voteRes);

        void onFailed(int code, String message);
    }

    /**
     * Supplied by the host app to fetch the vote list of a meeting; the reply comes back through
     * the given VisionVoteCallback.
     */
    public interface VisionCallback {
        void getVoteList(String meetingId, VisionVoteCallback visionVoteCallback);
    }


    private List<SystemCallback> mSystemCallbacks = new ArrayList<>();
    private List<CallSystemCallback> mCallSystemCallbacks = new ArrayList<>();
    public static final String ZST = "ZST";
    public static final String PAD = "PAD";

    /**
     * Defaults to ZST. setDeviceType accepts any string, and a value other than the two constants
     * makes both deviceIsPad and deviceIsZST return false.
     */
    private String deviceType = ZST;

    /**
     * Keyed by member uid, so adding a member whose uid is already present replaces the earlier
     * entry.
     */
    private HashMap<Integer, MemberBean> subscibeVideoMap = new HashMap<>();

    public void addSubscribeVideo(MemberBean member) {
        subscibeVideoMap.put(member.getUid(), member);
    }

    /**
     * Removes by the uid key only, so the MemberBean passed need not be the same object that was
     * added; an absent uid is ignored.
     */
    public void cancleSubscribeVideo(MemberBean member) {
        subscibeVideoMap.remove(Integer.valueOf(member.getUid()));
    }

    /**
     * Returns the live map rather than a copy, so a caller that changes it also changes the
     * subscription set held here.
     */
    public HashMap<Integer, MemberBean> getSubscibeVideoMap() {
        return subscibeVideoMap;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String type) {
        deviceType = type;
    }

    /**
     * Compares with the constant first, so a null device type gives false instead of throwing.
     */
    public boolean deviceIsPad() {
        return PAD.equals(deviceType);
    }

    public boolean deviceIsZST() {
        return ZST.equals(deviceType);
    }

    private Context mContext;

    public SWSdk() {
    }

    public SWSdk(Context context) {
        mContext = context;
    }

    /**
     * The context given to the last init call, or null before the SDK is initialised.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * These setters write static Constant flags, so they affect every instance. initUid reads
     * isSystem and initSocketIO reads isSocketIO, so set these flags before making those calls.
     */
    public void setSystem(boolean arg) {
        Constant.isSystem = arg;
    }

    public void setSocketIO(boolean arg) {
        Constant.isSocketIO = arg;
    }

    public void setEnableAut(boolean arg) {
        Constant.enableAut = arg;
    }

    /**
     * Creates a default GlobalSettings on demand, so it never returns null, including before any
     * init and after reset.
     */
    public GlobalSettings getGlobalSettings() {
        if (globalSettings == null) {
            globalSettings = new GlobalSettings();
        }

        return globalSettings;
    }

    /**
     * Separate from the base_url passed to init, which is stored in GlobalSettings instead.
     */
    private String baseHttpUrl = "";

    public void setBaseUrl(String url) {
        baseHttpUrl = url;
    }

    public String getBaseHttpUrl() {
        return baseHttpUrl;
    }

    /**
     * Replaces any earlier settings with a new GlobalSettings built from the arguments, then sets
     * up logging. Calling it again discards a uid set earlier through initUid unless vvcloudUid
     * carries the same uid.
     */
    public void init(Context context, String app_key, String app_secret, int appId, boolean is_debug, String base_url,
                     String token, int vvcloudUid, String xiaomiPushId) {
        mContext = context;
        globalSettings = new GlobalSettings(app_key, app_secret, appId, is_debug, base_url, token, vvcloudUid,
                xiaomiPushId);
        // Logging is set up only on this init path; init(Context) skips it.
        initLocalLog(context);
    }

    private String mToken, mUserPhone;

    /**
     * Does nothing unless Constant.isSocketIO is true, for example after setSocketIO(true) has
     * been called before this.
     */
    public void initSocketIO(Context context, String token) {
        if (Constant.isSocketIO) {
            SocketIONet.getInstance(context).initSocket(token);
        }
    }

    public void initUid(int uId) {
        // Ignores a uid of zero or below, and ignores calls made before any init or after reset,
        // because there is then no settings object to update; for example, uId 42 after init sets
        // the settings uid to 42.
        if (uId > 0 && globalSettings != null) {
            globalSettings.setVvcloud_uid(uId);

            // When the system flag is on, the uid is also passed to Configs as a string, so 42
            // becomes "42".
            if (Constant.isSystem) {
                Configs.setCurrentUser(uId + "");
            }
        }
    }

    /**
     * Lighter init that stores the context and resets the settings to defaults but sets up no
     * logging.
     */
    public void init(Context context) {
        mContext = context;

        globalSettings = new GlobalSettings();
    }

    // 初始化日志并配置路径等
    private void initLocalLog(Context context) {
        // MTLogUtil gets the external storage root as its directory, and INFO as its level, only
        // when that storage is mounted; otherwise this method sets neither.
        MTLogUtil.init(true);
        MTLogUtil.e(TAG, "onCreate");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            MTLogUtil.setLogDir(Environment.getExternalStorageDirectory().getPath());
            MTLogUtil.setLogLevel(MTLogUtil.LogLevel.INFO);
        }

        //SwLogger配置是否显示日志
        SwLogger.getInstance().setCanLog(SwConstant.SHOW_LOG_DETAIL());
        // SWMeetLogUtil logs at INFO level with console output turned off.
        SWMeetLogUtil.init(true);
        SWMeetLogUtil.setLogConsoleEnable(false);
        SWMeetLogUtil.setLogLevel(SWMeetLogUtil.LogLevel.INFO);
        // App-specific external directory named log. getExternalFilesDir returns null when shared
        // storage is unavailable, and in that case no directory is set.
        File openFile = context.getExternalFilesDir("log");
        if (openFile != null) {
            String dir = openFile.getAbsolutePath();
            SWMeetLogUtil.setLogDir(dir);
            Log.e(TAG, "initLocalLog: " + dir);
        }
    }

    /**
     * Drops the settings. The next getGlobalSettings call builds defaults, and initUid does
     * nothing until init runs again.
     */
    public void reset() {
        globalSettings = null;
    }

    /**
     * Same lazy creation as getInstance(); the instance gets a context only through an init call.
     */
    public static SWSdk getInstance(Context context) {
        if (instance == null) {
            instance = new SWSdk();
        }
        return instance;
    }

    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static SWSdk getInstance() {
        if (instance == null) {
            instance = new SWSdk();
        }
        return instance;
    }

    /**
     * There is no duplicate check, and the log line reports the size after adding.
     */
    public void addSWSdkStateCallBack(SwSdkStateCallBack callBack) {
        mCallBackList.add(callBack);
        Log.e(TAG, "addSWSdkStateCallBack-mCallBackList.size=" + mCallBackList.size());
    }

    /**
     * List.remove drops only the first matching entry, and a callback that was never added is
     * silently ignored.
     */
    public void removeSWSdkStateCallBack(SwSdkStateCallBack callBack) {
        if (mCallBackList.contains(callBack)) {
            mCallBackList.remove(callBack);
        }
    }

    public void addSwRotationCallBack(SwRotationCallBack callBack) {
        Log.e(TAG, "addSwRotationCallBack-mCallBackList.size=" + mRotationCallBacks.size());
        mRotationCallBacks.add(callBack);
    }

    public void removeSwRotationCallBack(SwRotationCallBack callBack) {
        if (mRotationCallBacks.contains(callBack)) {
            mRotationCallBacks.remove(callBack);
        }
        Log.e(TAG, "removeSwRotationCallBack-mCallBackList.size=" + mRotationCallBacks.size());
    }

    public void addSystemCallBack(SystemCallback callBack) {
        Log.e(TAG, "addSystemCallBack-mSystemCallbacks.size=" + mSystemCallbacks.size());
        mSystemCallbacks.add(callBack);
    }

    public void removeSystemCallBack(SystemCallback callBack) {
        mSystemCallbacks.remove(callBack);
        Log.e(TAG, "removeSystemCallBack-mSystemCallbacks.size=" + mSystemCallbacks.size());
    }

    public void addSwRequestPserverCallback(SwRequestPserverCallback pserverCallback) {
        Log.e(TAG, "addSwRequestPserverCallback-pserverCallbacks.size=" + mSystemCallbacks.size());
        pserverCallbacks.add(pserverCallback);
    }

    public void removeSwRequestPserverCallback(SwRequestPserverCallback pserverCallback) {
        pserverCallbacks.remove(pserverCallback);
        Log.e(TAG, "removeSwRequestPserverCallback-pserverCallbacks.size=" + mSystemCallbacks.size());
    }

    public void addSwLocalOperateCallback(SwLocalOperateCallback pserverCallback) {
        Log.e(TAG, "addSwRequestPserverCallback-pserverCallbacks.size=" + mSystemCallbacks.size());
        mLocalOperateCallbacks.add(pserverCallback);
    }

    public void removeSwLocalOperateCallback(SwLocalOperateCallback pserverCallback) {
        mLocalOperateCallbacks.remove(pserverCallback);
        Log.e(TAG, "removeSwLocalOperateCallback-pserverCallbacks.size=" + mSystemCallbacks.size());
    }

    /**
     * Removes every local-operate listener, including ones registered by other modules.
     */
    public void clearSwLocalOpearteCallback() {
        mLocalOperateCallbacks.clear();
    }

    /**
     * Passes an incoming system message to each registered SystemCallback in registration order. A
     * listener that adds or removes SystemCallbacks from inside this call makes the ArrayList
     * iterator throw ConcurrentModificationException; the same holds for every dispatch loop in
     * this class.
     */
    public void onSystemMessageReceived(SystemCallback.ChatType chatType, String msg) {
        for (SystemCallback systemCallback : mSystemCallbacks) {
            systemCallback.onSystemMessageReceived(chatType, msg);
        }
    }

    /**
     * Each registered SystemCallback is asked to send the message, so no send is requested when
     * none is registered.
     */
    public void sendSystemMessage(SystemCallback.ChatType chatType, String content, String receiver) {
        for (SystemCallback systemCallback : mSystemCallbacks) {
            systemCallback.sendSystemMessage(chatType, content, receiver);
        }
    }

    public void sendMsgToChatUser(SystemCallback.ChatType type, String title, String content, boolean isApp) {
        for (SystemCallback systemCallback : mSystemCallbacks) {
            systemCallback.sendMsgToChatUser(type, title, content, isApp);
        }
    }

    public void sendPushMsg(SystemCallback.ChatType type, String title, String content, String receiver) {
        for (SystemCallback systemCallback : mSystemCallbacks) {
            systemCallback.sendPushMsg(type, title, content, receiver);
        }
    }

    /**
     * There is no duplicate check, and the log line shows the size before adding.
     */
    public void addCallSystemCallback(CallSystemCallback callBack) {
        Log.e(TAG, "CallSystemCallback-mCallSystemCallback.size=" + mCallSystemCallbacks.size());
        mCallSystemCallbacks.add(callBack);
    }

    public void removeCallSystemCallback(CallSystemCallback callBack) {
        mCallSystemCallbacks.remove(callBack);
        Log.e(TAG, "removeCallSystemCallback-mCallSystemCallback.size=" + mCallSystemCallbacks.size());
    }

    /**
     * Call-signalling messages use a separate listener list from system messages.
     */
    public void onCallSystemMessageReceived(String msg) {
        for (CallSystemCallback callSystemCallback : mCallSystemCallbacks) {
            callSystemCallback.onCallSystemMessageReceived(msg);
        }
    }

    /**
     * The same EMCallback is handed to every CallSystemCallback, so it may be reported to more
     * than once when several are registered.
     */
    public void sendCallSystemMessage(String msg, String signType, EMCallKit.EMCallback value) {
        for (CallSystemCallback callSystemCallback : mCallSystemCallbacks) {
            callSystemCallback.sendCallSystemMessage(msg, signType, value);
        }
    }

    public void checkStreamConnect() {
        for (CallSystemCallback callSystemCallback : mCallSystemCallbacks) {
            callSystemCallback.checkStreamConnect();
        }
    }

    /**
     * SystemCallbacks are told first, then each CallSystemCallback through its own onCallConnected
     * method.
     */
    public void onConnected() {
        for (SystemCallback systemCallback : mSystemCallbacks) {
            systemCallback.onConnected();
        }
        for (CallSystemCallback callSystemCallback : mCallSystemCallbacks) {
            callSystemCallback.onCallConnected();
        }
    }

    /**
     * Follows the same order as onConnected: system listeners first, then call listeners.
     */
    public void onDisconnected() {
        for (SystemCallback systemCallback : mSystemCallbacks) {
            systemCallback.onDisconnected();
        }
        for (CallSystemCallback callSystemCallback : mCallSystemCallbacks) {
            callSystemCallback.onCallDisconnected();
        }
    }

    public void addTerminals(String terminals) {
        for (SystemCallback systemCallback : mSystemCallbacks) {
            systemCallback.addTerminals(terminals);
        }
    }

    // 退出房间
    public void leaveChatRoom(int meetingId, com.example.sw_sdk.system.Callback callback) {
        // A fresh JSONObject is built for each callback; for example, meetingId 1024 gives the
        // payload {"RoomId":1024}. A JSONException is printed, and the loop continues with the
        // next callback.
        for (SystemCallback systemCallback : mSystemCallbacks) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("RoomId", meetingId);
                systemCallback.leaveChatRoom(jsonObject.toString(), callback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    // 加入房间
    public void joinChatRoom(int meetingId, com.example.sw_sdk.system.Callback callback) {
        // Builds the same payload as leaveChatRoom and passes it to joinChatRoom on each listener.
        for (SystemCallback systemCallback : mSystemCallbacks) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("RoomId", meetingId);
                systemCallback.joinChatRoom(jsonObject.toString(), callback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the static list, so this removes rotation listeners registered through any instance.
     */
    public void clearSwRotationCallBack() {
        if (mRotationCallBacks != null) {
            mRotationCallBacks.clear();
        }
    }

    /**
     * Empties the whole list at once, unlike removeSystemCallBack, which drops a single listener.
     */
    public void clearSystemCallbacks() {
        if (mSystemCallbacks != null) {
            mSystemCallbacks.clear();
        }
    }

    public void clearCallSystemCallbacks() {
        if (mCallSystemCallbacks != null) {
            mCallSystemCallbacks.clear();
        }
    }

    /**
     * Static, so it can be called without an instance, and it reaches every listener in the static
     * list.
     */
    public static void onRotation(int rotation) {
        for (SwRotationCallBack callBack : mRotationCallBacks) {
            callBack.onRotation(rotation);
        }
    }

    public void clearSWSdkStateCallBack() {
        if (mCallBackList != null) {
            mCallBackList.clear();
        }
    }

    public void clearSwRequestPserverCallbacks() {
        pserverCallbacks.clear();
    }

    /**
     * The share, terminal, meeting and vote events below each go to every SwSdkStateCallBack in
     * registration order.
     */
    public void onShareQQ(String title, String content, String targetUrl) {
        for (SwSdkStateCallBack callBack : mCallBackList) {
            callBack.onShareQQ(title, content, targetUrl);
        }
    }

    public void onShareWeiXin(String title, String content, String targetUrl) {
        for (SwSdkStateCallBack callBack : mCallBackList) {
            callBack.onShareWeiXin(title, content, targetUrl);
        }
    }

    public void onShareZWWX(String title, String content, String targetUrl) {
        for (SwSdkStateCallBack callBack : mCallBackList) {
            callBack.onShareZWWX(title, content, targetUrl);
        }
    }

    /**
     * The map is passed by reference, so listeners see the caller's map and can change it.
     */
    public void onShareAddressBook(int addNum, int showNum, HashMap<Integer, MemberBean> map) {
        for (SwSdkStateCallBack callBack : mCallBackList) {
            callBack.onShareAddressBook(addNum, showNum, map);
        }
    }

    public void onAddTerminals(ComponentActivity activity, List<String> arrayList) {
        for (SwSdkStateCallBack callBack : mCallBackList) {
            callBack.onAddTerminals(activity, arrayList);
        }
    }

    public void onShareBitmap(String type, Bitmap bmp) {
        for (SwSdkStateCallBack callBack : mCallBackList) {
            callBack.onShareBitmap(type, bmp);
        }
    }

    public void onSWMeetingLeave() {
        for (SwSdkStateCallBack callBack : mCallBackList) {
            callBack.onSWMeetingLeave();
        }

    }

    public void onClickSWMeetingOver(int meetId) {
        for (SwSdkStateCallBack callBack : mCallBackList) {
            callBack.onClickSWMeetingOver(meetId);
        }
    }

    public void onClickVote(Activity activity, boolean isAdmin, String meetingIdOrComId, String meetingName) {
        for (SwSdkStateCallBack callBack : mCallBackList) {
            callBack.onClickVote(activity, isAdmin, meetingIdOrComId, meetingName);
        }
    }

    public void onVoteMsg(SchedulingMessage.VoteReq voteReq) {
        for (SwSdkStateCallBack callBack : mCallBackList) {
            callBack.onVoteMsg(voteReq);
        }
    }

    public void onRtcInitError() {
        for (SwSdkStateCallBack callBack : mCallBackList) {
            callBack.onRtcInitError();
        }
    }

    /**
     * Unlike the other UI events, image selection goes to the SwLocalOperateCallback list, whose
     * default method does nothing unless it is overridden.
     */
    public void onSelectChatImage(Fragment fragment, int requestCode) {
        for (SwLocalOperateCallback callBack : mLocalOperateCallbacks) {
            callBack.onSelectChatImage(fragment, requestCode);
        }
    }

    /**
     * Forwards to onExportMembers on each SwSdkStateCallBack.
     */
    public void onClickExportMembers(String typeArg, int typeUserId, int page) {
        for (SwSdkStateCallBack callBack : mCallBackList) {
            callBack.onExportMembers(typeArg, typeUserId, page);
        }
    }

    /**
     * Exterior listeners only receive onMeetingOver. They are kept apart from mCallBackList, so
     * onSWMeetingLeave does not reach them.
     */
    public void addExteriorStateCallBack(ExteriorStateCallBack callBack) {
        mExteriorStateCallBacks.add(callBack);
    }

    public void removeExteriorStateCallBack(ExteriorStateCallBack callBack) {
        if (mExteriorStateCallBacks.contains(callBack)) {
            mExteriorStateCallBacks.remove(callBack);
        }
    }

    public void onMeetingOver() {
        for (ExteriorStateCallBack callBack : mExteriorStateCallBacks) {
            callBack.onMeetingOver();
        }
    }

    public static VisionCallback getGetUserInfoCallback() {
        return mGetUserInfoCallback;
    }

    public void setGetUserInfoCallback(VisionCallback callback) {
        mGetUserInfoCallback = callback;
    }

    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    /**
     * Holds an empty string rather than null until setPeerId is called.
     */
    private String peerId = "";

    /**
     * Reports the outcome of sending to one peer: success with the call type and content, failure
     * with the content and a code, or the peer being offline.
     */
    public interface SendMsgByPeerCallback {
        public void sendMsgByPeerSuccess(SWRtmAdvices.callType type, String content);

        public void sendMsgByPeerFailure(String content, int code);

        public void sendMsgByPeerOffline();
    }

    /**
     * Each server-request method below passes the caller's listener to every registered
     * SwRequestPserverCallback. With none registered, this class never calls the listener; with
     * two registered, the listener can receive two replies.
     */
    public void onVirtualBgList(SwRequestPserverCallback.OnReceiveJsonListener onReceiveJsonListener) {
        for (SwRequestPserverCallback pserverCallback : pserverCallbacks) {
            pserverCallback.onVirtualBgList(onReceiveJsonListener);
        }
    }

    public void getUserMeetConfig(SwRequestPserverCallback.OnReceiveJsonListener onReceiveJsonListener) {
        for (SwRequestPserverCallback pserverCallback : pserverCallbacks) {
            pserverCallback.getUserMeetConfig(onReceiveJsonListener);
        }
    }

    public void saveVirtualBg(int changeUsingVirtualBg, SwRequestPserverCallback.OnReceiveJsonListener listener) {
        for (SwRequestPserverCallback pserverCallback : pserverCallbacks) {
            pserverCallback.saveVirtualBg(changeUsingVirtualBg, listener);
        }
    }

    /*
     * =========================
     *  旁路直播回调接口
     * =========================
     */
    public void getLiveAddress(LiveModelReq req, SwRequestPserverCallback.OnReceiveJsonListener listener) {
        for (SwRequestPserverCallback pserverCallback : pserverCallbacks) {
            pserverCallback.getLiveAddress(req, listener);
        }
    }

    public void setupLive(List<MemberBean> memberBeans, LiveModelReq req,
                          SwRequestPserverCallback.OnReceiveJsonListener listener) {
        for (SwRequestPserverCallback pserverCallback : pserverCallbacks) {
            pserverCallback.setupLive(req, listener);
        }
    }

    public void stopLive(LiveModelReq req, SwRequestPserverCallback.OnReceiveJsonListener listener) {
        for (SwRequestPserverCallback pserverCallback : pserverCallbacks) {
            pserverCallback.stopLive(req, listener);
        }
    }

    public void updateLiveUsers(LiveModelReq liveModelReq, SwRequestPserverCallback.OnReceiveJsonListener listener) {
        for (SwRequestPserverCallback pserverCallback : pserverCallbacks) {
            pserverCallback.updateLiveUsers(liveModelReq, listener);
        }
    }

    public void liveDetail(LiveModelReq req, SwRequestPserverCallback.OnReceiveJsonListener listener) {
        for (SwRequestPserverCallback pserverCallback : pserverCallbacks) {
            pserverCallback.liveDetail(req, listener);
        }
    }

    /*
     * =========================
     *  会议录制回调接口
     * =========================
     */
    /*
     * 录屏相关回调接口
     * */
    public void startMeetRecord(MeetRecordReq req, SwRequestPserverCallback.OnReceiveJsonListener listener) {
        // Starting a recording takes a MeetRecordReq, updating takes a MeetRecordUpdateReq, and
        // stopping takes the two meeting ids directly.
        for (SwRequestPserverCallback pserverCallback : pserverCallbacks) {
            pserverCallback.startMeetRecord(req, listener);
        }
    }

    public void updateMeetRecord(MeetRecordUpdateReq req, SwRequestPserverCallback.OnReceiveJsonListener listener) {
        for (SwRequestPserverCallback pserverCallback : pserverCallbacks) {
            pserverCallback.updateMeetRecord(req, listener);
        }
    }

    public void stopMeetRecord(int meetId, int meetingCloudId, SwRequestPserverCallback.OnReceiveJsonListener listener) {
        for (SwRequestPserverCallback pserverCallback : pserverCallbacks) {
            pserverCallback.stopMeetRecord(meetId, meetingCloudId, listener);
        }
    }


    /*
     * 签到相关回调接口
     * */
    public void getSignIn(int page, int signInId, SwRequestPserverCallback.OnReceiveJsonListener listener) {
        // Sign-in calls pass their page and id arguments through unchanged.
        for (SwRequestPserverCallback pserverCallback : pserverCallbacks) {
            pserverCallback.getSignIn(page, signInId, listener);
        }
    }

    public void createSignIn(int page, int signDuration, int signType, String name,
                             SwRequestPserverCallback.OnReceiveJsonListener listener) {
        for (SwRequestPserverCallback pserverCallback : pserverCallbacks) {
            pserverCallback.createSignIn(page, signDuration, signType, name, listener);
        }
    }

    public void getLiveAudience(int page, SwRequestPserverCallback.OnReceiveJsonListener listener) {
        for (SwRequestPserverCallback pserverCallback : pserverCallbacks) {
            pserverCallback.getLiveAudience(page, listener);
        }
    }

    public void signed(int userId, SwRequestPserverCallback.OnReceiveJsonListener listener) {
        for (SwRequestPserverCallback pserverCallback : pserverCallbacks) {
            pserverCallback.signed(userId, listener);
        }
    }

    public void finishSignIn(int page, SwRequestPserverCallback.OnReceiveJsonListener listener) {
        for (SwRequestPserverCallback pserverCallback : pserverCallbacks) {
            pserverCallback.finishSignIn(page, listener);
        }
    }

    public void getSignRecord(int page, SwRequestPserverCallback.OnReceiveJsonListener listener) {
        for (SwRequestPserverCallback pserverCallback : pserverCallbacks) {
            pserverCallback.getSignRecord(page, listener);
        }
    }

    public void getSignDetail(int signId, SwRequestPserverCallback.OnReceiveJsonListener listener) {
        for (SwRequestPserverCallback pserverCallback : pserverCallbacks) {
            pserverCallback.getSignDetail(signId, listener);
        }
    }

    public void exportSign(String who, int page, int signId, SwRequestPserverCallback.OnReceiveJsonListener listener) {
        for (SwRequestPserverCallback pserverCallback : pserverCallbacks) {
            pserverCallback.exportSign(who, page, signId, listener);
        }
    }

    /*
     * =========================
     *  SocketIONet 监听器
     * =========================
     */
    private List<SocketIOMessageListener> mSocketIOMessageListeners = new ArrayList<>();

    /**
     * Registers a listener for socket traffic; the log line reports the size before this add.
     */
    public void addSocketIOMessageListenerBack(SocketIOMessageListener listener) {
        Log.e(TAG,
                "addSocketIOMessageListenerBack-addSocketIOMessageListenerBack.size="
                        + mSocketIOMessageListeners.size());
        mSocketIOMessageListeners.add(listener);
    }

    public void removeSocketIOMessageListenerBack(SocketIOMessageListener listener) {
        mSocketIOMessageListeners.remove(listener);
    }

    public void clearSocketIOMessageListenerBacks() {
        mSocketIOMessageListeners.clear();
    }

    /**
     * Relays the socket connection state. Each message method below forwards its arguments
     * unchanged to every registered SocketIOMessageListener.
     */
    public void onSocketIOConnected(boolean isConnected) {
        for (SocketIOMessageListener listener : mSocketIOMessageListeners) {
            listener.onSocketIOConnected(isConnected);
        }
    }

    public void onChatRoomReceived(EMChatMsg emChatMsg) {
        for (SocketIOMessageListener listener : mSocketIOMessageListeners) {
            listener.onChatRoomReceived(emChatMsg);
        }
    }

    public void onMessageReceived(String type, String nt, String de, String msg) {
        for (SocketIOMessageListener listener : mSocketIOMessageListeners) {
            listener.onMessageReceived(type, nt, de, msg);
        }
    }

    public void onPServerMeetingReceived(String msg) {
        for (SocketIOMessageListener listener : mSocketIOMessageListeners) {
            listener.onPServerMeetingReceived(msg);
        }
    }

    public void onPServerMessageReceived(String msg) {
        for (SocketIOMessageListener listener : mSocketIOMessageListeners) {
            listener.onPServerMessageReceived(msg);
        }
    }

}
