package com.alibaba.android.dingtalkim.predownload.filter;

/**
 *
 * 过滤器接口
 *
 */
public interface IFilter<T> {

    /**
     * 判断指定的T类型对象是否被过滤
     *
     * @param t
     * @return 被过滤返回true，否则返回false
     */
    boolean accept(T t);
}
