package com.alibaba.dingtalk.dingtalkframework.api.promise;

import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.api.promise.function.BiConsumer;
import com.alibaba.dingtalk.dingtalkframework.api.promise.function.Consumer;
import com.alibaba.dingtalk.dingtalkframework.api.promise.tuple.Tuple2;

import java.util.List;

/**
 * Factory for Promise objects. create hands the executor two callbacks: the first delivers the
 * value and the second delivers the error.
 */
public abstract class PromiseManager {

    /**
     * Null until a framework exists; otherwise delegates to the current framework's
     * PromiseManager.
     */
    public static PromiseManager getInstance() {
        if (DingTalkFramework.getInstance() == null) {
            return null;
        }

        return DingTalkFramework.getInstance().getPromiseManager();
    }

    /**
     * 创建一个Promise
     *
     * @param executor 执行方法
     * @param <T>      Promise的数据类型
     * @return Promise
     */
    public abstract <T> Promise<T> create(BiConsumer<Consumer<T>, Consumer<Throwable>> executor);

    /**
     * 创建一个正常返回值的Promise
     *
     * @param data 值
     * @param <T>  数据类型
     * @return 包含指定结果的Promise
     */
    public abstract <T> Promise<T> resolve(T data);

    /**
     * 创建一个错误结果为指定值的Promise
     *
     * @param error 错误
     * @return Promise
     */
    public abstract Promise<?> reject(Throwable error);

    /**
     * 创建一个错误结果为指定值的Promise
     *
     * @param error 错误
     * @param tag   类型
     * @param <T>   数据类型
     * @return 数据类型为tag代表的类型的Promise
     */
    public abstract <T> Promise<T> rejectAs(Throwable error, Class<T> tag);

    /**
     * 等待全部Promise完成
     *
     * @param promises Promise列表
     * @return 一个Promise，返回值是它们原本的返回值构成的列表
     */
    public abstract Promise<List<?>> all(List<? extends Promise<?>> promises);

    /**
     * 等待其中一个Promise结束，返回它的index与返回值组成的Tuple2
     *
     * @param promises Promise列表
     * @return 一个Promise，返回值是Tuple2，第一个元素为Promise在列表中的index，第二个元素为Promise的返回值
     */
    public abstract Promise<Tuple2<Integer, ?>> firstSettled(List<? extends Promise<?>> promises);
}
