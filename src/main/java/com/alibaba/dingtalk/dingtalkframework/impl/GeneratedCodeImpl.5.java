/*
 * Maps plugin keys to factories: each static nested class is a PluginBuilder whose build() hands
 * off to its own createPlugin(), which constructs a new $$Impl object and returns it under the
 * plugin's declared type. Callers that go through the PluginBuilder interface receive an Object
 * and must cast it. Callers that hold the concrete builder get the typed result directly. No
 * builder keeps fields or caches a result, so every build() or createPlugin() call yields a fresh,
 * unshared instance. The outer instance carries two HashMaps that start empty, one keyed by Class
 * and one keyed by String.
 */
package com.alibaba.dingtalk.dingtalkframework.impl;
import com.alibaba.android.dingtalk.alipayinterface.AlipayAccountInterface;
import com.alibaba.android.dingtalk.alipayinterface.AlipayAccountInterface$$Impl;
import com.alibaba.android.dingtalk.extension.plugin.map.MapPlugin;
import com.alibaba.android.dingtalk.extension.service.PermissionService;
import com.alibaba.android.dingtalk.extension.service.PermissionService$$Impl;
import com.alibaba.android.dingtalk.navigationbar.core.NavigationBarExtensionPrototype;
import com.alibaba.android.dingtalk.navigationbar.core.NavigationBarExtensionPrototype$$Impl;
import com.alibaba.android.dingtalk.photoui.moban.plugin.FavoriteMenuPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.FavoriteMenuPlugin$$Impl;
import com.alibaba.android.dingtalk.photoui.moban.plugin.SpaceSaveMenuPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.SpaceSaveMenuPlugin$$Impl;
import com.alibaba.android.dingtalk.userbase.config.ContactExtensionConfig;
import com.alibaba.android.dingtalk.userbase.config.ContactExtensionConfig$$Impl;
import com.alibaba.android.dingtalkim.menu.plugin.ResendMenuPlugin$$Impl;
import com.alibaba.android.dingtalkim.plugin.impl.education.EducationChatAppModelPlugin;
import com.alibaba.android.dingtalkim.plugin.impl.education.EducationChatAppModelPlugin$$Impl;
import com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuMutePlugin;
import com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuMutePlugin$$Impl;
import com.alibaba.android.rimet.extension.openapi.bridge.OpenApiNativeServiceImpl;
import com.alibaba.android.rimet.extension.openapi.bridge.OpenApiNativeServiceImpl$$Impl;
import com.alibaba.android.rimet.extension.service.NativeOpenServiceManagerImpl;
import com.alibaba.android.rimet.extension.service.NativeOpenServiceManagerImpl$$Impl;
import com.alibaba.android.taurus.extension.monitor.TaurusBundleMonitor;
import com.alibaba.android.taurus.extension.monitor.TaurusBundleMonitor$$Impl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginBuilder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginInfo;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface$$Impl;
import com.alibaba.lightapp.runtime.LightAppRuntimeReverseInterfaceImpl;
import com.alibaba.lightapp.runtime.LightAppRuntimeReverseInterfaceImpl$$Impl;
import com.alibaba.taurus.android.dingsecret.DSecretBundleImpl;
import com.alibaba.taurus.android.dingsecret.DSecretBundleImpl$$Impl;
import com.alibaba.taurus.android.trace.channels.ut.UTTraceImpl;
import com.alibaba.taurus.android.trace.channels.ut.UTTraceImpl$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.CloudDocActionSheetPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.CloudDocActionSheetPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.DTMeetingChatAddPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.DTMeetingChatAddPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.FilePlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.FilePlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.TodoChatAddPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.TodoChatAddPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.CopyLinkMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.DebugMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.DebugMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.MoreMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui.PhotoPicPreviewInterceptPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui.PhotoPicPreviewInterceptPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingMenuChatComplaintPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingMenuChatComplaintPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingAnnounceFuncPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingAnnounceFuncPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.subtitle.ChatTopBannerPluginImpl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.subtitle.ChatTopBannerPluginImpl$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.AVCallMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.AVCallMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.DXCardMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.DXCardMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.GeoMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.GeoMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.ImageMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.ImageMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.InteractiveCardMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.InteractiveCardMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.OAMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.OAMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.SpaceFileMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.SpaceFileMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.UnreadClickPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.UnreadClickPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListHeaderMsgWindowPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListHeaderMsgWindowPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.user.WebViewImpl;
import com.alibaba.taurus.dingtalkadapter.user.WebViewImpl$$Impl;
import com.alibaba.taurus.im.base.IMOpenService;
import com.alibaba.taurus.im.base.IMOpenService$$Impl;
import com.alibaba.taurus.map.location.amapimpl.LocationAmapImpl;
import com.alibaba.taurus.map.location.amapimpl.LocationAmapImpl$$Impl;
import com.alibaba.taurus.security.core.SecurityWatermarkServiceImpl;
import com.alibaba.taurus.security.core.SecurityWatermarkServiceImpl$$Impl;
import com.garritia.bundle.MeetingJSServicePlugin;
import com.garritia.bundle.MeetingJSServicePlugin$$Impl;
import java.util.HashMap;
import java.util.Map;

