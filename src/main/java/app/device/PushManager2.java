/*
 * Receives push command JSON, runs each command through a processor from HandlerFactory, and
 * reports results by starting PushExecuteService. In analyzeJson, commands run in order, and a
 * failing rollback-class command stops the loop. After a successful run, the push's time, geo and
 * mixed fence rules are saved and started before the overall result and the policy info are
 * recorded. analyzeJsonByPolicyRule later runs PushHandler commands through handlePush or
 * checkPush instead of process. One process-wide instance keeps the first Context it receives and
 * a shared-preferences helper.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Log;

import com.zenraria.emm.support.util.TimeUtil;
import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.api.IPushManager;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;
import com.zenraria.emmsdk.service.EmmAlarmManager;
import com.zenraria.emmsdk.service.PushExecuteService;

import java.util.Arrays;

/**
 * 推送指令管理者
 */
public  class PushManager2 implements IPushManager{

    private static final Object LOCK = new Object();

    private Context context;
    private static volatile PushManager2 instance;
    private SharedPreferenceUtil prefs;

    private PushManager2(Context context) {
        this.prefs = SharedPreferenceUtil.getInstance();
        this.context = context;
        prefs.init(context);
    }

    /**
     * Double-checked locking on a volatile field lets callers skip the lock once the instance
     * exists. The Context from the first call is kept for the life of the process, and contexts
     * passed later are ignored.
     */
    public static final PushManager2 getInstance(Context context) {
        if(instance == null){
            synchronized (LOCK) {
                if(instance == null) {
                    instance = new PushManager2(context);
                }
            }
        }
        return instance;
    }

    /**
     * Restarts the geo_fence_detect timer with argument 2 only while no fence policy is stored.
     * applyFencePolicy calls this before it saves the current push's rules.
     */
    private void startGeoFenceDetect(){
        boolean hasFence = new FenceDataReader().hasFencePolicy(context);
        if(!hasFence){
            EmmAlarmManager.getInstance().restartTimer(context, "geo_fence_detect", 2);
        }
    }

    private void sendResultBack(String flowNum, int cmd, int result){
        NsLog.d("PushCommandManager", "准备回传push结果:" + flowNum + "," + cmd + "," + result);
        // Only commands in this list are reported, and any other cmd is logged and dropped. In
        // this class, 209 is the code used for the whole-push result.
        Integer[] arrays = {13, 14, 209, 16, 29, 30, 17, 46, 33, 73, 74, 72, 111, 97, 75, 112, 120, 121,
                122, 123, 124};
        if(!Arrays.asList(arrays).contains(cmd)) {
            NsLog.d("PushCommandManager", "该指令不进行回传，忽略：" + cmd);
            return;
        }

        // Action 2 asks the service to send a result back, while processPushJson uses action 1 for
        // a new message.
        Intent intent = new Intent(context, PushExecuteService.class);
        intent.putExtra("action", 2);
        intent.putExtra("flowNum", flowNum);
        intent.putExtra("cmd", cmd);
        intent.putExtra("result", result);
        context.startService(intent);
    }

    /**
     * 启动围栏及规则
     */
    private void applyFencePolicy(String flowNum, String emmFlowStr, String timeFence, String geoFence, String mixFence){

        //地理围栏检测
        startGeoFenceDetect();

        //保存三种围栏规则
        PushExeUtil.savePolicyRule(context, flowNum, emmFlowStr, timeFence, geoFence, mixFence);
        /**
         * 如果是时间 or 时间+地理 or 操作 or 时间+操作 类型，则立即启动时间检测
         */
        if(TextUtils.isEmpty(geoFence)){
            //geofence为叶子节点
            if(!TextUtils.isEmpty(mixFence)){
                //判断mixFence为叶子节点
                String geoFence2 = PushJsonUtil.getStringByTag(mixFence, "geoFence");
                // With no top-level geoFence, a mixFence is handled now only if it has no nested
                // geoFence. When there is no mixFence, a time fence is checked at once for this
                // flow number. When geoFence is set, nothing starts here.
                if(TextUtils.isEmpty(geoFence2)){
                    FenceManager2.handleGeoAndMixPolicy(context, flowNum);
                }
            }else if(!TextUtils.isEmpty(timeFence)){
                new FenceChecker(context).checkTimeFence(flowNum);
            }
        }

        //通知client围栏规则状态
        FenceMessenger.sendMessage(context, timeFence, 1);
        // All three strings are sent with status 1, including empty ones, because nothing above
        // filters them.
        FenceMessenger.sendMessage(context, geoFence, 1);
        FenceMessenger.sendMessage(context, mixFence, 1);
    }

