/*
 * Provides GeneratedCode with one nested PluginBuilder per plugin, each tying a declared plugin
 * type to the $$Impl class that is actually constructed. A caller that holds a builder only as a
 * PluginBuilder calls build(), which forwards to that builder's typed newPluginInstance() and
 * hands back the result as Object. A caller that knows the concrete builder class can call
 * newPluginInstance() directly and get the declared type without a cast. No builder keeps fields
 * or caches results, so every call constructs a fresh object and builders may be created and used
 * in any order.
 */
package com.alibaba.dingtalk.dingtalkframework.impl;

import cn.solvebex.amap.AmapImpl;
import cn.solvebex.amap.AmapImpl$$Impl;
import com.alibaba.android.dingtalk.extension.extensionpoint.login.EpTaurusOauth2Login;
import com.alibaba.android.dingtalk.extension.extensionpoint.login.EpTaurusOauth2Login$$Impl;
import com.alibaba.android.dingtalk.extension.service.ToastService;
import com.alibaba.android.dingtalk.extension.service.ToastService$$Impl;
import com.alibaba.android.dingtalk.photoui.moban.plugin.EditPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.EditPlugin$$Impl;
import com.alibaba.android.dingtalkbase.proxy.OAInterfaceImpl;
import com.alibaba.android.dingtalkbase.proxy.OAInterfaceImpl$$Impl;
import com.alibaba.android.dingtalkim.menu.IMChatMenuListPlugin;
import com.alibaba.android.dingtalkim.menu.IMChatMenuListPlugin$$Impl;
import com.alibaba.android.dingtalkim.menu.plugin.CopyLinkMenuPlugin;
import com.alibaba.android.dingtalkim.menu.plugin.DeleteMenuPlugin;
import com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuDisbandPlugin;
import com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuDisbandPlugin$$Impl;
import com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuStickyPlugin;
import com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuStickyPlugin$$Impl;
import com.alibaba.android.rimet.extension.dynamic.DynamicConfigInterceptor;
import com.alibaba.android.rimet.extension.dynamic.DynamicConfigInterceptor$$Impl;
import com.alibaba.android.taurus.extension.service.TaurusLogService;
import com.alibaba.android.taurus.extension.service.TaurusLogService$$Impl;
import com.alibaba.android.taurus.extension.service.TaurusOpenDialogService;
import com.alibaba.android.taurus.extension.service.TaurusOpenDialogService$$Impl;
import com.alibaba.android.taurus.extension.service.TaurusOpenToastService;
import com.alibaba.android.taurus.extension.service.TaurusOpenToastService$$Impl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginBuilder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginInfo;
import com.alibaba.dingtalk.dingtalkframework.widget.medusa.MedusaLanguage;
import com.alibaba.dingtalk.dingtalkframework.widget.medusa.MedusaLanguage$$Impl;
import com.alibaba.dingtalk.dingtalkframework.widget.utils.JSONPlugin;
import com.alibaba.dingtalk.dingtalkframework.widget.utils.JSONPlugin$$Impl;
import com.alibaba.dingtalk.dingtalkframework.widget.view.ActionText;
import com.alibaba.dingtalk.dingtalkframework.widget.view.ActionText$$Impl;
import com.alibaba.taurus.account.kit.login.h5.H5LoginStubAction;
import com.alibaba.taurus.account.kit.login.h5.H5LoginStubAction$$Impl;
import com.alibaba.taurus.account.kit.setting.AccountSettingExtensionPrototype;
import com.alibaba.taurus.account.kit.setting.AccountSettingExtensionPrototype$$Impl;
import com.alibaba.taurus.account.kit.setting.AccountSettingStubItem;
import com.alibaba.taurus.account.kit.setting.AccountSettingStubItem$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.AlbumPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.AlbumPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.DebugConversationPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.DebugConversationPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.ScheduleChatAddPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.ScheduleChatAddPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.DingMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.DingMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingReceiveAutoTranslatePlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingReceiveAutoTranslatePlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingQuitGroupPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingQuitGroupPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.SingleConversationSettingMenuFuncPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.SingleConversationSettingMenuFuncPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.DingMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.DingMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.FileMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.FileMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.GroupAnnouncementMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.GroupAnnouncementMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.LinkMessageProcessPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.LinkMessageProcessPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.MergeForwardMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.MergeForwardMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.NameCardMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.NameCardMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.ReplyMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.ReplyMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.TextMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.TextMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListHeaderSearchPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListHeaderSearchPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListSearchStickyHeaderPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListSearchStickyHeaderPlugin$$Impl;
import com.alibaba.taurus.im.bbd.ChatAddFieldExtensionPoint;
import com.alibaba.taurus.im.bbd.ChatAddFieldExtensionPoint$$Impl;
import com.alibaba.taurus.im.impl.IMServiceImpl;
import com.alibaba.taurus.im.impl.IMServiceImpl$$Impl;
import com.alibaba.taurus.im.notification.work.WorkHomeTopBar;
import com.alibaba.taurus.im.notification.work.WorkHomeTopBar$$Impl;
import com.alibaba.taurus.im.settings.msg.plugin.MineMsgSettingItem;
import com.alibaba.taurus.im.settings.msg.plugin.MineMsgSettingItem$$Impl;
import com.alibaba.taurus.im.settings.plugin.EfficientModeSettingItem;
import com.alibaba.taurus.im.settings.plugin.EfficientModeSettingItem$$Impl;
import com.alibaba.taurus.user.kit.setting.common.VoicePlaySwitchSettingItem;
import com.alibaba.taurus.user.kit.setting.common.VoicePlaySwitchSettingItem$$Impl;
import com.quarinia.bundle.DemoJSServicePlugin__GENERATE;
import com.quarinia.bundle.DemoJSServicePlugin__GENERATE$$Impl;
import java.util.HashMap;
import java.util.Map;

