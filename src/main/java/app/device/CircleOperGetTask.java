/*
 * Fetches the periodic online-check strategy from the server with function code 3110 and applies
 * it when its version is new. run sends the request, passes the reply to handleCircleOper, and
 * then forwards any next-action instruction to OperatorOrderExecutor. applyCircleOper accepts a
 * strategy only if its download version differs from the one stored for the "onnet" type and its
 * frequency settings pass DeviceStateUtil.isFreNetInvalid. Accepted settings are written to
 * StrategyPrefs and LocationInfo, and the "onnet" alarm is then restarted.
 */
package app.device;

import android.content.Context;
import android.os.Handler;

import com.zenraria.emmsdk.base.spInfo.LocationInfo;
import com.zenraria.emmsdk.base.spInfo.StrategyPrefs;
import com.zenraria.emmsdk.component.net.response.info.CircleOperStraItem;
import com.zenraria.emmsdk.component.net.response.info.FreNet;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.service.EmmAlarmManager;

public class CircleOperGetTask implements Runnable {
    private Context context;
    private RequestData request;

    public CircleOperGetTask(Context mContext, RequestData requestData) {
        this.context = mContext;
        this.request = requestData;
    }

    /**
     * Called only after a strategy has been stored, and restarts the alarm with the same name as
     * that strategy type.
     */
    private void updateTimer(String alarmName) {
        NsLog.d("TaskCircleOperGet", "update timer " + alarmName);
        EmmAlarmManager.getInstance().restartTimer(this.context, alarmName, 2);
    }

    /**
     * Returns false only when the reply carries no strategy holder. A holder with a null item, or
     * an item that is not applied, still returns true, and run ignores the return value.
     */
    private boolean handleCircleOper(ReplyInfo replyInfo) {
        if (replyInfo.nextActionInfo != null) {
            NsLog.d("TaskCircleOperGet", "nextAction =" + replyInfo.nextActionInfo.excuteFlag);
        }
        CircleOperStraHolder circleOperStraHolder = replyInfo.circleOperStra;
        if (circleOperStraHolder != null) {
            CircleOperStraItem circleOperStraItem = circleOperStraHolder.item;
            if (circleOperStraItem != null && applyCircleOper("onnet", circleOperStraItem)) {
                updateTimer("onnet");
            }
        } else {
            return false;
        }
        return true;
    }

    private boolean applyCircleOper(String strategyType, CircleOperStraItem item) {
        String downloadVersion = item.downVersion;
        String currentVersion = StrategyPrefs.getStrategyVersion(strategyType);
        NsLog.d("TaskCircleOperGet", downloadVersion + "," + currentVersion);
        // A null download version, or one equal to the stored version by compareTo, leaves nothing
        // to apply. If no version is stored yet, any non-null download version counts as new.
        if (downloadVersion == null || (currentVersion != null && downloadVersion.compareTo(currentVersion) == 0)) {
            return false;
        }
        FreNet freNet = item.freNet;
        int period = freNet.period;
        String validDay = freNet.validDay;
        String beginTime = freNet.onNetBag;
        int interval = freNet.intevalFre;
        int status = freNet.status;
        int fenceInterval = freNet.fenceInterval;
        if (DeviceStateUtil.isFreNetInvalid(period, validDay, beginTime, interval)) {
            return false;
        }
        // The version is stored only after validation, so a rejected strategy leaves the old
        // version in place and is considered again on the next fetch.
        StrategyPrefs.setStrategyVersion(strategyType, downloadVersion);
        StrategyPrefs.setStrategyPeriod(strategyType, period);
        StrategyPrefs.setStrategyValidDay(strategyType, validDay);
        StrategyPrefs.setStrategyBeginTime(strategyType, beginTime);
        StrategyPrefs.setIntervalFrequency(strategyType, interval);
        StrategyPrefs.setStrategyStatus(strategyType, status);
        // The fence interval is stored without the strategy type, unlike the settings above.
        LocationInfo.setFenceInterval(fenceInterval);
        return true;
    }

    @Override // java.lang.Runnable
    public void run() {
        NsLog.d("TaskCircleOperGet", "run");
        RequestProcessor processor = new RequestProcessor(this.context);
        // new Handler() binds to the current thread's Looper, so run needs a thread that has one.
        Handler mHandler = new Handler();
        ReplyInfo replyInfo = processor.execute(3110, this.request, mHandler);
        // A null reply ends the task without changing stored settings or running a next action.
        if (replyInfo == null) {
            return;
        }
        handleCircleOper(replyInfo);
        if (replyInfo.nextActionInfo != null) {
            NsLog.d("TaskCircleOperGet", "nextAction =" + replyInfo.nextActionInfo.excuteFlag);
            OperatorOrderExecutor.execute(this.context, replyInfo.nextActionInfo);
        }
    }
}
