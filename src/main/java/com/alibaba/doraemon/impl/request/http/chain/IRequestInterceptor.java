package com.alibaba.doraemon.impl.request.http.chain;

import com.alibaba.doraemon.impl.request.NetworkResponse;
import com.alibaba.doraemon.impl.request.VolleyError;
import com.alibaba.doraemon.impl.request.http.model.VolleyRequestExt;

import org.apache.http.HttpResponse;

/**
 * 定义网络请求拦截器
 *
 */
public interface IRequestInterceptor {

    /**
     * 拦截器拦截方法,有可能要进入下一层拦截器，有可能吧下层拦截器的结果直接返回
     * @param request 请求内容
     * @return 返回网络结果
     */
    NetworkResponse interceptor(VolleyRequestExt request, HttpResponse response) throws VolleyError;

    /**
     * 交由下层拦截器 处理拦截请求
     * @param request 请求体
     * @param res 下层交回的请求处理结果
     * @return 网络结果
     * @throws VolleyError 异常类型
     */
    NetworkResponse next(VolleyRequestExt request, HttpResponse res) throws VolleyError;

    /**
     * 返回当前拦截器名字，用于打印日志处理
     * @return 返回拦截器名字
     */
    String getName();
}
