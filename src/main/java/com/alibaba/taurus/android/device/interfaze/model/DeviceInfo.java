/*
 * Mutable data holder for one device as it is sent to the server. The string fields are filled by
 * the caller. The two nested annotations only hold the string constants used for deviceType and
 * osType.
 */
package com.alibaba.taurus.android.device.interfaze.model;

public class DeviceInfo {

    public String deviceId;

    public String gmtModified;

    public String deviceType;

    public String deviceName;

    public String osVersion;

    public String osType;

    public String deviceModel;

    /**
     * Starts at 0, and the upload code shown never changes or sends it.
     */
    public int isNativeDevice = 0;

    public String equipmentManufacturer;


    /**
     * Lowercase values. A tablet gets its own value rather than a separate flag.
     */
    public @interface DeviceType {
        String ANDROID = "android";
        String HARMONY = "harmony";
        String IOS = "ios";
        String IPAD = "ipad";
        String WINDOWS = "windows";
        String TABLET_ANDROID = "tablet_android";
        String TABLET_HARMONY = "tablet_harmony";

    }

    /**
     * Mixed-case display values, unlike the lowercase DeviceType strings.
     */
    public @interface OSType {
        String ANDROID = "Android";
        String HARMONY = "Harmony";
        String IOS = "iOS";
        String IPAD = "iPadOS";
        String WINDOWS = "Windows";
        String LINUX = "Linux";
    }


}
