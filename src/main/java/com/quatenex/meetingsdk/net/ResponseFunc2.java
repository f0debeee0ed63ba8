/*
 * Unwraps a BaseBean2 response: any result other than "ok" throws a ResponseException with code
 * -1, the error field, and error_description (or "请求失败" when that is empty). Null data becomes a
 * new EmptyBean2 through an unchecked cast to T.
 */
package com.quatenex.meetingsdk.net;

import android.text.TextUtils;

import com.quatenex.meetingsdk.net.http.BaseBean2;
import com.quatenex.meetingsdk.net.http.EmptyBean2;

import io.reactivex.functions.Function;

/**
 * 抛出异常，改变订阅事件
 */
public class ResponseFunc2<T> implements Function<BaseBean2<T>, T> {
    @Override
    public T apply(BaseBean2<T> baseBean) throws Exception {
        if (!TextUtils.equals(baseBean.result, "ok")) {
            throw new ResponseException(-1,baseBean.error,TextUtils.isEmpty(baseBean.error_description) ? "请求失败":baseBean.error_description);
        }
        if (baseBean.data == null) {
            return (T) new EmptyBean2();
        }
        return baseBean.data;
    }
}
