/*
 * Reports which chat-screen features are switched on, one yes/no answer per feature. Each public
 * isXEnabled method calls a matching slot method on ConfigInner, which yields a nullable Boolean,
 * and passes true as the default to orDefault. ConfigInner holds the RawConfig registered
 * under "im_chat_config". Each slot reads one boolean key from it, with a condition context built
 * from the ConfigInner itself. That lets config rules call back into evaluate, where
 * "matchChatType" is checked against the host's conversation.
 */
package com.alibaba.android.dingtalkim.plugininterface.container;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalkim.plugin.host.IChatMsgHost;
import com.alibaba.android.dingtalkim.plugininterface.LegoPluginCompat;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunction;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionNotFoundException;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.DefaultValueUtils;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;
import com.alibaba.dingtalk.dingtalkframework.impl.utils.ArrayUtils;

public class ChatConfigContainer {

    /**
     * Created once in the constructor, so every check on this container reads the same RawConfig
     * and chat host.
     */
    private ConfigInner config;

    public ChatConfigContainer(IChatMsgHost chatMsgHost) {
        config = new ConfigInner(chatMsgHost);
    }

    public boolean isQuickViewEnabled() {
        return DefaultValueUtils.orDefault(config.quickViewSlot(), true);
    }

    public boolean isFullScreenEditEnabled() {
        // A false or missing slot value can still be overridden by the Gaea
        // "general"/"taurus_show_full_screen_edit" flag, which defaults to false. Because ||
        // short-circuits, Gaea is only queried when the slot result is false.
        return DefaultValueUtils.orDefault(config.fullScreenEditSlot(), true) ||
                GaeaConfigInterface.getInstance().getBoolean("general",
                        "taurus_show_full_screen_edit", false);
    }

    public boolean isEmotionStoreEnabled() {
        return DefaultValueUtils.orDefault(config.emotionStoreSlot(), true);
    }

    public boolean isDynamicEmotionEnabled() {
        return DefaultValueUtils.orDefault(config.dynamicEmotionSlot(), true);
    }

    public boolean isAvatarModelEnabled() {
        return DefaultValueUtils.orDefault(config.avatarModelSlot(), true);
    }

    public boolean isTitleClickEnabled() {
        return DefaultValueUtils.orDefault(config.titleClickSlot(), true);
    }

    public boolean isTitleUnreadCountEnabled() {
        return DefaultValueUtils.orDefault(config.titleUnreadCountSlot(), true);
    }

    public boolean isVoiceRecordEnabled() {
        return DefaultValueUtils.orDefault(config.voiceRecordSlot(), true);
    }

    public boolean isFaceEntryEnabled() {
        return DefaultValueUtils.orDefault(config.faceEntrySlot(), true);
    }

    public boolean isQuickPraiseEnabled() {
        return DefaultValueUtils.orDefault(config.quickPraiseSlot(), true);
    }

    @RegisterContainer(value = "im_chat_config")
    static class ConfigInner implements ConditionFunctionCommander, RawConfigHolder {

        /**
         * Runs before the constructor body. If ConfigManagerImpl has no instance, this stays null
         * until setRawConfig is called, and every slot then returns null.
         */
        private RawConfig rawConfig = ConfigManagerImpl.getInstance() == null ? null : ConfigManagerImpl.getInstance().getRawConfig("im_chat_config");
        /**
         * Only read by matchesChatType, and may be null if the container was built without a host.
         */
        private IChatMsgHost chatMsgHost;

        @Override
        public void setRawConfig(RawConfig config) {
            // Replaces the config used by all later slot reads. Each slot copies the field into a
            // local first, so a swap between the null check and the read cannot cause a null
            // dereference.
            rawConfig = config;
        }

        @Override
        public RawConfig getRawConfig() {
            return rawConfig;
        }

