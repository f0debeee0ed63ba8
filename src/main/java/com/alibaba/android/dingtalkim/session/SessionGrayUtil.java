/*
 * Reads and writes three user_settings cloud settings: the efficient-mode switch, its refresh
 * interval and the mention-only do-not-disturb flag. It also picks which SessionFragment class to
 * create. Reads go through CloudSettingMemCache. The callback setters send updates through
 * CloudSettingService and pass success or error on to the caller. When cloud sync is enabled,
 * registerCloudSettingListeners turns server changes into local broadcasts, and two static caches
 * make sure only changed values are rebroadcast.
 */
package com.alibaba.android.dingtalkim.session;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.CloudSettingMemCache;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.base.fragments.SessionFragment;
import com.alibaba.android.dingtalkim.imtools.CallbackWrapper;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.IMUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingListener;
import com.alibaba.wukong.settings.CloudSettingService;

import java.util.List;

public class SessionGrayUtil {

    private static final String TAG = "SessionGrayUtil";
    private static final String SP_KEY_SYNC2_SERVER = "sp_efficient_sync2_server";
    private static final String SP_KEY_HAS_READ_LOCAL = "sp_efficient_has_read_local";
    private static final String VALUE_OFF = "0";
    private static final String VALUE_ON = "1";
    /**
     * Set from an instance by setFragmentClass; while it is null, getFragment falls back to
     * SessionFragmentImplV4.
     */
    private static Class<? extends SessionFragment> fragmentClass;

    /**
     * Allowed refresh intervals in minutes, ascending from 30 minutes to 24 hours;
     * findNearestSmartMinute relies on this order to stop early.
     */
    private static final int[] SMART_MINUTE_OPTIONS = {30, 1 * 60, 3 * 60, 6 * 60, 12 * 60, 24 * 60};
    /**
     * Last efficient-mode value broadcast by the cloud listener; it is null until the first
     * change, so the first change is always broadcast.
     */
    private static Boolean efficientModeCache = null;
    /**
     * Last interval in hours broadcast by the cloud listener; -1 means nothing has been sent yet.
     */
    private static float smartHourCache = -1;

    /**
     * Uses the no-argument constructor of the registered class; any exception, including a
     * NullPointerException when no class is registered, yields a SessionFragmentImplV4 instead.
     */
    public static SessionFragment newRegisteredFragment() {
        try {
            return fragmentClass.newInstance();
        } catch (Exception e) {
            return new SessionFragmentImplV4();
        }
    }

    /**
     * Stores only the runtime class, not the instance, so each later getFragment call builds a new
     * fragment.
     */
    public static void setFragmentClass(SessionFragment fragment) {
        fragmentClass = fragment.getClass();
    }

    public static SessionFragment getFragment() {
        if (fragmentClass != null) {
            return newRegisteredFragment();
        } else {
            return new SessionFragmentImplV4();
        }
    }

    public static boolean isEfficientModeOpen() {
        boolean get = readEfficientModeOpen();

        return get;
    }

    private static boolean readEfficientModeOpen() {
        boolean isForDebug = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;

        // 首次读取时把本地开关同步到云端设置
        if (!PreferenceUtils.getAppBoolean(SP_KEY_HAS_READ_LOCAL)) {
            if (isForDebug) {
                IMTraceUtils.trace(TAG, "not release trace set sp is true");
            }
            // The flag is written before the copy, so the local preference is pushed to the cloud
            // setting only on a read while the flag is still unset, even if that update fails.
            PreferenceUtils.putAppBoolean(SP_KEY_HAS_READ_LOCAL, true);
            boolean isLocalEnableEfficent = PreferenceUtils.getAppBoolean("pref_key_efficient_mode_open");
            // A local true becomes 1 and false becomes 0; the last argument passes the cloud-sync
            // switch into the cache update.
            CloudSettingMemCache.getInstance().updateValue("user_settings", "streamline_mode_enabled",
                    isLocalEnableEfficent ? "1" : "0", CloudSetting.EffectScopeType.ALL, IMGrayUtil.isEfficientModeCloudSyncEnabled());
        }

        String efficientModeValue = CloudSettingMemCache.getInstance().getValue("user_settings", "streamline_mode_enabled");
        if (isForDebug) {
            IMTraceUtils.trace(TAG, "not release trace efficientModeValue =", efficientModeValue);
        }
        // Only the exact string 1 counts as open; null, empty or any other value reads as closed.
        return TextUtils.equals(efficientModeValue, VALUE_ON);
    }

