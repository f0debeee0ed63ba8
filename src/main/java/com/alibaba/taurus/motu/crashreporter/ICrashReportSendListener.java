package com.alibaba.taurus.motu.crashreporter;

/**
 * crash报告发送时回调的接口类
 */
public interface ICrashReportSendListener {
    /**
     * 获取当前监听者的名字。
     */
    public String getName();

    /**
     * crash日志发送前统一处理接口
     *
     * @param data crash数据
     */
    public void beforeSend(CrashReport data);

    /**
     * crash日志发送后统一处理接口
     *
     * @param isSuccess 是否发送成功
     * @param data      crash数据
     */
    public void afterSend(boolean isSuccess, CrashReport data);
}
