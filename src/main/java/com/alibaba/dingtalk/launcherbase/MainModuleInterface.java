package com.alibaba.dingtalk.launcherbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.dingtalk.launcherbase.alarm.AlarmInfo;
import com.alibaba.selrovel.photokit.browser.PhotoObject;

import java.util.List;
import java.util.Map;

/**
 * The main module's services to the other modules. The main module registers its implementation
 * with DingtalkBase.registerInterface; until then the defaults below apply: reads give back the
 * default value, checks answer false, and navigation does nothing.
 */
public class MainModuleInterface extends BaseInterface {

    public MainModuleInterface() {
    }

    protected MainModuleInterface(boolean hasImpl) {
        super(hasImpl);
    }

    public static MainModuleInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(MainModuleInterface.class);
    }

    public boolean getLemonBooleanValue(String module, String key, boolean defaultValue) {
        return defaultValue;
    }

    public String getLemonStringValue(String module, String key, String defaultValue) {
        return defaultValue;
    }

    public boolean getLemonBooleanValue(String module, String key, long orgId, boolean defaultValue) {
        return defaultValue;
    }

    public String getLemonStringValue(String module, String key, long orgId, String defaultValue) {
        return defaultValue;
    }

    public void navigateFromUrl(Activity activity, Uri uri, Intent intent) {
    }

    public void navigateFromUrlInternally(Context context, Uri uri, Bundle extras) {
    }

    public boolean navigateToNativeFromUrlIfMatch(Activity activity, Uri uri, Bundle extras) {
        return false;
    }

    public void nav2WebViewPage(Context context, Bundle args) {
    }

    public void nav2HomePage(Activity activity, Bundle extras) {
    }

    public void nav2PicPreviewPage(Activity activity, PhotoObject[] photos, PhotoObject current,
                                   boolean showOriginBtn, Bundle extras) {
    }

    public void nav2FileDownloadPage(Context context, long messageId, int iconRes, String fileName,
                                     String fileSize, String url, String fileType, int from) {
    }

    public String getHomeSchemeUri() {
        return null;
    }

    public boolean isHomeActivity(String activityClassName) {
        return false;
    }

    public boolean isLaunchFinish() {
        return false;
    }

    public long getUid() {
        return 0;
    }

    public String getUserAgent() {
        return null;
    }

    /**
     * Returns the presenter that runs the compression, or null when this module compresses
     * nothing.
     */
    public CompressorPresenter compressAll(List<String> paths, CompressorPresenter.ICompressorFactory.ICompressorView view) {
        return null;
    }

    public CompressorPresenter compressAll(List<String> paths, float quality, CompressorPresenter.ICompressorFactory.ICompressorView view) {
        return null;
    }

    public void cancelConversationNotification(String conversationId) {
    }

    public void alarmDebug(AlarmInfo alarmInfo, String url, int sampling) {
    }

    public void robotAlarmByEncryptURL(String encryptUrl, Map<String, String> params) {
    }
}
