/*
 * Answers Gaea feature-flag lookups from the app's ConfigService, which is fetched through
 * BundlePlatform on every call. getBoolean first applies a fixed table of per-subKey answers: some
 * keys are forced true or false, and some return the caller's default unchanged. Only the
 * remaining keys go to ConfigService.getBooleanConfig, while getString passes straight through to
 * getStringConfigLegacy. Change listeners are wrapped in GrayConfigChangedListenerWrapper and
 * recorded by namespace and subKey, so re-adding or removing a key unregisters the same wrapper
 * object. When ConfigService is absent, lookups return the default and listener registration is
 * skipped.
 */
package com.alibaba.taurus.config;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dingtalk.gaea.config.ConfigChangeListener;
import com.alibaba.dingtalk.gaea.config.ConfigUpdateResultListener;
import com.alibaba.dingtalk.gaea.config.GaeaServiceInterface;
import com.alibaba.taurus.config.core.notify.GrayConfigNotifyCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Taurus网关服务实现类
 *
 */
public class TaurusGaeaServiceImpl extends GaeaServiceInterface {
    private static final String TAG = "TaurusGaeaServiceImpl";
    private Application mApplication;
    /**
     * Maps GrayConfigNotifyCenter.buildKey(namespace, subKey) to the wrapper registered for that
     * key, so a later add or remove can unregister that exact object.
     */
    private final Map<String, GrayConfigChangedListenerWrapper> mConfigChangeListeners = new HashMap<>();

    @Override
    public void initService(Application application) {
        super.initService(application);
        mApplication = application;
    }

