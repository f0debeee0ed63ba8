package com.alibaba.android.dingtalk.extension.service;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin("open_toastService")
public abstract class ToastService extends OpenService {

    public abstract void showToast(String msg);

    public abstract void showToast(String msg, int duration);

    public abstract void showFailToast(String msg);

    public abstract void showFailToast(String msg, int duration);

    public abstract void showSuccessToast(String msg);

    public abstract void showSuccessToast(String msg, int duration);
}