    /**
     * Null content is ignored. Content that parses to a null model is dropped without any report.
     */
    public void analyzeJson(String content) {
        if (content == null) {
            NsLog.d("PushCommandManager", "analyzeJson para json is null!");
            return;
        }
        PushModel pushModel = PushJsonUtil.parseMessage(content);
        if (pushModel != null) {
            String flowNum = pushModel.getFlownum();

            long arriveTime = System.currentTimeMillis();
            String currentTime = String.valueOf(arriveTime);
            // Appends the last three digits of the millisecond clock. For example, a clock value
            // ending in 4567 logs 567.
            NsLog.st(TimeUtil.formatTime(arriveTime) + ":" + currentTime.substring(currentTime.length() - 3, currentTime.length()) + "|Received|" + flowNum);

            int[] instructions = pushModel.getCmdArray();
            // 判断内容是否有效
            boolean preSuccess = false;
            if (instructions != null && instructions.length > 0) {
                // 遍历指令
                for (int i = 0; i < instructions.length; i++) {
                    int cmd = instructions[i];
                    NsLog.d("PushCommandManager", "====analyzeJson====cmd=" + cmd);
                    int code = executeCommand(pushModel, cmd);
                    NsLog.d("PushCommandManager", "push执行结果：" + flowNum + "," + cmd + "," + code);

                    long finishTime = System.currentTimeMillis();
                    String endTime = String.valueOf(finishTime);
                    NsLog.st(TimeUtil.formatTime(finishTime) + ":" + endTime.substring(endTime.length() - 3, endTime.length()) + "|Finish|" + flowNum + "|" + cmd + "|" + code);

                    // Commands 120 to 124 count as rollback-class in isRollbackCommand but are
                    // reported one by one here and never stop the loop. Any other rollback-class
                    // command sets preSuccess on a nonzero code. A code of 0 reports the whole
                    // push as failed and skips the remaining commands. For example, cmds [18, 5]
                    // with 18 returning 0 stop before 5 runs.
                    if (isRollbackCommand(cmd) && cmd != 120
                            && cmd != 121
                            && cmd != 122
                            && cmd != 123
                            && cmd != 124) {
                        //需要回滚的指令，判断指令成功与失败
                        if(code != 0){
                            NsLog.d("PushCommandManager", "策略：" + flowNum + "," + cmd + "执行成功");
                            preSuccess = true;
                        }else{
                            NsLog.d("PushCommandManager", "策略：" + flowNum + "," + cmd + "执行失败，进行回滚");
                            onPushExecuteFinished(false, flowNum, pushModel);
                            preSuccess = false;
                            //只要遇有一条失败，停止执行其余命令，进行回滚
                            break;
                        }
                    }else{
                        //其他指令直接回传执行结果
                        sendResultBack(flowNum, cmd, code);
                    }
                }

                // preSuccess is true only if at least one rollback-class command succeeded and
                // none failed. A push without such a command never reaches the fence setup or the
                // overall 209 success report.
                if(preSuccess){
                    if(hasFencePolicy(pushModel)){
                        PolicyExecutor.enabled = false;

                        PushExeUtil.startVpn(context, flowNum, null, true);

                        //执行围栏逻辑部分
                        applyFencePolicy(flowNum, content, pushModel.getTimeFence(), pushModel.getGeoFence(), pushModel.getMixFence());
                    }
                    //提交中心
                    onPushExecuteFinished(true, flowNum, pushModel);
                }
            }else{
                // 没有指令时，直接保存策略信息并回传
                if (!TextUtils.isEmpty(pushModel.getIsRemovable())) {
                    // A push with no commands is saved and reported as a success only when
                    // isRemovable is non-empty. Otherwise it is dropped silently.
                    savePolicyInfo(pushModel);
					sendResultBack(flowNum, 209, 1);
                }
            }
        }
    }

