/*
 * Handles one push by running a fixed series of next-action requests through
 * OperatorOrderExecutor. All of them share a single ContentBundle built from the push's flow
 * number. Keys are added to that bundle between calls and never removed, so each later request
 * sees every key put before it. Short sleeps separate the groups of requests. Afterwards the
 * violation-check timer and command 12012 are started.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.api.EmmInternal;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.business.EmmCore;

public class DeviceInfoPushCommand extends PushProcessor2 {


    /**
     * Constructor of DeviceInfoPushCommand.
     *
     * @param context Context
     */
    public DeviceInfoPushCommand(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel pushModel) {
        ContentBundle bundle = createNextActionRequest(pushModel.getFlownum());

        NsLog.d(logTag, "  应用列表上传");
        OperatorOrderExecutor.execute(context, new NextActionInfo(3107), bundle);

        NsLog.d(logTag, "  设备信息查询（流量/电池/越狱/存储器容量）cmd=7");
        // Battery stays in the bundle for every request that follows, not only 3004.
        bundle.values.put("Battery", "batery");
        OperatorOrderExecutor.execute(context, new NextActionInfo(3004), bundle);

        // 指令之间稍作间隔
        try {
            // An interrupted sleep is only logged and the sequence carries on; catching
            // InterruptedException also clears the thread's interrupt status.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            NsLog.e(logTag,"exception:" + e);
        }
        bundle.values.put("ClientIP", "ip");
        // Jailed is first set to "root" here and then overwritten with "Jailed" before 3006, so
        // 3102, 3003 and 3005 see "root".
        bundle.values.put("Jailed", "root");
        OperatorOrderExecutor.execute(context, new NextActionInfo(3102), bundle);

        OperatorOrderExecutor.execute(context, new NextActionInfo(3003), bundle);

        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            NsLog.e(logTag,"exception:" + e);
        }

        OperatorOrderExecutor.execute(context, new NextActionInfo(3005), bundle);

        TimerTaskUtil.uploadNetAccessLog(EmmCore.getContext());

        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            NsLog.e(logTag,"exception:" + e);
        }

        bundle.values.put("BootUp", "BootUp");
        bundle.values.put("Jailed", "Jailed");

        OperatorOrderExecutor.execute(context, new NextActionInfo(3006), bundle);
        // 如果是警务行业
        if (EmmInternal.isPoliceIndustry()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                NsLog.e(logTag,"exception:" + e);
            }
            // 12007 and 12008 run only for the police industry, after one more pause.
            OperatorOrderExecutor.execute(context, new NextActionInfo(12007), bundle);
            OperatorOrderExecutor.execute(context, new NextActionInfo(12008), bundle);
        }
        // 启动定时检测任务
        TimerTaskUtil.startViolationCheck(context);
        TimerTaskUtil.sendCommand12012(context);
        // The result is always 1, whatever the executed requests did.
        resultCode = 1;
        return resultCode;
    }

}
