/*
 * Process-wide singleton that decides whether the one-to-one chat toolbar may be shown and manages
 * a cloud-backed on/off switch for it. The switch is read from the in-memory cloud-setting cache
 * under the "dt_im" group and written through the IM cloud-setting service. canShowToolbar
 * combines the switch with the conversation checks in ToolbarUtils. Listeners added with
 * addListener run on the main looper when notifyGlobalStatusChanged is called, and
 * updateGlobalStatus never calls it, so a caller that changes the switch must notify separately.
 */
package com.alibaba.android.dingtalkim.chat.toolbar.utils;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.CloudSettingMemCache;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingService;

import java.util.ArrayList;
import java.util.List;

public class SingleChatToolbarHelper {
    private static final String TAG = "SingleChatToolbarHelper";

    private static final String CLOUD_SETTING_GROUP = "dt_im";
    private static final String GLOBAL_STATUS_KEY = "im_toolbar_oto_global_status";

    /**
     * Kept in registration order without duplicates, which addListener enforces with an
     * equals-based contains check.
     */
    private final List<OnToolbarGlobalStatusUpdateListener> listeners = new ArrayList<>();

    private SingleChatToolbarHelper() {

    }

    public static SingleChatToolbarHelper getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isGlobalStatusEnabled() {
        String status = CloudSettingMemCache.getInstance().getValue(CLOUD_SETTING_GROUP, GLOBAL_STATUS_KEY);
        // A missing or empty value counts as enabled, and any value other than "1" (for example
        // "0") counts as disabled.
        if (TextUtils.isEmpty(status)) {
            // default make it ON
            return true;
        }
        return TextUtils.equals(status, "1");
    }

    /**
     * Writes "1" or "0" with scope ALL and passes success or failure to the optional callback;
     * progress reports are dropped.
     */
    public void updateGlobalStatus(final boolean enable, final Callback<CloudSetting> callback) {
        String status = enable ? "1" : "0";
        IMEngine.getIMService(CloudSettingService.class)
            .updateString(CLOUD_SETTING_GROUP, GLOBAL_STATUS_KEY, status,
                CloudSetting.EffectScopeType.ALL, new Callback<CloudSetting>() {
                    @Override
                    public void onSuccess(CloudSetting data) {
                        notifySuccess(data);
                    }

                    private void notifySuccess(CloudSetting data) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onException(String code, String reason) {
                        if (callback != null) {
                            callback.onException(code, reason);
                        }
                    }

                    @Override
                    public void onProgress(CloudSetting data, int progress) {
                        notifyProgress(data, progress);
                    }

                    private void notifyProgress(CloudSetting data, int progress) {
                        // ignored
                    }
                });
    }

    public interface OnToolbarGlobalStatusUpdateListener {
        void onGlobalStatusChanged(boolean isEnable);
    }

    public void addListener(OnToolbarGlobalStatusUpdateListener listener) {
        if (listener == null) {
            return;
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnToolbarGlobalStatusUpdateListener listener) {
        if (listener == null) {
            return;
        }

        listeners.remove(listener);
    }

    /**
     * Posting to the main looper makes listeners run on the main thread whatever thread calls
     * this; null entries are skipped.
     */
    public void notifyGlobalStatusChanged(final boolean isEnable) {
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (OnToolbarGlobalStatusUpdateListener listener : listeners) {
                    if (listener != null) {
                        listener.onGlobalStatusChanged(isEnable);
                    }
                }
            }
        });
    }

    /**
     * All three checks must hold and they short-circuit, so a one-to-one chat whose extensions
     * already contain the toolbar status key returns false without reading the global switch.
     */
    public boolean canShowToolbar(Conversation conversation) {
        return ChatUtil.isOneToOneChat(conversation)//是否私聊
                && ToolbarUtils.hasNoToolbarStatus(conversation)//是否没有侧边栏状态位
                && isGlobalStatusEnabled();//全局开关是否开启
    }

    /**
     * The holder class is initialized on the first getInstance call, and class initialization
     * guarantees a single instance.
     */
    static final class Holder {
        static final SingleChatToolbarHelper INSTANCE = new SingleChatToolbarHelper();

        private Holder() {
        }
    }
}
