/*
 * Unwraps a BaseBean response inside an RxJava chain: a nonzero errcode becomes a
 * ResponseException carrying that code and errmsg. Null or empty data is replaced by an EmptyBean
 * built from the envelope fields and passed on through an unchecked cast to T.
 */
package com.quatenex.meetingsdk.net;

import com.quatenex.meetingsdk.net.http.BaseBean;
import com.quatenex.meetingsdk.net.http.EmptyBean;

import io.reactivex.functions.Function;

/**
 * 抛出异常，改变订阅事件
 */
public class ResponseFunc<T> implements Function<BaseBean<T>, T> {
    @Override
    public T apply(BaseBean<T> baseBean) throws Exception {
        if (baseBean.errcode != ResponseException.CODE_SUCCESS) {
            throw new ResponseException(baseBean.errcode,"",baseBean.errmsg);
        }
        if (baseBean.data == null || baseBean.data instanceof EmptyBean) {
            return (T) new EmptyBean(baseBean.errcode, baseBean.errmsg, baseBean.version, baseBean.access_token);
        }
        return baseBean.data;
    }
}
