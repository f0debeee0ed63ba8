/*
 * Enrolls the device with the management server and turns the reply into stored account, push and
 * device settings. Each activate variant stores the listener, resets activationCancelled, saves
 * the server endpoint and sends a request from a new thread. On a result that
 * ActivationErrorMapper maps to 0, the reply callback saves the reply, sets up the device, starts
 * services and a session. It then posts the raw result to the main-thread handler, which calls the
 * listener once and drops it. cancelActivate sets the shared cancel flag that workers and
 * callbacks check and cancels pending tasks, while the token variants use the activating flag to
 * refuse overlapping calls.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenraria.emmsdk.api.ActivationManager;
import com.zenraria.emmsdk.api.model.ActivationInfo;
import com.zenraria.emmsdk.base.model.ActivationInfoModel;
import com.zenraria.emmsdk.base.spInfo.DDLoginInfo;
import com.zenraria.emmsdk.base.spInfo.DeviceInfo2;
import com.zenraria.emmsdk.base.spInfo.DeviceSettingInfo;
import com.zenraria.emmsdk.base.spInfo.HpnsInfo;
import com.zenraria.emmsdk.base.spInfo.PushInfo2;
import com.zenraria.emmsdk.base.spInfo.ServerInfo;
import com.zenraria.emmsdk.base.spInfo.TrafficPrefs;
import com.zenraria.emmsdk.base.spInfo.UserInfoSaver;
import com.zenraria.emmsdk.base.spInfo.UserPrefs;
import com.zenraria.emmsdk.base.util.SpUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.business.devAdmin.DevAdminManager;
import com.zenraria.emmsdk.component.mam.util.FileUtil2;
import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.service.ContextHolder;
import com.zenraria.emmsdk.service.ReplayService;

import java.security.NoSuchAlgorithmException;

/**
 * 激活相关接口Impl
 */
public class ActivationManagerImpl implements ActivationManager {
    
    final static String TAG = "ActivationManagerImpl";

    /**
     * Also carries the final result of every activation: the handler treats obj 0 as success and
     * passes any other value through ActivationErrorMapper.
     */
    static final int MSG_CODE_ERROR = 0;
    private static final int MSG_CODE_SMS = 1;
    private static final int MSG_CODE_REGISTER = 2;
    
    private static ActivationManagerImpl instance;
    
    /**
     * Static and refreshed from EmmCore on every getInstance call; the handler field below reads
     * it while the instance is being constructed, so it must be assigned before the first instance
     * is created.
     */
    static Context context;
    /**
     * Package-visible so TokenActivationTask can store its request here, which lets cancelActivate
     * cancel token activations too.
     */
    RegisterTask registerTask;
    private ActivateTask jsonRegisterTask;
    private ActivationListener activationListener;
    
    private DeactivatedListener deactivatedListener;
    private readSmsListener smsListener;
    
    /**
     * Set by cancelActivate and reset at the start of each activation; checked both before a
     * request is built and again when its reply arrives, so a late reply after cancelling is
     * reported as -2 instead of being saved.
     */
    boolean activationCancelled;
    
    /**
     * Activating 是否正在激活中
     */
    boolean activating = false;