    /**
     * Delegates with keySpaceId 0. The four-argument form never reads key or keySpaceId, so both
     * overloads give the same result for the same subKey and default.
     */
    @Override
    public boolean getBoolean(String key, String subKey, boolean defaultValue) {
        return getBoolean(key, subKey, 0, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, String subKey, long keySpaceId, boolean defaultValue) {
        // A null or empty subKey returns defaultValue at once; no table entry or ConfigService
        // call is reached.
        if (TextUtils.isEmpty(subKey)) {
            return defaultValue;
        }
        // Checks run top to bottom and the first match returns at once. The keys in this block are
        // forced on: they return true whatever defaultValue or ConfigService says.
        if (TextUtils.equals(subKey, GaeaConfigKey.IM_DUPLICATE_TEXT_COMBINE_ENABLE.getValue())) {
            return true;
        }
        if (TextUtils.equals(subKey, GaeaConfigKey.MOBAN_PLUGIN_ENABLE_ANDROID.getValue())) {
            return true;
        }
        if (TextUtils.equals(subKey, GaeaConfigKey.LONG_TEXT_TRANSFER_TO_DOC.getValue())) {
            return true;
        }

        if (TextUtils.equals(subKey, GaeaConfigKey.IM_GROUP_CATEGORY_SUPPORT_TABS.getValue())) {
            return true;
        }

        // 聊天窗口消息预请求
        if (TextUtils.equals(subKey, GaeaConfigKey.IM_CHAT_PRELOAD.getValue())) {
            return true;
        }

        if (TextUtils.equals(subKey, GaeaConfigKey.VOICE_TRANSLATE_OPT.getValue())) {
            return true;
        }

        // 支持 @ 转发
        if (TextUtils.equals(subKey, GaeaConfigKey.FORWARD_APPEND_SUPPORT_AT.getValue())) {
            return true;
        }
        // 聊天窗口消息预请求
        if (TextUtils.equals("chat_use_preload_data_enable", subKey)) {
            return true;
        }
        //会话会话列表优化开关
        if (TextUtils.equals("session_list_load_optimize_enable", subKey)) {
            return true;
        }
        //是否开启IM启动优化开关
        if (TextUtils.equals("enable_im_launch_opt", subKey)) {
            return true;
        }
        //桌面卡片开关
        if (TextUtils.equals("6325x_enable_widget_format_data_android", subKey)) {
            return true;
        }
        // 新格式数据接收
        if (TextUtils.equals("6325x_enable_recv_data_format_android", subKey)) {
            return true;
        }
        // 修复sys service内存泄漏
        if (TextUtils.equals("fix_sys_service_mem_leak", subKey)) {
            return true;
        }
        // 修复政务号图片宽度问题
        if (TextUtils.equals("fix_0526_gov_pic_width_bug_android", subKey)) {
            return true;
        }
        // 服务号卡片消息修复未读数
        if (TextUtils.equals("robot_conv_disable_read_android", subKey)) {
            return true;
        }
        // These keys are forced off, regardless of defaultValue and remote config.
        if (TextUtils.equals("function_toolbar_notify_manage_android", subKey)) {
            return false;
        }
        // video_memory_cache
        if (TextUtils.equals("video_use_memory_cache", subKey)) {
            return false;
        }
        if (TextUtils.equals("co_conv_show_personal_status_enable", subKey)) {
            return false;
        }

        if (TextUtils.equals(subKey, GaeaConfigKey.GROUP_ROLE2_NO_ORG_FEATURE_ENABLE.getValue())) {
            return false;
        }
        // From here down to the SESSION_ITEM_TIME_DISPLAY_V2 check, a matching key returns the
        // caller's defaultValue unchanged, and ConfigService is never consulted. For example,
        // chat_markdown_opt_android with defaultValue false returns false whatever ConfigService
        // holds. To let remote config control one of these keys, its check has to leave this list.
        if (GaeaConfigKey.USE_ROUND_RECT_AVATAR_ANDROID.getValue().equals(subKey)) {
            return defaultValue;
        }
        if (GaeaConfigKey.IM_FILE_INTERCONNECT_ENABLE.getValue().equals(subKey)) {
            return defaultValue;
        }

        if (GaeaConfigKey.GROUP_ROLE2_WITH_ORG_FEATURE_ENABLE.getValue().equals(subKey)) {
            return defaultValue;
        }

        if (GaeaConfigKey.IM_MESSAGE_NOTIFICATION_ASYNC.getValue().equals(subKey)) {
            return defaultValue;
        }
        //启用图文混排
        if (GaeaConfigKey.IM_MIX_TEXT_LINK_CARD.getValue().equals(subKey)) {
            return defaultValue;
        }
        //LINK_CARD投入分级
        if (GaeaConfigKey.IM_MIX_TEXT_LINK_CARD_READ.getValue().equals(subKey)) {
            return defaultValue;
        }
        //启用图文排版
        if (GaeaConfigKey.IM_CHAT_TEMPLATE_ENABLE.getValue().equals(subKey)) {
            return defaultValue;
        }
        //禁用消息角标
        if (GaeaConfigKey.IM_DISABLE_CUSTOM_UNREAD_COUNT.getValue().equals(subKey)) {
            return defaultValue;
        }
        //启用角色请求接口
        if (GaeaConfigKey.GROUP_ROLE_FEATURE_ENABLE.getValue().equals(subKey)) {
            return defaultValue;
        }
        if (GaeaConfigKey.IM_RED_PACKET_MSG_COMBINE_ENABLE.getValue().equals(subKey)) {
            return defaultValue;
        }
        //高效办公入口
        if (GaeaConfigKey.IM_EFFICIENT_WORK.getValue().equals(subKey)) {
            return defaultValue;
        }
        if (GaeaConfigKey.IM_PERSON_STATUS_GUIDE_MESSAGE.getValue().equals(subKey)) {
            return defaultValue;
        }
        if (GaeaConfigKey.IM_VIDEO_RED_PACKET.getValue().equals(subKey)) {
            return defaultValue;
        }
        if (GaeaConfigKey.GIF_SEARCH_REPLACE.getValue().equals(subKey)) {
            return defaultValue;
        }
        if (GaeaConfigKey.CHAT_SCENE_BIRTHDAY_ANIMATOR.getValue().equals(subKey)) {
            return defaultValue;
        }
        //会话列表拉取更多数据
        if (GaeaConfigKey.LIST_CONVERSATION_HASMORE.getValue().equals(subKey)) {
            return defaultValue;
        }
        if (GaeaConfigKey.LIST_CONVERSATION_HASMORE_V3.getValue().equals(subKey)) {
            return defaultValue;
        }
        //订阅号关闭推送
        if (GaeaConfigKey.FUNC_ACCOUNT_CLOSE_PUSH_SYS_MSG.getValue().equals(subKey)) {
            return defaultValue;
        }
        // 考勤版本灰度开关
        if (GaeaConfigKey.ATTENDANCE_WEEX_TO_NATIVE.getValue().equals(subKey)) {
            return defaultValue;
        }
        if (GaeaConfigKey.IM_EFFICIENT_MODE_V2.getValue().equals(subKey)) {
            return defaultValue;
        }
        if (GaeaConfigKey.IM_ENTER_GROUP_MSG_COMBINE_ENABLE.getValue().equals(subKey)) {
            return defaultValue;
        }
        if (GaeaConfigKey.COMBINE_CHAT_SCENE.getValue().equals(subKey)) {
            return defaultValue;
        }
        if (GaeaConfigKey.BLESSING_CARD_COMBINE.getValue().equals(subKey)) {
            return defaultValue;
        }
        if (GaeaConfigKey.IM_CHAT_TOP_INTERACTION_FOLD.getValue().equals(subKey)) {
            return defaultValue;
        }
        if (GaeaConfigKey.TAG_TO_FAVORITE.getValue().equals(subKey)) {
            return defaultValue;
        }
        if (GaeaConfigKey.COMBINE_CONSECUTIVE_CLICK.getValue().equals(subKey)) {
            return defaultValue;
        }
        if (GaeaConfigKey.COMBINE_SAME_SENDER_MERGE.getValue().equals(subKey)) {
            return defaultValue;
        }
        if (GaeaConfigKey.JOIN_GROUP_SYSTEM_MSG_COMBINE.getValue().equals(subKey)) {
            return defaultValue;
        }
        if (GaeaConfigKey.IM_CARD_ANIM_ENABLE.getValue().equals(subKey)) {
            return defaultValue;
        }
        if (GaeaConfigKey.IM_TRANSLATE_VIEW_OPT.getValue().equals(subKey)) {
            return defaultValue;
        }
        if (TextUtils.equals("chat_input_emotion_opt_android", subKey)) {
            return defaultValue;
        }
        if (TextUtils.equals("chat_markdown_opt_android", subKey)) {
            return defaultValue;
        }
        if (TextUtils.equals("chat_subtitle_opt", subKey)) {
            return defaultValue;
        }
        if (TextUtils.equals("real_time_com_msg_animation_enable_android", subKey)) {
            return defaultValue;
        }
        if (TextUtils.equals("show_check_status_received_file_android", subKey)) {
            return defaultValue;
        }
        if (TextUtils.equals("voice_duration_fixed_android", subKey)) {
            return defaultValue;
        }
        if (TextUtils.equals("fix_avatar_view_draw_border_paint", subKey)) {
            return defaultValue;
        }
        if (TextUtils.equals("input_panel_emotion_pref_android", subKey)) {
            return defaultValue;
        }
        if (TextUtils.equals("at_role_in_real_com_message_android", subKey)) {
            return defaultValue;
        }
        if (TextUtils.equals("load_to_anchor_fix_android", subKey)) {
            return defaultValue;
        }
        if (TextUtils.equals("single_chat_burn_chat_only_local_android", subKey)) {
            return defaultValue;
        }

        // 读取置顶会话排序修复配置
        if (TextUtils.equals(subKey, GaeaConfigKey.SESSION_ITEM_TIME_DISPLAY_V2.getValue())) {
            // This key is answered from a different entry. ConfigUtils.getBoolean reads
            // fix_top_conv_sort_bug in the app_config namespace with the string "true" as
            // fallback, and the caller's defaultValue is ignored.
            return ConfigUtils.getBoolean(ConfigConstant.ConfigNamespace.APP_CONFIG, "fix_top_conv_sort_bug", String.valueOf(true));
        }

        // The keys below only change the default handed to ConfigService, so remote config can
        // still override them. For example, fix_legacy_orientation_android with defaultValue false
        // sets resultValue to true, and ConfigService.getBooleanConfig is then called with true as
        // its default. Without ConfigService the result is true.
        boolean resultValue = defaultValue;
        if (TextUtils.equals("jump_anchor_msg_when_load_failed_enable", subKey)) {
            resultValue = true;
        }

        if (TextUtils.equals("fix_conversation_timing_bug_enable", subKey)) {
            resultValue = true;
        }

        // 音视频会议自动闭麦
        if (TextUtils.equals("enable_conf_auto_mute_android", subKey)) {
            resultValue = true;
        }

        // 修复legacy orientation
        if (TextUtils.equals("fix_legacy_orientation_android", subKey)) {
            resultValue = true;
        }

        // 开启新格式数据存储
        if (TextUtils.equals("6325x_enable_new_format_data_save_android", subKey)) {
            resultValue = true;
        }

        // 修通知栏icon
        if (TextUtils.equals("fix_notification_icon_20221103", subKey)) {
            resultValue = true;
        }

        // Unmatched keys and the resultValue keys reach this point. The lookup uses subKey alone;
        // key and keySpaceId are not passed on.
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (null != configService) {
            return configService.getBooleanConfig(subKey, resultValue);
        } else {
            return resultValue;
        }
    }

    @Override
    public String getString(String key, String subKey, String defaultValue) {
        // Delegates with keySpaceId 0.
        return getString(key, subKey, 0, defaultValue);
    }

    @Override
    public String getString(String key, String subKey, long keySpaceId, String defaultValue) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (null != configService) {
            // The Gaea key argument is passed as the namespace parameter of getStringConfigLegacy,
            // with keySpaceId and subKey forwarded as given. No override table applies to string
            // values.
            return configService.getStringConfigLegacy(key, keySpaceId, subKey, defaultValue);
        } else {
            // Without ConfigService the caller's default is returned.
            return defaultValue;
        }
    }

