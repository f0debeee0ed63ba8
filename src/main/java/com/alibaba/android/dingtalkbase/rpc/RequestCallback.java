/*
 * Base callback for IDL requests. It adds the shared header filter, asks a BxRequestDelegate
 * before sending and on failure, and moves results onto the main looper before calling the
 * abstract onLoadSuccess or onException. onCallStart records the proxy and method so that reCall
 * can repeat the call with the inherited args, and handleRequest records the action name.
 */
package com.alibaba.android.dingtalkbase.rpc;

import com.alibaba.android.dingtalkbase.rpc.guard.baxia.BxRequestDelegate;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.selrovel.idl.client.BaseRequestHandler;
import com.selrovel.idl.service.ResultError;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class RequestCallback<T> extends BaseRequestHandler<T> {

    private BxRequestDelegate<T> mBxRequestDelegate;

    private Object callProxy;
    private Method callMethod;

    protected String callUrl;

    public RequestCallback() {
        super();

        addBeforeFiler(RequestBeforeFilter.getInstance());

        mBxRequestDelegate = new BxRequestDelegate<>(this);
    }

    @Override
    public void caught(ResultError error, Throwable exception) {
        super.caught(error, exception);

        // When the delegate intercepts the error, the subclass is not notified on this path.
        if (mBxRequestDelegate.interceptCaught(error, exception)) {
            return;
        }

        handleCaught(error, exception);
    }

    public void handleCaught(final ResultError error, final Throwable exception) {
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                caughtImpl(error, exception);
            }
        });
    }

    /**
     * A null ResultError becomes an empty code and reason, so onException gets no null strings
     * from this path.
     */
    protected void caughtImpl(ResultError error, Throwable exception) {
        if (error != null) {
            onException(error.code, error.reason, exception);
        } else {
            onException("", "", exception);
        }
    }

    public abstract void onException(String code, String reason, Throwable exception);

    public abstract void onLoadSuccess(final T result);

    @Override
    public void onSuccess(final T result) {
        super.onSuccess(result);

        // 切换到主线程
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onLoadSuccess(result);
            }
        });
    }

    @Override
    public void onCallStart(Object obj, Method method, Object[] args, String requestURL) {
        super.onCallStart(obj, method, args, requestURL);

        // Kept for reCall and overwritten at each call start, so reCall repeats the most recent
        // call.
        callProxy = obj;
        callMethod = method;
        mBxRequestDelegate.setRequestUrl(requestURL);
    }

    @Override
    public boolean handleRequest(final String actionName) {
        this.callUrl = actionName;

        // Returning false stops the request before the base handler sends it.
        if (!mBxRequestDelegate.allowRequest(actionName)) {
            return false;
        }

        return super.handleRequest(actionName);
    }

    public void reCall() {
        try {
            // Nothing happens unless a call was recorded and there is at least one argument.
            if (callProxy != null && callMethod != null && args != null && 0 < args.length) {
                callMethod.invoke(callProxy, args);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public String getCallUrl() {
        return callUrl;
    }
}
