package com.alibaba.android.dingtalkbase.interfaces;

/**
 * 用于定制loading对话框的参数
 */
public interface ILoadingDialogParams {
    /**
     * 获取loading对话框样式
     */
    public int getLoadingStyle();
}
