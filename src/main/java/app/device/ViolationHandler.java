/*
 * Template for a compliance check. check() calls prepare, then the subclass's isViolated, then
 * onViolation or onCompliant, and after either outcome evaluates root status separately. Both
 * outcomes broadcast PROHIBIT_VPN with a prohibit extra. The root step picks an action code from
 * the model's root flags and reports it. It may also show a notice, broadcast a key-clearing
 * request and clear app data.
 */
package app.device;

import android.content.Context;
import android.content.Intent;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.base.model.PushDeviceViolationModel;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.base.util.ToastUtil;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * Description: 将各种类型策略检测的流程提取出来<br>
 */
public abstract  class ViolationHandler {
    private static final String TAG = "ed";

    protected Context context;
    protected PushDeviceViolationModel violationModel;
    protected String logPrefix;
    /**
     * Kept in a field, so when none of the root flags is 1, the code from an earlier check() on
     * the same instance is reported; on the first call that is 0.
     */
    private int clearAction;

    public ViolationHandler(Context ctr, PushDeviceViolationModel violationModel){
        this.context = ctr;
        this.violationModel = violationModel;
    }

    /**
     * 上报Root违规状态
     */
    private void uploadViolation(int violationStatus, int violationType, int violationProcess){
        // reportViolation takes its arguments as status, type, process; the root path always uses
        // type 0.
        NsLog.d(TAG, logPrefix + " [NPLY] upload root violation"
                + " violationStatus=" + violationStatus
                + " violationType= " + violationType
                + " violationProcess=" + violationProcess );

        ViolationReportUtil.reportViolation(context, violationStatus, violationType, violationProcess);
    }

    /**
     * 检查是否存在违规项
     */
    public abstract boolean isViolated();

    /**
     * 在进行isViolated前准备的内容
     */
    public abstract void prepare();

    /**
     * 必规项全部满足时的处理
     */
    public void onCompliant(){
        NsLog.d(TAG, logPrefix + " [NPLY]  is  compliance ");
        // Subclasses may override this. The default sends prohibit false and reports status 0,
        // type 1, process 0.
        Intent intent = new Intent();
        intent.setAction("com.zenraria.ddrouter.PROHIBIT_VPN");
        intent.putExtra("prohibit", false);
        context.sendBroadcast(intent);
        ViolationReportUtil.reportViolation(context, 0, 1, 0);
    }

    /**
     * 必规项不满足时的处理
     */
    public void onViolation(){
        NsLog.d(TAG, logPrefix + " [NPLY] is  violation");
        Intent intent = new Intent();
        intent.setAction("com.zenraria.ddrouter.PROHIBIT_VPN");
        // Only a low system version violation sets prohibit true and reports status 1, type 1,
        // process 2. Any other violation sends prohibit false and reports nothing here.
        if(violationModel.androidSysVerLowViolation == 1){
            intent.putExtra("prohibit", true);
            ViolationReportUtil.reportViolation(context, 1, 1, 2);
        } else {
            intent.putExtra("prohibit", false);
        }
        context.sendBroadcast(intent);
    }

    /**
     * 该方法负责整个流程的执行
     */
    public void check(){
        prepare();

        if(isViolated()){
            onViolation();
        } else {
            onCompliant();
        }

        // The root step runs after either outcome, and only when device info monitoring is enabled
        // and getRootStatus equals 1. Otherwise status 0, type 0, process 0 is reported.
        if (DeviceInfoMonitor.getInstance(context).isDeviceInfoEnabled() && isRooted()){
            // 处理方式：0-警报，3-远程销毁，1-清除数据
            if (violationModel.rootSendAlarm == 1) {
                // Later checks win. With alarm and destroy set the code is 3; with all three flags
                // set it is 1, so clearing data takes priority.
                clearAction = 0;
            }
            if (violationModel.rootRemoteDestroy == 1){
                clearAction = 3;
            }
            if (violationModel.rootClearData == 1){
                clearAction = 1;
            }

            uploadViolation(1, 0, clearAction);

            //远程销毁和清除应用数据
            if(violationModel.rootClearData == 1 || violationModel.rootRemoteDestroy == 1) {
                // The notice is shown once even when both destroy and clear are set. Both actions
                // then run, with the destroy broadcast first.
                ToastUtil.showNotice(context, context.getString(R.string.dinggov_dingguard_zenraria_zwdd_root_violation));
                if(violationModel.rootRemoteDestroy == 1) {
                    NsLog.d(TAG, logPrefix + " [NPLY] upload rootRemoteDestroy and sendMsg2DingMX");
                    sendClearCipherBroadcast(context);
                }
                if(violationModel.rootClearData == 1){
                    NsLog.d(TAG, logPrefix + " [NPLY] upload and rootClearData");
                    ViolationHandlerUtil.clearDataAndCache(context);
                }
            }
        } else {
            uploadViolation(0, 0, 0);
        }
    }

    // 发送清除密钥数据的广播
    private void sendClearCipherBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.zenraria.dguard.clearCipher");
        context.sendBroadcast(intent);
    }

    private boolean isRooted(){
        // Only a status of 1 counts as rooted; any other value is treated as not rooted.
        return DeviceUtil.getRootStatus() == 1;
    }
}
