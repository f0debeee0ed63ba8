package com.alibaba.android.dingtalkbase.net;

import com.alibaba.android.dingtalkbase.net.dev.DevDispatchMessage;
import com.alibaba.android.dingtalkbase.net.dev.DevLogNetInterceptor;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.doraemon.Doraemon;
import com.selrovel.idl.client.BaseRequestHandler;
import com.selrovel.idl.service.ResultError;
import com.selrovel.protocol.core.Request;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 请求拦截器
 */
public class NetInterceptorManager {
    /**
     * Read without a lock; only creation is synchronized.
     */
    private static volatile NetInterceptorManager instance;

    /**
     * Copy-on-write, so each dispatch loop walks a snapshot and interceptors can be added or
     * removed from other threads while a dispatch is running.
     */
    private final CopyOnWriteArrayList<NetInterceptor> interceptors = new CopyOnWriteArrayList<NetInterceptor>();
    private static final String TAG = "NetInterceptorManager";

    /**
     * Returns the singleton manager.
     */
    public static NetInterceptorManager getInstance() {
        if (instance == null) {
            synchronized (NetInterceptorManager.class) {
                if (instance == null) {
                    instance = new NetInterceptorManager();
                }
            }
        }
        return instance;
    }

    /**
     * The built-in logger, the push subscription and the RPC hook are set up only in debug or gray
     * mode. In other modes the list starts empty and BaseRequestHandler is never wired to this
     * manager here.
     */
    private NetInterceptorManager() {
        //如果是测试打包，增加自带的拦截器
        if (Doraemon.MODE_DEBUG == Doraemon.getRunningMode() || Doraemon.MODE_GRAY == Doraemon.getRunningMode()) {
            addInterceptor(DevLogNetInterceptor.getInstance());

            //订阅
            DevDispatchMessage.INSTANCE.subscribe();

            //RPC 请求回调
            BaseRequestHandler.setInterceptor(new BaseRequestHandler.IInterceptor() {
                // The overload with a result object is the success path; it forwards to every
                // registered interceptor.
                @Override
                public void a(Request.Builder builder, Object[] objects, Object result) {
                    dispatchRpcResult(builder, objects, result);
                }

                // The overload with ResultError and Throwable is the failure path.
                @Override
                public void a(Request.Builder builder, Object[] objects, ResultError error, Throwable throwable) {
                    dispatchRpcError(builder, objects, error, throwable);
                }
            });
        }
    }

    /**
     * 请求返回时，回调该方法，产生的数据，可供debug的时候进行查看<br />
     * <p/>
     * <B>注意：不要在拦截器中，做过多的业务处理，否则会阻塞正常请求流程，影响用户体验</B>
     *
     * @param requestBuilder 请求对象
     * @param args           请求参数
     * @param result         请求结果
     */
    public void dispatchRpcResult(final Request.Builder requestBuilder,
                                  final Object[] args,
                                  Object result) {
        // Null entries are skipped. Each interceptor gets its own task, handed to
        // AndTools.getThread(TAG) rather than called directly in this loop.
        for (final NetInterceptor interceptor : interceptors) {
            if (interceptor == null) {
                continue;
            }

            Runnable task = new Runnable() {
                @Override
                public void run() {
                    interceptor.onRpcResult(requestBuilder, args, result);
                }
            };

            AndTools.getThread(TAG).start(task);
        }
    }

    /**
     * 请求返回时，回调该方法，产生的数据，可供debug的时候进行查看<br />
     * <p/>
     * <B>注意：不要在拦截器中，做过多的业务处理，否则会阻塞正常请求流程，影响用户体验</B>
     *
     * @param requestBuilder 请求对象
     * @param args           请求参数
     * @param result         请求结果
     * @param throwable      请求异常
     */
    public void dispatchRpcError(final Request.Builder requestBuilder,
                                 final Object[] args, final ResultError result, final Throwable throwable) {
        // Same fan-out as dispatchRpcResult: one task per non-null interceptor.
        for (final NetInterceptor interceptor : interceptors) {
            if (interceptor == null) {
                continue;
            }

            Runnable task = new Runnable() {
                @Override
                public void run() {
                    interceptor.onRpcError(requestBuilder, args, result, throwable);
                }
            };

            AndTools.getThread(TAG).start(task);
        }
    }

    /**
     * 收到下行消息时，回调该方法，产生的数据，可供debug的时候进行查看<br />
     *
     * <B>注意：不要在拦截器中，做过多的业务处理，否则会阻塞正常请求流程，影响用户体验</B>
     *
     * @param subKey 次级键
     * @param obj    下行消息内容
     */
    public void dispatchPush(final String subKey, final Object obj) {
        // Every non-null interceptor gets the same subKey and obj; each call runs in its own task.
        for (final NetInterceptor interceptor : interceptors) {
            if (interceptor == null) {
                continue;
            }

            Runnable task = new Runnable() {
                @Override
                public void run() {
                    interceptor.onPush(subKey, obj);
                }
            };

            AndTools.getThread(TAG).start(task);
        }
    }

    /**
     * Adds an interceptor if it has not been added yet.
     *
     * @param interceptor NetInterceptor
     */
    public void addInterceptor(NetInterceptor interceptor) {
        // Duplicates by equals are ignored, so one interceptor is notified at most once per event.
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    /**
     * Removes an interceptor.
     *
     * @param interceptor NetInterceptor
     */
    public void removeInterceptor(NetInterceptor interceptor) {
        interceptors.remove(interceptor);
    }

    /**
     * Returns the interceptor at the specified position.
     *
     * @param i the index in the list.
     * @return the interceptor
     * @throws IndexOutOfBoundsException if the index is out of range (<tt>index &lt;
     *                                   0 || index &gt;= size()</tt>)
     */
    public NetInterceptor getInterceptor(int i) {
        // Indexes follow insertion order. Removing an interceptor shifts later indexes down.
        return interceptors.get(i);
    }

    /**
     * Indicates whether a particular interceptor has been added.
     *
     * @param interceptor NetInterceptor
     * @return true if the interceptor has been added.
     */
    public boolean hasInterceptor(NetInterceptor interceptor) {
        return interceptors.contains(interceptor);
    }

    /**
     * Returns the number of added interceptors. You can access these interceptors via
     * {@link #getInterceptor(int)}.
     *
     * @return the number of added interceptors.
     */
    public int getInterceptorCount() {
        return interceptors.size();
    }
}
