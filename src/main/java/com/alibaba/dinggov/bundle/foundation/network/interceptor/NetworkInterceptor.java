/*
 * Logs each request body, response code and response chunk at debug level while passing the
 * request along the chain. The request is rebuilt through newBuilder().build() before proceeding.
 * Each callback logs first and then forwards its arguments unchanged to the matching method on
 * chain.b(), so downstream handling does not depend on logging.
 */
package com.alibaba.dinggov.bundle.foundation.network.interceptor;

import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;

import com.alibaba.dinggov.bundle.NetworkLogger;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class NetworkInterceptor implements Interceptor {
    private static final String TAG = "NETWORK_INTERCEPT";

    @Override
    public Future intercept(Chain chain) {
        Request request = chain.a();
        Request.Builder builder = request.newBuilder();
        request = builder.build();
        final Request finalRequest = request;
        chain.b();
        try {
            // Any failure while decoding the body for the log is caught, so the request still
            // proceeds.
            Logger.debug(TAG, finalRequest.getUrlString() + " request body = " + new String(finalRequest.getBodyBytes(), "UTF-8"));
        } catch (Exception e) {
            NetworkLogger.logThrowable(TAG, "NetworkInterceptor.intercept() failed", e);
        }

        return chain.proceed(request, new Callback() {
            @Override
            public void onResponseCode(int i, Map<String, List<String>> map) {
                Logger.debug(TAG, finalRequest.getUrlString() + " responseCode = " + i);
                chain.b().onResponseCode(i, map);
            }

            @Override
            public void onDataReceiveSize(int length, int total, ByteArray ba) {
                try {
                    byte[] bytedata = ba.getBuffer();

                    // The buffer can be larger than the bytes it holds. For example, an 8192-byte
                    // buffer with a data length of 120 logs only the first 120 bytes.
                    if (bytedata != null && bytedata.length > ba.getDataLength()) {
                        bytedata = Arrays.copyOfRange(ba.getBuffer(), 0, ba.getDataLength());
                    }

                    Logger.debug(TAG, finalRequest.getUrlString() + " response = " + new String(bytedata, "UTF-8"));
                } catch (Exception e) {
                    GDLogUtil.errorWithThrowable("Network", TAG, "onDataReceiveSize:", e);
                }

                // Forwarding happens after the try block, so a failed log line never stops data
                // from reaching the next callback.
                chain.b().onDataReceiveSize(length, total, ba);
            }

            @Override
            public void onFinish(DefaultFinishEvent defaultFinishEvent) {
                chain.b().onFinish(defaultFinishEvent);
            }
        });
    }
}
