/*
 * Gathers device facts for reporting, mostly by delegating to DeviceInformation, and adds its own
 * handling for the Android ID, the serial number and the SIM operator. getAllDeviceInfo is the
 * aggregate entry point: it calls each getter once and stores the results in a map under fixed
 * keys. Getters that check their Context return "" when it is null. Failures while reading the
 * serial are caught and turned into a fixed fallback string.
 */
package com.jaltatix.emm.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.jaltatix.emm.DeviceInformation;
import com.jaltatix.emm.EmmUtils;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfoManager {


    public static String getDeviceID(Context context) {

        String deviceId = "";

        String androidId = getAndroidId(context);

        if (EmmUtils.isBlank(androidId)) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                messageDigest.update(androidId.getBytes("UTF-8"));
                byte[] bytes = messageDigest.digest();
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < bytes.length; i++) {
                    // Masking with 0xFF turns a signed byte into 0–255, and a single hex digit is
                    // padded with a leading zero so every byte gives two characters; e.g. 0x0A
                    // gives "a", padded to "0a", and a 32-byte SHA-256 digest yields 64
                    // characters.
                    String shaHex = Integer.toHexString(bytes[i] & 0xFF);
                    if (shaHex.length() == 1) {
                        stringBuffer.append(0);
                    }
                    stringBuffer.append(shaHex);
                }
                deviceId = stringBuffer.toString();
            } catch (Exception e) {
                // Any exception leaves deviceId as the empty string set at the start.
                e.printStackTrace();
            }
        }

        return deviceId;
    }


    public static Date getActiveTime() {
        return DeviceInformation.getCurrentTime();
    }

    public static Map<String, Object> getAllDeviceInfo(Context context) {

        // "ram" comes from DeviceInformation.getTotalMemory and "romSize" from getTotalStorage,
        // through the wrappers below; "umid" is the filtered Android ID, unhashed. Being a
        // HashMap, the map does not keep key order.
        Map<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("appVersion", getAppVersion(context));
        deviceInfo.put("cpu", getCPUInfo());
        deviceInfo.put("deviceModel", getDeviceModel());
        deviceInfo.put("deviceName", getDeviceName(context));
        deviceInfo.put("deviceSerialNo", getSerialNumber());
        deviceInfo.put("deviceType", getOSName());
        deviceInfo.put("equipmentManufacturer", getDeviceManufacturer());
        deviceInfo.put("isRoot", isSystemRooted());
        deviceInfo.put("language", getLanguage(context));
        deviceInfo.put("mobileOperator", getMobileOperator(context));
        deviceInfo.put("osVersion", getOsVersion());
        deviceInfo.put("ram", getMemory(context));
        deviceInfo.put("romSize", getTotalMemory(context));
        deviceInfo.put("systemBuildNo", getSystemBuildNo());
        deviceInfo.put("wifiMac", getWiFiMac());
        deviceInfo.put("umid", getAndroidId(context));
        return deviceInfo;
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Both null and the listed value map to "", so callers only need to test for an empty
        // string.
        if (androidId == null || IGNORE_ANDROID_ID.equals(androidId)) {
            // ANDROID_ID is known on some devices to be the infamous value of '9774d56d682e549c', in
            // which case we should just treat it as empty
            return "";
        }
        return androidId;
    }

    private static final String IGNORE_ANDROID_ID = "9774d56d682e549c";

    public static String getAppVersion(Context context) {
        return DeviceInformation.getAppVersionName(context);
    }

    public static Date getBootTime() {
        return DeviceInformation.getBootTime();
    }

    public static String getCPUInfo() {
        return DeviceInformation.getCpuAbi();
    }

    public static String getDeviceBrand() {
        return DeviceInformation.getBrand();
    }

    public static String getDeviceManufacturer() {
        return DeviceInformation.getManufacturer();
    }

    public static String getDeviceModel() {
        return DeviceInformation.getModel();
    }

    public static String getDeviceName(Context context) {
        return DeviceInformation.getDeviceName(context);
    }

    public static String getLanguage(Context context) {
        return DeviceInformation.getLocale(context);
    }

    public static String getMemory(Context context) {
        return DeviceInformation.getTotalMemory(context);
    }

    public static String getMobileOperator(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getNetworkOperator();
        String mobileOperator;
        // 获取sim卡的状态
        int simState = telephonyManager.getSimState();
        // Only a READY SIM has its operator code compared; an absent SIM and every other state,
        // such as locked or unknown, give "no sim".
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                mobileOperator = "no sim";
                break;
            case TelephonyManager.SIM_STATE_READY:
                // The network operator string is compared against fixed code lists for three
                // carrier labels, and any other code, including an empty one, gets the "other"
                // label.
                if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
                    mobileOperator = "中国联通";
                } else if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator) || "46007".equals(operator)) {
                    mobileOperator = "中国移动";
                } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
                    mobileOperator = "中国电信";
                } else {
                    mobileOperator = "其他";
                }
                break;
            default:
                mobileOperator = "no sim";
                break;

        }
        return mobileOperator;
    }

    public static String getOSName() {
        DeviceInformation.getOsName();
        return "Android";
    }

    public static String getOsVersion() {
        return DeviceInformation.getOsVersion();
    }

    /*
    获取设备序列号
     */
    public static String getSerialNumber() {
        String serialNumber;

        try {
            // API 26 and above use Build.getSerial, API 25 reads Build.SERIAL, and API 24 and
            // below read the "ro.serialno" system property through reflection, since
            // SystemProperties is not part of the public SDK.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serialNumber = Build.getSerial();
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                serialNumber = Build.SERIAL;
            } else {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                serialNumber = (String) get.invoke(c, "ro.serialno");
            }
        } catch (Exception e) {
            // Any failure, such as getSerial throwing SecurityException without permission, yields
            // "--"; that value is not empty, so it is returned as it is.
            e.printStackTrace();
            Log.e("e", "读取设备序列号异常：" + e.toString());
            serialNumber = "--";
        }
        // A null or empty serial becomes "", so callers never receive null.
        if (TextUtils.isEmpty(serialNumber)){
            serialNumber = "";
        }
        return serialNumber;

    }

    public static String getSystemBuildNo() {
        return DeviceInformation.getModelAndVersion();
    }

    public static String getTotalMemory(Context context) {
        return DeviceInformation.getTotalStorage(context);
    }

    public static String getWiFiMac() {
        return DeviceInformation.getMacAddress();
    }

    /**
     * Returns DeviceInformation's int unchanged, and getAllDeviceInfo stores it under "isRoot".
     */
    public static int isSystemRooted() {
        return DeviceInformation.isRooted();
    }


}
