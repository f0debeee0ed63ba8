/*
 * Exposes three chat-page plugins (navigator, text pre-send check, picture preview intercept)
 * through one process-wide instance. The public getters forward to a nested container registered
 * under "im_chat_page_container", and that container resolves each plugin from its own slot in the
 * merged config. No getter caches its result, so every call resolves the slot again.
 */
package com.alibaba.android.dingtalkim.plugininterface.container;

import com.alibaba.android.dingtalkim.plugininterface.IChatNavigatorPlugin;
import com.alibaba.android.dingtalkim.plugininterface.IChatPicPreviewInterceptPlugin;
import com.alibaba.android.dingtalkim.plugininterface.IChatTextPreSendCheckPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class ChatPageContainer {

    /**
     * The single registered container behind the outer object; the outer object is built once, so
     * this is built once too and keeps its config for the life of the process.
     */
    private final InnerContainer container = new InnerContainer();

    /**
     * Each public getter is a plain pass-through, so a config pushed into the inner container
     * through setRawConfig applies from the next call on.
     */
    public IChatNavigatorPlugin getNavigatorPlugin() {
        return container.navigatorPlugin();
    }

    public IChatTextPreSendCheckPlugin getPreSendCheckPlugin() {
        return container.preSendCheckPlugin();
    }

    public IChatPicPreviewInterceptPlugin getPicPreviewInterceptPlugin() {
        return container.picPreviewInterceptPlugin();
    }

    /**
     * Carries the container registration and the slot annotations, which keeps them off the outer
     * singleton; its only shared state is the raw config.
     */
    @RegisterContainer("im_chat_page_container")
    static class InnerContainer implements RawConfigHolder {

        /**
         * Read once at construction; if ConfigManagerImpl has no instance yet, this starts as null
         * and stays null until setRawConfig replaces it.
         */
        private RawConfig rawConfig = ConfigManagerImpl.getInstance() == null ? null : ConfigManagerImpl.getInstance()
                .getMergedConfig("im_chat_page_container");

        @Override
        public void setRawConfig(RawConfig rawConfig) {
            this.rawConfig = rawConfig;
        }

        @Override
        public RawConfig getRawConfig() {
            return rawConfig;
        }

        /**
         * Each of these slot methods asks SlotUtils for the single plugin bound to its slot name,
         * passing this container and the plugin interface as the expected type.
         */
        @Slot(defaultValue = SlotDefaultValue.EMPTY, value = ("im_chat_navigator_slot"), description = "")
        public IChatNavigatorPlugin navigatorPlugin() {
            return SlotUtils.getPluginValue(rawConfig, "im_chat_navigator_slot", this, "", IChatNavigatorPlugin.class,
                    false);
        }

        @Slot(defaultValue = SlotDefaultValue.EMPTY, value = ("chat_text_preSend_check_slot"), description = "")
        public IChatTextPreSendCheckPlugin preSendCheckPlugin() {
            return SlotUtils.getPluginValue(rawConfig, "chat_text_preSend_check_slot", this, "",
                    IChatTextPreSendCheckPlugin.class,
                    false);
        }

        @Slot(defaultValue = SlotDefaultValue.EMPTY, value = ("chat_pic_preview_intercept_slot"), description = "")
        public IChatPicPreviewInterceptPlugin picPreviewInterceptPlugin() {
            return SlotUtils.getPluginValue(rawConfig, "chat_pic_preview_intercept_slot", this, "",
                    IChatPicPreviewInterceptPlugin.class, false);
        }

    }

    /*
     * Static inner class to initialize the Holder on demand.
     */
    static class ChatPageContainerHolder {
        /**
         * JVM class initialization creates this instance only when getInstance first touches the
         * holder, and only once.
         */
        private static final ChatPageContainer INSTANCE = new ChatPageContainer();

        private ChatPageContainerHolder() {}
    }

    private ChatPageContainer() {}

    public static ChatPageContainer getInstance() {
        return ChatPageContainerHolder.INSTANCE;
    }
}
