/*
 * Provides the GeneratedCode implementation as a set of factory classes, one static nested
 * PluginBuilder per extension, each of which turns a build() call into a new instance of a
 * matching $$Impl class. Every builder pairs a public typed create method with build(), which
 * calls that method and widens the result to Object for callers that hold only a PluginBuilder.
 * Builders keep no state and share none, so build() may be called any number of times, in any
 * order and from any builder, and each call yields a distinct object. The two instance maps start
 * empty whenever a GeneratedCodeImpl is constructed.
 */
package com.alibaba.dingtalk.dingtalkframework.impl;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.ding.base.interfaces.DingInterface$$Impl;
import com.alibaba.android.dingtalk.extension.plugin.ca.TaurusCAPlugin;
import com.alibaba.android.dingtalk.extension.plugin.ca.TaurusCAPlugin$$Impl;
import com.alibaba.android.dingtalk.extension.service.DialogService;
import com.alibaba.android.dingtalk.extension.service.DialogService$$Impl;
import com.alibaba.android.dingtalk.extension.service.LogService;
import com.alibaba.android.dingtalk.extension.service.LogService$$Impl;
import com.alibaba.android.dingtalk.photoui.moban.plugin.ClassroomTutorialPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.ClassroomTutorialPlugin$$Impl;
import com.alibaba.android.dingtalk.photoui.moban.plugin.SaveToPhonePlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.SaveToPhonePlugin$$Impl;
import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalk.search.base.SearchInterface$$Impl;
import com.alibaba.android.dingtalkim.menu.plugin.ForwardMenuPlugin;
import com.alibaba.android.dingtalkim.menu.plugin.RecallMenuPlugin;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.LongClickMenuList;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.LongClickMenuList$$Impl;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginGlobalTag;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginGlobalTag$$Impl;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginRemoveConversation;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginRemoveConversation$$Impl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginBuilder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginInfo;
import com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoDownloadInfo;
import com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoDownloadInfo$$Impl;
import com.alibaba.dingtalk.globaltag.base.GlobalTagInterface;
import com.alibaba.dingtalk.globaltag.base.GlobalTagInterface$$Impl;
import com.alibaba.dingtalk.runtimebase.doc.WebViewFragmentContainerInterface;
import com.alibaba.dingtalk.runtimebase.doc.WebViewFragmentContainerInterface$$Impl;
import com.alibaba.taurus.account.kit.login.h5.CustomH5LoginJsonAction;
import com.alibaba.taurus.account.kit.login.h5.CustomH5LoginJsonAction$$Impl;
import com.alibaba.taurus.android.holmes.plugin.HolmesTraceServiceImpl;
import com.alibaba.taurus.android.holmes.plugin.HolmesTraceServiceImpl$$Impl;
import com.alibaba.taurus.cdocuments.openapi.CloudOpenApiRegister;
import com.alibaba.taurus.cdocuments.openapi.CloudOpenApiRegister$$Impl;
import com.alibaba.taurus.cdocuments.preview.TaurusFileEditExtension;
import com.alibaba.taurus.cdocuments.preview.TaurusFileEditExtension$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.DingChatAddPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.DingChatAddPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.NameCardPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.NameCardPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.RecallMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.ReplyMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.SaveToPhoneMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.SaveToPhoneMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.TodoMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.TodoMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.VoiceTranslateMessageMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.VoiceTranslateMessageMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.moremenu.BatchForwardMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.moremenu.BatchForwardMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.moremenu.CombineForwardMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.moremenu.CombineForwardMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui.PhotoPreviewCoverImpl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui.PhotoPreviewCoverImpl$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingFileSpaceFuncPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingFileSpaceFuncPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingMenuMyNickPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingMenuMyNickPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.ChatSystemTipsMessagePlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.ChatSystemTipsMessagePlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.SpaceFolderMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.SpaceFolderMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.SystemMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.SystemMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.im.bbd.HomeTopBarFieldExtensionPoint;
import com.alibaba.taurus.im.bbd.HomeTopBarFieldExtensionPoint$$Impl;
import com.alibaba.taurus.im.settings.msg.notification.EnhanceNotificationSettingItem;
import com.alibaba.taurus.im.settings.msg.notification.EnhanceNotificationSettingItem$$Impl;
import com.alibaba.taurus.im.settings.msg.plugin.NormalMsgSettingItem;
import com.alibaba.taurus.im.settings.msg.plugin.NormalMsgSettingItem$$Impl;
import com.alibaba.taurus.im.settings.msg.plugin.SpecialMsgSettingItem;
import com.alibaba.taurus.im.settings.msg.plugin.SpecialMsgSettingItem$$Impl;
import com.alibaba.taurus.map.location.amapimpl.MainBundle;
import com.alibaba.taurus.user.kit.plugin.MineNavPlugin;
import com.alibaba.taurus.user.kit.plugin.MineNavPlugin$$Impl;
import com.alibaba.taurus.user.kit.setting.common.MultiLanguageSettingItem;
import com.alibaba.taurus.user.kit.setting.common.MultiLanguageSettingItem$$Impl;
import com.alibaba.taurus.web.core.exclusive.ExternalWebServiceImpl;
import com.alibaba.taurus.web.core.exclusive.ExternalWebServiceImpl$$Impl;
import com.alibaba.taurus.web.core.jsi.JSIExtensionLauncher;
import com.alibaba.taurus.web.core.jsi.JSIExtensionLauncher$$Impl;
import com.jaltatix.bundle.extension.EMMEpSecuritySensitiveImpl;
import com.jaltatix.bundle.extension.EMMEpSecuritySensitiveImpl$$Impl;
import com.jaltatix.bundle.extension.EMMEpSecurityWaterMarkImpl;
import com.jaltatix.bundle.extension.EMMEpSecurityWaterMarkImpl$$Impl;
import java.util.HashMap;
import java.util.Map;

