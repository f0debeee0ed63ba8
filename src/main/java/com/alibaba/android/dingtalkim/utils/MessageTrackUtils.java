/*
 * Reports a message click to the statistics service when the message extras carry a "ut_kvs" JSON
 * object with a non-empty "ut_key". Null extras, an empty "ut_kvs", a null parse result and an
 * empty key all end the call without tracking.
 */
package com.alibaba.android.dingtalkim.utils;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class MessageTrackUtils {

    private static final String UT_KVS_KEY = "ut_kvs";

    private static final String UT_KEY_KEY = "ut_key";

    /**
     * 事件采集埋点
     */
    public static void trackMessageClick(Map<String, String> extras) {
        if ( null != extras ) {
            try {
                String utKvs = extras.get(UT_KVS_KEY);
                if ( TextUtils.isEmpty(utKvs) ) {
                    return;
                }

                JSONObject jsonObject = FastJsonProxy.parseJsonObject(utKvs);
                if ( null == jsonObject ) {
                    return;
                }

                String utKey = jsonObject.getString(UT_KEY_KEY);

                // The payload is parsed a second time and passed whole as the event's parameters,
                // so the "ut_key" entry itself is sent along with the other pairs.
                JSONObject jsonKvs = JSONObject.parseObject(utKvs);

                if ( !TextUtils.isEmpty(utKey) ) {
                    DoraemonTools.getStatistics().ctrlClicked(utKey, (Map) jsonKvs);
                }

            } catch (Exception e) {
                TraceUtils.logTraceError("im", "MessageTrackUtils",
                        StringUtils.concat("[MessageTrackUtils] trackMessageClick exception:", e.getMessage()));

                // 测试环境直接抛出错误
                if ( Doraemon.getRunningMode() == Doraemon.MODE_DEBUG ) {
                    // Outside debug mode a failure is only logged; in debug mode the exception is
                    // rethrown to the caller.
                    throw e;
                }
            }
        }
    }
}