    /**
     * Runs a push's commands again along the rule path, with isArrriveTime choosing how
     * PushHandler processors run. Results are only logged and never reported back.
     */
    public void analyzeJsonByPolicyRule(String jsonMsg, boolean isArrriveTime){
        PushModel pushModel = PushJsonUtil.parseMessage(jsonMsg);
        if (pushModel != null) {
            String flowNum = pushModel.getFlownum();
            int[] instructions = pushModel.getCmdArray();
            // 遍历指令
            if (instructions != null && instructions.length > 0) {
                for (int i = 0; i < instructions.length; i++) {
                    int cmd = instructions[i];
                    NsLog.d("PushCommandManager", "====analyzeJsonByPolicyRule====cmd===" + cmd + "===enable===" + isArrriveTime);
                    int result = executePolicyRule(pushModel, cmd, isArrriveTime);

                    NsLog.d("PushCommandManager", "策略已执行结果：" + flowNum + "," + cmd + "," + result);
                }
            }
        }
    }

    /**
     * 执行策略规则指令
     */
    private int executePolicyRule(PushModel pushModel, int cmd, boolean isArriveTime){
        // Only PushHandler processors run on this path, and any other processor yields 0. When
        // isArriveTime is true, a user on vacation gets handlePush and everyone else gets
        // checkPush. When it is false, handlePush always runs.
        PushProcessor2 processor = HandlerFactory.createHandler(context, cmd);
        if(processor instanceof PushHandler){
            if (isArriveTime) {
                if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation()) {
                    return ((PushHandler) processor).handlePush(pushModel);
                } else {
                    return ((PushHandler) processor).checkPush(pushModel);
                }
            }else{
                return ((PushHandler) processor).handlePush(pushModel);
            }
        }
        return 0;
    }

    /**
     * 执行指令
     */
    private int executeCommand(PushModel pushModel, int cmd) {
        // A PushHandler command in a push that has any fence rule is not run here. It returns 1,
        // so analyzeJson counts it as a success, and the handler is left for the rule path. All
        // other processors run immediately.
        PushProcessor2 processor = HandlerFactory.createHandler(context, cmd);
        if(processor instanceof PushHandler && (!TextUtils.isEmpty(pushModel.getMixFence())
                || !TextUtils.isEmpty(pushModel.getTimeFence()) || !TextUtils.isEmpty(pushModel.getGeoFence()))){
            //支持规则，忽略本次执行
            NsLog.d("PushCommandManager", "支持规则，忽略本次执行");
            return 1;
        }
        return processor.process(pushModel);
    }

    /**
     * push流程执行结束后调用
     */
    private void onPushExecuteFinished(boolean isPushExeSuccess, String expectFlowNum, PushModel pushModel) {
        NsLog.d("PushCommandManager", "onPushExecuteFinished：flowNum = "
                + expectFlowNum + ",  isSuccess=" + isPushExeSuccess);
        // On success, stores the update time, reports 209 with 1 and writes POLICY_INFO. On
        // failure, calls startVpn as the fence path does and reports 209 with 0, without saving
        // policy info.
        if (isPushExeSuccess) {
            // 更新策略成功时间
            prefs.putString("config_update_time_key",
                    TimeUtil.getCurrentTime());

            sendResultBack(expectFlowNum, 209, 1);

            savePolicyInfo(pushModel);
        } else {
            PushExeUtil.startVpn(context, expectFlowNum, null, true);

            sendResultBack(expectFlowNum, 209, 0);
        }
    }

    /**
     * 判断是否需要回滚的指令
     */
    private boolean isRollbackCommand(int cmd) {
        // Commands 18 through 23 inclusive and each value listed are rollback-class, so one of
        // them returning 0 ends the loop in analyzeJson.
        if ((cmd >= 18 && cmd <= 23) || cmd == 26
                || cmd == 68 || cmd == 36 || cmd == 37
                || cmd == 44 || cmd == 43 || cmd == 59
                || cmd == 46 || cmd == 47 || cmd == 99
                || cmd == 49 || cmd == 55 || cmd == 57
                || cmd == 58 || cmd == 61 || cmd == 64
                || cmd == 62 || cmd == 66 || cmd == 63
                || cmd == 69 || cmd == 70 || cmd == 98
                || cmd == 110 || cmd == 106 || cmd == 108
                || cmd == 107 || cmd == 82 || cmd == 83
                || cmd == 76 || cmd == 120 || cmd == 121
                || cmd == 122 || cmd == 123 || cmd == 124) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否有围栏规则
     */
    private boolean hasFencePolicy(PushModel pushModel){
        // True when any of the three fence strings is non-empty. executeCommand applies the same
        // test when it decides to skip a command.
        return !TextUtils.isEmpty(pushModel.getTimeFence()) || !TextUtils.isEmpty(pushModel.getGeoFence())
                || !TextUtils.isEmpty(pushModel.getMixFence());
    }

	/**
     * 保存策略信息
     */
    private void savePolicyInfo(PushModel pushModel) {
        ContentValues values = new ContentValues();
        values.put("NAME", pushModel.getName());
        values.put("DESC", pushModel.getDesc());
        values.put("IS_REMOVABLE", pushModel.getIsRemovable());
        values.put("REMOVAL_PWD", pushModel.getRemovaPwd());
        NsLog.d("PushCommandManager", "策略执行成功，将策略信息存储到POLICY_INFO表中");
        // The flow number is quoted with sqlEscapeString before it goes into the selection. A null
        // flow number becomes the text null.
        String selection = "FLOW_NUM=" + DatabaseUtils.sqlEscapeString(String.valueOf(pushModel.getFlownum()));
        Cursor cursor = context.getContentResolver().query(
                ProviderUris.policyInfosUri, null,
                selection,
                null, null);
        boolean hasItem = false;
        // A null cursor counts as no row, so the policy is inserted. FLOW_NUM is put into values
        // only for the insert, because the update matches the row through the selection.
        if (cursor != null) {
            hasItem = cursor.moveToFirst();
            cursor.close();
        }
        if(!hasItem) {
            NsLog.d("PushCommandManager", "本地记录不存在，新增");
            values.put("FLOW_NUM", pushModel.getFlownum());
            context.getContentResolver().insert(ProviderUris.policyInfosUri, values);
        }else{
            NsLog.d("PushCommandManager", "本地记录已存在，进行更新");
            context.getContentResolver().update(ProviderUris.policyInfosUri, values,
                    selection, null);
        }
    }

    @Override
    public void acquireContent(Context context) {
        // Uses the context argument rather than the stored one.
        TimerTaskUtil.startGetCmdList(context);
    }

    /**
     * 启动推送
     */
    @Override
    public void processPushJson(String pushContent) {
        NsLog.d("PushCommandManager", "start service processPushJson pushContent = " + pushContent);
        // Empty content is ignored. Any exception from building or starting the service is logged
        // and not rethrown, so callers get no failure signal.
        try {
            if(!TextUtils.isEmpty(pushContent)){
                Intent intent = new Intent(context, PushExecuteService.class);
                intent.putExtra("action", 1);
                intent.putExtra("msg", pushContent);
                context.startService(intent);
            }
        } catch (Exception e) {
            NsLog.e("PushCommandManager", "exception process push info:" + Log.getStackTraceString(e));
        }
    }
}
