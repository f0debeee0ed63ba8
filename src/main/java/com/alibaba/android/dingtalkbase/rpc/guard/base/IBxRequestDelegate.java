/*
 * Callbacks a guard handler needs from its request: a log tag, resending with a token, finishing
 * error delivery, URL checks.
 */
package com.alibaba.android.dingtalkbase.rpc.guard.base;

import com.selrovel.idl.service.ResultError;

public interface IBxRequestDelegate {

    String getTag();

    void resend(boolean isWuaRetry, String resendToken);

    void finishCaught(ResultError error, Throwable exception, boolean runOnMainThread);

    boolean checkUrl(String url);
}
