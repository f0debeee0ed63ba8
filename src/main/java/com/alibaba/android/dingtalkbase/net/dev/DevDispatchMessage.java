/*
 * Receives each LWP push once subscribed and forwards it to NetInterceptorManager.dispatchPush,
 * with the request url as the sub key and the payload converted to an Object.
 * NetInterceptorManager's constructor calls subscribe on INSTANCE in debug or gray mode, and
 * subscribe checks that mode again itself.
 */
package com.alibaba.android.dingtalkbase.net.dev;

import com.alibaba.android.dingtalkbase.net.NetInterceptorManager;
import com.alibaba.doraemon.Doraemon;
import com.selrovel.pack.common.CastFactory;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Receive;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;

/**
 * 开发测试包下，才会有的消息分发接收者 <br/>
 * <p>
 * 用于分发Link Push的消息
 */
public class DevDispatchMessage implements Receive {

    /**
     * The same string is passed to subscribe and unsubscribe, so both calls stay paired.
     */
    private final static String SUBSCRIBE_PATTERN = ".*";
    public static final DevDispatchMessage INSTANCE = new DevDispatchMessage();

    @Override
    public void apply(Object o, Callback callback) {
        dispatchRequest((Request) o, callback);
    }

    private DevDispatchMessage() {
    }

    public void subscribe() {
        if (Doraemon.MODE_DEBUG == Doraemon.getRunningMode() || Doraemon.MODE_GRAY == Doraemon.getRunningMode()) {
            //订阅所有的消息
            LWP.subscribe(SUBSCRIBE_PATTERN, this);
        }
    }

    public void unsubscribe() {
        LWP.unSubscribe(SUBSCRIBE_PATTERN);
    }

    public void dispatchRequest(Request request, Callback<Response> callback) {
        String url = request != null ? request.url() : null;

        if (url == null) {
            return;
        }

        byte[] data = request.payload();
        if (data != null) {
            try {
                // Conversion uses CastFactory with the request's "dt" header; any Throwable there
                // or in dispatchPush is caught, so a push that fails to convert is dropped without
                // logging.
                Object obj = CastFactory.a(request.header("dt")).a(data, Object.class);

                NetInterceptorManager.getInstance().dispatchPush(url, obj);

            } catch (Throwable throwable) {
                //解析失败时忽略
            }
        }
    }
}
