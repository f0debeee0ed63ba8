/*
 * Unwraps an SWBaseBean for an RxJava map step: a non-zero code becomes a ResponseException,
 * otherwise the data is returned.
 */
package com.quatenex.meetingsdk.net.http;

import android.text.TextUtils;

import com.quatenex.meetingsdk.VisionApp;
import com.quatenex.meetingsdk.net.ResponseException;

import io.reactivex.functions.Function;

public class SWResponseFunc<T> implements Function<SWBaseBean<T>, T> {
    @Override
    public T apply(SWBaseBean<T> baseBean) throws Exception {

        if (baseBean.getCode() != 0) {
            throw new ResponseException(-1, "", TextUtils.isEmpty(baseBean.getMsg()) ? "请求失败" : baseBean.getMsg());
        } else {
            // RxJava 2 map rejects null, so a missing payload yields an EmptyBean2 and skips
            // clearErrorCount.
            if (baseBean.data == null) {
                return (T) new EmptyBean2();
            }

            VisionApp.getInstance().clearErrorCount();
            return baseBean.data;
        }
    }
}
