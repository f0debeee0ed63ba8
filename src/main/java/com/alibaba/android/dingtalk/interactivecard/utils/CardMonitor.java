/*
 * Reports interactive-card metrics to the Doraemon monitor and alarms to AnalyticsService. One
 * instance, built on the first getInstance through Holder, registers two point schemas in its
 * constructor: cost and count under an operate dimension, and count under a result dimension.
 * Timing pairs startTiming and stopTiming by operation name through the shared startTimeMap, and
 * stopTiming logs instead of committing in debug mode. Count events, success rates, alarms and
 * checkCardInfo's logging of invalid cards need no earlier call.
 */
package com.alibaba.android.dingtalk.interactivecard.utils;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.mtl.appmonitor.model.Dimension;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wukong.analytics.AnalyticsService;
import com.alibaba.wukong.analytics.WKAlarm;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CardMonitor {
    private static final String tag = "CardMonitor";
    private static final String module = "interactive_card";
    private static final String dataCenterPoint = "data_center";
    private static final String dbCountMetric = "data_center_db_count";
    private static final String rpcCombineMetric = "rpc_combine";
    private static final String circlePullCountMetric = "data_center_circle_pull_count";
    private static final String successRateMetric = "data_center_success_rate";
    private static final String getCardApiMetric = "get_card_api";
    private static final String getCardMethodMetric = "get_card_method";
    private static final String localCostTimeMeasure = "local_cost_time";
    private static final String countMeasure = "data_center_count";
    private static final String operateDimension = "data_center_operate";
    private static final String resultDimension = "data_card_result";
    public static final String dataCenterInsert = "data_center_insert";
    public static final String dataCenterUpdate = "data_center_update";
    public static final String dataCenterDelete = "data_center_delete";
    public static final String dataCenterSelect = "data_center_select";
    public static final String successCode = "200";
    public static final String unauthorizedCode = "401";
    public static final String badRequestCode = "400";

    /**
     * Holder's static field is initialised the first time this runs, and JVM class initialisation
     * makes that happen once even across threads.
     */
    public static CardMonitor getInstance() {
        return Holder.instance;
    }

    /**
     * 卡片操作的开始时间
     */
    private final Map<String, Long> startTimeMap = new ConcurrentHashMap<>();


    /**
     * Both registrations run before getInstance hands out the object, so no commit through it can
     * precede them.
     */
    private CardMonitor() {
        registerCostMonitor();
        registerSuccessRateMonitor();
    }

    private void registerCostMonitor() {
        // 构造Measure
        MeasureSet measureSet = MeasureSet.create();
        // The measure names set here must match the keys stopTiming writes into its
        // MeasureValueSet.
        Measure costTimeMeasure = new Measure(localCostTimeMeasure, 0.0);
        // The local countMeasure hides the static field of the same name, so the static is
        // qualified with the class.
        Measure countMeasure = new Measure(CardMonitor.countMeasure, 0.0);
        measureSet.addMeasure(costTimeMeasure);
        measureSet.addMeasure(countMeasure);
        // 构造Dimension
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(new Dimension(operateDimension));
        // 注册到Doraemon
        DoraemonTools.getMonitor().register(module, dataCenterPoint, dimensionSet, measureSet);
    }

    private void registerSuccessRateMonitor() {
        // 构造Measure
        MeasureSet measureSet = MeasureSet.create();
        Measure countMeasure = new Measure(CardMonitor.countMeasure, 0.0);
        measureSet.addMeasure(countMeasure);
        // 构造Dimension
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(new Dimension(resultDimension));
        // 注册监控
        DoraemonTools.getMonitor().register(module, successRateMetric, dimensionSet, measureSet);
    }

    /**
     * 卡片操作开始
     */
    public void startTiming(String operate) {
        // One pending start per operation name: a second start before stopTiming replaces the
        // first, so only the later interval is measured.
        startTimeMap.put(operate, AndTools.currentTime());
    }

    /**
     * 卡片操作结束
     */
    public void stopTiming(String operate, int count) {
        Long startTime = startTimeMap.get(operate);
        // A stop with no matching start, or a second stop for the same start, is ignored.
        if (startTime == null) {
            return;
        }
        long cost = AndTools.currentTime() - startTime;
        // A cost of zero or less, e.g. start 1000 and stop 1000 giving 0, is dropped, but the
        // entry is still removed.
        if (cost <= 0) {
            startTimeMap.remove(operate);
            return;
        }
        // Debug runs only log the cost and count; nothing reaches the monitor.
        if (CardTraceUtil.isDebugMode()) {
            CardTraceUtil.logCard(tag, operate, " 操作耗时：", String.valueOf(cost), ", count: ", String.valueOf(count));
        } else {
            MeasureValueSet valueSet = MeasureValueSet.create();
            valueSet.setValue(localCostTimeMeasure, cost);
            valueSet.setValue(countMeasure, count);
            DimensionValueSet dimensionValues = DimensionValueSet.create();
            dimensionValues.setValue(operateDimension, operate);
            DoraemonTools.getMonitor().commit(module, dataCenterPoint, dimensionValues, valueSet);
        }
        // Removing the entry keeps a later stop without a new start from reusing this start time.
        startTimeMap.remove(operate);
    }

    /**
     * 数据库卡片数量
     */
    public void commitDbCount(int count) {
        // Plain count events under the module, with no dimension values.
        DoraemonTools.getMonitor().commitCountEvent(module, dbCountMetric, count);
    }

    /**
     * 循环拉取卡片数量
     */
    public void commitCirclePullCount(int count) {
        DoraemonTools.getMonitor().commitCountEvent(module, circlePullCountMetric, count);
    }

    public void commitRpcCombine(int count) {
        DoraemonTools.getMonitor().commitCountEvent(module, rpcCombineMetric, count);
    }

    /**
     * Example: commitSuccessRate(successCode, 3) commits count 3 on the success-rate point with
     * result dimension "200".
     */
    public void commitSuccessRate(String code, int count) {
        MeasureValueSet valueSet = MeasureValueSet.create();
        valueSet.setValue(countMeasure, count);
        DimensionValueSet dimensionValues = DimensionValueSet.create();
        dimensionValues.setValue(resultDimension, code);
        DoraemonTools.getMonitor().commit(module, successRateMetric, dimensionValues, valueSet);
    }

    /**
     * <p>检查卡片数据是否合规</p>
     */
    public void checkCardInfo(List<InteractiveCardObject> data) {
        if (data == null) {
            CardTraceUtil.logCard(tag, "checkCardInfo(List) data is null.");
            return;
        }
        for (InteractiveCardObject card : data) {
            if (card == null) {
                CardTraceUtil.logCard(tag, "checkCardInfo(List) card is null.");
                continue;
            }
            // A card is flagged when its id is not positive or its app id or widget name is null
            // or empty; flagged cards are only logged and the list is left unchanged.
            if (card.getCardId() <= 0 || TextUtils.isEmpty(card.getAppId()) || TextUtils.isEmpty(card.getWidgetName())) {
                CardTraceUtil.logCard(tag, "checkCardInfo(List) card is invalid, ", card.toString());
            }
        }
    }

    public void reportAlarm(Map<String, String> map, int resultCode, String resultMessage) {
        WKAlarm alarm = new WKAlarm();
        alarm.params = map;
        // Alarms use this literal module name rather than the module constant used for monitor
        // points.
        alarm.module = "interactivecard";
        alarm.code = resultCode;
        alarm.message = resultMessage;
        AnalyticsService.getInstance().alarm(alarm);
    }

    /**
     * 获取卡片API的结果
     */
    public void commitGetCardApi(boolean success) {
        // Each call adds 1.0 under the text "true" or "false".
        DoraemonTools.getMonitor().commitCountEvent(module, getCardApiMetric, String.valueOf(success), 1.0D);
    }

    /**
     * 获取卡片使用的方法
     */
    public void commitGetCardMethod(String tag) {
        // The tag parameter shadows the class field here and is passed as the event's string
        // argument.
        DoraemonTools.getMonitor().commitCountEvent(module, getCardMethodMetric, tag, 1.0D);
    }

    static final class Holder {
        static final CardMonitor instance = new CardMonitor();

        private Holder() {}
    }
}