// Nested plugin builders, each creating the implementation of its plugin.
public class GeneratedCodeImpl implements GeneratedCode {

    /**
     * Holds a String per Class in a plain HashMap, so looking up a class that was never added
     * returns null, and writes from several threads at once need outside synchronization.
     */
    private Map<Class<?>, String> classNames = new HashMap<>();
    /**
     * Holds PluginInfo records by String key; adding the same key twice keeps only the later
     * PluginInfo, because HashMap.put replaces the earlier value.
     */
    private Map<String, PluginInfo> pluginInfos = new HashMap<>();

    /**
     * Creates the space-file menu prototype. JsonChatSpaceFileMenu and its $$Impl are both written
     * with their full package because neither is imported, and each call builds a new object.
     */
    public static class prototype_im_message_space_file_menus_PluginBuilder implements PluginBuilder {
        public com.alibaba.taurus.im.bbd.JsonChatSpaceFileMenu createPlugin() {
            return new com.alibaba.taurus.im.bbd.JsonChatSpaceFileMenu$$Impl();
        }
    }

    /**
     * Typed factory for the debug chat menu. Like every builder here it is a static nested class
     * with no fields and no link to an outer GeneratedCodeImpl, so it can be created on its own
     * with new and nothing carries over between calls.
     */
    public static class im_chat_menu_debug_gb_PluginBuilder implements PluginBuilder {
        /**
         * Widens the typed result to Object to satisfy PluginBuilder. A caller expecting
         * DebugMenuPlugin must cast, and the cast holds because createPlugin always returns that
         * type.
         */
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * Constructs a fresh DebugMenuPlugin$$Impl on every call, so two calls give two distinct
         * objects with separate state. Returning it as DebugMenuPlugin compiles only because the
         * $$Impl class is a subtype of that type.
         */
        public DebugMenuPlugin createPlugin() {
            return new DebugMenuPlugin$$Impl();
        }
    }

