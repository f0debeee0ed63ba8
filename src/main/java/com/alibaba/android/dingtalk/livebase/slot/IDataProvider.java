package com.alibaba.android.dingtalk.livebase.slot;

/**
 * 数据提供者
 *
 * @param <D> 入参数据类型
 * @param <R> 出参的目标数据类型
 */
public interface IDataProvider<D, R> {
    /**
     * ActionModelUtil passes the wanted Class as input and type-checks the result.
     */
    R provide(D input);
}
