/*
 * Holds the sandbox switches (camera, microphone, Bluetooth, clipboard, screenshots, opening files
 * elsewhere, launching other apps) as public flags that all start true, plus a whitelist for
 * launching other apps. Each enable method first records its flag. For the five switches the
 * sandbox handles here, it then pushes the inverted value to SXSecurityGuard's sandbox manager
 * when one exists. The is methods read back only the stored flags, so they report what was last
 * requested, not what the sandbox applied. Root status is the one query answered live, through
 * RootChecker.
 */
package com.jaltatix.emm;

import com.jaltatix.emm.base.iface.IEmmDeviceManager;
import com.jaltatix.emm.log.EmmLogUtils;
import com.jaltatix.emm.sdk.EmmSDK;
import com.zenraria.SXSecurityGuard;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备管理器，安全相关的开关和状态查询，实现此接口  Device manager, security related switch and status query, implement the interface.
 *
 */
public class DeviceManager implements IEmmDeviceManager {

    /**
     * true允许摄像头，false不允许摄像头  true Allow camera, false not allow camera
     */
    public boolean cameraEnabled = true;

    /**
     * true允许麦克风，false不允许麦克风  true allow microphone, false not allow microphone
     */
    public boolean micEnabled = true;

    /**
     * true允许蓝牙，false不允许蓝牙  true Allow Bluetooth, false not Allow Bluetooth
     */
    public boolean bluetoothEnabled = true;

    /**
     * true允许复制粘贴，false不允许复制粘贴  true allow copy and paste, false not allow copy and paste
     */
    public boolean copyPasteEnabled = true;

    /**
     * true允许打开第三方app，false不允许打开第三方app  true Allow open third-party app, false does not allow open third-party app
     */
    public boolean openThirdAppEnabled = true;

    /**
     * 是否允许用其他方式打开文件  Whether to allow other ways to open files
     */
    public boolean openFileWithOtherEnabled = true;
    /**
     * true允许截屏，false不允许截屏  true Allow screenshots, false Not allowed
     */
    public boolean screenShotEnabled = true;

    /**
     * 允许打开第三方app的白名单  White list for opening third-party apps
     */
    public List<String> openThirdAppWhiteList = new ArrayList<String>();


    @Override
    public void enableBluetooth(boolean enabled) {
        // The flag is stored before the sandbox check, so with no sandbox manager the getter still
        // reports the new value.
        bluetoothEnabled = enabled;
        EmmLogUtils.i("g", "enableBluetooth:" + enabled);
        if (SXSecurityGuard.getSandboxManager() != null) {
            // The sandbox takes a disable flag, hence the negation: enableBluetooth(false) sends
            // setBluetoothDisable(true).
            SXSecurityGuard.getSandboxManager().setBluetoothDisable(!enabled);
        }
    }

    @Override
    public void enableCamera(boolean enabled) {
        cameraEnabled = enabled;
        // Before EmmSDK is initialised the request is only recorded and the sandbox is not told;
        // nothing in this class re-sends the stored flag later, so the call must be repeated after
        // init.
        if (!EmmSDK.isInit()) {
            EmmLogUtils.i("g", "enableCamera sdk isNot init");
            return;
        }
        if (SXSecurityGuard.getSandboxManager() != null) {
            SXSecurityGuard.getSandboxManager().setCameraDisable(!enabled);
        }
    }

    @Override
    public void enableCopyPaste(boolean enabled) {
        copyPasteEnabled = enabled;
        EmmLogUtils.i("g", "enableCopyPaste:" + enabled);
        if (SXSecurityGuard.getSandboxManager() != null) {
            SXSecurityGuard.getSandboxManager().setClipboardDisable(!enabled);
        }
    }

    @Override
    public void enableMic(boolean enabled) {
        micEnabled = enabled;
        EmmLogUtils.i("g", "enableMic:" + enabled);
        // Same guard as enableCamera: until the SDK is initialised only the flag changes.
        if (!EmmSDK.isInit()) {
            EmmLogUtils.i("g", "enableMic sdk isNot init");
            return;
        }

        if (SXSecurityGuard.getSandboxManager() != null) {
            SXSecurityGuard.getSandboxManager().setMicrophoneDisable(!enabled);
        }
    }

