/*
 * Holds the Android part of the permission rule as three Integer switches (camera, microphone,
 * Bluetooth). Fastjson fills them when StrategyResolution.saveAllStrategy parses the strategy
 * text, and they are read back through StrategyResolution.getPermissionAndroid.
 */
package com.jaltatix.emm.stategy.entity.permission;

// 权限规则内容实体类
public class PermissionAndroid {
    // 禁用相机
    public Integer prohibitCamera;

    // 禁用麦克风
    public Integer prohibitMicrophone;

    // 禁用蓝牙
    public Integer prohibitBluetooth;

    /**
     * Each getter returns null when its key was absent from the parsed JSON.
     */
    public Integer getProhibitBluetooth() {
        return prohibitBluetooth;
    }

    public Integer getProhibitCamera() {
        return prohibitCamera;
    }

    public Integer getProhibitMicrophone() {
        return prohibitMicrophone;
    }

    public void setProhibitBluetooth(Integer prohibitBluetooth) {
        this.prohibitBluetooth = prohibitBluetooth;
    }

    public void setProhibitCamera(Integer prohibitCamera) {
        this.prohibitCamera = prohibitCamera;
    }

    public void setProhibitMicrophone(Integer prohibitMicrophone) {
        this.prohibitMicrophone = prohibitMicrophone;
    }
}