/**
 * Instances carry only the two maps below. Every nested builder is static, so creating one needs
 * no GeneratedCodeImpl object, and builders never see these maps.
 */
public class GeneratedCodeImpl implements GeneratedCode {

    /**
     * Keys are Class objects, which HashMap compares by identity because Class does not override
     * equals. A later put for the same class replaces the earlier name, and a get for an absent
     * class returns null. HashMap is unsynchronized, so concurrent writers need outside locking.
     */
    private Map<Class<?>, String> classNames = new HashMap<>();
    /**
     * Keyed by String, so a second put with an equal key replaces the first PluginInfo. Lookups
     * for a missing key return null rather than throwing.
     */
    private Map<String, PluginInfo> pluginInfos = new HashMap<>();

    /**
     * Each build() constructs a new TaurusFileEditExtension$$Impl, so two calls never return the
     * same object. The builder holds no fields and can be reused or shared freely.
     */
    public static class prototype_edit_services_PluginBuilder implements PluginBuilder {

        /**
         * Public and typed so that code holding this concrete builder gets a
         * TaurusFileEditExtension without casting the Object that build() returns.
         */
        public TaurusFileEditExtension createTaurusFileEditExtension() {
            return new TaurusFileEditExtension$$Impl();
        }

        @Override
        public Object build() {
            // Delegating keeps construction in one place, so changing the created class means
            // editing only the create method above.
            return createTaurusFileEditExtension();
        }
    }

    /**
     * Same shape as the other builders: a stateless factory whose build() yields a fresh
     * CloudOpenApiRegister$$Impl on every call.
     */
    public static class clouddocuments_openapi_register_PluginBuilder implements PluginBuilder {

        public CloudOpenApiRegister createCloudOpenApiRegister() {
            return new CloudOpenApiRegister$$Impl();
        }

        @Override
        public Object build() {
            return createCloudOpenApiRegister();
        }
    }

    /**
     * The create method compiles only while DingInterface$$Impl stays assignable to DingInterface.
     * The compiler therefore checks that pairing here, not at the caller's cast.
     */
    public static class module_ding_PluginBuilder implements PluginBuilder {

