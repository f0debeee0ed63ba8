/*
 * Runs one server request and applies its reply. After a one-second pause,
 * RequestProcessor.execute performs the request of the given type. A result of 13 or 14 with a
 * blocked device status shows a toast and removes or factory-resets the device, ending the run.
 * Otherwise a result of 1 marks traffic rows uploaded for type 3004. For type 3002 it saves the
 * user info and applies the server's settings, then posts message 1 to the handler. Other outcomes
 * post -1 or mark rows as not uploaded, and any nextActionInfo is executed last.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenraria.emm.support.util.DateUtil;
import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.base.spInfo.DeviceSettingInfo;
import com.zenraria.emmsdk.base.spInfo.UserInfoSaver;
import com.zenraria.emmsdk.base.spInfo.UserPrefs;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.base.util.ToastUtil;
import com.zenraria.emmsdk.component.audit.AuditUtils;
import com.zenraria.emmsdk.component.net.response.info.DeviceStatus;
import com.zenraria.emmsdk.base.net.response.info.OperInfo;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.component.net.response.info.UserInfo;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;
import com.zenraria.permission.PermissionHelper2;

/**
 *  请求网络任务
 */
public class NetTrafficTask implements Runnable {

    private RequestData callback;

    private int type;

    private Handler handler;

    private Context context;
    private SharedPreferenceUtil prefs;


    /**
     * prefs is initialised on every construction and is later handed to
     * LocationUtil.applyLocationConfig.
     */
    public NetTrafficTask(Context context, int type, RequestData callback, Handler handler) {
        super();
        this.context = context;
        this.callback = callback;
        this.type = type;
        this.handler = handler;

        prefs = SharedPreferenceUtil.getInstance();
        prefs.init(context);
    }



    /**
     * Acts only when the server value differs from the stored flag, so a repeated reply causes no
     * new broadcast. For example, stored true and auditStatus 0 disables auditing, stores false
     * and broadcasts isNeedAudit=false.
     */
    private void updateAuditSetting(int auditStatus) {
        NsLog.d("TaskNetTraffic", "-audit status--" + auditStatus);
        boolean isNeedAudit = DeviceSettingInfo.isNeedAudit();
        boolean isAudit = (1 == auditStatus) ? true : false;
        if (isNeedAudit == isAudit)
            return;

        AuditUtils.enableAuditSetting(context, isAudit);
        DeviceSettingInfo.setNeedAudit(isAudit);

        // 通知UI
        Intent auditChangeIntent = new Intent("com.nsky.action.AUDIT_SETTING_CHANGE");
        auditChangeIntent.putExtra("isNeedAudit", isAudit);
        context.sendBroadcast(auditChangeIntent);
    }


    /**
     * Rows whose UPLOADED is "2" are set to "1" or "0" according to the outcome. Then every row
     * dated today by DateUtil.getCurrentDate is deleted, whatever its status.
     */
    private void updateUploadedLogs(boolean isLogsUploaded) {

        ContentValues value = new ContentValues();
        String DATE = DateUtil.getCurrentDate();
        String uploaded = isLogsUploaded ? "1" : "0";
        value.put("UPLOADED", uploaded);

        context.getContentResolver().update(ProviderUris.trafficDailyUri, value, "UPLOADED=? ",
                new String[]{"2"});
        context.getContentResolver().delete(ProviderUris.trafficDailyUri, "DATE =? ", new String[]{DATE});
    }


    /**
     * Only the four listed strings count as blocked; null or any other value lets normal reply
     * handling go on.
     */
    private boolean isBlockedStatus(String deviceRemoved) {

        return "4".equals(deviceRemoved) || "0".equals(deviceRemoved)//域移除，未加入
                || "5".equals(deviceRemoved)
                || "6".equals(deviceRemoved);
    }


    /**
     *  记录打开权限引导页面所需 参数
     * @param permissionGuide
     */
    private void applyFlagSetting(int permissionGuide) {
        // Only the value 1 enables the guide, and the setting is written only when it changes.
        boolean isEnablePermissionGuide = (1 == permissionGuide) ? true : false;
        if (isEnablePermissionGuide != DeviceSettingInfo.isPermissionGuideEnabled()) {
            DeviceSettingInfo.setPermissionGuideEnabled(isEnablePermissionGuide);
        }
    }



    /**
     * The server time is parsed to milliseconds and sent as a string through FenceMessenger with
     * the argument 3.
     */
    private void scheduleTimeSync(String serverTime) {
        // 和服务器时间同步
        if (TextUtils.isEmpty(serverTime)) return;

        long millisecondsServerTime = DateUtil.parseDateToMillis(serverTime);

        FenceMessenger.sendMessage(context,String.valueOf(millisecondsServerTime),3);
    }
    private void updateOptionSetting(String allowLogOut) {
        // 允许解绑设置：默认true 0：不能解绑 1 ：可以解绑
        boolean flag = TextUtils.isEmpty(allowLogOut) || "1".equals(allowLogOut);
        if (flag != UserPrefs.isAllowLogOut()) {
            UserPrefs.setAllowLogOut(flag);
        }
    }
    /**
     *  同步设备管理器是否激活信息到本地
     * @param deviceAdminActive
     */
    private void syncDeviceConfig(String deviceAdminActive) {
        String deviceActiveSettings = UserPrefs.getDeviceAdminActive();
        NsLog.e("TaskNetTraffic", "localConfig:" + deviceActiveSettings + "，config" + deviceAdminActive);
        // The stored value is replaced when it is empty or differs from the server's; an equal
        // value is left alone.
        if (TextUtils.isEmpty(deviceActiveSettings) || !(deviceActiveSettings
                .equals(deviceAdminActive))) {
            UserPrefs.setDeviceAdminActive(deviceAdminActive);
        }

    }