        @Slot(value = "show_quick_view", description = "", defaultValue = SlotDefaultValue.EMPTY)
        public Boolean quickViewSlot() {
            // The second argument lets conditions inside the config entry call
            // callConditionFunction on this object.
            RawConfig config = rawConfig;
            return config == null ? null : config.getBoolean("show_quick_view", SlotUtils.getConditionCommander(this));
        }

        @Slot(value = "show_full_screen_edit", description = "", defaultValue = SlotDefaultValue.EMPTY)
        public Boolean fullScreenEditSlot() {
            RawConfig config = rawConfig;
            return config == null ? null : config.getBoolean("show_full_screen_edit", SlotUtils.getConditionCommander(this));
        }

        @Slot(value = "show_emotion_store", description = "", defaultValue = SlotDefaultValue.EMPTY)
        public Boolean emotionStoreSlot() {
            RawConfig config = rawConfig;
            return config == null ? null : config.getBoolean("show_emotion_store", SlotUtils.getConditionCommander(this));
        }

        @Slot(value = "show_dynamic_emotion", description = "", defaultValue = SlotDefaultValue.EMPTY)
        public Boolean dynamicEmotionSlot() {
            RawConfig config = rawConfig;
            return config == null ? null : config.getBoolean("show_dynamic_emotion", SlotUtils.getConditionCommander(this));
        }

        public ConfigInner(IChatMsgHost msgHost) {
            chatMsgHost = msgHost;
        }

        @Slot(value = "show_avatar_model", description = "", defaultValue = SlotDefaultValue.EMPTY)
        public Boolean avatarModelSlot() {
            RawConfig config = rawConfig;
            return config == null ? null : config.getBoolean("show_avatar_model", SlotUtils.getConditionCommander(this));
        }

        @Slot(value = "enable_title_click", description = "", defaultValue = SlotDefaultValue.EMPTY)
        public Boolean titleClickSlot() {
            RawConfig config = rawConfig;
            return config == null ? null : config.getBoolean("enable_title_click", SlotUtils.getConditionCommander(this));
        }

        @Slot(value = "show_title_unread_count", description = "", defaultValue = SlotDefaultValue.EMPTY)
        public Boolean titleUnreadCountSlot() {
            RawConfig config = rawConfig;
            return config == null ? null : config.getBoolean("show_title_unread_count", SlotUtils.getConditionCommander(this));
        }

        @Slot(value = "show_face_entry", description = "", defaultValue = SlotDefaultValue.EMPTY)
        public Boolean faceEntrySlot() {
            RawConfig config = rawConfig;
            return config == null ? null : config.getBoolean("show_face_entry", SlotUtils.getConditionCommander(this));
        }

        @Slot(value = "show_voice_record", description = "", defaultValue = SlotDefaultValue.EMPTY)
        public Boolean voiceRecordSlot() {
            RawConfig config = rawConfig;
            return config == null ? null : config.getBoolean("show_voice_record", SlotUtils.getConditionCommander(this));
        }

        @Slot(value = "enable_quick_praise", description = "", defaultValue = SlotDefaultValue.EMPTY)
        public Boolean quickPraiseSlot() {
            RawConfig config = rawConfig;
            return config == null ? null : config.getBoolean("enable_quick_praise", SlotUtils.getConditionCommander(this));
        }

        // Handles this container's own condition functions and delegates the rest to the framework
        @Override
        public boolean evaluate(String condition, String[] args) throws ConditionFunctionNotFoundException {
            if ("matchChatType".equals(condition))
                return matchesChatType(ArrayUtils.getStringAt(args, 0));
            return DingTalkFramework.getInstance().getConditionFunctionCommander().evaluate(condition, args);
        }

        @ConditionFunction(value = "matchChatType")
        public boolean matchesChatType(String chatType) {
            // Copies the field to a local before the null check, as the slot methods do with
            // rawConfig.
            IChatMsgHost host = chatMsgHost;
            // Without a host there is no conversation to compare, so the condition is treated as
            // not matching.
            if (host == null)
                return false;
            return LegoPluginCompat.matchesGroupType(chatType, host.getConversation2());
        }
    }
}
