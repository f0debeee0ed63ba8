package com.alibaba.wukong.settings;

import java.util.List;

/** Hears cloud settings that changed, on the server or on this device. */
public interface CloudSettingListener {

    void onCloudSettingChanged(List<CloudSetting> settings);
}
