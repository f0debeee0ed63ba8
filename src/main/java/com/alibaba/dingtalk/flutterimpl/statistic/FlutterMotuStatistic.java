/*
 * Forwards statistics described by a JSON string to the statistics artifact for any module and
 * event pair, registering each pair the first time it is seen. commitStatistic parses the JSON,
 * ignores entries without "result", registers the pair if registeredKeys does not mark it, and
 * then commits error, extendFields, page and moduleId dimensions with a 1 or 0 result measure.
 * Page and moduleId come from parsing extendFields as nested JSON. Because commitStatistic is
 * synchronized on the class, its check-register-record sequence does not interleave with itself
 * across threads.
 */
package com.alibaba.dingtalk.flutterimpl.statistic;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.doraemon.utils.StringUtils;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FlutterMotuStatistic {

    private static final String ERROR_CODE_KEY = "errorCode";

    private static final String ERROR_MSG_KEY = "errorMsg";

    private static final String PAGE_KEY = "page";

    private static final String MODULE_ID_KEY = "moduleId";

    private static final String EXTEND_FIELDS_KEY = "extendFields";

    private static final String RESULT_KEY = "result";

    /**
     * Keyed by module and event joined through StringUtils.getAppendString, with true once
     * registered; entries are never removed.
     */
    private static final ConcurrentHashMap<String, Boolean> registeredKeys = new ConcurrentHashMap<String, Boolean>();


    private static boolean isRegistered(String module, String event) {
        Boolean isReg = registeredKeys.get(StringUtils.getAppendString(module, event));
        // A missing entry or a false entry both count as not registered.
        if (isReg == null || !isReg) {
            return false;
        }
        return true;
    }

    /**
     * dims:
     *      errorCode(错误码)
     *      errorMsg(错误信息)
     *      extendFields：扩展字段
     *      page：页面名称
     *      moduleId：moduleId
     * measures:
     *      result：1表示成功
     */
    private static void registerEvent(String module, final String event) {
        // The schema mirrors the dimensions committed in commitStatistic, with "result" as the
        // only measure.
        Statistics nawStatistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(RESULT_KEY);
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(ERROR_CODE_KEY);
        dimensionSet.addDimension(ERROR_MSG_KEY);
        dimensionSet.addDimension(EXTEND_FIELDS_KEY);
        dimensionSet.addDimension(PAGE_KEY);
        dimensionSet.addDimension(MODULE_ID_KEY);
        nawStatistics.register(module, event, dimensionSet, measureSet);
    }

    /**
     * 上报接口，参数为Json串
     * result,errorCode,errorMsg,extendFields
     */
    public static synchronized void commitStatistic(String module, String event, String jsonString) {
        try {
            // Malformed JSON throws JSONException, which the outer catch prints, and nothing is
            // reported.
            JSONObject jsonObject = new JSONObject(jsonString);
            Object resultObj = jsonObject.opt(RESULT_KEY);
            Object errorCodeObj = jsonObject.opt(ERROR_CODE_KEY);
            Object errorMsgObj = jsonObject.opt(ERROR_MSG_KEY);
            Object extendFiledObj = jsonObject.opt(EXTEND_FIELDS_KEY);
            // opt returns null only when the key is absent; an explicit JSON null is present,
            // turns into the text "null", and is reported as a failure. A numeric 1 also counts as
            // success, but 1.0 becomes "1.0" and counts as failure.
            if (resultObj == null) {
                // 结果为空，表示是没有上报结果的任务
                return;
            }
            // Registration happens before the first commit for a pair, and the pair is recorded
            // only after register returns.
            if (!isRegistered(module, event)) {
                registerEvent(module, event);
                registeredKeys.put(StringUtils.getAppendString(module, event), true);
            }
            // Only a result whose text is exactly "1" counts as success. Any other value is a failure.
            boolean result = String.valueOf(resultObj).equals("1") ? true : false;
            // Non-string values such as a numeric errorCode of 404 throw ClassCastException, which
            // is not a JSONException, so the exception reaches the caller.
            String errorCode = errorCodeObj == null ? "UNKNOWN_ERROR" : (String) errorCodeObj;
            String errorMsg = errorMsgObj == null ? "unknown error" : (String) errorMsgObj;
            String extendFiled = extendFiledObj == null ? "" : (String) extendFiledObj;
            String page = "";
            String moduleId = "";
            // When extendFields is empty, page and moduleId stay as empty strings.
            if (!TextUtils.isEmpty(extendFiled)) {
                try {
                    JSONObject jsonFiledObj = new JSONObject(extendFiled);
                    page = jsonFiledObj.optString(PAGE_KEY, "");
                    moduleId = jsonFiledObj.optString(MODULE_ID_KEY, "");
                } catch (Exception ex) {
                    // If the nested JSON cannot be parsed, page and moduleId stay empty while the
                    // raw extendFields text is still reported.
                    ex.printStackTrace();
                }
            }
            Statistics nawStatistics = (Statistics) Doraemon.getArtifact("STATISTICS");
            DimensionValueSet dims = DimensionValueSet.create();
            dims.setValue(ERROR_CODE_KEY, errorCode);
            dims.setValue(ERROR_MSG_KEY, errorMsg);
            dims.setValue(EXTEND_FIELDS_KEY, extendFiled);
            dims.setValue(MODULE_ID_KEY, moduleId);
            dims.setValue(PAGE_KEY, page);
            MeasureValueSet measures = MeasureValueSet.create();
            measures.setValue(RESULT_KEY, result ? 1.0D : 0.0D);
            nawStatistics.commit(module, event, dims, measures);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
