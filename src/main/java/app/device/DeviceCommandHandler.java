/*
 * Handles the device push commands. The command id fixed at construction picks one branch of the
 * switch in process. Depending on the branch, it queues a follow-up server action through
 * OperatorOrderExecutor, posts a notification, applies a password or encryption policy through
 * DeviceAdminHelper, saves a wipe configuration, or updates stored device state. Most branches set
 * resultCode to 1 or 0; ids not listed, and some branches whose input is empty, return the
 * inherited resultCode unchanged.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenraria.emm.support.util.DateUtil;
import com.zenraria.emmsdk.api.EmmInternal;
import com.zenraria.emmsdk.base.model.PushApsModel;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.spInfo.DefaultAppInfo;
import com.zenraria.emmsdk.base.spInfo.DeviceInfo2;
import com.zenraria.emmsdk.base.spInfo.LocationInfo;
import com.zenraria.emmsdk.base.spInfo.StrategyPrefs;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.mam.util.NotifyUtil;
import com.zenraria.emmsdk.component.net.response.info.DeviceConfig;
import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;
import com.zenraria.emmsdk.component.ui.ReplyActivity;
import com.zenraria.emmsdk.consts.LimitValues;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.service.EmmAlarmManager;

import org.json.JSONObject;

public class DeviceCommandHandler extends PushProcessor2 {
    /**
     * Stays -1 only if the constructor is bypassed. An id matched by no case falls to default.
     */
    private int commandId = -1;
    /**
     * Fetched once per handler. It is used only by dealKnoxOper, and only on Samsung devices.
     */
    private SamsungPushManager deviceManager;

    public DeviceCommandHandler(Context context, int cmdId) {
        super(context);
        commandId = cmdId;
        deviceManager = SamsungPushManager.getInstance(context);
    }

    public static final void sendMessageBroadcast(Context context) {
        // The broadcast carries no extras. It is sent after the app-added notification in case 4.
        context.sendBroadcast(new Intent("com.zenraria.mdm.action.receive.message"));
    }
    
    /**
     * 上报删除设备执行确认
     *
     * @param flownum 设备删除执行流水号
     */
    private void reportWipeConfirm(final String flownum) {
        // 设备删除执行确认3119
        new Thread(new Runnable() {
            public void run() {
                // This runs on the new thread, so process returns before the confirmation request
                // goes out.
                ContentBundle cb = createNextActionRequest(flownum);
                NsLog.d(logTag, "发送设备擦除确认cmd3119");
                OperatorOrderExecutor.execute(context, new NextActionInfo(3119), cb);
            }
        }).start();
    }

    /**
     * 设备管理指令处理
     *
     * @param pushModel 推送数据
     * @return 1 成功，0 失败
     */
    private int dealKnoxOper(PushModel pushModel) {
        // An empty manager payload counts as failure before any parsing.
        if (TextUtils.isEmpty(pushModel.getManager())) {
            return 0;
        }

        try {
            JSONObject obj = new JSONObject(pushModel.getManager());
            // The order stays -1 when the key is absent. That value matches no MIUI branch, so
            // outside the police path the method returns 1.
            int order = -1;
            if (!obj.isNull("order")) {
                order = obj.getInt("order");
            }

            // The police path returns the policy check result and skips both the Samsung and MIUI
            // handling.
            if (EmmInternal.isPoliceIndustry()) {
                return DeviceAdminHelper.getInstance(context).checkPolicy(order) ? 1 : 0;
            }

            // The Samsung call's outcome is not checked, and control carries on to the MIUI check
            // and the final return.
            if (DeviceUtil.isSamsungDevice(context)) {
                deviceManager.handleSafeOper(order);
            }

            // Only orders 0 (shutdown) and 1 (reboot) are handled here. Any other order falls
            // through to success.
            if (EmmCore.bindMiuiService()) {
                //关机或者重启
                if (order == 0) {
                    return MiuiPolicyManager.getInstance(context).shutdown() ? 1 : 0;
                } else if (order == 1) {
                    return MiuiPolicyManager.getInstance(context).reboot() ? 1 : 0;
                }
            }

        } catch (Exception e) {
            NsLog.e(logTag, "exception:" + e);
            NsLog.e(resolveTag(), "dealKnoxsafeOper method get error：" + e.getMessage());
            // Any exception, including a malformed JSON payload, gives 0.
            return 0;
        }

        // Reached when no branch returned early. This counts as success even if nothing was
        // performed.
        return 1;
    }


    @Override
    public int process(PushModel pushModel) {

        // One helper instance serves the password (18), clear-password (12) and encryption (20)
        // cases.
        DeviceAdminHelper helper = DeviceAdminHelper.getInstance(context);
        switch (commandId) {
            // 应用列表
            case 8: {
                NsLog.d(logTag, "  应用列表上传cmd=8");
                ContentBundle cb = createNextActionRequest(pushModel.getFlownum());
                OperatorOrderExecutor.execute(context, new NextActionInfo(3107), cb);
                resultCode = 1;
                break;
            }

            // 设备定位
            case 2: {
                NsLog.d(logTag, "设备定位cmd=2");
                // 判断上次定位时间与本次定位时间间隔，如果在限定范围内，则不重新定位
                String mLastTime = LocationInfo.getLocationTime();
                // This is set only when a stored, parseable last-fix time is no more than
                // LimitValues.oneValue minutes old. For example, last fix at 10:00:00 and now
                // 10:07:59 gives 7 minutes. A missing time, or a parse result of -1, leaves it
                // false.
                boolean isRelocation = false;
                if (!TextUtils.isEmpty(mLastTime)) {
                    long now = System.currentTimeMillis();
                    long time = DateUtil.parseTime(mLastTime);
                    if (time != -1) {
                        // Integer division truncates to whole minutes. A stored time later than
                        // now gives a negative gap, which also counts as recent.
                        long subTime = (now - time) / 1000 / 60;
                        NsLog.d(logTag, "与上次定位时间间隔：" + subTime + "分钟");
                        if (subTime <= LimitValues.oneValue) { // 未超过限定时间的从缓存取数据
                            isRelocation = true;
                        }
                    }
                }

                if (isRelocation) {
                    // 限定时间内有定位，从缓存取数据，不必再定位，直接上传定位数据
                    ContentBundle cb = createNextActionRequest(pushModel.getFlownum());
                    OperatorOrderExecutor.execute(context, new NextActionInfo(3005), cb);
                } else {
                    NsLog.d(logTag, "没有缓存数据，重新定位");
                }
                // The result is 1 whether the cached data was uploaded or only a log line was
                // written.
                resultCode = 1;
                break;
            }
            // 应用更新通知
            case 3:
                NsLog.d(logTag, "应用更新通知");

                // Cases 3 to 6 share one pattern: parse the aps content, then post a notification
                // keyed by the push id with its alert text. They differ only in which NotifyUtil
                // method is called.
                PushApsModel apsModel3 = parseApsModel(pushModel.getApsCnt());
                NsLog.i(logTag, "aps=" + apsModel3);
                String tt3 = pushModel.getId();
                NotifyUtil.notifyAppEvent(context, tt3, apsModel3.getAlert());
                resultCode = 1;
                break;
            // 应用新增通知
            case 4: {
                NsLog.d(logTag, " 应用新增通知cmd=4");

                PushApsModel apsModel4 = parseApsModel(pushModel.getApsCnt());
                NsLog.i(logTag, "aps=" + apsModel4);
                String tt4 = pushModel.getId();
                NotifyUtil.notifyAppSilent(context, tt4, apsModel4.getAlert());
                resultCode = 1;
                sendMessageBroadcast(context);
                break;
            }
            // 文档更新通知
            case 5: {
                NsLog.d(logTag, " 文档更新通知cmd=5");
                PushApsModel apsModel5 = parseApsModel(pushModel.getApsCnt());
                NsLog.i(logTag, "aps=" + apsModel5);
                String tt5 = pushModel.getId();
                NotifyUtil.notifyDocUpdate(context, tt5, apsModel5.getAlert());
                resultCode = 1;
                break;
            }

            case 6: {
                NsLog.d(logTag, "  文档新增通知cmd=6");
                PushApsModel apsModel6 = parseApsModel(pushModel.getApsCnt());
                NsLog.d(logTag, "aps=" + apsModel6);
                String tt6 = pushModel.getId();
                NotifyUtil.notifyNewDoc(context, tt6, apsModel6.getAlert());
                resultCode = 1;
                break;
            }

            //删除策略
            case 24:
                NsLog.d(logTag, "  删除策略cmd=24");
                // With an empty del payload nothing runs and resultCode is left unchanged.
                if (!TextUtils.isEmpty(pushModel.getDel())) {
                    PushExeUtil.startVpn(context, pushModel.getDel(), pushModel.getPolicyType(), true);
                    resultCode = 1;
                }

                break;

            //点名cmd=80
            case 80:
                NsLog.d(logTag, "  下发点名 cmd=80");
                Intent intent80 = new Intent(context, ReplyActivity.class);
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
                // context. The push message is handed over as the "Phone" extra.
                intent80.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent80.putExtra("Phone", pushModel.getMessage());
                context.startActivity(intent80);
                resultCode = 1;
                break;

            // 设备擦除
            case 13: {
                NsLog.d(logTag, "  设备擦除cmd=13");
                NsLog.debugRegister(logTag, "收到了push 13：设备淘汰。");
                // The wipe configuration is saved under the command id before the confirmation
                // thread starts. In this handler, cases 13 and 15 only save and confirm, and no
                // wipe is run.
                DeviceWipeHelper.saveWipeConfig(13, pushModel.getFlownum(), pushModel.getFormatSDcard());// 保存计划擦除配置
                //设备删除执行确认3119
                reportWipeConfirm(pushModel.getFlownum());
                resultCode = 1;
                break;
            }

            // 选择性擦除
            case 14: {
                NsLog.d(logTag, "  选择性擦除cmd=14");
                NsLog.debugRegister(logTag, "收到了push 14：选择性擦除。");
                DeviceWipeHelper.saveWipeConfig(14, pushModel.getFlownum(), pushModel.getFormatSDcard());// 保存计划擦除配置
                //设备删除执行确认3119
                reportWipeConfirm(pushModel.getFlownum());
                //执行删除
                PushExeUtil.wipeDeviceData(context, "1".equals(pushModel.getFormatSDcard()), true, true);
                resultCode = 1;
                break;
            }

            // 淘汰设备
            case 15: {
                NsLog.d(logTag, "   淘汰设备cmd=15");
                NsLog.debugRegister(logTag, "收到了push 15：淘汰设备。");
                DeviceWipeHelper.saveWipeConfig(15, pushModel.getFlownum(), pushModel.getFormatSDcard());// 保存计划擦除配置
                //设备删除执行确认3119
                reportWipeConfirm(pushModel.getFlownum());
                resultCode = 1;
                break;
            }
            //密码策略
            case 18: {
                NsLog.d(logTag, "  下发密码策略cmd=18");

                //历史记录
                PolicyUtil.addHistory(context, pushModel.getFlownum(), PolicyType.POLICY_PWD.getValue());
                // History is written before the password is applied, so it stays even when
                // applying fails and resultCode becomes 0.
                PolicyUtil.addPwdHistory(context, pushModel.getFlownum(), pushModel.getPasswordCnt());

                // The configuration to apply is read back through PolicyUtil rather than taken
                // straight from the push content.
                boolean isTrue = helper.applyPassword(PolicyUtil.getPasswordConfig(context));
                if (isTrue) {
                    // The follow-up check starts only after a successful apply. Coolpad devices
                    // use the timer-task check, and all others restart the "setpwd" alarm.
                    if ("Coolpad".equalsIgnoreCase(DeviceUtil.getManufacturer())) {
                        TimerTaskUtil.checkPasswordState(context);
                    } else {
                        EmmAlarmManager.getInstance().restartTimer(context, "setpwd", 2);
                    }
                }

                resultCode = isTrue ? 1 : 0;
                break;
            }

            //清除密码
            case 12: {
                NsLog.d(logTag, "  清除密码cmd=12 ");

                // The null is cast to pick the Password overload. The result comes only from
                // resetPassword.
                helper.applyPassword((DeviceConfig.Password) null);//恢复原有密码设置
                boolean isOk = helper.resetPassword("");

                resultCode = isOk ? 1 : 0;
                break;
            }

            //加密策略
            case 20:
                NsLog.d(logTag, "  下发加密策略cmd=20");

                String jsoncnt = pushModel.getEncryptionCnt();

                int isEncryption = PushJsonUtil.getIntByTag(jsoncnt, "storageEncryption");
                NsLog.d(logTag, "isStorageEncryption=" + isEncryption);

                // Any negative value, such as -1, skips the case and leaves resultCode unchanged.
                // The value 1 enables encryption and any other non-negative value disables it.
                // History is recorded only when the change succeeds.
                if (isEncryption > -1) {
                    resultCode = helper.enableStorageEncryption(isEncryption == 1) ? 1 : 0;
                    if (resultCode == 1) {
                        PolicyUtil.addHistory(context, pushModel.getFlownum(), PolicyType.POLICY_ENCRYPTION.getValue());
                        PolicyUtil.addEncryptionHistory(context, pushModel.getFlownum(), pushModel.getEncryptionCnt());
                    }
                }
                break;

            // 上传策略列表
            case 25:
                NsLog.d(logTag, "上传策略列表cmd=25");
                // The upload time is stored before the 3114 request is queued, so it is set even
                // if that request later fails.
                StrategyPrefs.setLastUploadTime(DateUtil.getCurrentTime());
                ContentBundle cb3 = createNextActionRequest(pushModel.getFlownum());
                OperatorOrderExecutor.execute(context, new NextActionInfo(3114), cb3);
                resultCode = 1;
                break;

            case 39: //设备管理
                NsLog.d(logTag, "设备管理cmd=39");
                resultCode = dealKnoxOper(pushModel);
                break;

            case 77: //设备丢失状态
                // Only the exact string "1" means lost. Null or any other value means not lost.
                // The stored flag is written only when it changes.
                boolean isLost = "1".equals(pushModel.getDeviceLost());
                if (isLost != DeviceInfo2.isDeviceLost()) {
                    DeviceInfo2.setDeviceLost(isLost);
                }
                resultCode = 1;
                break;

            case 97: // 默认启动应用
                // A missing start-up package leaves resultCode unchanged and the default app
                // untouched.
                if (pushModel != null && !TextUtils.isEmpty(pushModel.getStartUpPackage())) {
                    DefaultAppInfo.updateDefaultApp(pushModel.getStartUpPackage(), pushModel.getFlownum());
                    resultCode = 1;
                }
                break;

            default:
                break;
        }

        return resultCode;
    }
}
