/*
 * Static facade over one ISandboxSdk instance obtained from SandboxSdkImpl when the class loads.
 * Each method forwards to that instance; the share-control methods first pack their three strings
 * into a ControlShareData, and the two init methods catch exceptions so a failure is logged and
 * reported as 0.
 */
package com.zenraria.sandbox.api;

import android.content.Context;

import java.util.List;
import java.util.Map;

import app.device.ControlShareData;
import app.device.MessageListener2;
import app.device.SandboxSdkImpl;
import app.device.SdkLog;

public class SandboxSDK {
    private static final String TAG = "SandboxSDK";

    /**
     * Fetched once during class initialisation, so every call below uses the same implementation
     * object.
     */
    private static ISandboxSdk sandboxSdk = SandboxSdkImpl.getInstance();

    /**
     * The MIME type, package name and class name together form one share-control entry;
     * removeControlShare builds the same structure to name the entry to remove.
     */
    public static void addControlShare(String mimeType, String packageName, String className) {
        ControlShareData controlShareData = new ControlShareData();
        controlShareData.mimeType = mimeType;
        controlShareData.packageName = packageName;
        controlShareData.className = className;

        sandboxSdk.addControlShare(controlShareData);
    }

    public static boolean addInnerLinkSchemeWhiteList(List<String> whiteList) {
        return sandboxSdk.addInnerLinkSchemeWhiteList(whiteList);
    }

    public static List<String> getInnerLinkSchemeWhiteList() {
        return sandboxSdk.getInnerLinkSchemeWhiteList();
    }

    public static ISandboxManager getSandboxManager() {
        return sandboxSdk.getSandboxManager();
    }

    /**
     * 初始化sdk
     */
    public static int init(Context context) {
        try {
            return sandboxSdk.init(context);
        } catch (Exception e) {
            SdkLog.error(TAG, "init exception: " + e);
        }
        // A thrown exception is logged and 0 is returned, the same value as
        // SandboxSdkError.SUCCESS.
        return 0;
    }

    public static int initEnv(Context context) {
        try {
            return sandboxSdk.initEnv(context);
        } catch (Exception e) {
            SdkLog.error(TAG, "initEnv exception: " + e);
        }
        // Same handling as init: an exception is logged and 0 is returned.
        return 0;
    }

    /**
     * Forwarded directly; unlike the init methods, exceptions here reach the caller.
     */
    public static void onAppExit() {
        sandboxSdk.onAppExit();
    }

    /**
     * 移除控制分享白名单
     */
    public static void removeControlShare(String mimeType, String packageName, String className) {
        ControlShareData controlShareData = new ControlShareData();
        controlShareData.mimeType = mimeType;
        controlShareData.packageName = packageName;
        controlShareData.className = className;

        sandboxSdk.removeControlShare(controlShareData);
    }

    public static boolean removeInnerLinkSchemeWhiteList(List<String> whiteList) {
        return sandboxSdk.removeInnerLinkSchemeWhiteList(whiteList);
    }

    /**
     * 设置抽象层隔离开关
     */
    public static void setDataIsolationEnable(boolean enable) {
        sandboxSdk.setDataIsolationEnable(enable);
    }

    /**
     * 设置被加密路径
     */
    public static void setEncryptPath(Map<String, List<String>> pathMap) {
        sandboxSdk.setEncryptPath(pathMap);
    }

    /**
     * 设置本地剪贴板应用策略
     */
    public static void setLocalClipboardPolicy(int clipboardPolicy) {
        sandboxSdk.setLocalClipboardPolicy(clipboardPolicy);
    }

    /**
     * 设置Log打印
     */
    public static void setLogAdapter(MessageListener2 messageListener) {
        sandboxSdk.setLogAdapter(messageListener);
    }
}