    @Override
    public void addConfigChangeListener(String namespace, String subKey, ConfigChangeListener listener) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        // Without ConfigService nothing is recorded or registered, so a later remove for this key
        // finds no wrapper and does nothing.
        if (null == configService) {
            return;
        }

        // 记录包装后的监听者
        String keyConfig = GrayConfigNotifyCenter.buildKey(namespace, subKey);
        // Each call builds a new wrapper, even for a listener seen before. The recorded wrapper is
        // therefore the only handle that can unregister it later.
        GrayConfigChangedListenerWrapper grayListener = new GrayConfigChangedListenerWrapper(listener);
        // HashMap.put returns the wrapper already stored for this namespace and subKey, if there
        // is one, and that wrapper is unregistered first. At most one listener per key stays
        // active, so adding a second listener for the same key replaces the first.
        GrayConfigChangedListenerWrapper previousListener = mConfigChangeListeners.put(keyConfig, grayListener);
        if (null != previousListener) {
            configService.removeGrayConfigListenerForKey(namespace, subKey, previousListener);
        }

        // 监听者添加到config
        configService.addGrayConfigListenerForKey(namespace, subKey, grayListener);
    }

    @Override
    public void removeConfigChangeListener(String namespace, String subKey, ConfigChangeListener listener) {
        // Removal is keyed only by namespace and subKey; the listener argument is never compared,
        // so whichever wrapper is recorded for that key is the one removed.
        String keyConfig = GrayConfigNotifyCenter.buildKey(namespace, subKey);
        // The map entry is dropped before the service check, so it is gone even when ConfigService
        // is absent.
        GrayConfigChangedListenerWrapper grayListener = mConfigChangeListeners.remove(keyConfig);

        // 监听者从config中移除
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        // A key that was never added, or was already removed, yields null here, and the call does
        // nothing.
        if (null == configService || null == grayListener) {
            return;
        }
        configService.removeGrayConfigListenerForKey(namespace, subKey, grayListener);

    }

    @Override
    public void updateBoolean(String key, String subKey, Boolean defaultValue, ConfigUpdateResultListener listener) {
        GDLogUtil.error(ConfigConstant.CONFIG_TAG, TAG, "updateBoolean not implement.");
        if(DinggovAppContext.isDebug()){
            throw new RuntimeException("updateBoolean not implement. key=" + subKey);
        }

    }

    @Override
    public void updateString(String key, String subKey, String defaultValue, ConfigUpdateResultListener listener) {
        GDLogUtil.error(ConfigConstant.CONFIG_TAG, TAG, "updateString not implement.");
        if(DinggovAppContext.isDebug()){
            throw new RuntimeException("updateString not implement. key=" + subKey);
        }
    }

    @Override
    public void destroy() {
        // Clears the local wrapper record and every listener held by the GrayConfigNotifyCenter
        // singleton before the base class is destroyed.
        mConfigChangeListeners.clear();
        GrayConfigNotifyCenter.getInstance().clearListeners();

        super.destroy();
    }
}
