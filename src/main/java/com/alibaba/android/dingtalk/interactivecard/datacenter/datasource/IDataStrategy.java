package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource;

/**
 * 自定义数据策略接口
 *
 */
public interface IDataStrategy<T> {

    /**
     * 是否符合自定义策略
     * @param localData   本地数据
     * @param recvData    接收到的外部数据
     * @return  符合策略返回true，不符合返回false
     */
    boolean matches(T localData, Object recvData);
}