    /**
     * Bound to the main looper, so listener callbacks run on the main thread even though results
     * are posted from worker threads.
     */
    private Handler handler = new Handler(context.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            NsLog.d(TAG, "handleMessage : msg is:" + msg.what);
            switch (msg.what) {
                case MSG_CODE_SMS:
                    if (smsListener != null) {
                        NsLog.d(TAG,
                                "ActivationManagerImpl   ----->MSG_CODE_SMS--->"
                                        + msg.obj);
                        // A null payload means the SMS read produced no activation info.
                        if (msg.obj == null) {
                            NsLog.d(TAG,
                                    "ActivationManagerImpl   ----->MSG_CODE_SMS  onFailure");
                            smsListener.onFailure();
                        } else {
                            smsListener.onSuccess((ActivationInfo) msg.obj);
                            NsLog.d(TAG,
                                    "ActivationManagerImpl   ----->MSG_CODE_SMS  onSuccess"
                                            + msg.obj);
                        }
                        // The SMS listener is one-shot; because it is cleared here, the
                        // fall-through into the next case finds it null and does nothing more.
                        smsListener = null;
                    }
                    // 没有break，继续执行 MSG_CODE_REGISTER 分支
                case MSG_CODE_REGISTER:
                    // Only a message sent directly as MSG_CODE_REGISTER can reach onSuccess here,
                    // since the SMS branch has already cleared smsListener.
                    if (smsListener != null && msg.obj != null) {

                        smsListener.onSuccess((ActivationInfo) msg.obj);

                    }
                    break;
                case MSG_CODE_ERROR:
                    // Callers post the unmapped server result, so mapping happens here; a
                    // cancellation posts -2, which also goes through mapErrorCode.
                    if ((Integer)msg.obj == 0) {
                        notifySuccess();
                    } else {
                        notifyFailure(ActivationErrorMapper.mapErrorCode((Integer)msg.obj));
                    }
                    break;
                default:
                    break;
            }
        }
        
    };

    /**
     * Usable from any thread; the message is queued to the main-looper handler and handled there.
     */
    void sendMessage(int msgCodeSms, Object tag) {
        Message msg = handler.obtainMessage(msgCodeSms);
        msg.obj = tag;
        handler.sendMessage(msg);
    }
    
    /**
     * The listener is dropped after one call, so later results are ignored until a new activation
     * stores another listener.
     */
    private void notifyFailure(int errorCode) {
        if (this.activationListener != null) {
            activationListener.onFailure(errorCode);
            activationListener = null;
        }
    }
    
    /**
     * Reports the device id currently stored in UserPrefs, which saveUserInfo sets from
     * userInfo.deviceId.
     */
    private void notifySuccess() {
        if (this.activationListener != null) {
            
            activationListener.onSuccess(UserPrefs.getDeviceId());
            activationListener = null;
        }
    }
    
    /**
     * Double-checked creation under the class lock; the static context is refreshed first on every
     * call, even when the instance already exists.
     */
    public static ActivationManagerImpl getInstance() {
        context = EmmCore.getContext();
        if (instance == null) {
            synchronized (ActivationManagerImpl.class) {
                if (instance == null) {
                    instance = new ActivationManagerImpl();
                }
            }
        }
        return instance;
    }
    
    /**
     * Used by the JSON activation paths; does nothing unless the reply, its model and its data are
     * all present, and assumes the data is an ActivationInfoModel.
     */
    private void saveActivationInfo(ReplyInfo replyInfo) {
        if (replyInfo != null && replyInfo.replyInfoModel != null
                && replyInfo.replyInfoModel.data != null) {
            ActivationInfoModel activationInfoModel = (ActivationInfoModel) replyInfo.replyInfoModel.data;
            
            NsLog.d(TAG, "saveJsonUserInfo, saveAccessToken ="
                    + (activationInfoModel.accessToken != null ? "***" : null) + " commonName == "
                    + activationInfoModel.commonName + "  userName == "
                    + activationInfoModel.userName);
            // The access token serves both as the stored user id and as the short udid that
            // deactivate later checks passwords against.
            String userId = activationInfoModel.accessToken;
            String userName = activationInfoModel.userName;
            String commonName = activationInfoModel.commonName;
            
            UserPrefs.setUserId(userId);
            UserPrefs.setHasLoggedIn(true);
            DeviceInfo2.setRegisterDeviceComplete(true);
            UserPrefs.setUserName(userName);
            UserPrefs.setCommonName(commonName);
            //short udid is accessToken
            DeviceInfo2.setShortUdid(userId);
        }
    }
    
    /**
     * Writes a server reply into preferences in two independent sections, each skipped when
     * absent. The userId argument is stored as the DD user id, which the token activation paths
     * later compare with the new host id to decide whether to wipe data.
     */
    void saveUserInfo(ReplyInfo replyInfo, ContentValues values, String userId) {
        if (replyInfo != null && replyInfo.operInfo != null) {
            // The server uid is saved both to the device id file and as the user id.
            String saveUid = replyInfo.operInfo.uid;
            NsLog.d(TAG,"saveUserInfo, saveUid uid ="+ saveUid);
            FileUtil2.saveDeviceId(context, saveUid);
            UserPrefs.setUserId(saveUid);

            NsLog.d("ActivationManagerImpl", "saveUserInfo userid === "+ userId);
            DDLoginInfo.saveUserIdForDD(userId);

            UserPrefs.setHasLoggedIn(true);
            DeviceInfo2.setRegisterDeviceComplete(true);

            DeviceInfo2.setDdUserId(userId);
        }
        if (replyInfo != null && replyInfo.userInfo != null) {
            String saveDeviceName = replyInfo.userInfo.deviceName;
            String saveUserName = replyInfo.userInfo.userName;
            String saveCommonName = replyInfo.userInfo.commonName;
            String saveGroupName = replyInfo.userInfo.groupName;
            String savePassword = replyInfo.userInfo.userPassword;
            String forbidUnstall = replyInfo.userInfo.forbidUnstall;
            String deviceId = replyInfo.userInfo.deviceId;
            int isNeedGuide = replyInfo.userInfo.isNeedGuide;
            
            NsLog.d(TAG, "saveUserInfo saveUserInfo, userName ="
                    + saveUserName + "   isNeedGuide: " + isNeedGuide);
            
            // Only the user/password path puts user_password_key in values; in the token path the
            // key is missing, so ContentValues returns null here.
            String saveUserPassword = values
                    .getAsString("user_password_key");
            String decryptedPassword = PasswordCipher
                    .decrypt(saveUserPassword);
            
            // When the server sends no password, one is derived locally: the decrypted input
            // password, or a fixed default when that is empty, is wrapped with a fixed prefix and
            // suffix and hashed, e.g. "abc" becomes md5("NQ_abc^Sky").
            if (TextUtils.isEmpty(savePassword)) {
                String md5Password = "123456";
                if (!TextUtils.isEmpty(decryptedPassword)) {
                    md5Password = decryptedPassword;
                }
                savePassword = md5Password;
                // If MD5 is unavailable, the unhashed value assigned just above stays in
                // savePassword.
                try {
                    savePassword = StringUtil2.md5("NQ_"
                            + md5Password + "^Sky");
                } catch (NoSuchAlgorithmException e) {
                    NsLog.e(TAG, "exception:" + e);
                }
            }
            DeviceInfo2.setUserDeviceName(saveDeviceName);
            UserPrefs.setUserName(saveUserName);
            UserPrefs.setCommonName(saveCommonName);
            UserPrefs.setGroupName(saveGroupName);
            UserPrefs.setUserPassword(savePassword);
            // 保存加密过的密码
            UserPrefs.setUserEmmPassword(saveUserPassword);
            UserPrefs.setDeviceId(deviceId);
            
            // Only the value 1 enables the guide; any other number disables it.
            UserPrefs.setNeedGuide(isNeedGuide == 1);

            DeviceSettingInfo.setPermissionGuideEnabled(replyInfo.userInfo.permissionGuide == 1);

            // The flag becomes true only for the exact string "0"; any other value, null included,
            // sets it false.
            if ("0".equals(forbidUnstall)) {
                DeviceSettingInfo.setCancelDeviceAdminPwd(true);
            } else {
                DeviceSettingInfo.setCancelDeviceAdminPwd(false);
            }

            UserPrefs.setForceModifyPwd(replyInfo.userInfo.forceModifyPwd);
            UserPrefs.setIsAdLdapUser(replyInfo.userInfo.isAdLdapUser);

            UserPrefs.setPwStrength(replyInfo.userInfo.pwStrength);
            UserPrefs.setNeedLockPasswd(replyInfo.userInfo.needLockPasswd);
            UserPrefs.setDeviceAdminActive(replyInfo.userInfo.deviceAdminActive);


            //short Udid存储在userInfo中
            DeviceInfo2.setShortUdid(replyInfo.userInfo.ShortUdid);

            UserPrefs.setUserEmail(replyInfo.userInfo.email);
            UserPrefs.setUserPhone(replyInfo.userInfo.phone);

            //注销用户使能存储在userInfo中
            UserPrefs.setAllowLogOut("1".equals(replyInfo.userInfo.allowLogOut));

            //emmClientId就是hostId
            ServerInfo.setHostId(replyInfo.userInfo.emmClientId);
            // Runs after all user fields above have been written, so it sees the new values.
            PolicyUtil.onUserInfoSaved(context);

            // The token itself is never logged, only whether it is present.
            NsLog.d(TAG, "==saveGoogleAuthToken==" + (replyInfo.userInfo.googleAuthToken != null ? "***" : null)
                    + "==saveGoogleDeviceType==" + replyInfo.userInfo.googleDeviceManagementType);

            NsLog.d(TAG, "saveUserInfo,save: useName=" + saveUserName + ("deviceName=") + saveDeviceName
                    + ",, isAdLdapusser=" + replyInfo.userInfo.isAdLdapUser + "     ShortUdid  :" + replyInfo.userInfo.ShortUdid);
        }
    }

    /**
     * Writes push settings only when the reply carries a pushInfo section; replyInfo itself must
     * be non-null.
     */
    final void savePushInfo(ReplyInfo replyInfo) {
        if (null != replyInfo.pushInfo) {
            PushInfo2.setPushTypeKey(replyInfo.pushInfo.pushType);
            HpnsInfo.setHpnsServer(replyInfo.pushInfo.pnServer);
            HpnsInfo.setHpnsPort(replyInfo.pushInfo.pnPort);
            HpnsInfo.setHpnsPortNumber(replyInfo.pushInfo.pnPortNumber);
            HpnsInfo.setHpnsTcpPort(replyInfo.pushInfo.pnTcpPort);
            PushInfo2.setAndroidPushType(replyInfo.pushInfo.andriodPushType);

            NsLog.d("savePushInfo", "type="
                    + replyInfo.pushInfo.pushType + ",server="
                    + replyInfo.pushInfo.pnServer + ",port="
                    + String.valueOf(replyInfo.pushInfo.pnPort) + ",port number="
                    + String.valueOf(replyInfo.pushInfo.pnPortNumber) + ",tcp port="
                    + String.valueOf(replyInfo.pushInfo.pnTcpPort) + "" + ",andriodPushType:" + replyInfo.pushInfo.andriodPushType);

        }
    }


    /**
     * Called last in each success sequence, after onActivated has started the services.
     */
    final void startSession() {
        DeviceAdminHelper.getInstance(context).dispatchMessage("", context);
    }
    
    /**
     * Runs after the reply has been saved, so the preferences backup below is taken once the
     * reply's values are written.
     */
    final void initDeviceSetup() {
        DeviceStateUtil.resetDeviceState(context);
        DeviceStateUtil.clearDeviceCache(context);

        //激活成功后，再对配置进行备份.
        SpUtil.backupSharedPrefs(context);

        NsLog.d(TAG, "\u6fc0\u6d3bmdm\uff0c\u9f0e\u6865\u63d2\u4ef6\u52a0\u5165\u9632\u5378\u8f7d\u767d\u540d\u5355");
        // Traffic baselines are recorded only below API 23.
        if (Build.VERSION.SDK_INT < 23) {
            TrafficRecorder.updateAppTraffic(context, -1);
            TrafficRecorder.saveSystemTraffic(context, -1);
            TrafficRecorder.updateNetworkState(context);
        }
        // Logs a register lifecycle event and stamps the traffic cache with the current year and
        // month.
        TrafficRecorder.saveTrafficEvent(context,
                LifecycleEvent.REGISTER.getCode());
        TrafficPrefs.setCacheDate(TrafficRecorder.formatYearMonth(System
                .currentTimeMillis()));
    }

    private void resetState() {

    }
    
    private void startCoreService() {
        ContextHolder.init();
    }
    
    private void startReplayService() {
        Intent intent = new Intent(context, ReplayService.class);
        context.startService(intent);
    }

    /**
     * Starts the core and replay services and broadcasts the EMM status before the optional
     * follow-up action.
     */
    final void onActivated() {
        startCoreService();
        startReplayService();
        HuaweiPolicyManager.sendEmmStatusBroadcast(context, true);
        resetState();

        // 设备管理器已激活时，执行后续动作 3009
        if (DevAdminManager.getInstance().isActivate()) {
            OperatorOrderExecutor.execute(context,new NextActionInfo(3009));
        }
    }
    
    /**
     * 保存服务器连接信息
     * 
     * @param apiHost
     * @param apiHostPort
     * @param apiHostProtocol
     */
    public void saveCredentials(String apiHost, String apiHostPort,
            String apiHostProtocol) {
        UserInfoSaver.saveEndpoint(apiHost, apiHostPort, apiHostProtocol);
    }
    
    /**
     * 激活结果
     * 
     * @param authorized
     */
    public void onActivationResult(boolean authorized) {
        // Only a refusal is handled, reported with the same -2 code used for cancellation; true
        // leaves the listener waiting.
        if (!authorized) {
            if (activationListener != null) {
                activationListener.onFailure(-2);
                activationListener = null;
            }
        }
    }

    /**
     * Only the NOC path is handled: when NOC is disabled the listener is stored but nothing runs
     * and it is never called; exceptions are logged and the listener is not notified either.
     */
    @Override
    public void activate(ActivationInfo activationInfo,
            ActivationListener listener) {
        try {
            activationListener = listener;
            if (NocManagerImpl.getInstance().isNocEnable()) {
                NocManagerImpl.getInstance().activate(activationInfo,activationListener);
            }

        } catch (Exception e) {
           NsLog.e(TAG, "exception while noc register");
        }
    }
    
    @Override
    public void activate(String apiHost, String apiHostPort, String emmHostId,
            String googleAuthToken, String clientId, String protocolName,
            ActivationListener listener) {
       
        // A second call while one is in progress is ignored without calling its listener.
        if (activating) {
            NsLog.i(TAG, "canot activation, app is activating");
            return;
        }

        activating = true;
        this.activationListener = listener;

        String preHostId = DeviceInfo2.getDdUserId();
        // Data is wiped unless both ids are present and equal, e.g. stored "A" with new "A" keeps
        // data, while "A" and "B", or an empty id on either side, wipes it.
        if (TextUtils.isEmpty(preHostId) || TextUtils.isEmpty(emmHostId)
                || !preHostId.equals(emmHostId)) {
            NsLog.i(TAG, "activate user has changed clear data");
            activationListener.onClear();
            PushExeUtil.wipeDeviceData(context, false, false, false);
        }

        // Reset after the wipe so a cancel from an earlier attempt does not stop this one.
        activationCancelled = false;
        saveCredentials(apiHost, apiHostPort, protocolName);
        // The client id becomes the request's umid and emmHostId becomes the user id that
        // saveUserInfo stores as the DD user id.
        new Thread(new TokenActivationTask(this, googleAuthToken, clientId, emmHostId)).start();
    }

    @Override
    public void activateByUserAndPass(final String userName, final String userPassword,
            final String apiHost, final String apiHostPort, final String apiHostProtocol,
            final String uniqCode, ActivationListener listener) {

        // Unlike the token paths, this path has no activating guard, so overlapping calls replace
        // registerTask and the listener.
        PushExeUtil.resetPolicies(context);

        activationCancelled = false;
        this.activationListener = listener;

        new Thread(new Runnable() {
            @Override
            public void run() {
                NsLog.d(TAG, "\u672a\u542f\u7528SAG");
                saveCredentials(apiHost, apiHostPort, apiHostProtocol);
                if (activationCancelled) {
                    NsLog.i(TAG,
                            " activation is cancelled by user, don't register.");
                    sendMessage(MSG_CODE_ERROR, -2);
                    return;
                }
                ContentValues values = new ContentValues();
                values.put("user_name_key", userName);
                values.put("user_password_key", userPassword);
                // AuthType 0 marks a user name and password login.
                values.put("AuthType", 0);
                values.put("user_umid", uniqCode);

                registerTask = new RegisterTask(context, values, new ReplyCallback() {
                    @Override
                    public void onReply(int result, ReplyInfo reply) {

                        if (activationCancelled) {
                            NsLog.i(TAG,
                                    "activation is cancelled by user, do nothing.");
                            sendMessage(MSG_CODE_ERROR, -2);
                            return;
                        } else {
                            NsLog.d(TAG,
                                    "activateByUserAndPass handleMessage : result is:"
                                            + result);
                            if (ActivationErrorMapper
                                    .mapErrorCode(result) == 0) {
                                // No user id is passed, so the DD user id written by saveUserInfo
                                // comes from this null argument.
                                saveUserInfo(reply, values, null);
                                savePushInfo(reply);

                                initDeviceSetup();
                                onActivated();
                                startSession();

                                TimerTaskUtil.reportDeviceStatus(context);
                                UserProfileUtil.fetchLastFourDigits(context);

                            }
                            // Posted for success and failure alike; the handler decides which
                            // listener method runs.
                            sendMessage(MSG_CODE_ERROR, result);
                        }
                    }
                });
                registerTask.execute();
            }
        }).start();
    }

    @Override
    public void activateByUserAndPassJson(final String userName, final String userPassword,
                                        final String apiHost, final String apiHostPort, final String apiHostProtocol,
                                        final String uniqCode, ActivationListener listener) {

        PushExeUtil.resetPolicies(context);

        activationCancelled = false;
        this.activationListener = listener;

        new Thread(new Runnable() {
            @Override
            public void run() {
                NsLog.d(TAG, "\u672a\u542f\u7528SAG");
                saveCredentials(apiHost, apiHostPort, apiHostProtocol);
                if (activationCancelled) {
                    NsLog.i(TAG,
                            " activation is cancelled by user, don't register.");
                    sendMessage(MSG_CODE_ERROR, -2);
                    return;
                }
                ContentValues values = new ContentValues();
                values.put("user_name_key", userName);
                values.put("user_password_key", userPassword);
                // The third-party variant sends a string AuthType and sends its reply to
                // ActivateTask rather than RegisterTask.
                values.put("AuthType", "thirdparty_uid");
                values.put("user_umid", uniqCode);

                jsonRegisterTask = new ActivateTask(context, values, new ReplyCallback() {
                    @Override
                    public void onReply(int result, ReplyInfo reply) {

                        if (activationCancelled) {
                            NsLog.i(TAG,
                                    "activation is cancelled by user, do nothing.");
                            sendMessage(MSG_CODE_ERROR, -2);
                            return;
                        } else {
                            NsLog.d(TAG,
                                    "activateByUserAndPassJson handleMessage : result is:"
                                            + result);
                            if (ActivationErrorMapper
                                    .mapErrorCode(result) == 0) {
                                // This path saves only the activation model; push settings are not
                                // read from the reply.
                                saveActivationInfo(reply);

                                initDeviceSetup();
                                onActivated();
                                startSession();

                                TimerTaskUtil.reportDeviceStatus(context);
                                UserProfileUtil.fetchLastFourDigits(context);

                            }
                            sendMessage(MSG_CODE_ERROR, result);
                        }
                    }
                });
                jsonRegisterTask.execute();
            }
        }).start();
    }

    @Override
    public void activateJson(String apiHost, String apiHostPort, String emmHostId,
                                 String googleAuthToken, String clientId, String protocolName,
                                 ActivationListener listener) {
        if (activating) {
            NsLog.i(TAG, "canot activation, app is activating");
            return;
        }

        activating = true;
        this.activationListener = listener;

        String preHostId = DeviceInfo2.getDdUserId();
        if (TextUtils.isEmpty(preHostId) || TextUtils.isEmpty(emmHostId)
                || !preHostId.equals(emmHostId)) {
            NsLog.i(TAG, "activateJson user has changed clear data");
            activationListener.onClear();
            PushExeUtil.wipeDeviceData(context, false, false, false);
        }

        activationCancelled = false;
        saveCredentials(apiHost, apiHostPort, protocolName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                    // Clears activating here because returning early skips the reply callback that
                    // would otherwise clear it.
                    if (ActivationManagerImpl.this.activationCancelled) {
                        NsLog.i(TAG, " activation is cancelled by user, don't register.");
                        ActivationManagerImpl.this.activating = false;
                        // 0 is MSG_CODE_ERROR, the result channel, and -2 is the cancellation
                        // code.
                        ActivationManagerImpl.this.sendMessage(0, -2);
                        return;
                    }
                    ContentValues values = new ContentValues();
                    values.put("AuthType", "govdd_token");
                    values.put("IdToken",googleAuthToken);
                    values.put("user_umid",clientId);
                    ActivationManagerImpl.this.jsonRegisterTask = new ActivateTask(ActivationManagerImpl.context, values,
                            new ReplyCallback() {
                                @Override
                                public void onReply(int messageType, ReplyInfo responseInfo) {
                                    if (ActivationManagerImpl.this.activationCancelled) {
                                        NsLog.i(TAG, "activation is cancelled by user, do nothing.");
                                        ActivationManagerImpl.this.sendMessage(0, -2);
                                        return;
                                    } else {
                                        NsLog.d(TAG, "activateJson handleMessage : result is:" + messageType);
                                        if (ActivationErrorMapper.mapErrorCode(messageType) == 0) {
                                            ActivationManagerImpl.this.saveActivationInfo(responseInfo);
                                            ActivationManagerImpl.this.savePushInfo(responseInfo);
                                            ActivationManagerImpl.this.initDeviceSetup();
                                            ActivationManagerImpl.this.onActivated();
                                            ActivationManagerImpl.this.startSession();
                                            TimerTaskUtil.reportDeviceStatus(ActivationManagerImpl.context);
                                            UserProfileUtil.fetchLastFourDigits(ActivationManagerImpl.context);
                                        }
                                        ActivationManagerImpl.this.sendMessage(0, messageType);
                                    }
                                    // Reached only after a non-cancelled reply, since the
                                    // cancelled branch returns first.
                                    ActivationManagerImpl.this.activating = false;
                                }
                            });
                    ActivationManagerImpl.this.jsonRegisterTask.execute();
            }

        }).start();
    }
    @Override
    public void cancelActivate() {
        // The flag is set first so a reply already in flight is reported as cancelled even if its
        // task cannot be stopped.
        activationCancelled = true;
        NocManagerImpl.getInstance().isUsable();
        NsLog.d(TAG, "cancelActivate()" +"......." + " ");
        // Each pending task is cancelled and dropped, so a second call does nothing more than set
        // the flag again.
        if (registerTask != null) {
            registerTask.cancel(true);
            registerTask = null;
        }
        if (jsonRegisterTask != null) {
            jsonRegisterTask.cancel(true);
            jsonRegisterTask = null;
        }
    }

    @Override
    public boolean deactivate(String password) {
        boolean result = false;
        // The stored short udid, set from the access token or userInfo.ShortUdid during
        // activation, serves as the MD5 hash the password must match.
        String adminPassword = DeviceInfo2.getShortUdid();
        try {
            result = adminPassword.equals(StringUtil2.md5(password));
        } catch (NoSuchAlgorithmException e) {
            NsLog.d("deactivate", " AlgorithmException ");
            result = false;
        }

        // On a match the vendor device-admin removal runs and true is returned; a wrong password
        // or missing MD5 returns false and changes nothing.
        if (result) {
            DeviceAdminHelper.getInstance(context).removeDeviceByVendor();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String decrypt(String crypted) {
        String decrypted = PasswordCipher.decrypt(crypted);
        return decrypted;
    }
    
    /**
     * Does nothing when no listener has been set through setDeactivatedListener.
     */
    public void notifyDeactivated() {
        NsLog.e(TAG, "sendDeactivated");
        if (deactivatedListener != null) {
            deactivatedListener.onDeactivated();
        }
    }
    
    @Override
    public boolean isActivate() {
        // Reads the flag that saveUserInfo and saveActivationInfo set after a successful
        // activation.
        return DeviceInfo2.isRegisterDeviceComplete();
    }
    
    @Override
    public boolean isForbiddenUninstall() {
        Boolean isCancelDeviceAdminPwd = DeviceSettingInfo.isCancelDeviceAdminPwd();
        Boolean isUserCancelDeviceAdmin = DeviceSettingInfo.isUserCancelDeviceAdmin();

        // Uninstall counts as forbidden only when neither the server flag nor the user's own
        // device-admin cancellation is set.
        if (isUserCancelDeviceAdmin || isCancelDeviceAdminPwd ) {
            return false;
        } else {
            return true;
        }
    }
    
    @Override
    public void setDeactivatedListener(
            DeactivatedListener deactivatedListener) {
        this.deactivatedListener = deactivatedListener;
    }

}
