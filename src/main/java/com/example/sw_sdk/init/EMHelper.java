/*
 * Wraps the Hyphenate chat client in a lazily created singleton that initializes the client and
 * the call kit, tracks connection state and passes connection events on to registered callbacks.
 * Registration, login, logout, device and presence queries run inside RxJava Singles on the io
 * scheduler and deliver their result to the caller's observer on the Android main thread.
 * Chat-room helpers create, join, leave and destroy rooms, keeping the room change listener from
 * the latest join in one field so leave and destroy can remove it. The dispatch senders turn a
 * request object into JSON with Gson and choose a transport from the Constant flags: the system
 * channel when isSystem is set, Socket.IO when isSocketIO is set, and otherwise a Hyphenate custom
 * message that is sent only while the client reports itself connected.
 */
package com.example.sw_sdk.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.example.sw_sdk.bean.EMChatMsg;
import com.example.sw_sdk.bean.MeetingUserInfo;
import com.example.sw_sdk.init.emcall.EMCallKit;
import com.example.sw_sdk.socketio.SocketCallback;
import com.example.sw_sdk.socketio.SocketIONet;
import com.example.sw_sdk.system.SystemCallback;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.util.Configs;
import com.example.sw_sdk.util.GsonUtil;
import com.example.sw_sdk.util.ilog.ILogCategory;
import com.example.sw_sdk.util.ilog.SwLogger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMDeviceInfo;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMPresence;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.exceptions.HyphenateException;
import com.tencent.mmkv.MMKV;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hx IM工具类，封装了业务相关的操作
 */
public class EMHelper {
    static final String TAG = EMHelper.class.getSimpleName();
    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a reference to a half-built instance.
     */
    private static volatile EMHelper mInstance;


    /**
     * Set to true by either initSDK overload and never reset here; the eight-argument overload
     * reads it to choose between a first init and reconfiguring the client, and register, login
     * and logout read it to decide whether to run the default initSDK first.
     */
    private boolean isSDKInit;

    private Context mainContext;

    private String tokenUrl="http://a1.easemob.com/token/rtcToken/v1";
    private String uIdUrl="http://a1.easemob.com/channel/mapper";
    /**
     * Fan-out list for the connection listener below; a callback added twice is notified twice per
     * event, because add never checks for an existing entry.
     */
    private List<SwEMConnectCallBack> mCallBackList = new CopyOnWriteArrayList<>();
    /**
     * Updated by onConnected and onDisconnected and by setConnected; the send methods instead ask
     * EMClient.isConnected(), so the two can differ.
     */
    private boolean isConnected;
    /**
     * Single slot that gets only connect and disconnect events, reduced to a boolean, ahead of the
     * callback list.
     */
    private MyEMConnectionListener myEMConnectionListener;

    /**
     * Unlike the eight-argument overload this one does not check isSDKInit, so every call re-inits
     * the client and registers one more connection listener; register, login and logout call it
     * only while the flag is false.
     */
    public boolean initSDK(Context context){
        EMOptions options = initChatOptions(context);
        EMClient.getInstance().init(context, options);
        isSDKInit=true;
        mainContext = context;
        EMCallKit.getInstance().init(context);
        EMClient.getInstance().setDebugMode(true);
        // Registering the listener after init means no connection event is delivered before
        // isSDKInit and mainContext are set.
        addConnectionListener();
        return isSDKInit();
    }

    /**
     * One anonymous listener updates isConnected, then notifies myEMConnectionListener, then each
     * SwEMConnectCallBack in list order; token and logout events go only to the list and leave
     * isConnected unchanged.
     */
    private void addConnectionListener(){
        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
                MTLogUtil.e(TAG,"EMConnection-onConnected");
                isConnected = true;
                if (myEMConnectionListener != null){
                    myEMConnectionListener.onConnected(true);
                }
                // mCallBackList is a copy-on-write list, so callbacks may be added or removed
                // while this loop runs without breaking the iteration.
                for(SwEMConnectCallBack callBack : mCallBackList){
                    callBack.onConnected();
                }
            }

            @Override
            public void onDisconnected(int i) {
                MTLogUtil.e(TAG,"EMConnection-onDisconnected: " + i);
                // The disconnect code i is passed through unchanged to every callback, and the
                // single listener only learns false.
                isConnected = false;
                if (myEMConnectionListener != null){
                    myEMConnectionListener.onConnected(false);
                }
                for(SwEMConnectCallBack callBack : mCallBackList){
                    callBack.onDisconnected(i);
                }
            }

            @Override
            public void onTokenExpired() {
                MTLogUtil.e(TAG,"onTokenExpired");
                for(SwEMConnectCallBack callBack : mCallBackList){
                    callBack.onTokenExpired();
                }
            }

            @Override
            public void onTokenWillExpire() {
                MTLogUtil.e(TAG,"onTokenWillExpire");
                for(SwEMConnectCallBack callBack : mCallBackList){
                    callBack.onTokenWillExpire();
                }
            }

