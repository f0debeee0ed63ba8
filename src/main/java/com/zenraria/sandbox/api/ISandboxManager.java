/*
 * Contract for the sandbox's policy switches and their read-back checks: each setter for print,
 * clipboard, share, camera, microphone, screen, Bluetooth and data isolation pairs with a query
 * method. It also covers a share whitelist, an add, remove and get set for the inner-link scheme
 * whitelist, and a call that clears data and exits the app.
 */
package com.zenraria.sandbox.api;

import java.util.List;

public interface ISandboxManager {
    // 操作
    public void setPrintDisable(boolean enable);
    public void setClipboardDisable(boolean enable);
    public void setShareDisable(boolean enable);
    public void setCameraDisable(boolean enable);
    public void setMicrophoneDisable(boolean enable);
    public void setScreenDisable(boolean enable);
    public void setBluetoothDisable(boolean enable);
    /**
     * 清除数据并退出应用
     */
    public void clearAndExitApplication();
    public void setShareWhitelist(List<String> whitelisr);
    public void setDataIsolationEnable(boolean enable);

    // 检查
    public boolean printDisabled();
    public boolean clipboardDisabled();
    public boolean shareDisabled();
    public boolean cameraDisabled();
    public boolean microphoneDisabled();
    public boolean screenDisabled();
    public boolean bluetoothDisabled();
    public boolean dataIsolationEnabled();
    public List<String> shareWhitelist();
    public boolean addInnerLinkSchemeWhiteList(List<String> whiteList);

    public boolean removeInnerLinkSchemeWhiteList(List<String> whiteList);

    public List<String> getInnerLinkSchemeWhiteList();

}
