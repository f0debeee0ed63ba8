package com.alibaba.dingtalk.flutter_ffi;

/**
 * Host functions exposed to Flutter through ffi.
 */
public interface DTFFIInterface {
    /**
     * Every method takes and returns only strings, numbers and booleans. Even a list, as in
     * sortListStringByCurrentLocale, travels as one String.
     */
    String mediaId2Http(String s);

    boolean getLemonBooleanValue(String s, String s2, long i, boolean b);

    String getLemonStringValue(String s, String s2, long i, String s3);

    void updateLemonBooleanValue(String s, String s2, boolean b);

    void updateLemonStringValue(String s, String s2, String s3);

    void holmesLog(int i, String s, String s2, int i2, String s3, int i3, String s4, String s5);

    String convertToPinyin(String s);

    String sortListStringByCurrentLocale(String list);

    String emjFilePathFor(String s);

    String getOfflineResourcePath(String s);

    String getOfflineResourceVersion(String s);

    void updateScrollableOffset(String s, double i);

    boolean enableFlutterMultiEngine();

    /**
     * Returns a String, so callers must decode any structure from that String themselves.
     */
    String getCurrentUserInfo();

    String getDeviceInfo();

    void reportMotuResult(String s, String s2, String s3);
}