            @Override
            public void onLogout(int i) {
                // Logout does not touch isConnected; only onDisconnected or setConnected can clear
                // it.
                MTLogUtil.e(TAG,"onLogout: " + i);

                for(SwEMConnectCallBack callBack : mCallBackList){
                    callBack.onLogout(i);
                }
            }
        });
    }


    /**
     * 添加连接监听
     * @param callBack
     */
    public void addSwEMConnectCallBack(SwEMConnectCallBack callBack){
        // The logged size is the count before this callback is added.
        Log.e(TAG, "addSwEMConnectCallBack-mCallBackList.size=" + mCallBackList.size());
        mCallBackList.add(callBack);

    }

    /**
     * 移除连接监听
     * @param callBack
     */
    public void removeSwEMConnectCallBack(SwEMConnectCallBack callBack){
        // CopyOnWriteArrayList.remove drops only the first matching entry, so a callback added
        // twice must be removed twice to stop receiving events.
        if(mCallBackList.contains(callBack)){
            mCallBackList.remove(callBack);
        }

        Log.e(TAG, "removeSwEMConnectCallBack-mCallBackList.size=" + mCallBackList.size());
    }

    /**
     * 清除连接监听
     */
    public void clearSwEMConnectCallBack(){
        if(mCallBackList != null){
            mCallBackList.clear();
        }

    }

    /**
     * 设置环信连接监听
     * @param callBack
     */
    public void setMyEMConnectionListener(MyEMConnectionListener callBack){
        // Replaces any previous listener; passing null stops the boolean notifications without
        // touching the callback list.
        this.myEMConnectionListener = callBack;
    }
    public interface MyEMConnectionListener {
        void onConnected(boolean connected);
    }

    public void setConnected(boolean connected) {
        // The next onConnected or onDisconnected from the SDK overwrites whatever value is set
        // here.
        isConnected = connected;
    }

    /**
     * 环信是否连接
     * @return
     */
    public boolean isConnected() {
        return isConnected;
    }

    public boolean initSDK(Context context,String sdkKey,int port,String serverIp,String restIp,String room_id,String token,long token_expire){
        // First call: initializes MMKV, builds options from the arguments, inits the client and
        // call kit and registers the connection listener. Later calls skip all of that and only
        // switch the app key and servers on the live client, so room_id, token and token_expire
        // are stored only on the first call.
        if (!isSDKInit) {
            // MMKV is initialized only on this path, never by the one-argument initSDK.
            MMKV.initialize(context);
            EMOptions options = initChatOptions(sdkKey, port, serverIp, restIp, room_id, token, token_expire);
            EMClient.getInstance().init(context, options);
            isSDKInit = true;
            mainContext = context;

            EMCallKit.getInstance().init(context);
            addConnectionListener();
        } else {
            try {
                // Any exception from changeAppkey or the option setters is printed and swallowed,
                // so the method still returns true after a failed reconfigure.
                EMClient.getInstance().changeAppkey(sdkKey);
                EMClient.getInstance().getOptions().setIMServer(serverIp);
                EMClient.getInstance().getOptions().setImPort(port);
                EMClient.getInstance().getOptions().setRestServer(restIp);
                // TextUtils.isEmpty treats null and "" alike: with a server IP the DNS lookup is
                // turned off and the given IM and REST servers are used; with none, DNS is turned
                // back on even though the setters above have already run.
                if (!TextUtils.isEmpty(serverIp)) {
                    EMClient.getInstance().getOptions().enableDNSConfig(false);
                } else {
                    EMClient.getInstance().getOptions().enableDNSConfig(true);
                }
                // Auto-login stays off so a session starts only through loginToHx.
                EMClient.getInstance().getOptions().setAutoLogin(false);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return isSDKInit();

    }

    public void setEMRequestCallListener(EMCallKit.EMRequestCallListener listener){
        EMCallKit.getInstance().setEMRequestCallListener(listener);
    }
    public  boolean isLoggedIn(){
       // Reports whether the SDK kept a session from a previous login, not whether it is currently
       // connected.
       return EMClient.getInstance().isLoggedInBefore();
    }

   public String getCurrentUser(){
       return EMClient.getInstance().getCurrentUser();
   }
    public String getCurrentDeviceId(){
        // Reads the "deviceid" key from the SDK's device info; a missing key turns the
        // JSONException into a RuntimeException thrown on the caller's thread.
        JSONObject jsonObject = EMClient.getInstance().getDeviceInfo();
        try {
            return  jsonObject.getString("deviceid");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public static EMHelper getInstance(){
        // Double-checked locking: the unsynchronized check keeps later calls lock-free, and the
        // second check inside the lock stops two racing threads from each creating an instance.
        if (null==mInstance){
            synchronized (EMHelper.class){
                if (null==mInstance){
                    mInstance=new EMHelper();
                }
            }
        }
        return mInstance;
    }

    public boolean isSDKInit() {
        return isSDKInit;
    }

    /**
     * These three fields hold the room id, token and expiry given to the first eight-argument
     * initSDK call and are written only by initChatOptions.
     */
    private String mIm_group_id;
    private String mIm_token;
    private long mIm_token_expire;
    /**
     * Server settings apply only when serverIp is non-empty: for example serverIp "" leaves restIp
     * and port ignored and DNS at the SDK default, while a non-empty serverIp sets REST server, IM
     * server and port and turns DNS off.
     */
    private EMOptions initChatOptions(String sdkKey,int port,String serverIp,String restIp,String room_id,String token,long token_expire) {

        mIm_group_id = room_id;
        mIm_token = token;
        mIm_token_expire = token_expire;
        EMOptions options = new EMOptions();
        // 设置Appkey
        options.setAppKey(sdkKey);
        //接受邀请时，是否不进行确认
        options.setAcceptInvitationAlways(false);
        //是否要求发送已读回执
        options.setRequireAck(true);
        //是否需要发送已送达回执
        options.setRequireDeliveryAck(false);
        options.setEnableStatistics(true);

        // Auto-login off here matches the reconfigure branch of initSDK, so every login goes
        // through loginToHx.
        options.setAutoLogin(false);

        if (!TextUtils.isEmpty(serverIp)) {
            options.setRestServer(restIp);
            options.setIMServer(serverIp);
            options.setImPort(port);
            //关闭dns
            options.enableDNSConfig(false);
        }
        return options;
    }

    /**
     * Default options for the one-argument initSDK: no server override and no DNS change, so the
     * SDK's own server lookup is used.
     */
    private EMOptions initChatOptions(Context context) {
        Log.d(TAG, "init HuanXin Options");
        EMOptions options = new EMOptions();
        // 设置Appkey
        options.setAppKey("YOUR_APP_KEY");
        //接受邀请时，是否不进行确认
        options.setAcceptInvitationAlways(false);
        //是否要求发送已读回执
        options.setRequireAck(true);
        //是否需要发送已送达回执
        options.setRequireDeliveryAck(false);
        options.setEnableStatistics(true);
        options.setAutoLogin(false);
        return options;
    }


    /**
     * 注册HX
     * @param context
     * @param imTestAccount
     * @param pwd
     */
    public void registerToHx(Context context, String imTestAccount, String pwd, DisposableSingleObserver<String> observer) {

        // The init check and createAccount both run on the io thread because the Single subscribes
        // on Schedulers.io(); createAccount blocks until the server answers.
        Single.create((SingleOnSubscribe<String>) emitter -> {

            if (!isSDKInit){
                EMHelper.getInstance().initSDK(context);
            }
        try {
                // 调用sdk注册方法
                EMClient.getInstance().createAccount(imTestAccount, pwd);
                // On success the observer receives the account name that was registered, on the
                // main thread.
                emitter.onSuccess(imTestAccount);
            } catch (final HyphenateException e) {
                // A HyphenateException is passed to the observer as the error unchanged, keeping
                // its error code.
                emitter.onError(e);

            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);


    }

    public void sendMessage(String message, String toChatUsername, SWRtmAdvices.callType type, SWSdk.SendMsgByPeerCallback callback) {

        // The callback has no null check here, so callers must pass one; type and toChatUsername
        // are echoed back on success, and failure reports the SDK's description and code.
        EMMessage emMessage = EMMessage.createTxtSendMessage(message, toChatUsername);
        emMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                callback.sendMsgByPeerSuccess(type,toChatUsername);
            }

            @Override
            public void onError(int i, String s) {
                callback.sendMsgByPeerFailure(s,i);
            }
        });
        // sendMessage returns at once; the status callback set above fires later on an SDK thread.
        EMClient.getInstance().chatManager().sendMessage(emMessage);
    }
    public void sendMessage(EMMessage emMessage) {
        // Sends an already built message, relying on the caller to have set body, recipient and
        // any status callback.
        EMClient.getInstance().chatManager().sendMessage(emMessage);
    }

    /**
     * 登录HX
     * @param context
     * @param imTestAccount  帐号
     * @param pwd    密码或者token
     * @param withToken   true token登录 false 密码登录
     * @param observer
     */
    public void loginToHx(Context context, String imTestAccount, String pwd, boolean withToken, DisposableSingleObserver<String> observer) {
        // The Single completes only when the SDK calls back, not when the login call returns; that
        // callback's thread is replaced by the main thread through observeOn.
        Single.create((SingleOnSubscribe<String>) emitter -> {
            if (!isSDKInit){
                EMHelper.getInstance().initSDK(context);
            }
            // withToken picks token login, otherwise pwd is used as a password; both branches
            // behave the same afterwards.
            if (withToken) {

                EMClient.getInstance().loginWithToken(imTestAccount, pwd,new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // The account is recorded in Configs before the observer is told, so code
                        // run on success can already read it.
                        Configs.setCurrentUser(imTestAccount);
                        emitter.onSuccess("成功");
                    }

                    @Override
                    public void onError(int i, String s) {
                        MTLogUtil.e(TAG, "onError:  code+ " + i + "===========error" + s);
                        // The error message joins code and description with a colon, so code 204
                        // with text "xyz" arrives as "204:xyz"; callers must parse it to recover
                        // the code.
                        emitter.onError(new Throwable(i + ":" + s));
                    }

                });
            } else {
                EMClient.getInstance().login(imTestAccount, pwd, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Configs.setCurrentUser(imTestAccount);
                        emitter.onSuccess("成功");
                    }

                    @Override
                    public void onError(int i, String s) {
                        MTLogUtil.e(TAG, "onError:  code+ " + i + "===========error" + s);
                        emitter.onError(new Throwable(i + ":" + s));
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }


    /**
     * 当前用户登陆的其他设备信息
     * @param useName
     * @param pwd
     * @param observer
     */
    public void getLoggedInDevicesFromServer(String useName,String pwd, DisposableSingleObserver<List<EMDeviceInfo>> observer) {

        // Runs the blocking server query on the io thread with the given credentials, which do not
        // have to match the current login.
        Single.create((SingleOnSubscribe<List<EMDeviceInfo>>) emitter -> {
            try {
                List<EMDeviceInfo> deviceInfos= EMClient.getInstance().getLoggedInDevicesFromServer(useName,pwd);
                emitter.onSuccess(deviceInfos);

            } catch (final HyphenateException e) {
                emitter.onError(e);

            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 获取当前用户其他设备平台的用户名
     * @param observer
     */
    public void getSelfIdsOnOtherPlatform(DisposableSingleObserver<List<String>> observer) {

        Single.create((SingleOnSubscribe<List<String>>) emitter -> {
            try {
                // Blocking call; the list of the current user's ids on other platforms reaches the
                // observer on the main thread.
                emitter.onSuccess(EMClient.getInstance().contactManager().getSelfIdsOnOtherPlatform());
            } catch (final HyphenateException e) {
                emitter.onError(e);

            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }


    /**
     * 添加消息监听
     *
     * @param messageListener
     */
    public void addMessageListener(EMMessageListener messageListener) {

        // Null listeners are ignored, and nothing is registered while the system or Socket.IO
        // transport is active, because those flags route traffic away from the Hyphenate chat
        // manager.
        if (messageListener != null && !Constant.isSystem && !Constant.isSocketIO) {

            if (getEMClient() != null && getEMClient().chatManager() != null) {
                getEMClient().chatManager().addMessageListener(messageListener);
            }
        }
    }

    /**
     * 移除消息监听
     *
     * @param messageListener
     */
    public void removeMessageListener(EMMessageListener messageListener) {
        // Uses the same flag conditions as addMessageListener, so if isSystem or isSocketIO
        // changes between add and remove, the listener stays registered.
        if (messageListener != null && !Constant.isSystem && !Constant.isSocketIO) {

            if (getEMClient() != null && getEMClient().chatManager() != null) {
                getEMClient().chatManager().removeMessageListener(messageListener);
            }

        }
    }

    /**
     * 获取 环信 EMClient
     *
     * @return
     */
    public EMClient getEMClient() {
        return EMClient.getInstance();
    }

    /**
     * 退出登陆
     */
    public void logout(Context context, DisposableSingleObserver<String> observer) {
        // Unlike register and login, the init check here runs on the calling thread before the
        // Single is created.
        if (!isSDKInit){
            EMHelper.getInstance().initSDK(context);
        }
        // The first argument of logout is true; the Single completes only when the SDK reports
        // success or failure.
        Single.create((SingleOnSubscribe<String>) emitter -> EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                emitter.onSuccess("成功");
            }

            @Override
            public void onError(int code, String message) {
                // Only the message text is kept; the numeric error code does not reach the
                // observer.
                emitter.onError(new Throwable(message));
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }


    /**
     * 创建聊天室
     * @param roomName
     * @param desc
     * @param welcomeMessage
     * @param max
     * @param members
     * @param back
     */
    public void createChatRoom(String roomName, String desc, String
            welcomeMessage, int max, List<String> members, EMValueCallBack<EMChatRoom> back){
        // Asynchronous: back receives the created room or the error on an SDK thread, with no
        // switch to the main thread.
        EMClient.getInstance().chatroomManager().asyncCreateChatRoom(roomName, desc, welcomeMessage, max, members,back);
    }


    /**
     * 加入聊天室
     * @param roomId
     * @param callback
     * @param chatRoomChangeListener
     */
    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom>callback, EMChatRoomChangeListener chatRoomChangeListener){
        // The field is written before the join result is known, so leaveChatRoom or
        // destroyChatRoom removes this listener even when the join failed and it was never added.
        mChatRoomChangeListener = chatRoomChangeListener;
        EMClient.getInstance().chatroomManager().joinChatRoom(roomId, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom emChatRoom) {
                // The change listener is registered only after a successful join, before the
                // caller's callback runs.
                EMClient.getInstance().chatroomManager().addChatRoomChangeListener(chatRoomChangeListener);
                //加入聊天室成功

                if (callback != null){
                    callback.onSuccess(emChatRoom);
                }
            }

            @Override
            public void onError(int i, String s) {
                if (callback != null){
                    callback.onError(i, s);
                }
            }

            // Progress is only logged, and only when a callback was passed.
            public void onProgress(int progress, String status){
                if (callback != null){
                    MTLogUtil.e(TAG, "joinChatRoom onProgress: " + progress + " " + status);
                }
            }
        });

    }

    /**
     * Holds one listener; joining a second room replaces the reference, so leave or destroy then
     * removes only the latest one.
     */
    private EMChatRoomChangeListener mChatRoomChangeListener;

    /**
     * 查询用户在线/离线状态
     * @param subscribers
     * @param observer
     */
    public void getOnlineInfo(final List<String> subscribers, DisposableSingleObserver<List<EMPresence>> observer) {
        // Presence lookup is callback based; success passes the list through, and failure keeps
        // only the message text.
        Single.create((SingleOnSubscribe<List<EMPresence>>) emitter -> EMClient.getInstance().presenceManager().fetchPresenceStatus(subscribers, new EMValueCallBack<List<EMPresence>>() {
            @Override
            public void onSuccess(List<EMPresence> value) {
                emitter.onSuccess(value);
            }

            @Override
            public void onError(int error, String errorMsg) {
                emitter.onError(new Throwable(errorMsg));
            }
        })).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 获取云会控内会控用户信息
     * @param userIds
     * @param back
     */
    public void getChatRoomFromMeetUserInfo(String[] userIds, EMValueCallBack<Map<String, EMUserInfo>> back) {
        // Only the EXT attribute is fetched, which is where updateChatRoomFromMeetUserInfo stores
        // the serialized meeting info.
        EMUserInfo.EMUserInfoType[] types = new EMUserInfo.EMUserInfoType[]{EMUserInfo.EMUserInfoType.EXT};
        EMClient.getInstance().userInfoManager().fetchUserInfoByAttribute(userIds, types, back);
    }

    /**
     * 更新会控数据给环信
     * @param meetangUser
     */
    public void updateChatRoomFromMeetUserInfo(MeetingUserInfo meetangUser) {
        Gson gson = new Gson();
        // The whole MeetingUserInfo becomes one JSON string stored as the current user's EXT
        // attribute, replacing the old value.
        String newObj = gson.toJson(meetangUser);
        EMClient.getInstance().userInfoManager().updateOwnInfoByAttribute(EMUserInfo.EMUserInfoType.EXT, newObj, new EMValueCallBack<String>() {

            // The outcome is only logged; callers get no success or failure signal.
            @Override
            public void onSuccess(String value) {
                Log.e(TAG, "onSuccess: 更新meetingUserInfo成功======" + value);
            }

            @Override
            public void onError(int error, String errorMsg) {
                Log.e(TAG, "onSuccess: 更新meetingUserInfo失败======" + errorMsg);
            }
        });
    }
    /**
     * 读取聊天室数据
     * @param roomId
     * @param back
     */
    public void fetchChatRoomFromServer(String roomId,EMValueCallBack<EMChatRoom> back) {


        // Asynchronous server fetch; back runs on an SDK thread.
        EMClient.getInstance().chatroomManager().asyncFetchChatRoomFromServer(roomId, back);

    }

    /**
     * 离开聊天室
     * @param roomId
     */
    public void leaveChatRoom(String roomId) {

        // leaveChatRoom returns at once; the listener is removed and the field cleared afterwards
        // so a later join starts with an empty slot.
        EMClient.getInstance().chatroomManager().leaveChatRoom(roomId);

        if (mChatRoomChangeListener != null){
            EMClient.getInstance().chatroomManager().removeChatRoomListener(mChatRoomChangeListener);
            mChatRoomChangeListener =null;
        }
    }
    /**
     * 销毁聊天室
     * @param roomId
     */
    public void destroyChatRoom(String roomId,EMCallBack back) {

        // The listener is removed right away, without waiting for back to report whether the
        // destroy succeeded.
        EMClient.getInstance().chatroomManager().asyncDestroyChatRoom(roomId,back);

        if (mChatRoomChangeListener != null){
            EMClient.getInstance().chatroomManager().removeChatRoomListener(mChatRoomChangeListener);
            mChatRoomChangeListener =null;
        }
    }

    /**
     * 获取聊天室成员
     * @param roomId
     * @param cursorId
     * @param page
     * @param back
     */
    public void fetchChatRoomMembers(String roomId,String cursorId,int page,EMValueCallBack<EMCursorResult<String>> back){

        // Cursor paging: pass the cursor from the previous EMCursorResult, or an empty one for the
        // first page, and page as the page size.
        EMClient.getInstance().chatroomManager().asyncFetchChatRoomMembers(roomId,cursorId,page,back);

    }

    /**
     * 解除聊天室所有成员禁言
     * @param roomId
     * @param back
     */
    public void unmuteAllMembers(String roomId,EMValueCallBack<EMCursorResult<String>> back){
        EMClient.getInstance().chatroomManager().unmuteAllMembers(roomId, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom value) {

            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });

    }

    /**
     * 禁言聊天室所有成员
     * @param roomId
     * @param back
     */
    public void muteAllMembers(String roomId,EMValueCallBack<EMCursorResult<String>> back){
        EMClient.getInstance().chatroomManager().muteAllMembers(roomId, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom value) {

            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });

    }

    /**
     * 更换聊天室所有者
     * @param roomId
     * @param newAdminId
     * @param back
     */
    public void changeOwner(String roomId,String newAdminId,EMValueCallBack<EMChatRoom> back){
        try {
            // Exceptions thrown while starting the call are only printed; in that case back is
            // never invoked.
            EMClient.getInstance().chatroomManager().asyncChangeOwner(roomId,newAdminId,back);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }

    }

    //聊天室消息类型
    public enum MsgType {
        /**
         * The value is written under the message attribute "msgType" by sendMsgToChatRoom.
         */
        CHAT_ROOM_TEXT("chatRoomText");

        private String value;

        MsgType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }


    /**
     * Room-send outcome callback; the success overloads differ only in message type, EMChatMsg
     * from the Socket.IO path and EMMessage from the Hyphenate path, and the caller's runnable is
     * handed back untouched in each case.
     */
    public interface SendMsgByChatRoomCallback {

        /**
         * 发送消息成功
         * @param msgId
         * @param conversationId
         * @param msg
         * @param runnable
         */
        void sendMsgByChatRoomSuccess(String msgId,String conversationId, EMChatMsg msg, Runnable runnable);
        void sendMsgByChatRoomSuccess(String msgId,String conversationId,  EMMessage msg, Runnable runnable);

        /**
         * 发送消息失败
         * @param message
         * @param code
         * @param runnable
         */
       void sendMsgByChatRoomFailure(String message,int code,Runnable runnable);

        void sendMsgByChatRoomOffline(short type);
    }

    /**
     * 发送socketio消息
     * @param emChatMsg
     * @param toId
     * @param callback
     * @param offlineRun  传给回调的任务
     */
    public void sendMsgToChatRomSocketIO(EMChatMsg emChatMsg, String toId, SendMsgByChatRoomCallback callback, Runnable offlineRun) {
        // When isSocketIO is false this method does nothing and calls neither callback method.
        if (Constant.isSocketIO){
            SocketIONet.getInstance().sendRoomBroadcast(toId, "", emChatMsg, new SocketCallback() {
                @Override
                public void onSuccess(String event, String data) {
                    if(callback != null){
                        // The data string returned by Socket.IO takes the place of a message id in
                        // the success callback.
                        callback.sendMsgByChatRoomSuccess(data,toId,emChatMsg,offlineRun);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    if(callback != null){
                        callback.sendMsgByChatRoomFailure(message,code,offlineRun);
                    }

                }
            });
        }
    }
    /**
     * 发送消息到聊天室
     *
     * @param msgTxt 消息内容
     * @param toId   发送的聊天室
     */
    public void sendMsgToChatRoom(String msgTxt, String toId, SendMsgByChatRoomCallback callback, Runnable offlineRun) {

        // The send is gated on the SDK's own connection state rather than the isConnected field;
        // when offline it only logs and neither invokes the callback nor runs offlineRun.
        if (EMHelper.getInstance().getEMClient().isConnected()){
            MTLogUtil.e("PhoneMeetActivity", "sendMsgToChatRom: uid+"+ Constant.USER_ID+"---------------------toId" + toId+"------------body   :" + msgTxt);
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            // 设置消息扩展属性
            message.setAttribute("msgType",  MsgType.CHAT_ROOM_TEXT.getValue());
            EMTextMessageBody body = new EMTextMessageBody(msgTxt);
            // ChatRoom chat type makes toId a room id rather than a user id.
            message.setChatType(EMMessage.ChatType.ChatRoom);
            body.setMessage(msgTxt);
            // The status callback has no null check, so callers must pass one on this path; it
            // receives the message's own id on success.
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.e(TAG, "onSuccess");
                    callback.sendMsgByChatRoomSuccess(message.getMsgId(),toId,message,offlineRun);
                }

                @Override
                public void onError(int i, String s) {
                    Log.e(TAG, "sendMsgToChatRom#onError: code:" + i + "             msg" + s);
                    callback.sendMsgByChatRoomFailure(s,i,offlineRun);
                }

            });
            // Body and recipient are set before sendMessage because the message is sent as built.
            message.setBody(body);
            message.setTo(toId);
            sendMessage(message);
        } else {
            MTLogUtil.e("PhoneMeetActivity", "掉线取消发送: uid+"+ Constant.USER_ID+"---------------------toId" + toId+"------------body   :" + msgTxt);
        }

    }


    /**
     * Outcome callback for the dispatch senders: index and cmd are echoed back so a caller can
     * match the reply to its request, and msgId is the local message id on the Hyphenate path but
     * the server's data string on the Socket.IO path.
     */
    public interface SendMsgByDispatchCallback {

        /**
         * 发送消息成功
         * @param msgId
         * @param index
         * @param cmd
         * @param other
         */
        void  sendMsgByDispatchSuccess(String msgId,int index,short cmd, String other);

        /**
         * 发送消息失败
         * @param message
         * @param code
         */
        void  sendMsgByDispatchFailure(String message,int code);

        void sendMsgByDispatchOffline(int index,short type);
    }


    public void sendDispatchMsgToChatRom(int index,String message, String toId, short cmd, SendMsgByDispatchCallback callback) {
        // Overload that reports an empty other string to the callback.
        sendDispatchMsgToChatRom(index, message, toId, cmd, "", callback);

    }

    /**
     * 发送消息到聊天室
     *
     * @param message 消息内容
     * @param toId    发送到的聊天室
     * @param other   other参数
     * @param callback
     */
    public void sendDispatchMsgToChatRom(final int index,String message, String toId, short cmd, String other, SendMsgByDispatchCallback callback) {
        // System mode hands the JSON to SWSdk and logs it; the callback is never invoked on this
        // path. The format "%#06x(%d)" prints cmd 0x0102 as "0x0102(258)".
        if (Constant.isSystem) {
            SWSdk.getInstance().sendSystemMessage(SystemCallback.ChatType.Chat, toId, message);
            SwLogger.getInstance().w(TAG, ILogCategory.createSendIm(ILogCategory.getCmdTypeByCmd(cmd)),
                    String.format(Locale.CHINA, "[发送消息到流媒体]sendDispatchMsgToChatRom: 发送数据[%#06x(%d)] from %d to %s = %s",
                            cmd, cmd, Constant.USER_ID, toId, message));
        } else if (Constant.isSocketIO){
            // The message must be JSON object text; it is parsed into a JsonObject and passed as a
            // map to Socket.IO.
            Map map = GsonUtil.fromJson(message, JsonObject.class).asMap();

            SocketIONet.getInstance().sendClientMessage(toId, "", map, new SocketCallback() {
                @Override
                public void onSuccess(String event, String data) {
                    if(callback != null){
                        callback.sendMsgByDispatchSuccess(data,index,cmd,other);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    if(callback != null){
                        callback.sendMsgByDispatchFailure(message,code);
                    }

                }
            });


        } else {
            // Only in Hyphenate mode is the connection checked; when offline the message is logged
            // and dropped, and callback is not called.
            if (EMHelper.getInstance().getEMClient().isConnected()) {
                // SHOW_LOG_DETAIL picks the categorized logger, which tags the entry with the
                // command type, instead of the plain log line.
                if (SwConstant.SHOW_LOG_DETAIL()) {
                    SwLogger.getInstance().w(TAG, ILogCategory.createSendIm(ILogCategory.getCmdTypeByCmd(cmd)),
                            String.format(Locale.CHINA, "sendDispatchMsgToChatRom: 发送数据[%#06x(%d)] from %d to %s = %s",
                                    cmd, cmd, Constant.USER_ID, toId, message));
                } else {
                    MTLogUtil.e("PhoneMeetActivity", "sendDispatchMsgToChatRom: uid+" + Constant.USER_ID + "---------------------toId" + toId + "------------body   :" + message);
                }
                EMMessage EMMessage = com.hyphenate.chat.EMMessage.createSendMessage(com.hyphenate.chat.EMMessage.Type.CUSTOM);
                // The custom event is the decimal text of cmd, so (short) 0x0102 becomes "258",
                // and the same text is the single key of the params map below.
                EMCustomMessageBody body = new EMCustomMessageBody(String.valueOf(cmd));

                // Chat is the one-to-one chat type, so toId is read as a user id here, not a room.
                EMMessage.setChatType(com.hyphenate.chat.EMMessage.ChatType.Chat);
                Map<String, String> kvs = new HashMap<>();
                kvs.put(String.valueOf(cmd), message);
                body.setParams(kvs);
                EMMessage.addBody(body);
                // The id is read before sending so the success callback can report it.
                String id = EMMessage.getMsgId();
                EMMessage.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        if(callback != null){
                            callback.sendMsgByDispatchSuccess(id,index,cmd,other);
                        }

                    }

                    @Override
                    public void onError(int i, String s) {
                        if(callback != null){
                            callback.sendMsgByDispatchFailure(s,i);
                        }
                    }
                });
                EMMessage.setTo(toId);
                EMClient.getInstance().chatManager().sendMessage(EMMessage);
            } else {
                if (SwConstant.SHOW_LOG_DETAIL()) {
                    SwLogger.getInstance().w(TAG, ILogCategory.createSendIm(ILogCategory.getCmdTypeByCmd(cmd)),
                            String.format(Locale.CHINA, "sendDispatchMsgToChatRom: 掉线取消发送[%#06x(%d)] from %d to %s = %s",
                                    cmd, cmd, Constant.USER_ID, toId, message));
                } else {
                    MTLogUtil.e("PhoneMeetActivity", "掉线取消发送  sendDispatchMsgToChatRom: uid+" + Constant.USER_ID + "---------------------toId" + toId + "------------body   :" + message);
                }

            }
        }

    }

    public void sendPushMsg(int index,String title,String message, String toId, short cmd,String other, SendMsgByDispatchCallback callback) {

        if (Constant.isSystem) {
            SWSdk.getInstance().sendPushMsg(SystemCallback.ChatType.Chat, title, toId, message);
            SwLogger.getInstance().w(TAG, ILogCategory.createSendIm(ILogCategory.getCmdTypeByCmd(cmd)),
                    String.format(Locale.CHINA, "[发送消息到流媒体]sendDispatchMsgToChatRom: 发送数据[%#06x(%d)] from %d to %s = %s",
                            cmd, cmd, Constant.USER_ID, toId, message));
        } else if (Constant.isSocketIO){
            Map map = GsonUtil.fromJson(message, JsonObject.class).asMap();

            SocketIONet.getInstance().sendClientMessage(toId, "", map, new SocketCallback() {
                @Override
                public void onSuccess(String event, String data) {
                    if(callback != null){
                        callback.sendMsgByDispatchSuccess(data,index,cmd,other);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    if(callback != null){
                        callback.sendMsgByDispatchFailure(message,code);
                    }

                }
            });
        } else {
            if (EMHelper.getInstance().getEMClient().isConnected()) {
                if (SwConstant.SHOW_LOG_DETAIL()) {
                    SwLogger.getInstance().w(TAG, ILogCategory.createSendIm(ILogCategory.getCmdTypeByCmd(cmd)),
                            String.format(Locale.CHINA, "sendDispatchMsgToChatRom: 发送数据[%#06x(%d)] from %d to %s = %s",
                                    cmd, cmd, Constant.USER_ID, toId, message));
                } else {
                    MTLogUtil.e("PhoneMeetActivity", "sendDispatchMsgToChatRom: uid+" + Constant.USER_ID + "---------------------toId" + toId + "------------body   :" + message);
                }
                EMMessage EMMessage = com.hyphenate.chat.EMMessage.createSendMessage(com.hyphenate.chat.EMMessage.Type.CUSTOM);
                EMCustomMessageBody body = new EMCustomMessageBody(String.valueOf(cmd));

                EMMessage.setChatType(com.hyphenate.chat.EMMessage.ChatType.Chat);
                Map<String, String> kvs = new HashMap<>();
                kvs.put(String.valueOf(cmd), message);
                body.setParams(kvs);
                EMMessage.addBody(body);
                String id = EMMessage.getMsgId();
                EMMessage.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        if(callback != null){
                            callback.sendMsgByDispatchSuccess(id,index,cmd,other);
                        }

                    }

                    @Override
                    public void onError(int i, String s) {
                        if(callback != null){
                            callback.sendMsgByDispatchFailure(s,i);
                        }
                    }
                });
                EMMessage.setTo(toId);
                EMClient.getInstance().chatManager().sendMessage(EMMessage);
            } else {
                if (SwConstant.SHOW_LOG_DETAIL()) {
                    SwLogger.getInstance().w(TAG, ILogCategory.createSendIm(ILogCategory.getCmdTypeByCmd(cmd)),
                            String.format(Locale.CHINA, "sendDispatchMsgToChatRom: 掉线取消发送[%#06x(%d)] from %d to %s = %s",
                                    cmd, cmd, Constant.USER_ID, toId, message));
                } else {
                    MTLogUtil.e("PhoneMeetActivity", "掉线取消发送  sendDispatchMsgToChatRom: uid+" + Constant.USER_ID + "---------------------toId" + toId + "------------body   :" + message);
                }

            }
        }

    }


    public void sendMsgToUserIdChatRom(int index, String message, String toId, short cmd, String other, SendMsgByDispatchCallback callback,boolean isOffline) {

        if (Constant.isSystem) {
            SWSdk.getInstance().sendMsgToChatUser(SystemCallback.ChatType.Chat, toId, message,isOffline);
            SwLogger.getInstance().w(TAG, ILogCategory.createSendIm(ILogCategory.getCmdTypeByCmd(cmd)),
                    String.format(Locale.CHINA, "[发送消息到流媒体]sendDispatchMsgToChatRom: 发送数据[%#06x(%d)] from %d to %s = %s",
                            cmd, cmd, Constant.USER_ID, toId, message));
        } else if (Constant.isSocketIO){
            Map map = GsonUtil.fromJson(message, JsonObject.class).asMap();

            SocketIONet.getInstance().sendClientMessage(toId, "", map, new SocketCallback() {
                @Override
                public void onSuccess(String event, String data) {
                    if(callback != null){
                        callback.sendMsgByDispatchSuccess(data,index,cmd,other);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    if(callback != null){
                        callback.sendMsgByDispatchFailure(message,code);
                    }

                }
            });
        } else {
            if (EMHelper.getInstance().getEMClient().isConnected()) {
                if (SwConstant.SHOW_LOG_DETAIL()) {
                    SwLogger.getInstance().w(TAG, ILogCategory.createSendIm(ILogCategory.getCmdTypeByCmd(cmd)),
                            String.format(Locale.CHINA, "sendDispatchMsgToChatRom: 发送数据[%#06x(%d)] from %d to %s = %s",
                                    cmd, cmd, Constant.USER_ID, toId, message));
                } else {
                    MTLogUtil.e("PhoneMeetActivity", "sendDispatchMsgToChatRom: uid+" + Constant.USER_ID + "---------------------toId" + toId + "------------body   :" + message);
                }
                EMMessage EMMessage = com.hyphenate.chat.EMMessage.createSendMessage(com.hyphenate.chat.EMMessage.Type.CUSTOM);
                EMCustomMessageBody body = new EMCustomMessageBody(String.valueOf(cmd));

                EMMessage.setChatType(com.hyphenate.chat.EMMessage.ChatType.Chat);
                Map<String, String> kvs = new HashMap<>();
                kvs.put(String.valueOf(cmd), message);
                body.setParams(kvs);
                EMMessage.addBody(body);
                String id = EMMessage.getMsgId();
                EMMessage.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        if(callback != null){
                            callback.sendMsgByDispatchSuccess(id,index,cmd,other);
                        }

                    }

                    @Override
                    public void onError(int i, String s) {
                        if(callback != null){
                            callback.sendMsgByDispatchFailure(s,i);
                        }
                    }
                });
                EMMessage.setTo(toId);
                EMClient.getInstance().chatManager().sendMessage(EMMessage);
            } else {
                if (SwConstant.SHOW_LOG_DETAIL()) {
                    SwLogger.getInstance().w(TAG, ILogCategory.createSendIm(ILogCategory.getCmdTypeByCmd(cmd)),
                            String.format(Locale.CHINA, "sendDispatchMsgToChatRom: 掉线取消发送[%#06x(%d)] from %d to %s = %s",
                                    cmd, cmd, Constant.USER_ID, toId, message));
                } else {
                    MTLogUtil.e("PhoneMeetActivity", "掉线取消发送  sendDispatchMsgToChatRom: uid+" + Constant.USER_ID + "---------------------toId" + toId + "------------body   :" + message);
                }

            }
        }

    }


    /**
     * 19.  邀请用户打开或关闭终端
     * @param toId
     * @param userId
     * @param deviceType 参照终端类型
     * @param deviceId   留空
     * @param isOpen     开关
     */
     public void  sendInviteUserOpenOrCloseDevice(int index, String toId, final int userId, final int deviceType, String deviceId, boolean isOpen, String other, SendMsgByDispatchCallback callback){

          // The request is wrapped in a CommonBean with index and command 0x0102; the same value
          // is cast to short for sendDispatchMsgToChatRom, so the code inside the JSON and the
          // custom event ("258") match.
          SchedulingMessage.InviteUserOpenOrCloseDeviceReq openOrCloseDeviceReq=  new SchedulingMessage.InviteUserOpenOrCloseDeviceReq(userId,deviceType,deviceId,isOpen);
         SchedulingMessage.CommonBean<SchedulingMessage.InviteUserOpenOrCloseDeviceReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0102, openOrCloseDeviceReq);

         String json = new Gson().toJson(bean);
         // Uses the overload that carries other through to the callback.
         sendDispatchMsgToChatRom(index,json,toId, (short) 0x0102, other, callback);

     }

    /**
     *用户开关大屏
     * @param index
     * @param toId
     * @param bigScreenUserId
     * @param type 大屏类型
     * @param isOpen     开关
     *
     */
    public void  sendChangeUserToBigScreen(int index, String toId, final int bigScreenUserId, final int type, boolean isOpen, SendMsgByDispatchCallback callback){

        // Command 0x0227 is sent as event "551"; this method serializes with GsonUtil instead of a
        // new Gson.
        SchedulingMessage.ChangeUserToBigScreenReq changeUserToBigScreenReq=new SchedulingMessage.ChangeUserToBigScreenReq(bigScreenUserId,type,isOpen);
        SchedulingMessage.CommonBean<SchedulingMessage.ChangeUserToBigScreenReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0227,changeUserToBigScreenReq);

        String json = GsonUtil.toJson(bean);
        sendDispatchMsgToChatRom(index,json,toId, (short)0x0227, callback);

    }

    /**
     * 20.  同意或拒绝被邀请用户的开关操作
     * @param code       0 同意   非0 拒绝
     * @param index
     * @param toId
     */
    public void  sendInviteUserOpenOrCloseDeviceRsp(final int code, int index, String toId, SendMsgByDispatchCallback callback){

        // A response rather than a request: the four-argument CommonBean form with 1 and a
        // CommonResBean; code 0 gives "成功", any other code, for example 3, gives "拒绝" with code 3.
        SchedulingMessage.CommonBean<Object> bean = new SchedulingMessage.CommonBean<>(index, 0x0102, 1, new SchedulingMessage.CommonResBean<>(code, code==0?"成功":"拒绝"));
        String json = new Gson().toJson(bean);
        sendDispatchMsgToChatRom(index,json,toId, (short) 0x0102, callback);

    }

    /**
     * 21.   开关用户-请求:设备开关
     * @param index
     * @param toId
     * @param type
     * @param deviceId
     * @param isOpen
     */
    public void  sendOpenOrCloseLocalDeviceReq(int index, String toId, final int type, String deviceId, boolean isOpen, SendMsgByDispatchCallback callback){
        // Command 0x0104, event "260", with the empty other overload.
        SchedulingMessage.OpenOrCloseLocalDeviceReq openOrCloseLocalDeviceReq = new SchedulingMessage.OpenOrCloseLocalDeviceReq(type,deviceId,isOpen);

        SchedulingMessage.CommonBean<SchedulingMessage.OpenOrCloseLocalDeviceReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0104, openOrCloseLocalDeviceReq);

        String json = new Gson().toJson(bean);
        sendDispatchMsgToChatRom(index,json,toId, (short) 0x0104, callback);
    }

    /**
     * 22.   开关本地多会话设备-请求
     * @param index
     * @param toId
     * @param type
     * @param deviceId
     * @param isOpen
     */
    public void  sendCloseAllUserDeviceReq(int index, String toId, final int type, String deviceId, boolean isOpen, SendMsgByDispatchCallback callback){

        // Command 0x0105, event "261"; deviceId and isOpen go into the request unchanged.
        SchedulingMessage.CloseAllUserDeviceReq closeAllUserDeviceReq =new SchedulingMessage.CloseAllUserDeviceReq(type,deviceId,isOpen);
        SchedulingMessage.CommonBean<SchedulingMessage.CloseAllUserDeviceReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0105, closeAllUserDeviceReq);

        String json = new Gson().toJson(bean);
        sendDispatchMsgToChatRom(index,json,toId, (short) 0x0105, callback);
    }

    /**
     * AI方案全体用户设备开关-请求
     * @param index
     * @param toId
     * @param meetId
     * @param mode
     * @param type
     * @param isOpen
     */
    public void  sendAiToAllUserDeviceReq(int index, String toId, final int meetId, final int mode, final int type, boolean isOpen, SendMsgByDispatchCallback callback){

        // Command 0x0401, event "1025"; meetId, mode, type and isOpen are passed to the request
        // constructor in that order.
        SchedulingMessage.AiToAllUserDeviceReq aiToAllUserDeviceReq = new SchedulingMessage.AiToAllUserDeviceReq(meetId,mode,type,isOpen);
        SchedulingMessage.CommonBean<SchedulingMessage.AiToAllUserDeviceReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0401, aiToAllUserDeviceReq);


        String json = new Gson().toJson(bean);
        sendDispatchMsgToChatRom(index,json,toId, (short) 0x0401, callback);
    }


    /**
     * 23.  切换主持人-请求
     * @param index
     * @param toId
     * @param meetId
     * @param operatedUserId
     * @param userId
     */
    public void  sendChangeHostReq(int index, String toId, final int meetId, final int operatedUserId, final int userId, SendMsgByDispatchCallback callback){

        // Command 0x0107, event "263"; the response method below reuses the same code.
        SchedulingMessage.ChangeHostReq changeHostReq =new SchedulingMessage.ChangeHostReq(meetId,operatedUserId,userId);
        SchedulingMessage.CommonBean<SchedulingMessage.ChangeHostReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0107, changeHostReq);

        String json = new Gson().toJson(bean);
        sendDispatchMsgToChatRom(index,json,toId, (short) 0x0107, callback);
    }

    /**
     * 24.  切换主持人-响应
     * @param index
     * @param toId
     */
    public void  sendChangeHostRsp(int index, String toId, SendMsgByDispatchCallback callback){

        // Response to the same command 0x0107 as sendChangeHostReq, always carrying code 0.
        SchedulingMessage.CommonBean<Object> bean = new SchedulingMessage.CommonBean<>(index, 0x0107, 1, new SchedulingMessage.CommonResBean<>(0, "成功"));
        String json = new Gson().toJson(bean);
        sendDispatchMsgToChatRom(index,json,toId, (short) 0x0107, callback);

    }

    /**
     * 25.  向服务器申共享电脑桌面-请求
     * @param index
     * @param toId
     * @param meetId
     * @param targetId
     * @param sharedScreenType
     * @param isShare
     * @param isSound
     */
    public void  sendShareScreenReq(int index, String toId, final int meetId, final int targetId, final int sharedScreenType, boolean isShare, boolean isSound , SendMsgByDispatchCallback callback){

        // Command 0x0109, event "265"; isShare and isSound go into the request unchanged.
        SchedulingMessage.ShareScreenReq shareScreenReq=new SchedulingMessage.ShareScreenReq(meetId ,targetId,sharedScreenType,isShare,isSound);
        SchedulingMessage.CommonBean<SchedulingMessage.ShareScreenReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0109,shareScreenReq);

        String json = new Gson().toJson(bean);
        sendDispatchMsgToChatRom(index,json,toId, (short) 0x0109, callback);
    }

    /**
     * 26.  向服务器申共享电脑桌面-响应
     * @param index
     * @param toId
     */
    public void  sendShareScreenRap(int index, String toId, SendMsgByDispatchCallback callback){

        SchedulingMessage.CommonBean<Object> bean = new SchedulingMessage.CommonBean<>(index, 0x0109, 1, new SchedulingMessage.CommonResBean<>(0, "成功"));
        String json = new Gson().toJson(bean);
        // Passes "sendShareScreenRap" as other so the callback can tell this response apart from
        // other sends that share command 0x0109.
        sendDispatchMsgToChatRom(index,json,toId, (short) 0x0109, "sendShareScreenRap",callback);


    }

    /**
     * 27.   拒绝广播：广播邀请用户打开或者关闭设备被拒绝了
     * @param index
     * @param toId
     * @param userId   被邀请的终端的用户id
     * @param type
     * @param deviceId
     * @param open
     */
    public void sendInviteUserOpenOrCloseDeviceRap(int index, String toId, final int userId, String type, String deviceId, final int open, SendMsgByDispatchCallback callback){
        // open becomes the CommonResBean's code and deviceId its second argument, and a raw map
        // with type and userId is set as its data before wrapping under command 0x0102.
        SchedulingMessage.CommonResBean openOrCloseDevice= new SchedulingMessage.CommonResBean<Object>(open, deviceId);
        HashMap hashMap = new HashMap();
        hashMap.put("type", type);
        hashMap.put("userId",userId);
        openOrCloseDevice.setData(hashMap);
        SchedulingMessage.CommonBean<Object> bean = new SchedulingMessage.CommonBean<>(index, 0x0102, 1, openOrCloseDevice);
        String json = new Gson().toJson(bean);
        sendDispatchMsgToChatRom(index,json,toId, (short) 0x0102, callback);

    }

    /**
     * 28. 获取会议当前状态-请求
     * @param index
     * @param toId
     * @param meetId
     */
    public void sendMeetStateReq(int index, String toId, final long meetId, SendMsgByDispatchCallback callback){
        // Command 0x0111, event "273"; meetId is a long here while most senders take an int.
        SchedulingMessage.MeetStateReq meetStateReq=new SchedulingMessage.MeetStateReq(meetId);
        SchedulingMessage.CommonBean<SchedulingMessage.MeetStateReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0111, meetStateReq);

        String json = new Gson().toJson(bean);

        sendDispatchMsgToChatRom(index,json,toId, (short) 0x0111, callback);
    }

    /**
     * 29.  获取通知用户列表-请求
     * @param index
     * @param toId
     * @param meetId
     * @param pageNo
     * @param pageSize
     */
    public void sendUserListReq(int index, String toId, final long meetId, final long pageNo, final long pageSize, SendMsgByDispatchCallback callback){
        SchedulingMessage.UserListReq req = new SchedulingMessage.UserListReq(meetId, pageNo, pageSize);
        SchedulingMessage.CommonBean<SchedulingMessage.UserListReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0112, req);

        String json = new Gson().toJson(bean);
        // The full JSON is logged before the send, in addition to the log written by
        // sendDispatchMsgToChatRom.
        MTLogUtil.e("PhoneMeetActivity", "sendUserListReq: uid+"+ Constant.USER_ID+"---------------------data" + json);
        sendDispatchMsgToChatRom(index,json,toId, (short) 0x0112,callback);

    }

    /**
     * 30.  获取举手用户列表 -- 分页获取-请求
     * @param index
     * @param toId
     * @param meetId

     */
    public void sendHandUpUserListReq(int index, String toId, final long meetId, SendMsgByDispatchCallback callback){
        // Command 0x0329, event "809"; only meetId is sent.
        SchedulingMessage.HandUpUserListReq req = new SchedulingMessage.HandUpUserListReq(meetId);
        SchedulingMessage.CommonBean<SchedulingMessage.HandUpUserListReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0329, req);

        String json = new Gson().toJson(bean);

        sendDispatchMsgToChatRom(index,json,toId, (short) 0x0329,callback);

    }

    /**
     *  31.  用户举手和放下-请求
     * @param index
     * @param toId
     * @param meetId

     */

    public void sendUserHandUpReq(int index, String toId, final long meetId, final int userId, final boolean isUp, SendMsgByDispatchCallback callback){
        // Command 0x0327, event "807"; isUp selects raising or lowering in the request.
        SchedulingMessage.UserHandUpReq req = new SchedulingMessage.UserHandUpReq(meetId,userId,isUp);
        SchedulingMessage.CommonBean<SchedulingMessage.UserHandUpReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0327, req);

        String json = new Gson().toJson(bean);

        sendDispatchMsgToChatRom(index,json,toId, (short) 0x0327,callback);

    }

    /**
     * 32. 全体放下手-请求
     * @param index
     * @param toId
     * @param meetId
     */
    public void sendUserHandDownReq(int index, String toId, final long meetId, final List<Integer> userIdList, SendMsgByDispatchCallback callback){
        // Command 0x0328, event "808"; userIdList is serialized as a JSON array.
        SchedulingMessage.UserHandDownReq req = new SchedulingMessage.UserHandDownReq(meetId,userIdList);
        SchedulingMessage.CommonBean<SchedulingMessage.UserHandDownReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0328, req);

        String json = new Gson().toJson(bean);
        sendDispatchMsgToChatRom(index,json,toId, (short) 0x0328,callback);

    }

    /**
     * 33. 开始和结束用户共享文件-请求
     * @param index
     * @param toId
     * @param meetId
     * @param userId
     * @param userName
     * @param userAvatar
     * @param sharedFile
     * @param remarkTerminal
     * @param isSharedFile
     * @param IsCloseShare
     */
    public void sendUserMsgReq(int index, String toId, final int meetId, final int userId, String userName,
                               String userAvatar,final int sharedFile,final int remarkTerminal,
                               final boolean isSharedFile,final boolean IsCloseShare, SendMsgByDispatchCallback callback){

        // Command 0x0113, event "275", using the eight-argument UserMsgReq constructor.
        SchedulingMessage.UserMsgReq req = new SchedulingMessage.UserMsgReq(meetId, userId, userName, userAvatar,sharedFile,
                remarkTerminal, isSharedFile, IsCloseShare);
        SchedulingMessage.CommonBean<SchedulingMessage.UserMsgReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0113, req);

        String json = new Gson().toJson(bean);
        sendDispatchMsgToChatRom(index,json, toId, (short) 0x0113,callback);
    }

    /**
     * 获取增加联席主持人的全员许可-请求
     * @param index
     * @param toId
     * @param meetId
     * @param userId
     * @param agreed
     */

    public void sendSetCoHostManReq(int index, String toId, final int meetId, final int userId, final boolean agreed,SendMsgByDispatchCallback callback){

        // Command 0x0319, event "793".
        SchedulingMessage.SetCohostManReq req = new SchedulingMessage.SetCohostManReq(meetId, userId, agreed);
        SchedulingMessage.CommonBean<SchedulingMessage.SetCohostManReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0319, req);

        String json = new Gson().toJson(bean);
        sendDispatchMsgToChatRom(index,json, toId, (short) 0x0319, callback);
    }

    /**
     * 34. 举手类型申请-请求
     * @param index
     * @param toId
     * @param meetId
     * @param userId
     * @param apply
     * @param callback
     */
    public void sendHandsUpReq(int index, String toId, final int meetId, final int userId, final boolean apply,SendMsgByDispatchCallback callback){

        // Command 0x0306, event "774".
        SchedulingMessage.HandsUpReq req = new SchedulingMessage.HandsUpReq(meetId, userId, apply);
        SchedulingMessage.CommonBean<SchedulingMessage.HandsUpReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0306, req);

        String json = new Gson().toJson(bean);
        sendDispatchMsgToChatRom(index,json, toId, (short) 0x0306,callback);
    }

    /**
     * 观众申请：禁用音视频进入-请求
     * @param index
     * @param toId
     * @param apply
     * @param callback
     */
    public void sendAllowOrRefuseToAllReq(int index, String toId,String title, boolean apply, SendMsgByDispatchCallback callback){

        SendMsgByDispatchCallback sendMsgByDispatchCallback = callback;
        // Goes through sendPushMsg rather than sendDispatchMsgToChatRom, so title reaches the
        // system path; other is empty.
        SchedulingMessage.AudienceApply req = new SchedulingMessage.AudienceApply(apply);
        SchedulingMessage.CommonBean<SchedulingMessage.AudienceApply> bean = new SchedulingMessage.CommonBean<>(index, 0x0703, req);

        String json = new Gson().toJson(bean);
        sendPushMsg(index,title,json, toId, (short) 0x0703,"",sendMsgByDispatchCallback);

    }

    /**
     * 取消观众邀请-请求
     * @param index
     * @param userName
     * @param code
     * @param callback
     */
    public void sendInviteToAudienceReq(int index,String userName,int code, boolean is_out, SendMsgByDispatchCallback callback){
        SendMsgByDispatchCallback sendMsgByDispatchCallback = callback;
        // The recipient is code turned into text, so code 1024 is sent to "1024"; isOffline is
        // always false.
        SchedulingMessage.AudienceApply req = new SchedulingMessage.AudienceApply(code,userName,is_out);
        SchedulingMessage.CommonBean<SchedulingMessage.AudienceApply> bean = new SchedulingMessage.CommonBean<>(index, 0x0702, req);

        String json = new Gson().toJson(bean);
        sendMsgToUserIdChatRom(index,json,code+"", (short) 0x0702,"",sendMsgByDispatchCallback,false);

    }

    /**
     * 踢出观众-请求
     * @param index
     * @param userName
     * @param code
     * @param callback
     */
    public void sendAllowOrRefuseReq(int index,String userName,int code, boolean is_out, SendMsgByDispatchCallback callback){
        SendMsgByDispatchCallback sendMsgByDispatchCallback = callback;
        // Same shape as sendInviteToAudienceReq but with command 0x0701, event "1793".
        SchedulingMessage.AudienceApply req = new SchedulingMessage.AudienceApply(code,userName,is_out);
        SchedulingMessage.CommonBean<SchedulingMessage.AudienceApply> bean = new SchedulingMessage.CommonBean<>(index, 0x0701, req);

        String json = new Gson().toJson(bean);
        sendMsgToUserIdChatRom(index,json,code+"", (short) 0x0701,"",sendMsgByDispatchCallback,false);

    }
    /**
     * 35. 一键全体放手-请求
     * @param index
     * @param toId
     * @param meetId
     * @param userId
     */
    public void sendHandsDownAllReq(int index, String toId, final int meetId, final int userId,SendMsgByDispatchCallback callback){

        // Command 0x0405, event "1029".
        SchedulingMessage.HandsDownAllReq req = new SchedulingMessage.HandsDownAllReq(meetId, userId);
        SchedulingMessage.CommonBean<SchedulingMessage.HandsDownAllReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0405, req);

        String json = new Gson().toJson(bean);
        sendDispatchMsgToChatRom(index,json, toId, (short) 0x0405,callback);
    }

     /**
     *      36.  用户上线AI方案-请求
     * @param index
     * @param toId
     * @param meetId
     * @param userId
     * @param userName
     * @param userAvatar
     * @param sharedFile
     * @param remarkTerminal
     * @param isSharedFile
     * @param IsCloseShare
     */
    public void sendAiUserMsgReq(int index, String toId, final int meetId, final int userId, String userName,
                                 String userAvatar, final int sharedFile, final boolean remarkTerminal,
                                 final int isSharedFile, final boolean IsCloseShare, final boolean IsHandsUpAll,
                                 SendMsgByDispatchCallback callback){
        // Same command 0x0113 as sendUserMsgReq but the nine-argument UserMsgReq constructor,
        // where remarkTerminal is boolean and isSharedFile is int, plus IsHandsUpAll.
        SchedulingMessage.UserMsgReq req = new SchedulingMessage.UserMsgReq(meetId, userId, userName, userAvatar,sharedFile,
                remarkTerminal, isSharedFile, IsCloseShare,IsHandsUpAll);
        SchedulingMessage.CommonBean<SchedulingMessage.UserMsgReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0113, req);

        String json = new Gson().toJson(bean);
        sendDispatchMsgToChatRom(index,json, toId, (short) 0x0113, callback);
    }
    /**
     * 37. 用户下线-请求
     * @param index
     * @param toId
     * @param meetId
     * @param userId
     */
    public void sendUserOfflineReq(int index, String toId, final int meetId, final int userId,SendMsgByDispatchCallback callback){

        // Command 0x0115, event "277".
        SchedulingMessage.UserOfflineReq req = new SchedulingMessage.UserOfflineReq(meetId, userId);
        SchedulingMessage.CommonBean<SchedulingMessage.UserOfflineReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0115, req);

        String json = new Gson().toJson(bean);
        sendDispatchMsgToChatRom(index,json, toId, (short) 0x0115, callback);
    }

    /**
     * 38. 变更用户属性-请求
     * @param index
     * @param toId
     * @param meetId
     * @param userId
     * @param attrName
     * @param attrValue
     */
    public void sendUserAttrReq(int index, String toId, final int meetId, final int userId,
                                String attrName,String attrValue,SendMsgByDispatchCallback callback){

        // Command 0x0116, event "278"; attrName and attrValue are sent as given.
        SchedulingMessage.UserAttrReq req = new SchedulingMessage.UserAttrReq(meetId, userId, attrName, attrValue);
        SchedulingMessage.CommonBean<SchedulingMessage.UserAttrReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0116, req);

        String json = new Gson().toJson(bean);
        sendDispatchMsgToChatRom(index,json, toId, (short) 0x0116, callback);
    }

    /**
     * 39. 踢出用户-响应
     * @param index
     * @param toId
     */
    public void sendKickOutUseRsp(int index, String toId,SendMsgByDispatchCallback callback){

        // Response to command 0x0118, always carrying code 0 and "成功".
        SchedulingMessage.CommonBean<Object> bean = new SchedulingMessage.CommonBean<>(index, 0x0118, 1, new SchedulingMessage.CommonResBean<>(0, "成功"));
        String json = new Gson().toJson(bean);
        sendDispatchMsgToChatRom(index,json,toId, (short) 0x0118, callback);
    }

    /**
     * 39. 踢出用户-请求
     * @param index
     * @param toId
     */
    public void sendKickOutUserReq(int index, String toId,final int userId,final int meetId,SendMsgByDispatchCallback callback){

        // Note the parameter order: userId comes before meetId in this method, but the request
        // constructor takes meetId first.
        SchedulingMessage.KickOutUserReq req = new SchedulingMessage.KickOutUserReq(meetId, userId);
        SchedulingMessage.CommonBean<SchedulingMessage.KickOutUserReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0118,req);

        String json = new Gson().toJson(bean);

        sendDispatchMsgToChatRom(index,json,toId, (short) 0x0118, callback);
    }

    /**
     * 40. 更改会议参数-请求
     * @param index
     * @param toId
     */
    public void sendChangeMeetParamReq(int index, String toId,final int meetId,final int paramType,final boolean on,SendMsgByDispatchCallback callback){

        // Command 0x0119, event "281"; on is the new value for paramType.
        SchedulingMessage.ChangeMeetParamReq req = new SchedulingMessage.ChangeMeetParamReq(meetId, paramType, on     );
        SchedulingMessage.CommonBean<SchedulingMessage.ChangeMeetParamReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0119,req);

        String json = new Gson().toJson(bean);
        sendDispatchMsgToChatRom(index,json,toId, (short) 0x0119, callback);
    }

    /**
     * 41. 用户在线保持-请求
     * @param index
     * @param toId
     */
    public void sendUserKeepReq(int index, String toId,final int meetId,final int userId,SendMsgByDispatchCallback callback){

        // Command 0x0121, event "289".
        SchedulingMessage.UserKeepReq req = new SchedulingMessage.UserKeepReq(meetId, userId);
        SchedulingMessage.CommonBean<SchedulingMessage.UserKeepReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0121, req);

        String json = new Gson().toJson(bean);
        sendDispatchMsgToChatRom(index,json,toId, (short) 0x0121, callback);
    }

    /**
     * SDK-方法-62 助手发起"与大家说"
     * @param index
     * @param toId
     */
    public void sendZGHandsUpReq(int index, String toId,final int meetId,final int userId, boolean isHand, SendMsgByDispatchCallback callback){

        // Command 0x0403, event "1027"; isHand goes into the request unchanged.
        SchedulingMessage.ZGHandsUpReq req = new SchedulingMessage.ZGHandsUpReq(meetId, userId,isHand);
        SchedulingMessage.CommonBean<SchedulingMessage.ZGHandsUpReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0403, req);

        String json = new Gson().toJson(bean);
        sendDispatchMsgToChatRom(index,json,toId, (short) 0x0403, callback);
    }

    /**
     * 44. 修改发言人及变更声音通道-请求
     * @param index
     * @param toId
     */
    public void sendChangeSpeakerReq(int index, String toId,final int meetId,final int operatedUserId,
                                     final int userId ,final int TerminalType,boolean isHosHost,  SendMsgByDispatchCallback callback){

        // The constructor receives meetId, operatedUserId, TerminalType, userId and isHosHost in
        // that order, which differs from this method's parameter order.
        SchedulingMessage.ChangeSpeakerReq req = new SchedulingMessage.ChangeSpeakerReq(meetId, operatedUserId,TerminalType,userId,isHosHost);
        SchedulingMessage.CommonBean<SchedulingMessage.ChangeSpeakerReq> bean = new SchedulingMessage.CommonBean<>(index, 0x0233, req);

        String json = new Gson().toJson(bean);
        sendDispatchMsgToChatRom(index,json,toId, (short) 0x0233, callback);
    }

    /**
     * SDK-方法-2-1 动态添加流媒体通道-请求 （低级用户开启三回传）
     * @param index
     * @param toId
     */
    public void sendDynamicAddTerminal(int index, String toId, final int meetId, boolean isHosHost, List<SchedulingMessage.DynamicAddTerminal.Terminal> terminals,
                                       SendMsgByDispatchCallback callback){

        // Command 0x0235, event "565"; the terminals list is serialized as a JSON array.
        SchedulingMessage.DynamicAddTerminal req = new SchedulingMessage.DynamicAddTerminal(meetId, isHosHost,terminals);
        SchedulingMessage.CommonBean<SchedulingMessage.DynamicAddTerminal> bean = new SchedulingMessage.CommonBean<>(index, 0x0235, req);

        String json = new Gson().toJson(bean);
        sendDispatchMsgToChatRom(index,json,toId, (short) 0x0235, callback);
    }

    /**
     * SDK-方法-2-2 动态删除流媒体通道-请求（低级用户关闭三回传）
     * @param index
     * @param toId
     */
    public void sendDynamicDelTerminal(int index, String toId, final int meetId, String terminal,
                                       SendMsgByDispatchCallback callback){

        // Command 0x0236, event "566"; terminal is a single string, unlike the list taken by
        // sendDynamicAddTerminal.
        SchedulingMessage.DynamicDelTerminal req = new SchedulingMessage.DynamicDelTerminal(meetId, terminal);
        SchedulingMessage.CommonBean<SchedulingMessage.DynamicDelTerminal> bean = new SchedulingMessage.CommonBean<>(index, 0x0236, req);

        String json = new Gson().toJson(bean);
        sendDispatchMsgToChatRom(index,json,toId, (short) 0x0236, callback);
    }

    /***
     * 结束V2V会议
     * @param index
     * @param toId
     * @param meetId
     * @param reason
     */
    public void sendStopV2vMeet(int index, String toId, final int meetId, String reason, SendMsgByDispatchCallback callback){
        // Builds and sends in one expression; (short) 0x5199 is 20889, within the short range, so
        // the custom event is "20889".
        sendDispatchMsgToChatRom(index,
                GsonUtil.toJson(new SchedulingMessage.CommonBean<>(index,0x5199,new SchedulingMessage.StopV2vMeetReq(meetId,reason))),
                toId,
                (short) 0x5199,
                callback);
    }
}
