/*
 * Request filter that writes its collected headers, and an optional timeout, onto the builder of
 * each request it filters. addHeader drops any header whose name or value is empty, and a timeout
 * of zero or less leaves the builder's timeout unchanged.
 */
package com.alibaba.wukong.base;

import android.text.TextUtils;

import com.selrovel.idl.client.RequestContext;
import com.selrovel.idl.client.RequestFilter;
import com.selrovel.protocol.core.Request;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class RPCRequestFilter implements RequestFilter {

    public static final long DEFAULT_TIMEOUT_MILLIS = 20000;

    public Map<String, String> headers = new HashMap<String, String>();
    public long timeout = 0;

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void addHeader(String name, String value) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            // headers is a HashMap, so adding the same name again replaces the earlier value.
            headers.put(name, value);
        }
    }

    @Override
    public void filter(RequestContext context) {
        Request.Builder builder = context.getRequestBuilder();
        if (!headers.isEmpty()) {
            // HashMap iteration order is unspecified, so the order in which headers are set on the
            // builder is not fixed.
            Iterator<Entry<String, String>> itr = headers.entrySet().iterator();
            while (itr.hasNext()) {
                Entry<String, String> entry = itr.next();
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        if (timeout > 0) {
            builder.timeout(timeout);
        }
    }

}