    @Override
    public void enableOpenFileWithOther(boolean enabled) {
        // No sandbox call: this switch and enableOpenThirdApp only change the flags that
        // isOpenFileWithOtherEnable and isOpenThirdAppEnable return.
        openFileWithOtherEnabled = enabled;
        EmmLogUtils.i("g", "enableOpenFileWithOther:" + enabled);
    }

    @Override
    public void enableOpenThirdApp(boolean enabled) {
        openThirdAppEnabled = enabled;
        EmmLogUtils.i("g", "enableOpenThirdApp:" + enabled);
    }

    @Override
    public void enableScreenShot(boolean enabled) {
        screenShotEnabled = enabled;
        EmmLogUtils.i("g", "enableScreenShot:" + enabled);
        if (SXSecurityGuard.getSandboxManager() != null) {
            SXSecurityGuard.getSandboxManager().setScreenDisable(!enabled);
        }
    }

    @Override
    public List<String> getOpenThirdAppWhiteList() {
        // Returns the live list, so changes made through the result alter the whitelist kept here;
        // it stays empty until setOpenThirdAppWhiteList runs.
        return openThirdAppWhiteList;
    }


    @Override
    public boolean isBluetoothEnable() {
        EmmLogUtils.e("EmmSDK", StringBuilderHelper.newBuilder("EmmMdmManager mic enable : ").append(bluetoothEnabled).toString());
        return bluetoothEnabled;
    }

    @Override
    public boolean isCameraEnable() {
        EmmLogUtils.e("EmmSDK", StringBuilderHelper.newBuilder("EmmMdmManager camera enable : ").append(cameraEnabled).toString());
        return cameraEnabled;
    }

    @Override
    public boolean isCopyPasteEnable() {
        return copyPasteEnabled;
    }

    @Override
    public boolean isMicEnable() {
        EmmLogUtils.e("EmmSDK", StringBuilderHelper.newBuilder("EmmMdmManager mic enable : ").append(micEnabled).toString());
        return micEnabled;
    }

    @Override
    public boolean isOpenFileWithOtherEnable() {
        return openFileWithOtherEnabled;
    }

    @Override
    public boolean isOpenThirdAppEnable() {
        return openThirdAppEnabled;
    }

    @Override
    public boolean isRootDevice() {
        // Unlike DeviceInformation.isRooted, an exception from RootChecker is not caught here and
        // reaches the caller.
        return RootChecker.isRooted();
    }

    @Override
    public boolean isScreenShotEnable() {
        return screenShotEnabled;
    }

    @Override
    public boolean setOpenThirdAppWhiteList(List<String> whiteList) {
        // Refills the list in place rather than replacing it, so references taken from
        // getOpenThirdAppWhiteList see the new contents; passing that same list as whiteList would
        // clear it before its entries are copied.
        if (openThirdAppWhiteList == null) {
            openThirdAppWhiteList = new ArrayList<>();
        } else {
            openThirdAppWhiteList.clear();
        }
        // Seven URI scheme prefixes always come first, ahead of any caller entries, and duplicates
        // are not removed.
        openThirdAppWhiteList.add("tel:");
        openThirdAppWhiteList.add("sms:");
        openThirdAppWhiteList.add("smsto:");
        openThirdAppWhiteList.add("mms:");
        openThirdAppWhiteList.add("mailto:");
        openThirdAppWhiteList.add("market:");
        openThirdAppWhiteList.add("geo:");
        // A null or empty whiteList leaves only the seven defaults; passing ["x:"] yields eight
        // entries.
        if (whiteList != null && whiteList.size() > 0) {
            openThirdAppWhiteList.addAll(whiteList);
        }

        EmmLogUtils.i("com.jaltatix.emm.g", StringBuilderHelper.newBuilder("setOpenThirdAppWhiteList:").append(openThirdAppWhiteList.toString()).append(" mWhiteList size:").append(openThirdAppWhiteList.size()).toString());
        return true;
    }

}
