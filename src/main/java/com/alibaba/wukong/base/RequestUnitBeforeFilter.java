/*
 * Filter that sets the "biz-unit-to" header to its unit, with one cached instance for each unit
 * name shared by every handler that asks for it.
 */
package com.alibaba.wukong.base;

import android.text.TextUtils;

import com.selrovel.idl.client.RequestContext;
import com.selrovel.idl.client.RequestFilter;

import java.util.HashMap;
import java.util.Map;

public class RequestUnitBeforeFilter implements RequestFilter {

    public final String unit;
    public static Map<String, RequestUnitBeforeFilter> filters = new HashMap<String, RequestUnitBeforeFilter>();

    public RequestUnitBeforeFilter(String unit) {
        this.unit = unit;
    }

    /**
     * Synchronized because the static HashMap is not thread-safe. A null or empty unit returns
     * null, so no unit header is added. Two handlers asking for the same unit share one filter
     * object. The cache grows by one entry per distinct unit and is never cleared.
     */
    public synchronized static RequestUnitBeforeFilter getFilter(String unit) {
        if (TextUtils.isEmpty(unit)) {
            return null;
        }
        RequestUnitBeforeFilter filter = filters.get(unit);
        if (filter == null) {
            filter = new RequestUnitBeforeFilter(unit);
            filters.put(unit, filter);
        }
        return filter;
    }

    @Override
    public void filter(RequestContext context) {
        context.getRequestBuilder().header("biz-unit-to", unit);
    }

}
