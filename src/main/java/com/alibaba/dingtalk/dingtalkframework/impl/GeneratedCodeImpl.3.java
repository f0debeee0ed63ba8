/*
 * Supplies one factory class per plugin key, each creating a fresh instance of the class whose
 * name is the declared type plus "$$Impl". Every builder's build() calls its own createPlugin().
 * createPlugin() in turn runs a no-argument constructor and keeps nothing, so each call yields a
 * separate object. Callers that get a builder only through the PluginBuilder interface receive an
 * Object and must cast it. The enclosing class also holds two lookup maps, one keyed by Class and
 * one keyed by String. The builders do not read or write those maps, so builders and maps share no
 * state.
 */
package com.alibaba.dingtalk.dingtalkframework.impl;

import com.alibaba.android.dingtalk.extension.slot.ExtensionJsBridgeService;
import com.alibaba.android.dingtalk.extension.slot.ExtensionLifecycleContainer;
import com.alibaba.android.dingtalk.photoui.moban.plugin.ForwardToChatPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.ForwardToEmailPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.QrCodeIdentityMenuPlugin;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginFoldFuncAccount;
import com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuClearPlugin;
import com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuClearPluginV2;
import com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuSearchPlugin;
import com.alibaba.android.rimet.extension.openapi.bridge.OpenApiNativeBridge;
import com.alibaba.android.taurus.extension.service.TaurusOpenThreadService;
import com.alibaba.dingtalk.dingtalkframework.api.view.DependentVirtualView;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginBuilder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginInfo;
import com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoContainer;
import com.alibaba.dingtalk.dingtalkframework.widget.medusa.AppMedusaContainer;
import com.alibaba.taurus.android.ding.components.nav.DingNavTab;
import com.alibaba.taurus.android.log.tlog.TLogServiceImpl;
import com.alibaba.taurus.avmeeting.api.setting.MeetingNotificationSettingItemProxy;
import com.alibaba.taurus.avmeeting.impl.MeetingLogServiceImpl;
import com.alibaba.taurus.avmeeting.impl.plugin.AvMeetingNavPlugin;
import com.alibaba.taurus.cdocuments.preview.EpPreviewStub;
import com.alibaba.taurus.dingtalk.openapi.security.service.IWatermarkService;
import com.alibaba.taurus.dingtalkadapter.main.MainImpl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.ShieldMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui.PhotoPicPreviewUIPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingRobotMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationTypePlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.titlemenu.ChatSettingMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.titlemenu.ChatTelMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.nav.ImNavigatorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListWatermarkPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionVoInterceptorPluginImpl;
import com.alibaba.taurus.extension.dynamic.core.launcher.H5ExtensionLauncher;
import com.alibaba.taurus.extension.dynamic.core.parser.PrototypeParserImpl;
import com.alibaba.taurus.im.bbd.JsonChatAddMenu;
import com.alibaba.taurus.im.impl.pluginproxy.EpChatMenuProxy;
import com.alibaba.taurus.im.settings.msg.notification.ImNotificationSettingItem;
import com.alibaba.taurus.user.kit.bbd.JsonSettingMenu;
import com.alibaba.taurus.user.kit.plugin.ContactNavPlugin;
import com.alibaba.taurus.user.kit.setting.common.AutoLandscapeSettingItem;
import com.alibaba.taurus.web.kit.work.WorkNavPlugin;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements GeneratedCode. The builders nested inside are static, so none of them holds a
 * reference to an instance of this class or can reach its maps. Any of them can be created on its
 * own, for example by reflection, without first constructing this registry.
 */
public class GeneratedCodeImpl implements GeneratedCode {

    /**
     * Class does not override equals or hashCode, so keys match only by identity. The same class
     * name loaded by two class loaders would give two separate entries here.
     */
    private Map<Class<?>, String> classNames = new HashMap<>();
    /**
     * A HashMap keeps one PluginInfo per key string, and putting an existing key replaces the
     * earlier value. The map has no synchronization, so writes from several threads need outside
     * coordination.
     */
    private Map<String, PluginInfo> pluginInfos = new HashMap<>();

