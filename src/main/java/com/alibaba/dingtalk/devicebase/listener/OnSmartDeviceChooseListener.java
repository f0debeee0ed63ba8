/*
 * Callback with a single method that is handed the IChooseControl for a smart-device choice.
 */
package com.alibaba.dingtalk.devicebase.listener;

import com.alibaba.android.dingtalk.userbase.IChooseControl;

/**
 * IOT设备选择监听类
 */
public interface OnSmartDeviceChooseListener {

    void onChooseControl(IChooseControl chooseControl);
}