    /**
     * Writes through the in-memory cache and reports no result; setSessionEfficientModeOpen takes
     * a callback instead.
     */
    public static void setEfficientModeOpen(boolean open) {
        updateEfficientModeOpen(open);
    }

    /**
     * The isEfficientModeOpen check can also run its one-time local-to-cloud copy before this
     * update is sent.
     */
    public static void setSessionEfficientModeOpen(final boolean open, final Callback<Void> callback) {
        // 设置值与当前值相同时只记录日志，仍然发起更新
        if (open == isEfficientModeOpen()) {
            IMTraceUtils.trace(TAG, "setSessionEfficientModeOpen set value is equal current open=", open);
        }

        CloudSettingService cloudSettingService = IMEngine.getIMService(CloudSettingService.class);
        // Goes straight to CloudSettingService: on success the caller's callback gets null, errors
        // pass code and message through, and progress is ignored.
        cloudSettingService.updateString("user_settings", "streamline_mode_enabled", open ? VALUE_ON : VALUE_OFF, CloudSetting.EffectScopeType.ALL, true, new Callback<CloudSetting>() {
            @Override
            public void onSuccess(CloudSetting cloudSetting) {
                IMTraceUtils.trace(TAG, "setSessionEfficientModeOpen with callback success open=", open);
                CallbackUtils.onSuccess(callback, null);
            }

            @Override
            public void onProgress(CloudSetting cloudSetting, int progress) {
            }

            @Override
            public void onException(String code, String message) {
                IMTraceUtils.trace(TAG, "setSessionEfficientModeOpen with callback error code:%s, reason:%s", code, message);
                CallbackUtils.onException(callback, code, message);
            }
        });
    }

    private static void updateEfficientModeOpen(boolean open) {
        CloudSettingMemCache.getInstance().updateValue("user_settings", "streamline_mode_enabled",
                open ? "1" : "0", CloudSetting.EffectScopeType.ALL);
    }

    /**
     * The default is 12 hours when cloud sync is off and 0.5 hours (30 minutes) when it is on; it
     * applies when no stored value exists.
     */
    public static float getSmartHour() {
        float defaultHour = 12.0F;
        if (IMGrayUtil.isEfficientModeCloudSyncEnabled()) {
            defaultHour = 0.5F;
        }
        float hour = getSmartHour(defaultHour);
        return hour;
    }

    /**
     * With cloud sync on, stored minutes become hours, e.g. 90 gives 1.5. An empty value keeps
     * defaultHour, 0 gives 0 hours and a negative value keeps the default. Unlike the listener,
     * this does not snap the value to SMART_MINUTE_OPTIONS. With sync off, the hours come from a
     * local preference.
     */
    public static float getSmartHour(float defaultHour) {
        if (IMGrayUtil.isEfficientModeCloudSyncEnabled()) {
            String smartMinute = CloudSettingMemCache.getInstance().getValue("user_settings", "im_effective_mode_refresh_minutes");
            if (!TextUtils.isEmpty(smartMinute)) {
                int minute = ConvertVoUtil.parseInt(smartMinute, 0);
                if (minute >= 0) {
                    defaultHour = minute / 60F;
                }
            }

            if (IMUtils.isDebugOrRc()) {
                IMTraceUtils.trace(TAG, "debug or rc trace getSmartHour hour=", defaultHour);
            }

            return defaultHour;
        } else {
            return PreferenceUtils.getAppFloat("intent_key_efficient_smart_HOUR", defaultHour);
        }
    }

