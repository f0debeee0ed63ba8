/*
 * Declares a recognition flow in which getToken, init and verify report back through Callback,
 * while start returns nothing.
 */
package com.alibaba.android.dingtalk.userbase.certify.recognize;

import com.alibaba.wukong.Callback;

public interface RecognizeTask {
    void getToken(Callback<String> callback);

    void init(Callback<Void> callback);

    void start();

    void verify(String first, String second, Callback<Void> callback);
}
