package com.alibaba.dingtalk.dingtalkframework.api.promise;

import com.alibaba.dingtalk.dingtalkframework.api.promise.function.Function;

/**
 * 一个Promise
 *
 * @param <T> Promise将会获取的数据类型
 */
public interface Promise<T> {

    /**
     * 映射Promise中的数据为另一个对象类型
     *
     * @param mapper 映射器
     * @param <R>    数据类型
     * @return 包装为另一个数据类型的Promise
     */
    <R> Promise<R> map(Function<? super T, ? extends R> mapper);

    /**
     * 将Promise中的数据映射为另一个Promise，这两个Promise将被合并
     *
     * @param mapper 映射器
     * @param <R>    数据类型
     * @return 数据类型为R的Promise
     */
    <R> Promise<R> flatMap(Function<? super T, ? extends Promise<? extends R>> mapper);

    /**
     * 当Promise发生错误时，将错误映射为一个数据
     *
     * @param mapper 映射器
     * @return 将错误映射为一个数据类型
     */
    Promise<T> recover(Function<? super Throwable, ? extends T> mapper);

    /**
     * 当Promise发生错误时，将会用返回的Promise来合并这个Promise
     *
     * @param mapper 映射器
     * @return 将错误映射为一个Promise
     */
    Promise<T> recoverWith(Function<? super Throwable, ? extends Promise<? extends T>> mapper);

    /**
     * 当Promise获取到值的时候，将会调用映射器
     *
     * @param mapper 映射器
     * @param <R>    数据类型
     * @return 映射为另一个数据类型的Promise
     */
    <R> Promise<R> then(Function<Void, ? extends R> mapper);

    /**
     * 当Promise获取到值的时候，将会用映射返回的Promise来合并这个Promise
     *
     * @param mapper 映射器
     * @param <R>    数据类型
     * @return 合并后的新Promise
     */
    <R> Promise<R> thenCompose(Function<Void, ? extends Promise<? extends R>> mapper);
}