        public DingInterface createDingInterface() {
            return new DingInterface$$Impl();
        }

        @Override
        public Object build() {
            // The returned reference is never null, since it comes straight from a new expression.
            return createDingInterface();
        }
    }

    /**
     * Concurrent build() calls each construct their own TaurusCAPlugin$$Impl, because nothing here
     * is shared or cached.
     */
    public static class taurus_ca_plugin_PluginBuilder implements PluginBuilder {

        public TaurusCAPlugin createTaurusCAPlugin() {
            return new TaurusCAPlugin$$Impl();
        }

        @Override
        public Object build() {
            return createTaurusCAPlugin();
        }
    }

    /**
     * The declared return type is EMMEpSecuritySensitiveImpl, and the object built is its $$Impl
     * companion imported from the same package.
     */
    public static class jaltatix_security_sensitive_impl_PluginBuilder implements PluginBuilder {

        public EMMEpSecuritySensitiveImpl createEMMEpSecuritySensitiveImpl() {
            return new EMMEpSecuritySensitiveImpl$$Impl();
        }

        @Override
        public Object build() {
            return createEMMEpSecuritySensitiveImpl();
        }
    }

    /**
     * Callers that reach this builder through the PluginBuilder interface receive Object and must
     * cast to ExternalWebServiceImpl to use it.
     */
    public static class taurus_web_service_impl_PluginBuilder implements PluginBuilder {

        public ExternalWebServiceImpl createExternalWebServiceImpl() {
            return new ExternalWebServiceImpl$$Impl();
        }

        @Override
        public Object build() {
            return createExternalWebServiceImpl();
        }
    }

    /**
     * A no-argument constructor is the only creation path, so any setup
     * EMMEpSecurityWaterMarkImpl$$Impl needs must happen inside that constructor or after build()
     * returns.
     */
    public static class jaltatix_security_watermark_impl_PluginBuilder implements PluginBuilder {

        public EMMEpSecurityWaterMarkImpl createEMMEpSecurityWaterMarkImpl() {
            return new EMMEpSecurityWaterMarkImpl$$Impl();
        }

        @Override
        public Object build() {
            return createEMMEpSecurityWaterMarkImpl();
        }
    }

    /**
     * If the HolmesTraceServiceImpl$$Impl constructor throws, the exception passes out of build()
     * unchanged; nothing here catches or wraps it.
     */
    public static class holmesTraceImpl_PluginBuilder implements PluginBuilder {

        public HolmesTraceServiceImpl createHolmesTraceServiceImpl() {
            return new HolmesTraceServiceImpl$$Impl();
        }

        @Override
        public Object build() {
            return createHolmesTraceServiceImpl();
        }
    }

    /**
     * Calling createDialogService() directly returns the same kind of new object as build(),
     * skipping only the widening to Object.
     */
    public static class open_dialogService_PluginBuilder implements PluginBuilder {

        public DialogService createDialogService() {
            return new DialogService$$Impl();
        }

        @Override
        public Object build() {
            return createDialogService();
        }
    }

    /**
     * Each call allocates a new SearchInterface$$Impl, so code that needs one shared instance has
     * to keep the first result itself.
     */
    public static class module_search_PluginBuilder implements PluginBuilder {

        public SearchInterface createSearchInterface() {
            return new SearchInterface$$Impl();
        }

        @Override
        public Object build() {
            return createSearchInterface();
        }
    }

    /**
     * A stateless factory for CustomH5LoginJsonAction$$Impl that takes no constructor arguments
     * and no configuration.
     */
    public static class prototype_login_h5_PluginBuilder implements PluginBuilder {

        public CustomH5LoginJsonAction createCustomH5LoginJsonAction() {
            return new CustomH5LoginJsonAction$$Impl();
        }

        @Override
        public Object build() {
            return createCustomH5LoginJsonAction();
        }
    }

    /**
     * Returns a new JSIExtensionLauncher$$Impl per call. No launcher built earlier is reused.
     */
    public static class taurus_jsi_extension_launcher_PluginBuilder implements PluginBuilder {