    /**
     * Writes only the local preference, which getSmartHour reads only while cloud sync is off.
     */
    public static void setSmartHour(float defaultHour) {
        PreferenceUtils.putAppFloat("intent_key_efficient_smart_HOUR", defaultHour);
    }

    /**
     * 修改智能模式的check频率
     *
     * @param minute 刷新间隔（分钟）
     */
    public static void setSmartMinute(final int minute, final Callback<Void> callback) {
        // The current value follows getSmartHour's rules: the local preference with sync off, and
        // the cloud value or 30 minutes with sync on.
        float currentHour = getSmartHour();
        final float currentMinute = currentHour * 60;
        // This compares an int with float minutes: 0.5 h gives 30.0, which equals 30. On this
        // early return no request is sent and callback is told of success.
        if (minute == currentMinute) {
            IMTraceUtils.trace(TAG, "setSmartMinute setMinute == currentMinute  minute= ", minute, " currentMinute= ", currentMinute);
            CallbackUtils.onSuccess(callback, null);
            return;
        }

        CloudSettingService cloudSettingService = IMEngine.getIMService(CloudSettingService.class);
        // The minutes are sent as a decimal string; the caller's callback gets null on success or
        // code and message on failure.
        cloudSettingService.updateString("user_settings", "im_effective_mode_refresh_minutes", String.valueOf(minute), CloudSetting.EffectScopeType.ALL, true, new CallbackWrapper<CloudSetting>() {
            @Override
            public void onSuccess(CloudSetting cloudSetting) {
                IMTraceUtils.trace(TAG, "setSmartMinute with callback success, minute= ", minute);
                CallbackUtils.onSuccess(callback, null);
            }

            @Override
            public void onException(String code, String message) {
                IMTraceUtils.trace(TAG, "setSmartMinute with callback error code:%s, reason:%s", code, message);
                CallbackUtils.onException(callback, code, message);
            }
        });
    }

    /**
     * Unless force is true, this runs only while the stored flag is unset; the flag is written
     * first, so later non-forced calls do nothing even if this update failed.
     */
    public static void syncEfficientModeToServer(boolean force, boolean open) {
        if (force || !PreferenceUtils.getAppBoolean(SP_KEY_SYNC2_SERVER, false)) {
            PreferenceUtils.putAppBoolean(SP_KEY_SYNC2_SERVER, true);
            CloudSettingMemCache.getInstance().updateValue("user_settings", "streamline_mode_enabled",
                    open ? "1" : "0", CloudSetting.EffectScopeType.ALL);
            TraceUtils.trace("im", null, "update efficient to server force:".concat(String.valueOf(force)));
        }
    }

    public static boolean isNotDisturbOnlyAtMsgs() {
        // Only the string 1 means mention-only; an absent or other value means off.
        boolean isOnlyMentioned = TextUtils.equals(CloudSettingMemCache.getInstance().getValue("user_settings", "im_not_disturb_only_at_msgs"), "1");
        return isOnlyMentioned;
    }

    public static void setNotDisturbOnlyAtMsgs(boolean open) {
        String value = open ? VALUE_ON : VALUE_OFF;
        CloudSettingMemCache.getInstance().updateValue("user_settings", "im_not_disturb_only_at_msgs", value, CloudSetting.EffectScopeType.ALL);
    }

    public static void sendEfficientModeBroadcast(boolean open) {
        // Opening sends the force-open action and closing sends the force-changed action, neither
        // with extras.
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(new Intent(open ? "intent_action_efficient_mode_force_open" : "intent_action_efficient_mode_force_changed"));
    }

    public static void sendSmartTimeBroadcast(float smartHour) {
        Intent intent = new Intent();
        intent.setAction("intent_action_efficient_smart_time");
        intent.putExtra("intent_key_efficient_smart_HOUR", smartHour);
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
    }

