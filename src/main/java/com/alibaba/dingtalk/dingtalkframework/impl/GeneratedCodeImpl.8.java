/*
 * Supplies, for each plugin key, a small factory that builds the concrete $$Impl object behind a
 * declared plugin type. Every nested builder implements PluginBuilder. A caller can call
 * createPlugin() and get an Object, or call the typed create method directly and get the declared
 * type with no cast. The builders hold no fields, so they share no state and can be called in any
 * order and any number of times; each call constructs a new instance. The outer class implements
 * GeneratedCode and holds two HashMap fields: one keyed by Class with String values, one keyed by
 * String with PluginInfo values.
 */
package com.alibaba.dingtalk.dingtalkframework.impl;
import com.alibaba.android.dingtalk.extension.slot.ExtensionJSBridgeContainer;
import com.alibaba.android.dingtalk.extension.slot.ExtensionJSBridgeContainer$$Impl;
import com.alibaba.android.dingtalk.navigationbar.core.NavigationBarFieldExtensionPoint;
import com.alibaba.android.dingtalk.navigationbar.core.NavigationBarFieldExtensionPoint$$Impl;
import com.alibaba.android.dingtalk.openapi.web.service.WebService;
import com.alibaba.android.dingtalk.openapi.web.service.WebService$$Impl;
import com.alibaba.android.dingtalk.photoui.moban.plugin.CommentsPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.CommentsPlugin$$Impl;
import com.alibaba.android.dingtalk.photoui.moban.plugin.LikePlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.LikePlugin$$Impl;
import com.alibaba.android.dingtalk.photoui.moban.plugin.MeChatSendMyselfPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.MeChatSendMyselfPlugin$$Impl;
import com.alibaba.android.dingtalk.photoui.moban.plugin.TanglePlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.TanglePlugin$$Impl;
import com.alibaba.android.dingtalk.translation.kit.view.TranslateSettingItem;
import com.alibaba.android.dingtalk.translation.kit.view.TranslateSettingItem$$Impl;
import com.alibaba.android.dingtalk.userbase.AccountInterface;
import com.alibaba.android.dingtalk.userbase.AccountInterface$$Impl;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface$$Impl;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface$$Impl;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.IMInterface$$Impl;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginNav2ConversationSettings;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginNav2ConversationSettings$$Impl;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginPin;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginPin$$Impl;
import com.alibaba.android.rimet.extension.service.JsBridgeServiceImpl;
import com.alibaba.android.rimet.extension.service.JsBridgeServiceImpl$$Impl;
import com.alibaba.dingtalk.dingtalkframework.api.view.VirtualView;
import com.alibaba.dingtalk.dingtalkframework.api.view.VirtualView$$Impl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginBuilder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginInfo;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface$$Impl;
import com.alibaba.taurus.android.ding.components.home.DingHomeTopBar;
import com.alibaba.taurus.android.ding.components.home.DingHomeTopBar$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.BurnPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.BurnPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.EIMeetingChatAddPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.EIMeetingChatAddPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.GeoChatAddPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.GeoChatAddPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.CopyMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.ForwardMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.TranslateMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.TranslateMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingMenuAddNewMemberPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingMenuAddNewMemberPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingMenuChatClearPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingMenuChatClearPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingMenuDisbandGroupPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingMenuDisbandGroupPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingsSearchFuncPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingsSearchFuncPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingMenuGroupIdPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingMenuGroupIdPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingNamePlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingNamePlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.SingleConversationSettingFileSpaceFuncPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.SingleConversationSettingFileSpaceFuncPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.subtitle.ChatGroupTopCardPluginImpl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.subtitle.ChatGroupTopCardPluginImpl$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.subtitle.ChatTitlePlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.subtitle.ChatTitlePlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.AudioMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.AudioMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.SpaceFileUpdateMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.SpaceFileUpdateMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.CustomTabSessionListPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.CustomTabSessionListPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListHeaderLoginPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListHeaderLoginPlugin$$Impl;
import com.alibaba.taurus.disk.core.openapi.DiskOpenApiRegister;
import com.alibaba.taurus.disk.core.openapi.DiskOpenApiRegister$$Impl;
import com.alibaba.taurus.im.settings.msg.plugin.DingMsgSettingItem;
import com.alibaba.taurus.im.settings.msg.plugin.DingMsgSettingItem$$Impl;
import com.alibaba.taurus.map.location.amapimpl.MapAmapImpl;
import com.alibaba.taurus.map.location.amapimpl.MapAmapImpl$$Impl;
import com.alibaba.taurus.networkdiagnostic.bbd.DiagnosisSettingItem;
import com.alibaba.taurus.networkdiagnostic.bbd.DiagnosisSettingItem$$Impl;
import com.alibaba.taurus.user.kit.bbd.SettingStubMenu;
import com.alibaba.taurus.user.kit.bbd.SettingStubMenu$$Impl;
import com.alibaba.taurus.user.kit.setting.common.VideoCallOptimizeSettingItem;
import com.alibaba.taurus.user.kit.setting.common.VideoCallOptimizeSettingItem$$Impl;
import com.jaltatix.bundle.extension.EMMEpSecurityCaptureImpl;
import com.jaltatix.bundle.extension.EMMEpSecurityCaptureImpl$$Impl;
import com.galteno.dingtalk.sdk.MainBundle__GENERATE;
import java.util.HashMap;
import java.util.Map;

