/*
 * Answers string and boolean lookups for ConfigKey entries by reading them from the registered
 * ConfigService, and falls back to the caller's default when no service is registered. String
 * lookups read the app_config namespace. Boolean lookups sort keys into four groups: a pair that
 * is fixed to false, a fixed list that returns the caller's default, one key whose answer is
 * cached after its first read, and all other keys, which are read directly each time. Neither
 * method uses the defaultCid argument.
 */
package com.alibaba.taurus.config;

import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalk.config.lemon.core.ILemonConfig;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;

import java.util.concurrent.ConcurrentHashMap;

public class TaurusLemonConfigImpl implements ILemonConfig {
    /**
     * Per-instance cache keyed by the ConfigKey's string value. Only the taopai shooting-upgrade
     * key is stored here, so its first answer holds for as long as this object lives.
     */
    private ConcurrentHashMap<String, Boolean> mConfigCache = new ConcurrentHashMap<>();

    @Override
    public String getLemonStringValue(ConfigKey key, long defaultCid, String defaultValue) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            // The lookup key is the key's model value, an underscore, then the key's own value.
            // For example, model "im" with value "flag" is looked up as "im_flag".
            return configService.getStringConfigWithFallback("app_config", key.getModel().getValue() + "_" + key.getValue(), defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean getLemonBooleanValue(ConfigKey key, long defaultCid, boolean defaultValue) {
        // These two keys return false whatever the default or the stored value is.
        if (key == ConfigKey.AT_ALL_2_GROUP_ANNOUNCEMENT) {
            return false;
        }
        if (key == ConfigKey.AT_ALL_2_DING) {
            return false;
        }
        // Keys in this list never reach ConfigService and always return defaultValue unchanged.
        if (key == ConfigKey.ME_CHAT_OWNER_FLAG ||
                key == ConfigKey.FEATURE_ME_CHAT_OWNER_FLAG ||
                key == ConfigKey.IGNORE_TELE_CONVERSATION_UNREAD ||
                key == ConfigKey.ENCRYPT_BOX_STATUS_ENABLE ||
                key == ConfigKey.WELCOME_COLLEAGUE ||
                key == ConfigKey.SECRETARY_ROBOT ||
                key == ConfigKey.LEMON_CONFIG_NOTIFICATION_VIBRATE_INTERVAL_ENABLE ||
                key == ConfigKey.DORAEMON_THREAD_MONITOR ||
                key == ConfigKey.IM_EDU_SYNC_PROTOCOL ||
                key == ConfigKey.INTERACTIVE_CARD_TRANSACTION_ENABLE ||
                key == ConfigKey.SHOW_MY_GROUP_NICK ||
                key == ConfigKey.IM_CHAT_MESSAGE_TOP ||
                key == ConfigKey.GROUP_MUTUAL_TRANSLATE_ENABLE ||
                key == ConfigKey.MSG_CLICK_INTERACTION_READ_V3 ||
                key == ConfigKey.IM_TOP_INTERACTION_RED_PACKET ||
                key == ConfigKey.ADD_APP_SPACE_V2 ||
                key == ConfigKey.UNREAD_COUNT_SYNC ||
                key == ConfigKey.IM_ONE_BOX_PULL_VIEW_FIX_ENABLE ||
                key == ConfigKey.CHAT_TOOLBAR_BADGE_ANIMATION ||
                key == ConfigKey.LEGO_DEFAULT_PLUGIN_IMPL_ENABLE ||
                key == ConfigKey.SOGOU_SEND_EMOTION ||
                key == ConfigKey.CHAT_LISTVIEW_STACK_FROM_BOTTOM_OPT ||
                key == ConfigKey.CLEAR_COMMON_RESPONSE_ATMAP ||
                key == ConfigKey.INTERACTIVE_CARD_AGGREGATION ||
                key == ConfigKey.IM_RICH_TEXT_LONG_CLICK ||
                key == ConfigKey.ENABLE_CIRCLE_IMAGE_ELEVATION_OFFSET_FIX ||
                key == ConfigKey.IM_BIZ_TYPE_TAG_ENABLE ||
                key == ConfigKey.SHORTCUT_FILE ||
                key == ConfigKey.GROUP_NOTE_TEXT_ENABLE ||
                key == ConfigKey.MSG_QUICKLY_REPLY_ENABLED ||
                key == ConfigKey.OPEN_CONVERSATION_FROM_HOMEPAGE ||
                key == ConfigKey.INTERACTIVE_CARD_DX_ENABLE) {
            return defaultValue;
        } else if (key == ConfigKey.TAOPAI_SDK_UPGRADE_FOR_SHOOTING_ENABLE) {
            // A cache miss queries the service once and stores the answer. This includes the
            // fallback used when no service is registered, so later calls skip the service
            // entirely.
            Boolean b = mConfigCache.get(key.getValue());
            if (b == null) {
                ConfigService configService = BundlePlatform.getService(ConfigService.class);
                if (configService != null) {
                    // The service is asked with true as its default rather than defaultValue, so a
                    // key the service does not hold reads as true. defaultValue only applies when
                    // no service is registered.
                    b = configService.getBooleanConfig(key.getValue(), true);
                } else {
                    b = defaultValue;
                }
                mConfigCache.put(key.getValue(), b);
            }
            return b;
        } else {
            // Every other key is read fresh from ConfigService on each call, with the caller's
            // default passed through.
            ConfigService configService = BundlePlatform.getService(ConfigService.class);
            if (configService != null) {
                return configService.getBooleanConfig(key.getValue(), defaultValue);
            }
            return defaultValue;
        }
    }
}