    public static class im_chat_photo_browser_saveToDingDrive_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * Returns a new SpaceSaveMenuPlugin$$Impl each time. A caller that needs the same menu
         * plugin across several uses has to keep the first result, since nothing here remembers
         * it.
         */
        public SpaceSaveMenuPlugin createPlugin() {
            return new SpaceSaveMenuPlugin$$Impl();
        }
    }

    public static class im_chat_cloud_doc_file_action_sheet_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * Each action-sheet plugin comes back as a separate CloudDocActionSheetPlugin$$Impl, so
         * any state it gathers stays with the object that was built.
         */
        public CloudDocActionSheetPlugin createPlugin() {
            return new CloudDocActionSheetPlugin$$Impl();
        }
    }

    /**
     * Produces the IM open service. Although it plays a service role, each build() creates a
     * separate IMOpenService$$Impl, so any single shared instance must be held by the caller.
     */
    public static class taurus_im_open_service_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        public IMOpenService createPlugin() {
            return new IMOpenService$$Impl();
        }
    }

    /**
     * The message processor builders for interactive card, space file, DX card, OA, image, call
     * result and geo messages all follow this same pattern. They are independent: building one
     * never creates or touches another.
     */
    public static class chat_message_interactivecard_msg_processor_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        public InteractiveCardMessageProcessorPlugin createPlugin() {
            return new InteractiveCardMessageProcessorPlugin$$Impl();
        }
    }

    public static class chat_message_space_file_msg_processor_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * Returns the space-file processor under its SpaceFileMessageProcessorPlugin type, so
         * direct callers can use its members without the cast that build() would require.
         */
        public SpaceFileMessageProcessorPlugin createPlugin() {
            return new SpaceFileMessageProcessorPlugin$$Impl();
        }
    }

    public static class im_chat_add_app_file_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        public FilePlugin createPlugin() {
            return new FilePlugin$$Impl();
        }
    }

    public static class openapi_native_service_impl_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * Declared to return the concrete OpenApiNativeServiceImpl class rather than an interface,
         * so OpenApiNativeServiceImpl$$Impl must extend that class for this line to compile.
         */
        public OpenApiNativeServiceImpl createPlugin() {
            return new OpenApiNativeServiceImpl$$Impl();
        }
    }

    public static class taurus_map_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * MapPlugin is imported but MapPlugin$$Impl is not, which is why the constructor call
         * spells out the full package.
         */
        public MapPlugin createPlugin() {
            return new com.alibaba.android.dingtalk.extension.plugin.map.MapPlugin$$Impl();
        }
    }

    public static class module_dingsecretBundle_impl_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * The return type is the concrete DSecretBundleImpl, so callers reach its members
         * directly. The object actually built is always the $$Impl subclass.
         */
        public DSecretBundleImpl createPlugin() {
            return new DSecretBundleImpl$$Impl();
        }
    }

    public static class taurus_bundle_monitor_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * A new TaurusBundleMonitor$$Impl is made per call. Two callers that each call build()
         * therefore watch through different monitor objects unless one result is passed around.
         */
        public TaurusBundleMonitor createPlugin() {
            return new TaurusBundleMonitor$$Impl();
        }
    }

    public static class location_amap_impl_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * Like the other concrete-class builders, this one exposes LocationAmapImpl rather than a
         * shared interface type, and constructs LocationAmapImpl$$Impl to fill it.
         */
        public LocationAmapImpl createPlugin() {
            return new LocationAmapImpl$$Impl();
        }
    }

    /**
     * Builds the implementation class LightAppRuntimeReverseInterfaceImpl.
     * module_lightapp_PluginBuilder builds LightAppRuntimeReverseInterface$$Impl instead, so the
     * two keys yield unrelated objects even though their type names share a stem.
     */
    public static class module_lightapp_impl_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        public LightAppRuntimeReverseInterfaceImpl createPlugin() {
            return new LightAppRuntimeReverseInterfaceImpl$$Impl();
        }
    }

    public static class im_chat_add_todo_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        public TodoChatAddPlugin createPlugin() {
            return new TodoChatAddPlugin$$Impl();
        }
    }

    public static class open_permissionService_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * Each call gives a new PermissionService$$Impl. State kept inside one instance is not
         * seen by another instance built from this builder.
         */
        public PermissionService createPlugin() {
            return new PermissionService$$Impl();
        }
    }

    public static class security_watermark_service_impl_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * Exposes the concrete SecurityWatermarkServiceImpl type. Every build() returns a separate
         * $$Impl, so a single watermark service exists only if the caller keeps one.
         */
        public SecurityWatermarkServiceImpl createPlugin() {
            return new SecurityWatermarkServiceImpl$$Impl();
        }
    }

    public static class im_chat_complaint_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * The complaint menu plugin is constructed per request under the
         * ConversationSettingMenuChatComplaintPlugin type.
         */
        public ConversationSettingMenuChatComplaintPlugin createPlugin() {
            return new ConversationSettingMenuChatComplaintPlugin$$Impl();
        }
    }

    public static class chat_message_dxcard_msg_processor_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        public DXCardMessageProcessorPlugin createPlugin() {
            return new DXCardMessageProcessorPlugin$$Impl();
        }
    }

    public static class im_chat_menu_copy_link_gb_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * The return type is written in full because only CopyLinkMenuPlugin$$Impl is imported,
         * not CopyLinkMenuPlugin itself. The value returned is that imported $$Impl.
         */
        public com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.CopyLinkMenuPlugin createPlugin() {
            return new CopyLinkMenuPlugin$$Impl();
        }
    }

    public static class prototype_im_message_long_press_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * Returns the long-press menu prototype. JsonChatMenu and JsonChatMenu$$Impl are both
         * named in full, since neither is imported.
         */
        public com.alibaba.taurus.im.bbd.JsonChatMenu createPlugin() {
            return new com.alibaba.taurus.im.bbd.JsonChatMenu$$Impl();
        }
    }

    public static class im_conversationSetting_menu_mute_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * The mute menu plugin comes back under its ConversationSettingMenuMutePlugin type, and a
         * new object is made on every call.
         */
        public ConversationSettingMenuMutePlugin createPlugin() {
            return new ConversationSettingMenuMutePlugin$$Impl();
        }
    }

    public static class im_chat_unread_click_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * Builds the unread-click handler fresh each time, typed as UnreadClickPlugin.
         */
        public UnreadClickPlugin createPlugin() {
            return new UnreadClickPlugin$$Impl();
        }
    }

    public static class chat_message_oa_msg_processor_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        public OAMessageProcessorPlugin createPlugin() {
            return new OAMessageProcessorPlugin$$Impl();
        }
    }

    public static class contact_simple_config_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * Builds a new ContactExtensionConfig$$Impl per call, so a change made on one config
         * object does not reach objects built later.
         */
        public ContactExtensionConfig createPlugin() {
            return new ContactExtensionConfig$$Impl();
        }
    }

    public static class chat_session_customMsgWindowHeader_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * Returns the session-list header window plugin typed as SessionListHeaderMsgWindowPlugin.
         * Each call makes its own instance.
         */
        public SessionListHeaderMsgWindowPlugin createPlugin() {
            return new SessionListHeaderMsgWindowPlugin$$Impl();
        }
    }

    public static class im_chat_add_dt_teleconf_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        public DTMeetingChatAddPlugin createPlugin() {
            return new DTMeetingChatAddPlugin$$Impl();
        }
    }

    public static class exclusive_nativeServiceMgr_impl_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * Exposes the concrete NativeOpenServiceManagerImpl type. The object is always the $$Impl
         * subclass, and a new manager is made per call.
         */
        public NativeOpenServiceManagerImpl createPlugin() {
            return new NativeOpenServiceManagerImpl$$Impl();
        }
    }

    /**
     * Builds through the LightAppRuntimeReverseInterface type, unlike
     * module_lightapp_impl_PluginBuilder, which returns the ...Impl class. Results from the two
     * builders are never the same object.
     */
    public static class module_lightapp_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        public LightAppRuntimeReverseInterface createPlugin() {
            return new LightAppRuntimeReverseInterface$$Impl();
        }
    }

    public static class module_alipayAccount_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * Each call yields a separate AlipayAccountInterface$$Impl. Callers that need one account
         * object throughout must reuse the first result.
         */
        public AlipayAccountInterface createPlugin() {
            return new AlipayAccountInterface$$Impl();
        }
    }

    public static class im_chat_photo_browser_favorite_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * The favorite menu plugin for the photo browser is built fresh and returned as
         * FavoriteMenuPlugin.
         */
        public FavoriteMenuPlugin createPlugin() {
            return new FavoriteMenuPlugin$$Impl();
        }
    }

    public static class chat_pic_preview_intercept_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * Returns a new PhotoPicPreviewInterceptPlugin$$Impl each time, typed as the intercept
         * plugin so direct callers need no cast.
         */
        public PhotoPicPreviewInterceptPlugin createPlugin() {
            return new PhotoPicPreviewInterceptPlugin$$Impl();
        }
    }

    public static class chat_message_image_msg_processor_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        public ImageMessageProcessorPlugin createPlugin() {
            return new ImageMessageProcessorPlugin$$Impl();
        }
    }

    public static class chat_message_call_result_msg_processor_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        public AVCallMessageProcessorPlugin createPlugin() {
            return new AVCallMessageProcessorPlugin$$Impl();
        }
    }

    public static class chat_top_banner_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * Exposes the concrete ChatTopBannerPluginImpl, filled with a new
         * ChatTopBannerPluginImpl$$Impl on every call.
         */
        public ChatTopBannerPluginImpl createPlugin() {
            return new ChatTopBannerPluginImpl$$Impl();
        }
    }

    public static class utTraceImpl_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * Returns a new UTTraceImpl$$Impl under the concrete UTTraceImpl type. Trace objects from
         * separate calls are distinct instances.
         */
        public UTTraceImpl createPlugin() {
            return new UTTraceImpl$$Impl();
        }
    }

    public static class prototype_navigation_tab_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * Builds the navigation-tab prototype fresh, typed as NavigationBarExtensionPrototype.
         */
        public NavigationBarExtensionPrototype createPlugin() {
            return new NavigationBarExtensionPrototype$$Impl();
        }
    }

    /**
     * This builder, named as it stands, returns a MeetingJSServicePlugin that is newly constructed
     * on each call.
     */
    public static class vision_hda4exod_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        public MeetingJSServicePlugin createPlugin() {
            return new MeetingJSServicePlugin$$Impl();
        }
    }

    public static class chat_message_geo_msg_processor_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        public GeoMessageProcessorPlugin createPlugin() {
            return new GeoMessageProcessorPlugin$$Impl();
        }
    }

    public static class im_chat_menu_more_gb_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * MoreMenuPlugin is imported but its $$Impl is not, hence the full package on the
         * constructor.
         */
        public MoreMenuPlugin createPlugin() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.MoreMenuPlugin$$Impl();
        }
    }

    public static class im_education_chat_app_model_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * Returns the education chat app model plugin as a new EducationChatAppModelPlugin$$Impl
         * each time.
         */
        public EducationChatAppModelPlugin createPlugin() {
            return new EducationChatAppModelPlugin$$Impl();
        }
    }

    public static class im_chat_menu_resend_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * Only ResendMenuPlugin$$Impl is imported, so the declared return type ResendMenuPlugin is
         * written with its full package.
         */
        public com.alibaba.android.dingtalkim.menu.plugin.ResendMenuPlugin createPlugin() {
            return new ResendMenuPlugin$$Impl();
        }
    }

    public static class module_webview_impl_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * Exposes the concrete WebViewImpl type. Each call constructs a new WebViewImpl$$Impl, so
         * separate builds never share one object.
         */
        public WebViewImpl createPlugin() {
            return new WebViewImpl$$Impl();
        }
    }

    public static class im_conversationSetting_announce_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * The group announcement plugin is built fresh and returned as
         * GroupConversationSettingAnnounceFuncPlugin.
         */
        public GroupConversationSettingAnnounceFuncPlugin createPlugin() {
            return new GroupConversationSettingAnnounceFuncPlugin$$Impl();
        }
    }

    /**
     * Unlike the other builders, this one defines no createPlugin method. Its build() returns the
     * result of createTextMessagePreSendCheckPlugin(), so the runtime type is whatever that method
     * returns, and callers must cast from Object.
     */
    public static class chat_text_message_preSend_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createTextMessagePreSendCheckPlugin();
        }
    }
}
