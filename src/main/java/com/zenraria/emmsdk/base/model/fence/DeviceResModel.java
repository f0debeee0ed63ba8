package com.zenraria.emmsdk.base.model.fence;

/**
 * The device restrictions of a fence, as the fence JSON gives them ("1" allow, "0" forbid).
 */
public class DeviceResModel {
    public String allowCamera;
    public String allowBluetooth;
    public String allowWifi;
    public String allowCellular;
    public String allowLockScreen;
    public String lockScreenPwd;
    public String cameraPrompt;
    public String locationPrompt;
    public String[] callWhiteList;
}
