/*
 * Shared constants, a tagged logger and a bracketed list formatter for the dynamic bundle code.
 */
package com.alibaba.android.dingtalkbase.dynamicbundle;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.List;

public class DynamicBundleUtils {

    /**
     * Passed to the task queue by DynamicBundleManager.
     */
    public static final int SINGLE_WORKER = 1;
    public static final String TRACE_TAG = "DynamicBundle";

    private static final String LOG_TAG = "DynamicBundle";

    public static void log(String ...s) {
        TraceUtils.logTraceErrorLegacy(LOG_TAG, StringUtils.concat(s));
    }

    /**
     * Example: ["a", "b"] gives "[a,b,]" with a trailing comma; null gives "[]".
     */
    public static String listToString(List<String> list) {
        DDStringBuilder stringBuilder = DDStringBuilderProxy.getDDStringBuilder().append("[");
        if ( list != null ) {
            for (String oneBundle: list) {
                stringBuilder.append(oneBundle).append(",");
            }
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    public class ErrorCode {
        /**
         * Reported by the install task when it switches to a deferred background install.
         */
        public static final String BUNDLE_INSTALL_FAILED = "-90000";
    }

}