    @Override
    public void run() {
        try {
            // An interrupt is only logged, and the request still runs.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            NsLog.e("TaskNetTraffic","exception:"+e);
        }

        RequestProcessor requestProcessor = new RequestProcessor(context);
        // A null reply is handled at the end: only type 3002 with a handler reports it.
        ReplyInfo replyInfo = requestProcessor.execute(type, callback, new Handler());

        if (null != replyInfo) {
            // Results 13 and 14 lead into the removal check. Without a device status or a blocked
            // value, handling falls through to the code below.
            if (replyInfo.operInfo != null
                    && (replyInfo.operInfo.result == 14 || replyInfo.operInfo.result == 13)
                    ) {

                // 域移除状态， 清除设备
                DeviceStatus deviceStatus = replyInfo.deviceStatus;
                if (null != deviceStatus) {
                    String deviceRemoved = deviceStatus.deviceRemoved;//需要清除设备

                    if (isBlockedStatus(deviceRemoved)) {//域移除，不再绑定

                        ToastUtil.showToast(context, context.getString(R.string
                                .dinggov_dingguard_zenraria_device_removed));

                        // 同步设备信息，设备为擦除状态，开始wipe device
                        DeviceSettingInfo.getClearCmdFormatSd();
                        int clearCmd = DeviceSettingInfo.getReceiveClearCmd();

                        NsLog.d("TaskNetTraffic", "同步设备信息，设备为擦除状态，开始wipe device... clearCmd=" + clearCmd);
                        // A factory reset happens when either the stored clear command or the
                        // reply result is 13. For example, result 14 with clearCmd 0 calls
                        // removeDevice, while result 13 calls factoryReset(true).
                        if (clearCmd != 13 && replyInfo.operInfo.result != 13) {
                            // 清除设备
                            DeviceWipeHelper.removeDevice(context);
                        } else {
                            // 恢复出厂设置
                            DeviceAdminHelper.getInstance(context).factoryReset(true);
                        }
                        // Returning here skips the handler message and nextActionInfo.
                        return;
                    }
                }
            }

            OperInfo operInfo = replyInfo.operInfo;
            // Only result 1 counts as success. On success, types other than 3002 and 3004 do
            // nothing in this block.
            if (operInfo != null && operInfo.result == 1) {// 上传成功
                if (this.type == 3004) {
                    updateUploadedLogs(true);// 上传日志
                } else if (this.type == 3002) {
                    Message message = new Message();
                    message.what = 1;

                    Bundle data = new Bundle();
                    UserInfo userInfo = replyInfo.userInfo;

                    if (userInfo != null) {
                        if (1 == userInfo.loginAgain || 0 == userInfo.PwdDuration) {
                            UserPrefs.setUserEmmPassword("");// 及时更新，强制重新输入密码
                        }

                        // AndroidPushTypeId
                        String apids = String.valueOf(DeviceInfoMonitor.getInstance(context).getStoredVersion());
                        NsLog.d("TaskNetTraffic", "androidPushTypeId:" + apids);

                        if (!TextUtils.isEmpty(replyInfo.userInfo.pnServer)) {
                            NsLog.d("TaskNetTraffic", " has  readPhone_permission  : " + PermissionHelper2.hasPermissions(context, android.Manifest.permission.READ_PHONE_STATE));
                        }

                        data.putInt("PwdDuration", replyInfo.userInfo.PwdDuration);
                        data.putInt("LoginAgain", replyInfo.userInfo.loginAgain);
                        // 保存用户登录信息
                        UserInfoSaver.saveUserInfo(context, replyInfo);

                        // 同步更新服务器给出的时间
                        DeviceSettingInfo.setServerTime(replyInfo.userInfo.serverTime);

                        //设置定时轮询的fenceInterval
                        FenceManager2.scheduleFenceDetect(context, replyInfo.userInfo.fenceInterval);
                        // 计算服务器时间和本地时间的offset
                        FenceManager2.saveServerTimeOffset(replyInfo.userInfo.serverTime);

                        // 和服务器时间同步
                        scheduleTimeSync(replyInfo.userInfo.serverTime);

                        //更新定位信息
                        LocationUtil.applyLocationConfig(context, prefs, replyInfo.userInfo);
                        // 审计的开关
                        updateAuditSetting(replyInfo.userInfo.isNeedAudit);

                        syncDeviceConfig(replyInfo.userInfo.deviceAdminActive);

                        // 允许手动解挂 设置
                        updateOptionSetting(replyInfo.userInfo.allowLogOut);


                        // 记录服务器的 权限引导页面设置状态
                        applyFlagSetting(replyInfo.userInfo.permissionGuide);

                    }
                    // Message 1 is still sent when userInfo is null, then with an empty Bundle.
                    if (null != this.handler) {
                        message.setData(data);
                        handler.sendMessage(message);
                    }
                }

            } else {
                // On failure, type 3002 posts -1 if a handler exists and type 3004 records a
                // failed upload; other types do nothing.
                if (this.type == 3002 && null != this.handler) {
                    handler.sendEmptyMessage(-1);//网络请求失败
                } else if (this.type == 3004) {// 上传失败
                    updateUploadedLogs(false);
                }

            }

            // Runs after both success and failure replies, but not after the device removal return
            // above.
            if (replyInfo.nextActionInfo != null) {
                NsLog.d("TaskNetTraffic", "nextAction =" + replyInfo.nextActionInfo.excuteFlag);
                OperatorOrderExecutor.execute(context, replyInfo.nextActionInfo);
            }
        } else {
            // A null reply leaves the traffic rows of type 3004 untouched.
            if (this.type == 3002 && null != this.handler) {
                handler.sendEmptyMessage(-1);//网络请求失败
            }
        }
    }
}
