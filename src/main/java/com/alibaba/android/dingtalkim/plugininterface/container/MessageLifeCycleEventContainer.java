/*
 * Delivers each message event to every plugin bound to the life-cycle event slot, through one
 * process-wide instance. When the singleton is built, it resolves the plugin list once through the
 * nested registered container. dispatchMessage then walks that fixed list and isolates each
 * plugin's failure. Later changes to the slot config do not reach the list already held.
 */
package com.alibaba.android.dingtalkim.plugininterface.container;

import com.alibaba.android.dingtalkim.plugininterface.IMessageLifeCycleEventPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;
import com.alibaba.wukong.im.Message;

import java.util.List;

public class MessageLifeCycleEventContainer {

    /**
     * Resolved once, from a fresh nested container, when the singleton is constructed; a new list
     * can only come from a new instance.
     */
    private List<IMessageLifeCycleEventPlugin> plugins = new container().lifeCycleEventPlugins();

    /**
     * Static inner class to initialize the Holder on demand.
     */
    static class Holder {
        /**
         * Built on first getInstance call through JVM class initialization.
         */
        static MessageLifeCycleEventContainer instance = new MessageLifeCycleEventContainer();
    }

    public static MessageLifeCycleEventContainer getInstance() {
        return Holder.instance;
    }

    private MessageLifeCycleEventContainer() {}

    /**
     * A null plugin list makes this a no-op; the message is passed to plugins as is, and null is
     * not filtered.
     */
    public void dispatchMessage(Message message) {
        if (plugins != null) {
            for (IMessageLifeCycleEventPlugin plugin : plugins) {
                // Catching Throwable per plugin means one plugin throwing, even an Error, does not
                // keep the rest of the list from seeing the message.
                try {
                    plugin.onMessageEvent(message);
                } catch (Throwable e) {
                    // a failing plugin must not stop the others
                }
            }
        }
    }

    @RegisterContainer("im_message_life_cycle_event_container")
    static class container implements RawConfigHolder {

        private RawConfig rawConfig = ConfigManagerImpl.getInstance() == null ? null : ConfigManagerImpl.getInstance()
                .getMergedConfig("im_message_life_cycle_event_container");

        @Override
        public void setRawConfig(RawConfig rawConfig) {
            this.rawConfig = rawConfig;
        }

        @Override
        public RawConfig getRawConfig() {
            return rawConfig;
        }

        @Slot(defaultValue = SlotDefaultValue.EMPTY, value = "im_message_life_cycle_event_slot", description = "")
        public List lifeCycleEventPlugins() {
            return SlotUtils.getPluginValues(rawConfig, "im_message_life_cycle_event_slot", this, "",
                    IMessageLifeCycleEventPlugin.class);
        }

    }

}
