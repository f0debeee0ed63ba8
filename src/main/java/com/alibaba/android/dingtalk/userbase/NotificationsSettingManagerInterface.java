/*
 * Groups the notification-setting operations behind one class. Five methods do work here:
 * isNotificationEnabled and isDetailShown each read a value from the IM CloudSettingService.
 * setNotificationEnabled and setDetailShown write one, each pair sharing a group and key, and
 * resolveSoundType maps its input through Sound. isAvailable returns true, the other getters
 * return null or false, and the remaining setters and update methods do nothing.
 */
package com.alibaba.android.dingtalk.userbase;

import android.net.Uri;

import com.alibaba.android.dingtalk.userbase.model.NotificationsSettingModel;
import com.alibaba.android.dingtalkbase.notification.Sound;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingService;

public class NotificationsSettingManagerInterface {
    public static final String AT_ME = "atMe";
    public static final String VIP = "vip";
    public static final String VIP_WITH_ME = "vipWithMe";
    public static final String DING = "ding";
    public static final String SINGLE_CHAT = "singleChat";
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final int VALUE_4 = 4;
    public static final String NORMAL = "normal";
    public static final int VALUE_1 = 1;
    public static final int VALUE_5 = 5;
    public static final int VALUE_6 = 6;

    public NotificationsSettingManagerInterface() {
    }

    public boolean isAvailable() {
        return true;
    }

    public void clearCache() {
    }

    public boolean isMuted(String conversationId) {
        return false;
    }

    public NotificationsSettingModel getGroupSettings() {
        return null;
    }

    public NotificationsSettingModel getDefaultSettings() {
        return null;
    }

    public NotificationsSettingModel getPersonalSettings() {
        return null;
    }

    public NotificationsSettingModel getDingSettings() {
        return null;
    }

    public NotificationsSettingModel getVipSettings() {
        return null;
    }

    public NotificationsSettingModel getSingleChatSettings() {
        return null;
    }

    /**
     * The four message types of the message notification page (normal, ding, special attention
     * and @ messages); an implementation that keeps them overrides these.
     */
    public NotificationsSettingModel getNormalMsgSetting() {
        return null;
    }

    /**
     * Like the other model setters here, this body neither stores the model nor invokes the
     * callback, so a caller waiting on the callback gets no call from this class.
     */
    public void setNormalMsgSetting(NotificationsSettingModel model, Callback<CloudSetting> callback) {
    }

    public NotificationsSettingModel getDingMsgSetting() {
        return null;
    }

    public void setDingMsgSetting(NotificationsSettingModel model, Callback<CloudSetting> callback) {
    }

    public NotificationsSettingModel getSpecialMsgSetting() {
        return null;
    }

    public void setSpecialMsgSetting(NotificationsSettingModel model, Callback<CloudSetting> callback) {
    }

    public NotificationsSettingModel getAtMsgSetting() {
        return null;
    }

    public void setAtMsgSetting(NotificationsSettingModel model, Callback<CloudSetting> callback) {
    }

    public void updateSettings(NotificationsSettingModel model, Callback<CloudSetting> callback) {

    }

    public boolean isNotificationEnabled() {
        // Reads the "notification_enabled" entry of the "notification_settings" group;
        // setNotificationEnabled writes the same pair.
        CloudSetting setting = IMEngine.getIMService(CloudSettingService.class).getSetting("notification_settings", "notification_enabled");
        // A missing setting counts as enabled; once one exists only the exact string "1" does, so
        // "0", "true" or a null value all give false.
        return setting != null ? "1".equals(setting.getValue()) : true;
    }

    public void setNotificationEnabled(boolean enabled, Callback<CloudSetting> callback) {
        // Booleans are stored as "1" or "0" to match the string test in isNotificationEnabled; the
        // scope ALL and the callback go straight to the service, which reports the outcome.
        String value = enabled ? "1" : "0";
        IMEngine.getIMService(CloudSettingService.class).updateString("notification_settings", "notification_enabled", value, CloudSetting.EffectScopeType.ALL, callback);
    }

    public boolean isDetailShown() {
        // Same scheme on the "show_detail" key of the "wk_xpn" group: an absent setting means
        // shown, and once a value exists only "1" means shown.
        CloudSetting setting = IMEngine.getIMService(CloudSettingService.class).getSetting("wk_xpn", "show_detail");
        return setting != null ? "1".equals(setting.getValue()) : true;
    }

    public void setDetailShown(boolean shown, Callback<CloudSetting> callback) {
        // Writes "1" or "0" with scope ALL so isDetailShown reads it back as true or false.
        String value = shown ? "1" : "0";
        IMEngine.getIMService(CloudSettingService.class).updateString("wk_xpn", "show_detail", value, CloudSetting.EffectScopeType.ALL, callback);
    }

    public void setPreviewEnabled(boolean enabled, Callback<CloudSetting> callback) {

    }

    public boolean isLegacyMode() {
        return false;
    }

    public void saveSettings(NotificationsSettingModel model, Callback<CloudSetting> callback) {

    }

    public Sound getSound(int sound, int from) {
        return null;
    }

    public Uri getSoundUri(int msgType, int sound) {
        return null;
    }

    /** The stored sound value as a known Sound value; an unknown value reads as the IM default. */
    public int resolveSoundType(int msgType, int soundType) {
        // msgType is not used; the result is soundType passed through Sound.fromValue and back to
        // an int, so it depends only on how Sound maps that value.
        return Sound.fromValue(soundType).getValue();
    }

    public void syncSettings(NotificationsSettingModel model, Callback<CloudSetting> callback) {

    }

    public void resetSettings(NotificationsSettingModel model, Callback<CloudSetting> callback) {

    }

    public void uploadSettings(NotificationsSettingModel model, Callback<CloudSetting> callback) {

    }

    public void deleteSettings(NotificationsSettingModel model, Callback<CloudSetting> callback) {

    }
}
