/*
 * Unwraps SWBaseBean responses for RxJava: a nonzero code throws a ResponseException with code -1
 * and the server message, or a fallback text when that is blank.
 */
package com.quatenex.meetingsdk.net;

import android.text.TextUtils;

import com.quatenex.meetingsdk.VisionApp;
import com.quatenex.meetingsdk.net.http.EmptyBean2;
import com.quatenex.meetingsdk.net.http.SWBaseBean;

import io.reactivex.functions.Function;

public class SWResponseFunc<T> implements Function<SWBaseBean<T>, T> {

    @Override
    public T apply(SWBaseBean<T> httpResult) throws Exception {
        if (httpResult.getCode() != 0) {
            throw new ResponseException(-1, "", TextUtils.isEmpty(httpResult.getMsg()) ? "请求失败" : httpResult.getMsg());
        } else {
            // A success without data returns an EmptyBean2 through an unchecked cast and does not
            // clear the error counter.
            if (httpResult.data == null) {
                return (T) new EmptyBean2();
            }
            VisionApp.getInstance().clearErrorCount();
            return httpResult.data;
        }
    }
}