/**
 * The builders are static nested classes, so each can be created as new
 * GeneratedCodeImpl.name_PluginBuilder() without first making a GeneratedCodeImpl; none of them
 * reads the outer instance's maps.
 */
public class GeneratedCodeImpl implements GeneratedCode {

  private Map<Class<?>, String> classNames = new HashMap<Class<?>, String>();
  private Map<String, PluginInfo> pluginInfos = new HashMap<String, PluginInfo>();

  /**
   * Produces AccountSettingStubItem values backed by AccountSettingStubItem$$Impl; since it holds
   * no state, one builder object can serve any number of builds.
   */
  public static class account_setting_stub_item_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      // Widens the typed result to Object to satisfy the PluginBuilder contract; the object
      // returned is exactly the one newPluginInstance() just created, never a cached one.
      return newPluginInstance();
    }

    /**
     * Declared with the plugin type rather than Object so holders of this concrete builder skip a
     * cast; it only compiles while AccountSettingStubItem$$Impl is assignable to
     * AccountSettingStubItem.
     */
    public AccountSettingStubItem newPluginInstance() {
      return new AccountSettingStubItem$$Impl();
    }
  }

  /**
   * Builds ActionText through ActionText$$Impl, the only builder here whose implementation class
   * takes type arguments.
   */
  public static class actionText_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public ActionText newPluginInstance() {
      // The diamond lets the compiler infer ActionText$$Impl's type arguments from the ActionText
      // return type, so they need not be spelled out here.
      return new ActionText$$Impl<>();
    }
  }

  /**
   * Chat message processor builder for DingMessageProcessorPlugin; it and the chat_message_*
   * builders below it follow the same pattern, each yielding its own processor type.
   */
  public static class chat_message_ding_msg_processor_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public DingMessageProcessorPlugin newPluginInstance() {
      // A new DingMessageProcessorPlugin$$Impl per call, so two builds give two independent
      // processors.
      return new DingMessageProcessorPlugin$$Impl();
    }
  }

  /**
   * Supplies FileMessageProcessorPlugin through its $$Impl class, one new object per call.
   */
  public static class chat_message_file_msg_processor_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public FileMessageProcessorPlugin newPluginInstance() {
      return new FileMessageProcessorPlugin$$Impl();
    }
  }

  /**
   * Supplies GroupAnnouncementMessageProcessorPlugin through its $$Impl class, one new object per
   * call.
   */
  public static class chat_message_group_announcement_msg_processor_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public GroupAnnouncementMessageProcessorPlugin newPluginInstance() {
      return new GroupAnnouncementMessageProcessorPlugin$$Impl();
    }
  }

  /**
   * Supplies the type named LinkMessageProcessPlugin (note Process, not Processor, unlike its
   * neighbours); the return type and $$Impl name must keep that exact spelling.
   */
  public static class chat_message_link_msg_processor_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public LinkMessageProcessPlugin newPluginInstance() {
      return new LinkMessageProcessPlugin$$Impl();
    }
  }

  /**
   * Supplies MergeForwardMessageProcessorPlugin through its $$Impl class, one new object per call.
   */
  public static class chat_message_merge_forward_msg_processor_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public MergeForwardMessageProcessorPlugin newPluginInstance() {
      return new MergeForwardMessageProcessorPlugin$$Impl();
    }
  }

  /**
   * Supplies NameCardMessageProcessorPlugin through its $$Impl class, one new object per call.
   */
  public static class chat_message_namecard_msg_processor_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public NameCardMessageProcessorPlugin newPluginInstance() {
      return new NameCardMessageProcessorPlugin$$Impl();
    }
  }

  /**
   * Supplies ReplyMessageProcessorPlugin through its $$Impl class, one new object per call.
   */
  public static class chat_message_reply_msg_processor_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public ReplyMessageProcessorPlugin newPluginInstance() {
      return new ReplyMessageProcessorPlugin$$Impl();
    }
  }

  /**
   * Supplies TextMessageProcessorPlugin through its $$Impl class, one new object per call.
   */
  public static class chat_message_text_msg_processor_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public TextMessageProcessorPlugin newPluginInstance() {
      return new TextMessageProcessorPlugin$$Impl();
    }
  }

  /**
   * Builds SessionListHeaderSearchPlugin; the import path uses the package spelling
   * sessionsationlist, which must match the real package for this to resolve.
   */
  public static class chat_session_customSearchHeader_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public SessionListHeaderSearchPlugin newPluginInstance() {
      return new SessionListHeaderSearchPlugin$$Impl();
    }
  }

  /**
   * Builds SessionListSearchStickyHeaderPlugin from the same sessionsationlist package as the
   * builder above.
   */
  public static class chat_session_topStickyHeader_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public SessionListSearchStickyHeaderPlugin newPluginInstance() {
      return new SessionListSearchStickyHeaderPlugin$$Impl();
    }
  }

  /**
   * Builds cn.solvebex.amap.MainBundle, which shares its package with the imported AmapImpl that
   * ju_map_extension_PluginBuilder builds.
   */
  public static class cn_solvebex_amap_MainBundle_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    /**
     * Written fully qualified because neither MainBundle nor MainBundle$$Impl is imported;
     * dropping the package prefix would leave both names unresolved.
     */
    public cn.solvebex.amap.MainBundle newPluginInstance() {
      return new cn.solvebex.amap.MainBundle$$Impl();
    }
  }

  /**
   * Builds MedusaLanguage from this framework's own widget.medusa package via its imported $$Impl
   * class.
   */
  public static class com_alibaba_dingtalk_dingtalkframework_widget_medusa_MedusaLanguage_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public MedusaLanguage newPluginInstance() {
      return new MedusaLanguage$$Impl();
    }
  }

  /**
   * Builds DemoJSServicePlugin__GENERATE; the double underscore and suffix are part of the class
   * name, and the $$Impl class follows the same name exactly.
   */
  public static class dingding_anma_jsbridge_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public DemoJSServicePlugin__GENERATE newPluginInstance() {
      return new DemoJSServicePlugin__GENERATE$$Impl();
    }
  }

  /**
   * Builds DynamicConfigInterceptor through DynamicConfigInterceptor$$Impl, a new object per call.
   */
  public static class dynamic_extensionpoint_config_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public DynamicConfigInterceptor newPluginInstance() {
      return new DynamicConfigInterceptor$$Impl();
    }
  }

  /**
   * Builds EfficientModeSettingItem through its $$Impl class, a new object per call.
   */
  public static class efficient_mode_setting_item_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public EfficientModeSettingItem newPluginInstance() {
      return new EfficientModeSettingItem$$Impl();
    }
  }

  /**
   * Builds H5LoginStubAction through its $$Impl class, a new object per call.
   */
  public static class h5_login_stub_action_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public H5LoginStubAction newPluginInstance() {
      return new H5LoginStubAction$$Impl();
    }
  }

  /**
   * Builds AlbumPlugin; it and the next two builders all take their types from the chat.addapp
   * package.
   */
  public static class im_chat_add_app_album_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public AlbumPlugin newPluginInstance() {
      return new AlbumPlugin$$Impl();
    }
  }

  /**
   * Builds DebugConversationPlugin from the chat.addapp package, a new object per call.
   */
  public static class im_chat_add_app_debug_conversation_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public DebugConversationPlugin newPluginInstance() {
      return new DebugConversationPlugin$$Impl();
    }
  }

  /**
   * Builds ScheduleChatAddPlugin from the chat.addapp package, a new object per call.
   */
  public static class im_chat_add_schedule_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public ScheduleChatAddPlugin newPluginInstance() {
      return new ScheduleChatAddPlugin$$Impl();
    }
  }

  /**
   * Builds CopyLinkMenuPlugin from com.alibaba.android.dingtalkim.menu.plugin.
   */
  public static class im_chat_menu_copy_link_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public CopyLinkMenuPlugin newPluginInstance() {
      // The package prefix is needed because only CopyLinkMenuPlugin is imported, not
      // CopyLinkMenuPlugin$$Impl.
      return new com.alibaba.android.dingtalkim.menu.plugin.CopyLinkMenuPlugin$$Impl();
    }
  }

  /**
   * One of two builders producing a class named DeleteMenuPlugin; this one uses the imported
   * com.alibaba.android.dingtalkim.menu.plugin version.
   */
  public static class im_chat_menu_delete_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public DeleteMenuPlugin newPluginInstance() {
      // Qualified in full because DeleteMenuPlugin$$Impl is not imported; the package matches the
      // imported return type.
      return new com.alibaba.android.dingtalkim.menu.plugin.DeleteMenuPlugin$$Impl();
    }
  }

  /**
   * The other DeleteMenuPlugin builder, producing the
   * com.alibaba.taurus.dingtalkadapter.plugin.chat.menu class instead.
   */
  public static class im_chat_menu_delete_gb_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    /**
     * Both the return type and the $$Impl are fully qualified because the simple name
     * DeleteMenuPlugin is already bound by import to the other package; swapping the packages
     * would swap what the two delete builders produce.
     */
    public com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.DeleteMenuPlugin newPluginInstance() {
      return new com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.DeleteMenuPlugin$$Impl();
    }
  }

  /**
   * Builds DingMenuPlugin from the same chat.menu package as the _gb delete builder above.
   */
  public static class im_chat_menu_ding_gb_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public DingMenuPlugin newPluginInstance() {
      return new DingMenuPlugin$$Impl();
    }
  }

  /**
   * Builds IMChatMenuListPlugin through its imported $$Impl class, a new object per call.
   */
  public static class im_chat_menu_list_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public IMChatMenuListPlugin newPluginInstance() {
      return new IMChatMenuListPlugin$$Impl();
    }
  }

  /**
   * Builds EditPlugin from the photoui moban plugin package, a new object per call.
   */
  public static class im_chat_photo_browser_edit_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public EditPlugin newPluginInstance() {
      return new EditPlugin$$Impl();
    }
  }

  /**
   * Builds ConversationSettingReceiveAutoTranslatePlugin from the chat.settings package.
   */
  public static class im_chat_receive_auto_translate_plugin_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public ConversationSettingReceiveAutoTranslatePlugin newPluginInstance() {
      return new ConversationSettingReceiveAutoTranslatePlugin$$Impl();
    }
  }

  /**
   * Builds ConversationSettingMenuDisbandPlugin from the dingtalkim.setting.plugin package.
   */
  public static class im_conversationSetting_menu_disband_plugin_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public ConversationSettingMenuDisbandPlugin newPluginInstance() {
      return new ConversationSettingMenuDisbandPlugin$$Impl();
    }
  }

  /**
   * Builds GroupConversationSettingQuitGroupPlugin from the chat.settings package.
   */
  public static class im_conversationSetting_menu_quitGroup_plugin_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public GroupConversationSettingQuitGroupPlugin newPluginInstance() {
      return new GroupConversationSettingQuitGroupPlugin$$Impl();
    }
  }

  /**
   * Builds ConversationSettingMenuStickyPlugin from the dingtalkim.setting.plugin package.
   */
  public static class im_conversationSetting_menu_sticky_plugin_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public ConversationSettingMenuStickyPlugin newPluginInstance() {
      return new ConversationSettingMenuStickyPlugin$$Impl();
    }
  }

  /**
   * Builds IMServiceImpl; like every builder here it constructs anew on each call, so it never
   * hands out a shared service instance.
   */
  public static class im_service_impl_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public IMServiceImpl newPluginInstance() {
      return new IMServiceImpl$$Impl();
    }
  }

  /**
   * Builds SingleConversationSettingMenuFuncPlugin from the chat.settings package.
   */
  public static class im_single_conversationSetting_menu_func_plugin_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public SingleConversationSettingMenuFuncPlugin newPluginInstance() {
      return new SingleConversationSettingMenuFuncPlugin$$Impl();
    }
  }

  /**
   * Builds JSONPlugin from the framework's widget.utils package, a new object per call.
   */
  public static class json_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public JSONPlugin newPluginInstance() {
      return new JSONPlugin$$Impl();
    }
  }

  /**
   * Builds AmapImpl, imported from the same cn.solvebex.amap package as the MainBundle builder
   * above.
   */
  public static class ju_map_extension_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public AmapImpl newPluginInstance() {
      return new AmapImpl$$Impl();
    }
  }

  /**
   * Builds MineMsgSettingItem through its $$Impl class, a new object per call.
   */
  public static class mine_msg_setting_item_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public MineMsgSettingItem newPluginInstance() {
      return new MineMsgSettingItem$$Impl();
    }
  }

  /**
   * Builds OAInterfaceImpl from the dingtalkbase proxy package, a new object per call.
   */
  public static class module_oa_impl_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public OAInterfaceImpl newPluginInstance() {
      return new OAInterfaceImpl$$Impl();
    }
  }

  /**
   * Builds ToastService from the extension.service package; the taurusOpenToastService builder
   * below yields a separate type, TaurusOpenToastService.
   */
  public static class open_toastService_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public ToastService newPluginInstance() {
      return new ToastService$$Impl();
    }
  }

  /**
   * Builds AccountSettingExtensionPrototype from the account kit setting package, a new object per
   * call.
   */
  public static class prototype_account_setting_items_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public AccountSettingExtensionPrototype newPluginInstance() {
      return new AccountSettingExtensionPrototype$$Impl();
    }
  }

  /**
   * Builds TaurusLogService; this and the next two builders take their types from the taurus
   * extension.service package.
   */
  public static class taurusLogService_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public TaurusLogService newPluginInstance() {
      return new TaurusLogService$$Impl();
    }
  }

  /**
   * Builds TaurusOpenDialogService through its $$Impl class, a new object per call.
   */
  public static class taurusOpenDialogService_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public TaurusOpenDialogService newPluginInstance() {
      return new TaurusOpenDialogService$$Impl();
    }
  }

  /**
   * Builds TaurusOpenToastService through its $$Impl class, a new object per call.
   */
  public static class taurusOpenToastService_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public TaurusOpenToastService newPluginInstance() {
      return new TaurusOpenToastService$$Impl();
    }
  }

  /**
   * Builds ChatAddFieldExtensionPoint from the taurus im.bbd package.
   */
  public static class taurus_chat_add_field_extension_point_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public ChatAddFieldExtensionPoint newPluginInstance() {
      return new ChatAddFieldExtensionPoint$$Impl();
    }
  }

  /**
   * Builds WorkHomeTopBar from the taurus im notification.work package.
   */
  public static class taurus_im_home_top_bar_worknotice_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public WorkHomeTopBar newPluginInstance() {
      return new WorkHomeTopBar$$Impl();
    }
  }

  public static class taurus_oauth2_login_extension_point_PluginBuilder implements PluginBuilder {

    /**
     * Returns a new EpTaurusOauth2Login$$Impl typed as EpTaurusOauth2Login, so each call yields a
     * separate object.
     */
    public EpTaurusOauth2Login newPluginInstance() {
      return new EpTaurusOauth2Login$$Impl();
    }
  }

  /**
   * Builds VoicePlaySwitchSettingItem; the class name keeps the spelling voice_paly, which callers
   * naming this builder must match exactly.
   */
  public static class voice_paly_mode_setting_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    public VoicePlaySwitchSettingItem newPluginInstance() {
      return new VoicePlaySwitchSettingItem$$Impl();
    }
  }

}