    /**
     * 注册刷新间隔和高效模式开关变化通知Listener，并在变化时，发送对应的通知
     */
    public static void registerCloudSettingListeners() {
        // Without cloud sync no listener is added, so server changes produce no broadcasts.
        if (!IMGrayUtil.isEfficientModeCloudSyncEnabled()) {
            return;
        }

        registerSmartMinuteListener();
        registerEfficientModeListener();
    }

    public static void registerSmartMinuteListener() {
        // Each call adds another listener; the shared smartHourCache stops a second listener from
        // rebroadcasting a value already sent.
        CloudSettingService cloudSettingService = IMEngine.getIMService(CloudSettingService.class);
        cloudSettingService.addCloudSettingListener(new CloudSettingListener() {
            @Override
            public void onCloudSettingChanged(List<CloudSetting> list) {
                for (CloudSetting cs : list) {
                    if (cs != null && !TextUtils.isEmpty(cs.getValue())) {
                        if ("user_settings".equals(cs.getModuleName()) && "im_effective_mode_refresh_minutes".equals(cs.getKey())) {
                            int minute = ConvertVoUtil.parseInt(cs.getValue(), 0);
                            float smartHour = 0;
                            // Zero or negative minutes give 0 hours; a positive value is snapped
                            // to the nearest option, e.g. 100 minutes becomes 60 and is sent as
                            // 1.0 hours.
                            if (minute > 0) {
                                smartHour = findNearestSmartMinute(minute) / 60F;
                            }
                            // The -1 start value lets the first result through, even 0 hours;
                            // after that only a changed hour is broadcast.
                            if (smartHourCache < 0 || smartHourCache != smartHour) {
                                smartHourCache = smartHour;
                                sendSmartTimeBroadcast(smartHour);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 根据配置值遍历出本地使用的最合适的值
     * @param minute 配置的分钟数
     * @return 最接近的可选分钟数
     */
    private static int findNearestSmartMinute(int minute) {
        // Walks the ascending options while the distance shrinks or stays equal, and stops at the
        // first increase. For 100 the distances are 70, 40 and 80, so it returns 60. On a tie such
        // as 45 (15 and 15) the larger option wins, and anything above 1440 returns 1440.
        int nearest = SMART_MINUTE_OPTIONS[0];
        int tempValue = Math.abs(minute - nearest);
        int nearestTemp;
        for (int tempOption : SMART_MINUTE_OPTIONS) {
            nearestTemp = Math.abs(minute - tempOption);
            if (nearestTemp > tempValue) {
                break;
            }
            tempValue = nearestTemp;
            nearest = tempOption;
        }
        return nearest;
    }

    public static void registerEfficientModeListener() {
        // Same pattern as registerSmartMinuteListener, but keyed on streamline_mode_enabled and
        // guarded by efficientModeCache; only the string 1 means open.
        CloudSettingService cloudSettingService = IMEngine.getIMService(CloudSettingService.class);
        cloudSettingService.addCloudSettingListener(new CloudSettingListener() {
            @Override
            public void onCloudSettingChanged(List<CloudSetting> list) {
                for (CloudSetting cs : list) {
                    if (cs != null && !TextUtils.isEmpty(cs.getValue())) {
                        if ("user_settings".equals(cs.getModuleName()) && "streamline_mode_enabled".equals(cs.getKey())) {
                            boolean efficientOpen = TextUtils.equals(cs.getValue(), VALUE_ON);
                            // A null cache lets the first value through; after that the Boolean is
                            // unboxed and only a flipped value is broadcast.
                            if (efficientModeCache == null || efficientModeCache != efficientOpen) {
                                efficientModeCache = efficientOpen;
                                sendEfficientModeBroadcast(efficientOpen);
                            }

                        }
                    }
                }
            }
        });
    }
}
