package com.dingtalk.deviceStatus.utils;

import com.dingtalk.deviceStatus.IDeviceStatusInfo;

import java.util.List;

/** Names of the device platforms in status replies, and whether a desktop client is online. */
public final class DeviceStatusUtils {
    static final int PLATFORM_MAC = 2;
    static final int PLATFORM_WIN = 3;

    private DeviceStatusUtils() {
    }

    public static String getPlatformName(int platform) {
        switch (platform) {
            case IDeviceStatusInfo.PLATFORM_ANDROID:
                return "android";
            case PLATFORM_MAC:
                return IDeviceStatusInfo.PLATFORM_MAC;
            case PLATFORM_WIN:
                return IDeviceStatusInfo.PLATFORM_WIN;
            default:
                return "";
        }
    }

    /** True when a Mac or Windows client of the user is online. */
    public static boolean isPcOnline(List<? extends IDeviceStatusInfo> infos) {
        if (infos == null) {
            return false;
        }
        for (IDeviceStatusInfo info : infos) {
            if (info != null && info.getStatus() == IDeviceStatusInfo.STATUS_ONLINE
                    && (IDeviceStatusInfo.PLATFORM_MAC.equals(info.getName())
                    || IDeviceStatusInfo.PLATFORM_WIN.equals(info.getName()))) {
                return true;
            }
        }
        return false;
    }
}
