/*
 * Declares the host callbacks that native code invokes once an implementation is registered
 * through DTFFI.setFfiInterface. Every parameter and return type is a primitive or a String, so
 * structured results cross the boundary as text.
 */
package com.alibaba.dingtalk.flutter_ffi;

/**
 * Host functions exposed to Flutter through ffi.
 */
public interface DTFFIInterface {
    String mediaId2Http(String mediaId);

    /**
     * The getters take an orgId and a default value, while the matching update methods take
     * neither.
     */
    boolean getLemonBooleanValue(String moduleName, String key, long orgId, boolean defaultValue);

    String getLemonStringValue(String moduleName, String key, long orgId, String defaultValue);

    void updateLemonBooleanValue(String moduleName, String key, boolean value);

    void updateLemonStringValue(String moduleName, String key, String value);

    void holmesLog(int level, String appName, String version, int interval, String filePath, int lineNumber, String funcName, String content);

    String convertToPinyin(String content);

    /**
     * The list is passed in and returned as a single String rather than a collection, so its
     * encoding is fixed by the implementer.
     */
    String sortListStringByCurrentLocale(String list);

    String emjFilePathFor(String fileId);

    String getOfflineResourcePath(String appId);

    String getOfflineResourceVersion(String appId);

    void updateScrollableOffset(String pageName, double offset);

    boolean enableFlutterMultiEngine();

    String getCurrentUserInfo();

    String getDeviceInfo();

    void reportMotuResult(String url, String errCode, String data);
}