    /**
     * Every builder in this class follows the same two-step pattern: build() satisfies
     * PluginBuilder, and createPlugin() gives the same object under its concrete type. No builder
     * caches its result.
     */
    public static class im_conversationSetting_menu_clear_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        public ConversationSettingMenuClearPlugin createPlugin() {
            // The $$Impl class must be assignable to ConversationSettingMenuClearPlugin, or this
            // return would not compile. Any exception thrown by its constructor passes out of
            // build() unchanged.
            return new com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuClearPlugin$$Impl();
        }
    }

    /**
     * The return type here is written with its full package name because it is not among the
     * imports. DeleteMenuPlugin, CopyMenuPlugin, MoreMenuPlugin and both MainBundle builders below
     * do the same.
     */
    public static class im_openapi_register_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * Callers using createPlugin() directly can use ImOpenApiRegister members without a cast.
         * Callers using build() cannot.
         */
        public com.alibaba.taurus.im.open.ImOpenApiRegister createPlugin() {
            return new com.alibaba.taurus.im.open.ImOpenApiRegister$$Impl();
        }
    }

    /**
     * The V2 clear plugin has its own builder next to the first clear plugin. Building one never
     * builds, replaces or affects the other; each call makes only the type this builder names.
     */
    public static class im_conversationSetting_menu_clear_plugin_v2_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        public ConversationSettingMenuClearPluginV2 createPlugin() {
            // ConversationSettingMenuClearPluginV2 comes from the same package as the non-V2
            // plugin but is constructed through its own $$Impl class.
            return new com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuClearPluginV2$$Impl();
        }
    }

    public static class im_chat_botom_menu_delete_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * The result is typed as DeleteMenuPlugin from the chat "moremenu" package.
         */
        public com.alibaba.taurus.dingtalkadapter.plugin.chat.moremenu.DeleteMenuPlugin createPlugin() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.moremenu.DeleteMenuPlugin$$Impl();
        }
    }

    public static class dependentView_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * DependentVirtualView is imported from this framework's own api.view package. Its builder
         * works exactly like the plugin builders and only adds a concrete return type.
         */
        public DependentVirtualView createPlugin() {
            return new com.alibaba.dingtalk.dingtalkframework.api.view.DependentVirtualView$$Impl();
        }
    }

    /**
     * Five navigation tab builders appear in this class: ding, im, ei_av_meeting, contact and
     * work. Each returns a different concrete type (DingNavTab, ImNavigatorPlugin,
     * AvMeetingNavPlugin, ContactNavPlugin, WorkNavPlugin), so no shared tab type is visible here
     * beyond Object.
     */
    public static class taurus_navigation_tab_ding_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        public DingNavTab createPlugin() {
            return new com.alibaba.taurus.android.ding.components.nav.DingNavTab$$Impl();
        }
    }

    public static class im_conversationSetting_menu_robot_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * GroupConversationSettingRobotMenuPlugin and GroupConversationTypePlugin, built further
         * down, come from the same settings package but use separate builders and are never built
         * together.
         */
        public GroupConversationSettingRobotMenuPlugin createPlugin() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingRobotMenuPlugin$$Impl();
        }
    }

    public static class appMedusa_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * AppMedusaContainer, like DynamicSoContainer further down, comes from this framework's
         * widget package. Its builder makes a new container on every build() call.
         */
        public AppMedusaContainer createPlugin() {
            return new com.alibaba.dingtalk.dingtalkframework.widget.medusa.AppMedusaContainer$$Impl();
        }
    }

    public static class im_conversationSetting_menu_search_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        public ConversationSettingMenuSearchPlugin createPlugin() {
            return new com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuSearchPlugin$$Impl();
        }
    }

    public static class im_chat_menu_copy_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        public com.alibaba.android.dingtalkim.menu.plugin.CopyMenuPlugin createPlugin() {
            return new com.alibaba.android.dingtalkim.menu.plugin.CopyMenuPlugin$$Impl();
        }
    }

    public static class ep_chat_menu_proxy_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * EpChatMenuProxy is created through its $$Impl class like the plugins. Nothing here ties
         * one proxy instance to any menu plugin instance.
         */
        public EpChatMenuProxy createPlugin() {
            return new com.alibaba.taurus.im.impl.pluginproxy.EpChatMenuProxy$$Impl();
        }
    }

    public static class im_chat_msg_menu_shield_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * A new ShieldMenuPlugin is returned on each call. Any state a caller puts on one instance
         * is not seen by the next instance built.
         */
        public ShieldMenuPlugin createPlugin() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.ShieldMenuPlugin$$Impl();
        }
    }

    public static class prototype_setting_items_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * JsonSettingMenu is registered under the prototype_setting_items key. JsonChatAddMenu,
         * near the end, is registered under prototype_im_conversation_plus the same way.
         */
        public JsonSettingMenu createPlugin() {
            return new com.alibaba.taurus.user.kit.bbd.JsonSettingMenu$$Impl();
        }
    }

    public static class tLogImpl_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * The general log service and the meeting log service below are built by separate
         * builders. Calling build() on one never creates the other, and two calls on the same
         * builder give two separate service objects.
         */
        public TLogServiceImpl createPlugin() {
            return new com.alibaba.taurus.android.log.tlog.TLogServiceImpl$$Impl();
        }
    }

    public static class im_chat_photo_preview_trace_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        public PhotoPicPreviewUIPlugin createPlugin() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui.PhotoPicPreviewUIPlugin$$Impl();
        }
    }

    public static class im_chat_menu_more_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * Returns MoreMenuPlugin from the dingtalkim menu package. The chat "moremenu"
         * DeleteMenuPlugin above is in a different package, so the two are not linked.
         */
        public com.alibaba.android.dingtalkim.menu.plugin.MoreMenuPlugin createPlugin() {
            return new com.alibaba.android.dingtalkim.menu.plugin.MoreMenuPlugin$$Impl();
        }
    }

    public static class chat_title_tel_menu_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * ChatTelMenuPlugin and ChatSettingMenuPlugin, built further down, share the titlemenu
         * package but each has its own builder. The order in which callers build them is not fixed
         * here.
         */
        public ChatTelMenuPlugin createPlugin() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.titlemenu.ChatTelMenuPlugin$$Impl();
        }
    }

    public static class module_main_impl_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * MainImpl is built with a no-argument constructor like every other entry. Whatever setup
         * it needs must happen after build() returns.
         */
        public MainImpl createPlugin() {
            return new com.alibaba.taurus.dingtalkadapter.main.MainImpl$$Impl();
        }
    }

    public static class chat_sessionlist_watermark_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * SessionListWatermarkPlugin and SessionVoInterceptorPluginImpl come from the same session
         * list package. Each builder creates only its own class.
         */
        public SessionListWatermarkPlugin createPlugin() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListWatermarkPlugin$$Impl();
        }
    }

    public static class taurusOpenThreadService_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * TaurusOpenThreadService is typed as the extension service class. Each call produces a
         * new service object, which the caller owns.
         */
        public TaurusOpenThreadService createPlugin() {
            return new com.alibaba.android.taurus.extension.service.TaurusOpenThreadService$$Impl();
        }
    }

    public static class tLogMeetingImpl_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * MeetingLogServiceImpl is the meeting counterpart of the log service built above, and it
         * is constructed independently of it.
         */
        public MeetingLogServiceImpl createPlugin() {
            return new com.alibaba.taurus.avmeeting.impl.MeetingLogServiceImpl$$Impl();
        }
    }

    public static class taurus_h5_extension_launcher_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * H5ExtensionLauncher and PrototypeParserImpl, further down, both come from the dynamic
         * extension core. They are built separately, so a launcher never receives a parser through
         * this class.
         */
        public H5ExtensionLauncher createPlugin() {
            return new com.alibaba.taurus.extension.dynamic.core.launcher.H5ExtensionLauncher$$Impl();
        }
    }

    public static class chat_title_setting_menu_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        public ChatSettingMenuPlugin createPlugin() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.titlemenu.ChatSettingMenuPlugin$$Impl();
        }
    }

    public static class im_conversationSetting_menu_groupType_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        public GroupConversationTypePlugin createPlugin() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationTypePlugin$$Impl();
        }
    }

    public static class taurus_preview_stub_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * EpPreviewStub is returned under its own type. As with every builder, no argument is
         * passed to the constructor.
         */
        public EpPreviewStub createPlugin() {
            return new com.alibaba.taurus.cdocuments.preview.EpPreviewStub$$Impl();
        }
    }

    public static class im_chat_photo_browser_qrScan_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * The QR scan, forward-to-chat and email builders all return photo browser plugins from
         * the same package. Each is a different class, and each call builds only one of them.
         */
        public QrCodeIdentityMenuPlugin createPlugin() {
            return new com.alibaba.android.dingtalk.photoui.moban.plugin.QrCodeIdentityMenuPlugin$$Impl();
        }
    }

    public static class taurus_navigation_tab_im_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        public ImNavigatorPlugin createPlugin() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.nav.ImNavigatorPlugin$$Impl();
        }
    }

    public static class im_chat_photo_browser_forward_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        public ForwardToChatPlugin createPlugin() {
            return new com.alibaba.android.dingtalk.photoui.moban.plugin.ForwardToChatPlugin$$Impl();
        }
    }

    public static class auto_landscape_setting_item_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * AutoLandscapeSettingItem, ImNotificationSettingItem and
         * MeetingNotificationSettingItemProxy are three setting item builders with no common
         * return type declared here.
         */
        public AutoLandscapeSettingItem createPlugin() {
            return new com.alibaba.taurus.user.kit.setting.common.AutoLandscapeSettingItem$$Impl();
        }
    }

    public static class im_notification_setting_item_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        public ImNotificationSettingItem createPlugin() {
            return new com.alibaba.taurus.im.settings.msg.notification.ImNotificationSettingItem$$Impl();
        }
    }

    public static class im_session_menu_fold_func_account_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * MenuPluginFoldFuncAccount comes from the session long-click menu package. It is built
         * with no context object, so any context it needs must reach it after construction.
         */
        public MenuPluginFoldFuncAccount createPlugin() {
            return new com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginFoldFuncAccount$$Impl();
        }
    }

    public static class taurus_prototype_parser_impl_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        public PrototypeParserImpl createPlugin() {
            return new com.alibaba.taurus.extension.dynamic.core.parser.PrototypeParserImpl$$Impl();
        }
    }

    public static class com_jaltatix_bundle_MainBundle_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * com.jaltatix.bundle.MainBundle is named in full, like the com.quarinia bundle builder below.
         * The two builders return different types from different packages.
         */
        public com.jaltatix.bundle.MainBundle createPlugin() {
            return new com.jaltatix.bundle.MainBundle$$Impl();
        }
    }

    public static class taurus_navigation_tab_ei_av_meeting_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        public AvMeetingNavPlugin createPlugin() {
            return new com.alibaba.taurus.avmeeting.impl.plugin.AvMeetingNavPlugin$$Impl();
        }
    }

    public static class exclusiveSdk_lifecycle_manager_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * ExtensionLifecycleContainer and ExtensionJsBridgeService, further down, come from the
         * same extension slot package. They are constructed independently under two separate keys.
         */
        public ExtensionLifecycleContainer createPlugin() {
            return new com.alibaba.android.dingtalk.extension.slot.ExtensionLifecycleContainer$$Impl();
        }
    }

    public static class im_chat_photo_browser_email_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        public ForwardToEmailPlugin createPlugin() {
            return new com.alibaba.android.dingtalk.photoui.moban.plugin.ForwardToEmailPlugin$$Impl();
        }
    }

    public static class taurus_navigation_tab_contact_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        public ContactNavPlugin createPlugin() {
            return new com.alibaba.taurus.user.kit.plugin.ContactNavPlugin$$Impl();
        }
    }

    public static class meeting_notification_setting_item_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        public MeetingNotificationSettingItemProxy createPlugin() {
            return new com.alibaba.taurus.avmeeting.api.setting.MeetingNotificationSettingItemProxy$$Impl();
        }
    }

    public static class dso_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        public DynamicSoContainer createPlugin() {
            return new com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoContainer$$Impl();
        }
    }

    public static class com_quarinia_bundle_MainBundle_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * This builder returns MainBundle__GENERATE, not a class named MainBundle. Its $$Impl
         * class is therefore MainBundle__GENERATE$$Impl.
         */
        public com.quarinia.bundle.MainBundle__GENERATE createPlugin() {
            return new com.quarinia.bundle.MainBundle__GENERATE$$Impl();
        }
    }

    public static class taurus_navigation_tab_work_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        public WorkNavPlugin createPlugin() {
            return new com.alibaba.taurus.web.kit.work.WorkNavPlugin$$Impl();
        }
    }

    public static class prototype_im_conversation_plus_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        public JsonChatAddMenu createPlugin() {
            // JsonChatAddMenu$$Impl must be assignable to JsonChatAddMenu for this return to
            // compile, which is the same rule every createPlugin() here relies on.
            return new com.alibaba.taurus.im.bbd.JsonChatAddMenu$$Impl();
        }
    }

    public static class exclusiveSdk_openJsService_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        public ExtensionJsBridgeService createPlugin() {
            // ExtensionJsBridgeService is returned as its own type. Callers going through build()
            // must cast to reach its members.
            return new com.alibaba.android.dingtalk.extension.slot.ExtensionJsBridgeService$$Impl();
        }
    }

    public static class im_session_vo_interceptor_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        public SessionVoInterceptorPluginImpl createPlugin() {
            // SessionVoInterceptorPluginImpl is created fresh on each call. Two calls give two
            // separate interceptors, and whether one is shared is decided by the caller.
            return new com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionVoInterceptorPluginImpl$$Impl();
        }
    }

    public static class dingtalk_openapi_native_bridge_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        public OpenApiNativeBridge createPlugin() {
            // OpenApiNativeBridge comes from the rimet extension openapi package. Like every
            // builder here, this one keeps no reference to what it returns.
            return new com.alibaba.android.rimet.extension.openapi.bridge.OpenApiNativeBridge$$Impl();
        }
    }

    public static class security_watermark_service_PluginBuilder implements PluginBuilder {
        @Override
        public Object build(){
            return createPlugin();
        }
        /**
         * The declared return type is IWatermarkService, so callers holding the createPlugin()
         * result see only that type's members, not any extra members of IWatermarkService$$Impl.
         */
        public IWatermarkService createPlugin() {
            return new com.alibaba.taurus.dingtalk.openapi.security.service.IWatermarkService$$Impl();
        }
    }

}
