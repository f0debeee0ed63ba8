/*
 * Registers the IM module's industry-specific chat plugins with the plugin framework. A single
 * shared instance comes from getInstance. Its registerPlugins asks Lego for the PluginManager of
 * Module.IM and passes it in turn to one helper per business group. Each helper calls getPlugin
 * once for every plugin class in its group, fifteen classes in all. The returned plugin objects
 * are not kept, so the effect of registering lies in the getPlugin calls themselves.
 */
package com.alibaba.android.dingtalkim.plugin;

import com.alibaba.android.dingtalk.plugin.Lego;
import com.alibaba.android.dingtalk.plugin.PluginManager;
import com.alibaba.android.dingtalk.plugin.biz.Module;
import com.alibaba.android.dingtalkim.plugin.impl.classmate.ClassmateChatSettingPlugin;
import com.alibaba.android.dingtalkim.plugin.impl.education.EduChatEmotionMenuPlugin;
import com.alibaba.android.dingtalkim.plugin.impl.education.EduChatFloatingButtonPlugin;
import com.alibaba.android.dingtalkim.plugin.impl.education.EduChatToolbarPlugin;
import com.alibaba.android.dingtalkim.plugin.impl.education.EduGroupCustomRolePlugin;
import com.alibaba.android.dingtalkim.plugin.impl.education.EduMsgExtensionPlugin;
import com.alibaba.android.dingtalkim.plugin.impl.education.EducationChatAppModelPlugin;
import com.alibaba.android.dingtalkim.plugin.impl.education.EducationPopUpMenuPlugin;
import com.alibaba.android.dingtalkim.plugin.impl.interconnection.InterconnectionChatFilePlugin;
import com.alibaba.android.dingtalkim.plugin.impl.parent.ParentChatSettingPlugin;
import com.alibaba.android.dingtalkim.plugin.impl.parent.ParentChatWaterMarkPlugin;
import com.alibaba.android.dingtalkim.plugin.impl.paygroup.PayGroupChatSettingPlugin;
import com.alibaba.android.dingtalkim.plugin.impl.safegroup.SafeGroupChatWaterMarkPlugin;
import com.alibaba.android.dingtalkim.plugin.impl.safegroup.SafeGroupSettingWaterMarkPlugin;
import com.alibaba.android.dingtalkim.plugin.impl.videoconf.VideoConfChatAppModelPlugin;

public class IMPluginManager {
    private static final String TAG = "IMPluginManager";

    /**
     * Holder idiom: INSTANCE is built when Holder is first initialised. The JVM runs class
     * initialisation once and under a lock, so concurrent first calls all receive the same object.
     */
    public static IMPluginManager getInstance() {
        return IMPluginManager.Holder.INSTANCE;
    }

    /**
     * Every helper receives the same manager, fetched once here. The groups run in the order
     * listed: education, parent, pay group, classmate, safe group, interconnection, video
     * conference. To add a plugin class to the IM registration, put a getPlugin line in the
     * matching helper.
     */
    public void registerPlugins() {
        PluginManager manager = Lego.getInstance().getManager(Module.IM);
        registerEducationPlugins(manager);
        registerParentPlugins(manager);
        registerPayGroupPlugins(manager);
        registerClassmatePlugins(manager);
        registerSafeGroupPlugins(manager);
        registerInterconnectionPlugins(manager);
        registerVideoConfPlugins(manager);
    }

    private void registerVideoConfPlugins(PluginManager manager) {
        manager.getPlugin(VideoConfChatAppModelPlugin.class);
    }

    private void registerInterconnectionPlugins(PluginManager manager) {
        manager.getPlugin(InterconnectionChatFilePlugin.class);
    }

    private void registerClassmatePlugins(PluginManager manager) {
        manager.getPlugin(ClassmateChatSettingPlugin.class);
    }

    private void registerPayGroupPlugins(PluginManager manager) {
        manager.getPlugin(PayGroupChatSettingPlugin.class);
    }

    private void registerParentPlugins(PluginManager manager) {
        manager.getPlugin(ParentChatSettingPlugin.class);
        manager.getPlugin(ParentChatWaterMarkPlugin.class);
    }

    private void registerSafeGroupPlugins(PluginManager manager) {
        manager.getPlugin(SafeGroupChatWaterMarkPlugin.class);
        manager.getPlugin(SafeGroupSettingWaterMarkPlugin.class);
    }

    /**
     * This is the largest group, with seven plugin classes. They cover app models, pop-up menu,
     * emotion menu, toolbar, message extension, floating button and custom group roles.
     */
    private void registerEducationPlugins(PluginManager manager) {
        manager.getPlugin(EducationChatAppModelPlugin.class);
        manager.getPlugin(EducationPopUpMenuPlugin.class);
        manager.getPlugin(EduChatEmotionMenuPlugin.class);
        manager.getPlugin(EduChatToolbarPlugin.class);
        manager.getPlugin(EduMsgExtensionPlugin.class);
        manager.getPlugin(EduChatFloatingButtonPlugin.class);
        manager.getPlugin(EduGroupCustomRolePlugin.class);
    }

    /**
     * The private constructor and nested static field keep INSTANCE from being created before
     * getInstance first touches Holder.
     */
    static final class Holder {
        private static final IMPluginManager INSTANCE = new IMPluginManager();

        private Holder() {}
    }
}