// Generated plugin registry: each nested builder creates one plugin instance; the class also keeps two lookup maps.
public class GeneratedCodeImpl implements GeneratedCode {
    private Map<Class<?>, String> classNames = new HashMap<>();
    /**
     * A HashMap keeps no insertion order and accepts one null key, so nothing reading this map may
     * depend on the order of its entries.
     */
    private Map<String, PluginInfo> pluginInfos = new HashMap<>();

    /**
     * Static nested, so a builder is made with new
     * GeneratedCodeImpl.ding_msg_setting_item_PluginBuilder() and holds no reference to an outer
     * instance or its two maps. Every builder below has the same shape.
     */
    public static class ding_msg_setting_item_PluginBuilder implements PluginBuilder {

        /**
         * Delegates to the typed factory, so going through the PluginBuilder interface and calling
         * the typed method directly build the object the same way. The result is widened to
         * Object, so a caller using PluginBuilder must cast it back to DingMsgSettingItem.
         */
        @Override
        public Object createPlugin() {
            return createDingMsgSettingItem();
        }

        /**
         * Returns a new DingMsgSettingItem$$Impl on every call and caches nothing. Two calls yield
         * two distinct objects, so a caller that needs one shared instance must keep it itself.
         */
        public DingMsgSettingItem createDingMsgSettingItem() {
            return new DingMsgSettingItem$$Impl();
        }
    }