        public JSIExtensionLauncher createJSIExtensionLauncher() {
            return new JSIExtensionLauncher$$Impl();
        }

        @Override
        public Object build() {
            return createJSIExtensionLauncher();
        }
    }

    /**
     * Produces a fresh LogService$$Impl typed as LogService. Holding on to the result is the
     * caller's job.
     */
    public static class open_logService_PluginBuilder implements PluginBuilder {

        public LogService createLogService() {
            return new LogService$$Impl();
        }

        @Override
        public Object build() {
            return createLogService();
        }
    }

    /**
     * Builds GlobalTagInterface$$Impl and keeps nothing between calls.
     */
    public static class module_globaltag_PluginBuilder implements PluginBuilder {

        public GlobalTagInterface createGlobalTagInterface() {
            return new GlobalTagInterface$$Impl();
        }

        @Override
        public Object build() {
            return createGlobalTagInterface();
        }
    }

    /**
     * Builds BatchForwardMenuPlugin$$Impl from the moremenu package, the same package as the
     * CombineForwardMenuPlugin builder further down.
     */
    public static class im_chat_botom_menu_batch_forward_PluginBuilder implements PluginBuilder {

        public BatchForwardMenuPlugin createBatchForwardMenuPlugin() {
            return new BatchForwardMenuPlugin$$Impl();
        }

        @Override
        public Object build() {
            return createBatchForwardMenuPlugin();
        }
    }

    /**
     * The class name spells out the full package path of DynamicSoDownloadInfo with underscores,
     * unlike most builders here. build() still just returns a new DynamicSoDownloadInfo$$Impl.
     */
    public static class com_alibaba_dingtalk_dingtalkframework_widget_dso_DynamicSoDownloadInfo_PluginBuilder
            implements PluginBuilder {

        public DynamicSoDownloadInfo createDynamicSoDownloadInfo() {
            return new DynamicSoDownloadInfo$$Impl();
        }

        @Override
        public Object build() {
            return createDynamicSoDownloadInfo();
        }
    }

    /**
     * Creates HomeTopBarFieldExtensionPoint$$Impl and hands it back as the extension point type.
     */
    public static class taurus_home_top_bar_field_extension_point_PluginBuilder implements PluginBuilder {

        public HomeTopBarFieldExtensionPoint createHomeTopBarFieldExtensionPoint() {
            return new HomeTopBarFieldExtensionPoint$$Impl();
        }

        @Override
        public Object build() {
            return createHomeTopBarFieldExtensionPoint();
        }
    }

    /**
     * ReplyMenuPlugin$$Impl is not imported, so the new expression names it by full package. That
     * is the same package as the imported ReplyMenuPlugin return type.
     */
    public static class im_chat_menu_reply_gb_PluginBuilder implements PluginBuilder {

        public ReplyMenuPlugin createReplyMenuPlugin() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.ReplyMenuPlugin$$Impl();
        }

