package com.jaltatix.emm.base.iface;

import java.util.List;

/**
 * Device policy switches. In every enable method, true allows the feature and false blocks it.
 * Each query method returns true when the feature is allowed. The third-party app whitelist is a
 * list of package names, and its setter reports the outcome as a boolean.
 */
public interface IEmmDeviceManager {
    /**
     * 设备是否为Root设备
     */
    boolean isRootDevice();

    /**
     * 设置通过第一方文件浏览器打开文件
     *
     * @param enable
     */
    void enableOpenFileWithOther(boolean enable);

    /**
     * 设置是否允许截屏
     *
     * @param enable
     */
    void enableScreenShot(boolean enable);

    /**
     * 设置是否允许复制操作
     *
     * @param enable
     */
    void enableCopyPaste(boolean enable);

    /**
     * 设置是否允许跳转三方应用，起Activiy
     *
     * @param enable
     */
    void enableOpenThirdApp(boolean enable);

    /**
     * 返回设置跳转三方的白名单
     */
    List<String> getOpenThirdAppWhiteList();

    /**
     * 设置能够跳转到的三方应用白名单
     *
     * @param whiteList 包名列表
     */
    boolean setOpenThirdAppWhiteList(List<String> whiteList);

    /**
     * 设置蓝牙开启、关闭控制
     *
     * @param enable true, 可以开启蓝牙
     */
    void enableBluetooth(boolean enable);

    /**
     * 设置麦克风调用控制
     *
     * @param enable true, 可以录音
     */
    void enableMic(boolean enable);

    /**
     * 设置摄像头调用控制
     *
     * @param enable true,可以使用
     */
    void enableCamera(boolean enable);

    /**
     * 是否允许通过第一方文件浏览器打开文件
     */
    boolean isOpenFileWithOtherEnable();

    /**
     * 是否允许跳转三方应用
     */
    boolean isOpenThirdAppEnable();

    /**
     * 是否允许使用摄像头
     *
     * @return true 可以使用
     */
    boolean isCameraEnable();

    /**
     * 是否允许录音功能
     *
     * @return true 可以录音
     */
    boolean isMicEnable();

    /**
     * 当前复制、粘贴是否可用
     *
     * @return 返回为true，可以使用复制、粘贴功能
     */
    boolean isCopyPasteEnable();

    /**
     * 当前蓝牙功能是否可用
     *
     * @return 返回为true，可以使用蓝牙
     */
    boolean isBluetoothEnable();

    /**
     * 当前的隐私模式是否开启
     *
     * @return 返回为true，隐私模式开启
     */
    boolean isScreenShotEnable();
}