    /**
     * createPlugin() forwards to createTranslateSettingItem(), which builds a fresh
     * TranslateSettingItem$$Impl typed as TranslateSettingItem.
     */
    public static class translate_language_setting_item_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createTranslateSettingItem();
        }

        public TranslateSettingItem createTranslateSettingItem() {
            return new TranslateSettingItem$$Impl();
        }
    }

    /**
     * Builds DiagnosisSettingItem$$Impl. There is no try/catch, so anything its no-argument
     * constructor throws passes straight out of createPlugin() to the caller.
     */
    public static class diagnosis_setting_item_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createDiagnosisSettingItem();
        }

        public DiagnosisSettingItem createDiagnosisSettingItem() {
            return new DiagnosisSettingItem$$Impl();
        }
    }

    /**
     * The builder's class name and the built type MainBundle__GENERATE are spelled differently;
     * read the create method, not the builder name, to see what is built.
     */
    public static class com_galteno_dingtalk_sdk_MainBundle_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createMainBundleGenerate();
        }

        /**
         * The return type is the imported MainBundle__GENERATE, so the $$Impl class must be
         * assignable to it or the file does not compile.
         */
        public MainBundle__GENERATE createMainBundleGenerate() {
            // Written fully qualified because only MainBundle__GENERATE, not its $$Impl, is
            // imported at the top of the file.
            return new com.galteno.dingtalk.sdk.MainBundle__GENERATE$$Impl();
        }
    }

    /**
     * Builds IMInterface$$Impl. Each call to createPlugin() gives a separate object, so state kept
     * inside one instance is not seen by another.
     */
    public static class module_im_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createIMInterface();
        }

        public IMInterface createIMInterface() {
            return new IMInterface$$Impl();
        }
    }

    /**
     * Builds WebViewInterface$$Impl through createWebViewInterface(). The builder itself is
     * stateless and can be reused for any number of builds.
     */
    public static class module_webview_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createWebViewInterface();
        }

        public WebViewInterface createWebViewInterface() {
            return new WebViewInterface$$Impl();
        }
    }

    /**
     * Builds ContactInterface$$Impl, returned as ContactInterface from the typed method and as
     * Object from createPlugin().
     */
    public static class module_userContact_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createContactInterface();
        }

        public ContactInterface createContactInterface() {
            return new ContactInterface$$Impl();
        }
    }

    /**
     * Builds AccountInterface$$Impl. Like its neighbours, it takes no arguments, so everything the
     * instance needs must come from its own constructor or later calls.
     */
    public static class module_userAccount_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createAccountInterface();
        }

        public AccountInterface createAccountInterface() {
            return new AccountInterface$$Impl();
        }
    }

    /**
     * Builds NameInterface$$Impl, typed as NameInterface.
     */
    public static class module_userName_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createNameInterface();
        }

        public NameInterface createNameInterface() {
            return new NameInterface$$Impl();
        }
    }

    /**
     * Builds VirtualView$$Impl, typed as VirtualView; the builder name is only the key fragment,
     * and the created type comes from createVirtualView().
     */
    public static class view_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createVirtualView();
        }

        public VirtualView createVirtualView() {
            return new VirtualView$$Impl();
        }
    }

    /**
     * Builds NavigationBarFieldExtensionPoint$$Impl. The typed method keeps the compile-time check
     * that this $$Impl really is a NavigationBarFieldExtensionPoint.
     */
    public static class taurus_navigation_bar_field_extension_point_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createNavigationBarFieldExtensionPoint();
        }

        public NavigationBarFieldExtensionPoint createNavigationBarFieldExtensionPoint() {
            return new NavigationBarFieldExtensionPoint$$Impl();
        }
    }

    /**
     * Builds MapAmapImpl$$Impl, typed as MapAmapImpl; nothing about the map backend is chosen
     * here, the class is fixed at compile time.
     */
    public static class map_amap_impl_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createMapAmapImpl();
        }

        public MapAmapImpl createMapAmapImpl() {
            return new MapAmapImpl$$Impl();
        }
    }

    /**
     * Builds DingHomeTopBar$$Impl through createDingHomeTopBar().
     */
    public static class taurus_im_home_top_bar_ding_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createDingHomeTopBar();
        }

        public DingHomeTopBar createDingHomeTopBar() {
            return new DingHomeTopBar$$Impl();
        }
    }

    /**
     * The builder name says voice while the created type is VideoCallOptimizeSettingItem; the
     * create method below decides what is built.
     */
    public static class voice_call_optimize_setting_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createVideoCallOptimizeSettingItem();
        }

        /**
         * Returns a new VideoCallOptimizeSettingItem$$Impl each time it is called.
         */
        public VideoCallOptimizeSettingItem createVideoCallOptimizeSettingItem() {
            return new VideoCallOptimizeSettingItem$$Impl();
        }
    }

    /**
     * Builds EMMEpSecurityCaptureImpl$$Impl, typed as EMMEpSecurityCaptureImpl; a constructor
     * failure surfaces to whoever calls createPlugin().
     */
    public static class jaltatix_security_capture_impl_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createEMMEpSecurityCaptureImpl();
        }

        public EMMEpSecurityCaptureImpl createEMMEpSecurityCaptureImpl() {
            return new EMMEpSecurityCaptureImpl$$Impl();
        }
    }

    /**
     * Builds WebService$$Impl through createWebService().
     */
    public static class web_service_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createWebService();
        }

        public WebService createWebService() {
            return new WebService$$Impl();
        }
    }

    /**
     * Builds DiskOpenApiRegister$$Impl. Because each call makes a new object, calling
     * createPlugin() twice creates two separate instances.
     */
    public static class disk_openapi_register_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createDiskOpenApiRegister();
        }

        public DiskOpenApiRegister createDiskOpenApiRegister() {
            return new DiskOpenApiRegister$$Impl();
        }
    }

    /**
     * The builder name mentions a jsBridge manager; the object actually built is an
     * ExtensionJSBridgeContainer$$Impl.
     */
    public static class exclusiveSdk_jsBridge_manager_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createExtensionJSBridgeContainer();
        }

        public ExtensionJSBridgeContainer createExtensionJSBridgeContainer() {
            return new ExtensionJSBridgeContainer$$Impl();
        }
    }

    /**
     * Builds JsBridgeServiceImpl$$Impl, typed as JsBridgeServiceImpl, which is a distinct class
     * from the ExtensionJSBridgeContainer built by the previous builder.
     */
    public static class exclusive_jsBridgeService_impl_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createJsBridgeServiceImpl();
        }

        public JsBridgeServiceImpl createJsBridgeServiceImpl() {
            return new JsBridgeServiceImpl$$Impl();
        }
    }

    /**
     * Builds ConversationSettingsSearchFuncPlugin$$Impl through its typed factory.
     */
    public static class im_conversationSetting_search_plugin_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createConversationSettingsSearchFuncPlugin();
        }

        public ConversationSettingsSearchFuncPlugin createConversationSettingsSearchFuncPlugin() {
            return new ConversationSettingsSearchFuncPlugin$$Impl();
        }
    }

    /**
     * Builds BurnPlugin$$Impl, typed as BurnPlugin.
     */
    public static class im_chat_add_app_burn_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createBurnPlugin();
        }

        public BurnPlugin createBurnPlugin() {
            return new BurnPlugin$$Impl();
        }
    }

    /**
     * Builds TanglePlugin$$Impl, one of four photo-browser builders in this class; the others
     * build MeChatSendMyselfPlugin, LikePlugin and CommentsPlugin.
     */
    public static class im_chat_photo_browser_tangle_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createTanglePlugin();
        }

        public TanglePlugin createTanglePlugin() {
            return new TanglePlugin$$Impl();
        }
    }

    /**
     * Builds EIMeetingChatAddPlugin$$Impl, typed as EIMeetingChatAddPlugin.
     */
    public static class im_chat_add_ei_av_meeting_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createEIMeetingChatAddPlugin();
        }

        public EIMeetingChatAddPlugin createEIMeetingChatAddPlugin() {
            return new EIMeetingChatAddPlugin$$Impl();
        }
    }

    /**
     * Builds GeoChatAddPlugin$$Impl through createGeoChatAddPlugin().
     */
    public static class im_chat_add_geo_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createGeoChatAddPlugin();
        }

        public GeoChatAddPlugin createGeoChatAddPlugin() {
            return new GeoChatAddPlugin$$Impl();
        }
    }

    /**
     * Builds TranslateMenuPlugin$$Impl, which is unrelated to the TranslateSettingItem built by
     * translate_language_setting_item_PluginBuilder.
     */
    public static class im_chat_menu_translate_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createTranslateMenuPlugin();
        }

        public TranslateMenuPlugin createTranslateMenuPlugin() {
            return new TranslateMenuPlugin$$Impl();
        }
    }

    /**
     * The builder name speaks of an announcement banner; the created object is a
     * ChatGroupTopCardPluginImpl$$Impl.
     */
    public static class chat_group_announcement_banner_plugin_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createChatGroupTopCardPluginImpl();
        }

        public ChatGroupTopCardPluginImpl createChatGroupTopCardPluginImpl() {
            return new ChatGroupTopCardPluginImpl$$Impl();
        }
    }

    /**
     * Builds MenuPluginNav2ConversationSettings$$Impl, typed as
     * MenuPluginNav2ConversationSettings.
     */
    public static class im_session_menu_nav_conversation_settings_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createMenuPluginNav2ConversationSettings();
        }

        public MenuPluginNav2ConversationSettings createMenuPluginNav2ConversationSettings() {
            return new MenuPluginNav2ConversationSettings$$Impl();
        }
    }

    /**
     * Builds CustomTabSessionListPlugin$$Impl; the builder name uses a different key than the
     * class it creates.
     */
    public static class chat_session_customTabListLoader_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createCustomTabSessionListPlugin();
        }

        public CustomTabSessionListPlugin createCustomTabSessionListPlugin() {
            return new CustomTabSessionListPlugin$$Impl();
        }
    }

    /**
     * Builds ConversationSettingMenuAddNewMemberPlugin$$Impl through its typed factory.
     */
    public static class im_conversationSetting_menu_add_new_member_plugin_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createConversationSettingMenuAddNewMemberPlugin();
        }

        public ConversationSettingMenuAddNewMemberPlugin createConversationSettingMenuAddNewMemberPlugin() {
            return new ConversationSettingMenuAddNewMemberPlugin$$Impl();
        }
    }

    /**
     * Builds MeChatSendMyselfPlugin$$Impl, typed as MeChatSendMyselfPlugin.
     */
    public static class im_chat_photo_browser_toMyself_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createMeChatSendMyselfPlugin();
        }

        public MeChatSendMyselfPlugin createMeChatSendMyselfPlugin() {
            return new MeChatSendMyselfPlugin$$Impl();
        }
    }

    /**
     * Builds AudioMessageProcessorPlugin$$Impl. Each call returns a new processor, so one instance
     * is never shared between callers by this code.
     */
    public static class chat_message_audio_msg_processor_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createAudioMessageProcessorPlugin();
        }

        public AudioMessageProcessorPlugin createAudioMessageProcessorPlugin() {
            return new AudioMessageProcessorPlugin$$Impl();
        }
    }

    /**
     * Builds SpaceFileUpdateMessageProcessorPlugin$$Impl, the second message-processor builder
     * besides the audio one.
     */
    public static class chat_message_space_file_update_msg_processor_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createSpaceFileUpdateMessageProcessorPlugin();
        }

        public SpaceFileUpdateMessageProcessorPlugin createSpaceFileUpdateMessageProcessorPlugin() {
            return new SpaceFileUpdateMessageProcessorPlugin$$Impl();
        }
    }

    /**
     * Builds a ForwardMenuPlugin. Its imports are the reverse of the copy-menu builder below: here
     * only the $$Impl class is imported.
     */
    public static class im_chat_menu_forward_gb_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createForwardMenuPlugin();
        }

        /**
         * The return type is written fully qualified because ForwardMenuPlugin itself is not
         * imported, while ForwardMenuPlugin$$Impl is.
         */
        public com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.ForwardMenuPlugin createForwardMenuPlugin() {
            // Uses the imported simple name. It compiles only while ForwardMenuPlugin$$Impl stays
            // assignable to ForwardMenuPlugin.
            return new ForwardMenuPlugin$$Impl();
        }
    }

    /**
     * Builds SettingStubMenu$$Impl, typed as SettingStubMenu.
     */
    public static class home_setting_stub_menu_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createSettingStubMenu();
        }

        public SettingStubMenu createSettingStubMenu() {
            return new SettingStubMenu$$Impl();
        }
    }

    /**
     * Builds ConversationSettingMenuChatClearPlugin$$Impl through its typed factory.
     */
    public static class im_conversationSetting_menu_clear_chat_plugin_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createConversationSettingMenuChatClearPlugin();
        }

        public ConversationSettingMenuChatClearPlugin createConversationSettingMenuChatClearPlugin() {
            return new ConversationSettingMenuChatClearPlugin$$Impl();
        }
    }

    /**
     * Builds a CopyMenuPlugin. Here the plugin type is imported but its $$Impl is not, the mirror
     * of the forward-menu builder.
     */
    public static class im_chat_menu_copy_gb_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createCopyMenuPlugin();
        }

        /**
         * Declared with the imported simple name CopyMenuPlugin.
         */
        public CopyMenuPlugin createCopyMenuPlugin() {
            // Fully qualified because CopyMenuPlugin$$Impl is absent from the imports at the top
            // of the file.
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.CopyMenuPlugin$$Impl();
        }
    }

    /**
     * Builds LikePlugin$$Impl, typed as LikePlugin.
     */
    public static class im_chat_photo_browser_like_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createLikePlugin();
        }

        public LikePlugin createLikePlugin() {
            return new LikePlugin$$Impl();
        }
    }

    /**
     * Builds GroupConversationSettingMenuGroupIdPlugin$$Impl through its typed factory.
     */
    public static class im_conversationSetting_menu_groupId_plugin_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createGroupConversationSettingMenuGroupIdPlugin();
        }

        public GroupConversationSettingMenuGroupIdPlugin createGroupConversationSettingMenuGroupIdPlugin() {
            return new GroupConversationSettingMenuGroupIdPlugin$$Impl();
        }
    }

    /**
     * Builds SingleConversationSettingFileSpaceFuncPlugin$$Impl; the builder name says file_single
     * while the type names FileSpace.
     */
    public static class im_conversationSetting_file_single_plugin_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createSingleConversationSettingFileSpaceFuncPlugin();
        }

        public SingleConversationSettingFileSpaceFuncPlugin createSingleConversationSettingFileSpaceFuncPlugin() {
            return new SingleConversationSettingFileSpaceFuncPlugin$$Impl();
        }
    }

    /**
     * Builds ChatTitlePlugin$$Impl, typed as ChatTitlePlugin.
     */
    public static class im_chat_title_plugin_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createChatTitlePlugin();
        }

        public ChatTitlePlugin createChatTitlePlugin() {
            return new ChatTitlePlugin$$Impl();
        }
    }

    /**
     * Builds GroupConversationSettingNamePlugin$$Impl; the key says groupName and the type says
     * SettingName.
     */
    public static class im_conversationSetting_menu_groupName_plugin_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createGroupConversationSettingNamePlugin();
        }

        public GroupConversationSettingNamePlugin createGroupConversationSettingNamePlugin() {
            return new GroupConversationSettingNamePlugin$$Impl();
        }
    }

    /**
     * Builds MenuPluginPin$$Impl, typed as MenuPluginPin.
     */
    public static class im_session_menu_pin_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createMenuPluginPin();
        }

        public MenuPluginPin createMenuPluginPin() {
            return new MenuPluginPin$$Impl();
        }
    }

    /**
     * Builds CommentsPlugin$$Impl, the last of the photo-browser builders.
     */
    public static class im_chat_photo_browser_comments_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createCommentsPlugin();
        }

        public CommentsPlugin createCommentsPlugin() {
            return new CommentsPlugin$$Impl();
        }
    }

    /**
     * Builds ConversationSettingMenuDisbandGroupPlugin$$Impl through its typed factory.
     */
    public static class im_conversationSetting_menu_disband_group_plugin_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createConversationSettingMenuDisbandGroupPlugin();
        }

        public ConversationSettingMenuDisbandGroupPlugin createConversationSettingMenuDisbandGroupPlugin() {
            return new ConversationSettingMenuDisbandGroupPlugin$$Impl();
        }
    }

    /**
     * Builds SessionListHeaderLoginPlugin$$Impl. A new builder should keep this shape: a static
     * nested class whose createPlugin() delegates to a typed method that returns new X$$Impl().
     */
    public static class chat_session_customLoginHeader_PluginBuilder implements PluginBuilder {

        @Override
        public Object createPlugin() {
            return createSessionListHeaderLoginPlugin();
        }

        /**
         * Returns a fresh SessionListHeaderLoginPlugin$$Impl on each call, typed as
         * SessionListHeaderLoginPlugin.
         */
        public SessionListHeaderLoginPlugin createSessionListHeaderLoginPlugin() {
            return new SessionListHeaderLoginPlugin$$Impl();
        }
    }

}