        @Override
        public Object build() {
            // Widening to Object here is what lets this builder satisfy PluginBuilder alongside
            // builders of unrelated types.
            return createReplyMenuPlugin();
        }
    }

    /**
     * Yields a new EnhanceNotificationSettingItem$$Impl each time build() runs.
     */
    public static class im_enhance_notification_setting_item_PluginBuilder implements PluginBuilder {

        public EnhanceNotificationSettingItem createEnhanceNotificationSettingItem() {
            return new EnhanceNotificationSettingItem$$Impl();
        }

        @Override
        public Object build() {
            return createEnhanceNotificationSettingItem();
        }
    }

    /**
     * Builds SpaceFolderMessageProcessorPlugin$$Impl. It sits in the same message package as the
     * system tips and system message processor builders below, but shares no state with them.
     */
    public static class chat_message_space_folder_msg_processor_PluginBuilder implements PluginBuilder {

        public SpaceFolderMessageProcessorPlugin createSpaceFolderMessageProcessorPlugin() {
            return new SpaceFolderMessageProcessorPlugin$$Impl();
        }

        @Override
        public Object build() {
            return createSpaceFolderMessageProcessorPlugin();
        }
    }

    /**
     * Factory for WebViewFragmentContainerInterface$$Impl, typed as the container interface.
     */
    public static class module_doc_fragment_container_interface_PluginBuilder implements PluginBuilder {

        public WebViewFragmentContainerInterface createWebViewFragmentContainerInterface() {
            return new WebViewFragmentContainerInterface$$Impl();
        }

        @Override
        public Object build() {
            return createWebViewFragmentContainerInterface();
        }
    }

    /**
     * Two RecallMenuPlugin types live in different packages, and only the dingtalkim one is
     * imported by simple name. This builder spells out the taurus adapter's type as its return
     * type and uses the imported RecallMenuPlugin$$Impl, which comes from that same taurus
     * package.
     */
    public static class im_chat_menu_recall_gb_PluginBuilder implements PluginBuilder {

        /**
         * The return type must stay fully qualified, because the simple name RecallMenuPlugin in
         * this file resolves to the dingtalkim import instead.
         */
        public com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.RecallMenuPlugin createRecallMenuPlugin() {
            return new RecallMenuPlugin$$Impl();
        }

        @Override
        public Object build() {
            return createRecallMenuPlugin();
        }
    }

    /**
     * Builds SaveToPhonePlugin$$Impl from the photoui moban package. It is distinct from the
     * SaveToPhoneMenuPlugin builder further down.
     */
    public static class im_chat_photo_browser_save_PluginBuilder implements PluginBuilder {

        public SaveToPhonePlugin createSaveToPhonePlugin() {
            return new SaveToPhonePlugin$$Impl();
        }

        @Override
        public Object build() {
            return createSaveToPhonePlugin();
        }
    }

    /**
     * Returns a new SpecialMsgSettingItem$$Impl, typed as SpecialMsgSettingItem.
     */
    public static class special_msg_setting_item_PluginBuilder implements PluginBuilder {

        public SpecialMsgSettingItem createSpecialMsgSettingItem() {
            return new SpecialMsgSettingItem$$Impl();
        }

        @Override
        public Object build() {
            return createSpecialMsgSettingItem();
        }
    }

    /**
     * MainBundle$$Impl is written with the full amapimpl package that matches the imported
     * MainBundle, since only MainBundle itself is imported.
     */
    public static class com_alibaba_taurus_map_location_amapimpl_MainBundle_PluginBuilder implements PluginBuilder {

        public MainBundle createMainBundle() {
            return new com.alibaba.taurus.map.location.amapimpl.MainBundle$$Impl();
        }

        @Override
        public Object build() {
            return createMainBundle();
        }
    }

    /**
     * Creates LongClickMenuList$$Impl from the long-click mobanplugin package.
     */
    public static class im_session_long_click_menu_list_PluginBuilder implements PluginBuilder {

        public LongClickMenuList createLongClickMenuList() {
            return new LongClickMenuList$$Impl();
        }

        @Override
        public Object build() {
            return createLongClickMenuList();
        }
    }

    /**
     * Returns a new NormalMsgSettingItem$$Impl. It has the same shape as the special setting item
     * builder above, and the two share nothing.
     */
    public static class normal_msg_setting_item_PluginBuilder implements PluginBuilder {

        public NormalMsgSettingItem createNormalMsgSettingItem() {
            return new NormalMsgSettingItem$$Impl();
        }

        @Override
        public Object build() {
            return createNormalMsgSettingItem();
        }
    }

    /**
     * The SaveToPhonePlugin builder above comes from a different package, and the two create
     * methods have different return types, so their results are not interchangeable without a
     * cast.
     */
    public static class im_video_msg_save_to_phone_plugin_PluginBuilder implements PluginBuilder {

        public SaveToPhoneMenuPlugin createSaveToPhoneMenuPlugin() {
            return new SaveToPhoneMenuPlugin$$Impl();
        }

        @Override
        public Object build() {
            return createSaveToPhoneMenuPlugin();
        }
    }

    /**
     * ForwardMenuPlugin$$Impl is named by full package in the new expression rather than imported.
     * That package matches the imported ForwardMenuPlugin.
     */
    public static class im_chat_menu_forward_PluginBuilder implements PluginBuilder {

        public ForwardMenuPlugin createForwardMenuPlugin() {
            return new com.alibaba.android.dingtalkim.menu.plugin.ForwardMenuPlugin$$Impl();
        }

        @Override
        public Object build() {
            return createForwardMenuPlugin();
        }
    }

    /**
     * Builds ChatSystemTipsMessagePlugin$$Impl and keeps no reference to it.
     */
    public static class chat_system_tips_message_plugin_PluginBuilder implements PluginBuilder {

        public ChatSystemTipsMessagePlugin createChatSystemTipsMessagePlugin() {
            return new ChatSystemTipsMessagePlugin$$Impl();
        }

        @Override
        public Object build() {
            return createChatSystemTipsMessagePlugin();
        }
    }

    /**
     * Creates GroupConversationSettingMenuMyNickPlugin$$Impl. It is distinct from the file space
     * settings builder further down, although both come from the same settings package.
     */
    public static class im_conversationSetting_menu_groupMyNick_plugin_PluginBuilder implements PluginBuilder {

        public GroupConversationSettingMenuMyNickPlugin createGroupConversationSettingMenuMyNickPlugin() {
            return new GroupConversationSettingMenuMyNickPlugin$$Impl();
        }

        @Override
        public Object build() {
            return createGroupConversationSettingMenuMyNickPlugin();
        }
    }

    public static class im_chat_menu_message_todo_gb_PluginBuilder implements PluginBuilder {

        public TodoMenuPlugin createTodoMenuPlugin() {
            return new TodoMenuPlugin$$Impl();
        }

        @Override
        public Object build() {
            return createTodoMenuPlugin();
        }
    }

    /**
     * Builds NameCardPlugin$$Impl from the addapp package, the same package as the
     * DingChatAddPlugin builder at the end.
     */
    public static class im_chat_add_app_name_card_PluginBuilder implements PluginBuilder {

        public NameCardPlugin createNameCardPlugin() {
            return new NameCardPlugin$$Impl();
        }

        @Override
        public Object build() {
            return createNameCardPlugin();
        }
    }

    /**
     * Returns a new CombineForwardMenuPlugin$$Impl typed as CombineForwardMenuPlugin.
     */
    public static class im_chat_botom_menu_combine_forward_PluginBuilder implements PluginBuilder {

        public CombineForwardMenuPlugin createCombineForwardMenuPlugin() {
            return new CombineForwardMenuPlugin$$Impl();
        }

        @Override
        public Object build() {
            return createCombineForwardMenuPlugin();
        }
    }

    /**
     * Builds ClassroomTutorialPlugin$$Impl from the same photoui moban package as
     * SaveToPhonePlugin.
     */
    public static class im_chat_photo_browser_classroom_PluginBuilder implements PluginBuilder {

        public ClassroomTutorialPlugin createClassroomTutorialPlugin() {
            return new ClassroomTutorialPlugin$$Impl();
        }

        @Override
        public Object build() {
            return createClassroomTutorialPlugin();
        }
    }

    /**
     * Creates GroupConversationSettingFileSpaceFuncPlugin$$Impl, typed as that settings plugin.
     */
    public static class im_conversationSetting_file_group_plugin_PluginBuilder implements PluginBuilder {

        public GroupConversationSettingFileSpaceFuncPlugin createGroupConversationSettingFileSpaceFuncPlugin() {
            return new GroupConversationSettingFileSpaceFuncPlugin$$Impl();
        }

        @Override
        public Object build() {
            return createGroupConversationSettingFileSpaceFuncPlugin();
        }
    }

    /**
     * Builds MenuPluginRemoveConversation$$Impl from the long-click mobanplugin package, alongside
     * LongClickMenuList and MenuPluginGlobalTag.
     */
    public static class im_session_menu_remove_PluginBuilder implements PluginBuilder {

        public MenuPluginRemoveConversation createMenuPluginRemoveConversation() {
            return new MenuPluginRemoveConversation$$Impl();
        }

        @Override
        public Object build() {
            return createMenuPluginRemoveConversation();
        }
    }

    /**
     * Produces a new SystemMessageProcessorPlugin$$Impl on every call.
     */
    public static class chat_message_system_msg_processor_PluginBuilder implements PluginBuilder {

        public SystemMessageProcessorPlugin createSystemMessageProcessorPlugin() {
            return new SystemMessageProcessorPlugin$$Impl();
        }

        @Override
        public Object build() {
            return createSystemMessageProcessorPlugin();
        }
    }

    /**
     * Builds MultiLanguageSettingItem$$Impl from the user kit settings package.
     */
    public static class multi_language_setting_item_PluginBuilder implements PluginBuilder {

        public MultiLanguageSettingItem createMultiLanguageSettingItem() {
            return new MultiLanguageSettingItem$$Impl();
        }

        @Override
        public Object build() {
            return createMultiLanguageSettingItem();
        }
    }

    /**
     * Returns a new MineNavPlugin$$Impl typed as MineNavPlugin.
     */
    public static class taurus_navigation_tab_mine_PluginBuilder implements PluginBuilder {

        public MineNavPlugin createMineNavPlugin() {
            return new MineNavPlugin$$Impl();
        }

        @Override
        public Object build() {
            return createMineNavPlugin();
        }
    }

    public static class im_chat_menu_voice_translate_message_gb_PluginBuilder implements PluginBuilder {

        public VoiceTranslateMessageMenuPlugin createVoiceTranslateMessageMenuPlugin() {
            return new VoiceTranslateMessageMenuPlugin$$Impl();
        }

        @Override
        public Object build() {
            return createVoiceTranslateMessageMenuPlugin();
        }
    }

    /**
     * Counterpart of the recall gb builder above. Here the simple name RecallMenuPlugin is the
     * dingtalkim type, and its $$Impl is fully qualified because the imported
     * RecallMenuPlugin$$Impl is the taurus one.
     */
    public static class im_chat_menu_recall_PluginBuilder implements PluginBuilder {

        public RecallMenuPlugin createRecallMenuPlugin() {
            // Writing RecallMenuPlugin$$Impl unqualified here would pick up the taurus import
            // instead of the dingtalkim class.
            return new com.alibaba.android.dingtalkim.menu.plugin.RecallMenuPlugin$$Impl();
        }

        @Override
        public Object build() {
            return createRecallMenuPlugin();
        }
    }

    /**
     * Builds PhotoPreviewCoverImpl$$Impl from the chat photoui package and returns it typed as
     * PhotoPreviewCoverImpl.
     */
    public static class im_chat_photo_water_mark_PluginBuilder implements PluginBuilder {

        public PhotoPreviewCoverImpl createPhotoPreviewCoverImpl() {
            return new PhotoPreviewCoverImpl$$Impl();
        }

        @Override
        public Object build() {
            return createPhotoPreviewCoverImpl();
        }
    }

    /**
     * Creates MenuPluginGlobalTag$$Impl. It is separate from the GlobalTagInterface builder
     * earlier, which builds a different type from another package.
     */
    public static class im_session_menu_global_tag_PluginBuilder implements PluginBuilder {

        public MenuPluginGlobalTag createMenuPluginGlobalTag() {
            return new MenuPluginGlobalTag$$Impl();
        }

        @Override
        public Object build() {
            return createMenuPluginGlobalTag();
        }
    }

    /**
     * Builds DingChatAddPlugin$$Impl, the second addapp builder after NameCardPlugin. Like every
     * builder here, it returns a new object on each call.
     */
    public static class im_chat_add_ding_PluginBuilder implements PluginBuilder {

        public DingChatAddPlugin createDingChatAddPlugin() {
            return new DingChatAddPlugin$$Impl();
        }

        @Override
        public Object build() {
            return createDingChatAddPlugin();
        }
    }

}
