package com.alibaba.doraemon.impl.request.http.chain.interceptor;

import com.alibaba.doraemon.impl.request.NetworkResponse;
import com.alibaba.doraemon.impl.request.VolleyError;
import com.alibaba.doraemon.impl.request.http.model.VolleyRequestExt;

import java.net.URI;
import java.util.Map;

import org.apache.http.HttpResponse;

/** Follows a redirect (301, 302, 303, 307, 308 with a Location) to its target, at most five times. */
public class RequestRedirectInterceptor extends BaseInterceptor {

    private static final String NAME = "RequestRedirectInterceptor";
    private static final int MAX_REDIRECTS = 5;

    @Override
    public NetworkResponse interceptor(VolleyRequestExt request, HttpResponse res) throws VolleyError {
        for (int redirects = 0; ; redirects++) {
            try {
                return next(request, res);
            } catch (VolleyError error) {
                String location = redirects < MAX_REDIRECTS ? location(error.networkResponse) : null;
                if (location == null) {
                    throw error;
                }
                String target = URI.create(request.getOriginUrl()).resolve(location).toString();
                traceInfo("redirect to " + target + "[" + request.hashCode() + "]");
                request.setOriginUrl(target);
            }
        }
    }

    private static String location(NetworkResponse response) {
        if (response == null) {
            return null;
        }
        int code = response.statusCode;
        if (code != 301 && code != 302 && code != 303 && code != 307 && code != 308) {
            return null;
        }
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            if ("Location".equalsIgnoreCase(header.getKey())) {
                return header.getValue();
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
