/*
 * Supplies a fixed set of plugin factories: each nested static class implements PluginBuilder and
 * produces one object from a matching $$Impl class. Control runs from a caller's build(), which
 * returns the object as Object, into a typed create method that calls a no-argument constructor.
 * No builder keeps state, so every call yields a fresh instance, and builders can be made and
 * called in any order and any number of times. The outer class also holds two per-instance
 * HashMaps: one from Class to String and one from String to PluginInfo.
 */
package com.alibaba.dingtalk.dingtalkframework.impl;
import cn.solvebex.amap.LocationImpl;
import cn.solvebex.amap.LocationImpl$$Impl;
import com.alibaba.android.dingtalk.extension.extensionpoint.lock.EpTaurusLock;
import com.alibaba.android.dingtalk.extension.extensionpoint.lock.EpTaurusLock$$Impl;
import com.alibaba.android.dingtalk.extension.extensionpoint.lock.EpTaurusLockActionGroup;
import com.alibaba.android.dingtalk.extension.extensionpoint.lock.EpTaurusLockActionGroup$$Impl;
import com.alibaba.android.dingtalk.extension.plugin.face.FaceVerifyPlugin;
import com.alibaba.android.dingtalk.extension.plugin.face.FaceVerifyPlugin$$Impl;
import com.alibaba.android.dingtalk.photoui.moban.plugin.ExtractImgTextPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.ExtractImgTextPlugin$$Impl;
import com.alibaba.android.dingtalk.photoui.moban.plugin.MultiSpaceMenuPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.MultiSpaceMenuPlugin$$Impl;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface$$Impl;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface$$Impl;
import com.alibaba.android.dingtalkim.impls.IMInterfaceImpl;
import com.alibaba.android.dingtalkim.impls.IMInterfaceImpl$$Impl;
import com.alibaba.android.dingtalkim.menu.plugin.ReplyMenuPlugin$$Impl;
import com.alibaba.android.dingtalkim.plugin.impl.videoconf.VideoConfChatAppModelPlugin;
import com.alibaba.android.dingtalkim.plugin.impl.videoconf.VideoConfChatAppModelPlugin$$Impl;
import com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuListPlugin;
import com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuListPlugin$$Impl;
import com.alibaba.android.rimet.bundle.BundleExtensions;
import com.alibaba.android.rimet.bundle.BundleExtensions$$Impl;
import com.alibaba.android.taurus.extension.open.exclusive.ExclusiveOpenApiRegister;
import com.alibaba.android.taurus.extension.open.exclusive.ExclusiveOpenApiRegister$$Impl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginBuilder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginInfo;
import com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoInfo;
import com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoInfo$$Impl;
import com.alibaba.taurus.android.vipmonitor.filter.VipMonitorServiceImpl;
import com.alibaba.taurus.android.vipmonitor.filter.VipMonitorServiceImpl$$Impl;
import com.alibaba.taurus.android.vipmonitor.filter.VipMonitorUTServiceImpl;
import com.alibaba.taurus.android.vipmonitor.filter.VipMonitorUTServiceImpl$$Impl;
import com.alibaba.taurus.avmeeting.impl.open.AVMeetingOpenApiRegister;
import com.alibaba.taurus.avmeeting.impl.open.AVMeetingOpenApiRegister$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.CameraPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.CameraPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.ConversationDebugMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.ConversationDebugMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.ResendMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.SaveSpaceMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.SaveSpaceMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.TransformScheduleMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.TransformScheduleMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.message.TextMessagePreSendCheckPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.message.TextMessagePreSendCheckPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.ChatUserNameExtensionPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.ChatUserNameExtensionPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.RobotActionCardMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.RobotActionCardMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.RobotMarkdownMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.RobotMarkdownMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListHeaderCommonPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListHeaderCommonPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListMsgWindowStickyHeaderPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListMsgWindowStickyHeaderPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListStickyHeaderHolderPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListStickyHeaderHolderPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.search.SearchImpl;
import com.alibaba.taurus.dingtalkadapter.search.SearchImpl$$Impl;
import com.alibaba.taurus.disk.core.preview.PreviewExtensionContainer;
import com.alibaba.taurus.disk.core.preview.PreviewExtensionContainer$$Impl;
import com.alibaba.taurus.extension.dynamic.core.launcher.LightAppExtensionLauncher;
import com.alibaba.taurus.extension.dynamic.core.launcher.LightAppExtensionLauncher$$Impl;
import com.alibaba.taurus.im.impl.pluginproxy.EpChatMsgMenuProxy;
import com.alibaba.taurus.im.impl.pluginproxy.EpChatMsgMenuProxy$$Impl;
import com.alibaba.taurus.im.notification.bannerv2.view.HomeTopBarPrototype;
import com.alibaba.taurus.im.notification.bannerv2.view.HomeTopBarPrototype$$Impl;
import com.alibaba.taurus.im.open.IMOpenServiceImpl;
import com.alibaba.taurus.im.open.IMOpenServiceImpl$$Impl;
import com.alibaba.taurus.im.openapi.ImOpenApiRegister;
import com.alibaba.taurus.im.settings.plugin.BurnChatSettingItem;
import com.alibaba.taurus.im.settings.plugin.BurnChatSettingItem$$Impl;
import com.alibaba.taurus.im.settings.plugin.FontSizeSettingItem;
import com.alibaba.taurus.im.settings.plugin.FontSizeSettingItem$$Impl;
import com.alibaba.taurus.security.core.extensions.SecurityExtensionsContainer;
import com.alibaba.taurus.security.core.extensions.SecurityExtensionsContainer$$Impl;
import com.alibaba.taurus.user.interfaze.setting.SettingItemGroup;
import com.alibaba.taurus.user.interfaze.setting.SettingItemGroup$$Impl;
import com.alibaba.taurus.user.kit.setting.common.ClearAwaySettingItem;
import com.alibaba.taurus.user.kit.setting.common.ClearAwaySettingItem$$Impl;
import com.alibaba.taurus.user.kit.setting.common.FixAllSettingItem;
import com.alibaba.taurus.user.kit.setting.common.FixAllSettingItem$$Impl;
import com.alibaba.taurus.vpn.core.VpnExtensions;
import com.alibaba.taurus.vpn.core.VpnExtensions$$Impl;
import com.galteno.dingtalk.sdk.jsapi.JSServicePlugin__GENERATE;
import com.galteno.dingtalk.sdk.jsapi.JSServicePlugin__GENERATE$$Impl;
import java.util.HashMap;
import java.util.Map;

/**
 * The builders are static nested classes, so a caller can create one without an instance of this
 * class, and none of them can touch the two maps below.
 */
public class GeneratedCodeImpl implements GeneratedCode {

  /**
   * Holds one String per Class: a second put for the same Class replaces the first value, and
   * HashMap also allows a null key.
   */
  private Map<Class<?>, String> classNames = new HashMap<Class<?>, String>();
  /**
   * Maps a String to its PluginInfo; as a plain HashMap it has no internal locking, so writes from
   * several threads need outside synchronization.
   */
  private Map<String, PluginInfo> pluginInfos = new HashMap<String, PluginInfo>();

  public static class taurus_oauth2_login_extension_point_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }
  }

  public static class chat_text_message_preSend_plugin_PluginBuilder implements PluginBuilder {
    /**
     * Each call returns a new TextMessagePreSendCheckPlugin$$Impl typed as
     * TextMessagePreSendCheckPlugin, so two calls never share an object.
     */
    public TextMessagePreSendCheckPlugin createTextMessagePreSendCheckPlugin() {
      return new TextMessagePreSendCheckPlugin$$Impl();
    }
  }

  public static class im_video_conf_chat_app_model_plugin_PluginBuilder implements PluginBuilder {
    /**
     * Returns Object because that is what PluginBuilder requires; a caller that needs
     * VideoConfChatAppModelPlugin must cast the result or call the typed method below.
     */
    @Override
    public Object build() {
      return createVideoConfChatAppModelPlugin();
    }
    /**
     * The declared return type makes the compiler check that VideoConfChatAppModelPlugin$$Impl is
     * assignable to VideoConfChatAppModelPlugin.
     */
    public VideoConfChatAppModelPlugin createVideoConfChatAppModelPlugin() {
      return new VideoConfChatAppModelPlugin$$Impl();
    }
  }

  public static class im_chat_menu_save_space_gb_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      // Construction lives only in the typed method, so build and direct callers of
      // createSaveSpaceMenuPlugin always get the same concrete class.
      return createSaveSpaceMenuPlugin();
    }
    public SaveSpaceMenuPlugin createSaveSpaceMenuPlugin() {
      // The builder passes no arguments, so any setup SaveSpaceMenuPlugin$$Impl needs happens in
      // its own constructor or after build returns.
      return new SaveSpaceMenuPlugin$$Impl();
    }
  }

  public static class clear_away_setting_item_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      // Nothing is cached: calling build twice gives two distinct ClearAwaySettingItem objects,
      // which matters to any caller that compares them by identity.
      return createClearAwaySettingItem();
    }
    public ClearAwaySettingItem createClearAwaySettingItem() {
      return new ClearAwaySettingItem$$Impl();
    }
  }

  /**
   * Has no fields, so one builder instance can be shared between threads and called repeatedly
   * without any effect on objects it returned earlier.
   */
  public static class im_chat_add_app_camera_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return createCameraPlugin();
    }
    public CameraPlugin createCameraPlugin() {
      return new CameraPlugin$$Impl();
    }
  }

  public static class chat_session_stickyHeaderInHeaders_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      // A result built with new is never null, so callers of this build need no null check on the
      // returned header holder.
      return createSessionListStickyHeaderHolderPlugin();
    }
    public SessionListStickyHeaderHolderPlugin createSessionListStickyHeaderHolderPlugin() {
      return new SessionListStickyHeaderHolderPlugin$$Impl();
    }
  }

  public static class avmeeting_openapi_register_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      // An exception thrown by the AVMeetingOpenApiRegister$$Impl constructor passes straight out
      // of build, because nothing here catches it.
      return createAVMeetingOpenApiRegister();
    }
    public AVMeetingOpenApiRegister createAVMeetingOpenApiRegister() {
      return new AVMeetingOpenApiRegister$$Impl();
    }
  }

  /**
   * Independent of taurus_lock_extension_point_PluginBuilder: building the action group never
   * builds an EpTaurusLock, and the reverse holds too.
   */
  public static class taurus_lock_action_group_extension_point_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return createEpTaurusLockActionGroup();
    }
    public EpTaurusLockActionGroup createEpTaurusLockActionGroup() {
      return new EpTaurusLockActionGroup$$Impl();
    }
  }

  public static class im_chat_menu_message_to_schedule_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      // The Object returned here is a TransformScheduleMenuPlugin$$Impl, so a cast to
      // TransformScheduleMenuPlugin always succeeds.
      return createTransformScheduleMenuPlugin();
    }
    public TransformScheduleMenuPlugin createTransformScheduleMenuPlugin() {
      return new TransformScheduleMenuPlugin$$Impl();
    }
  }

  public static class chat_message_robot_actioncard_msg_processor_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      // Delegates to the typed creator below, which returns the message processor under its
      // RobotActionCardMessageProcessorPlugin type.
      return createRobotActionCardMessageProcessorPlugin();
    }
    public RobotActionCardMessageProcessorPlugin createRobotActionCardMessageProcessorPlugin() {
      return new RobotActionCardMessageProcessorPlugin$$Impl();
    }
  }

  public static class font_size_setting_item_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      // One call makes exactly one FontSizeSettingItem$$Impl; the builder holds no reference to it
      // afterwards, so the caller owns the object.
      return createFontSizeSettingItem();
    }
    public FontSizeSettingItem createFontSizeSettingItem() {
      return new FontSizeSettingItem$$Impl();
    }
  }

  public static class module_userEngine_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return createUserEngineInterface();
    }
    /**
     * Typed as UserEngineInterface, so code that calls this method directly gets the interface
     * type and needs no cast.
     */
    public UserEngineInterface createUserEngineInterface() {
      return new UserEngineInterface$$Impl();
    }
  }

  public static class dingding_galteno_jsbridge_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return createJSServicePlugin();
    }
    /**
     * The method name drops the __GENERATE suffix, but it still builds
     * JSServicePlugin__GENERATE$$Impl and returns it under the JSServicePlugin__GENERATE type.
     */
    public JSServicePlugin__GENERATE createJSServicePlugin() {
      return new JSServicePlugin__GENERATE$$Impl();
    }
  }

  public static class im_chat_menu_reply_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return createReplyMenuPlugin();
    }
    /**
     * The return type is spelled with its full package because only ReplyMenuPlugin$$Impl, not
     * ReplyMenuPlugin, is imported for this builder.
     */
    public com.alibaba.android.dingtalkim.menu.plugin.ReplyMenuPlugin createReplyMenuPlugin() {
      return new ReplyMenuPlugin$$Impl();
    }
  }

  public static class ju_location_extension_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return createLocationImpl();
    }
    /**
     * Returns a fresh LocationImpl$$Impl typed as LocationImpl; the builder does no location work
     * itself and only constructs the object.
     */
    public LocationImpl createLocationImpl() {
      return new LocationImpl$$Impl();
    }
  }

  public static class disk_preview_extension_container_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      // Build and the typed creator return the same object, so either entry point gives one new
      // PreviewExtensionContainer per call.
      return createPreviewExtensionContainer();
    }
    public PreviewExtensionContainer createPreviewExtensionContainer() {
      return new PreviewExtensionContainer$$Impl();
    }
  }

  public static class taurus_im_openapi_register_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return createImOpenApiRegister();
    }
    public ImOpenApiRegister createImOpenApiRegister() {
      // The $$Impl class is written with its full package because only ImOpenApiRegister itself is
      // imported; the object is still returned as ImOpenApiRegister.
      return new com.alibaba.taurus.im.openapi.ImOpenApiRegister$$Impl();
    }
  }

  /**
   * Unlike the other builders, this class name is the full package path and simple name of
   * DynamicSoInfo with the dots turned into underscores.
   */
  public static class com_alibaba_dingtalk_dingtalkframework_widget_dso_DynamicSoInfo_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return createDynamicSoInfo();
    }
    public DynamicSoInfo createDynamicSoInfo() {
      // A new DynamicSoInfo$$Impl is made on every call; any data it holds is set up inside its
      // constructor, since none is passed in here.
      return new DynamicSoInfo$$Impl();
    }
  }

  public static class ep_chat_msg_menu_proxy_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return createEpChatMsgMenuProxy();
    }
    /**
     * Returns the EpChatMsgMenuProxy type rather than the $$Impl class, so callers depend only on
     * EpChatMsgMenuProxy.
     */
    public EpChatMsgMenuProxy createEpChatMsgMenuProxy() {
      return new EpChatMsgMenuProxy$$Impl();
    }
  }

  public static class prototype_top_bar_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      // Every call to build constructs a new HomeTopBarPrototype$$Impl, so callers that want to
      // reuse one object must keep it themselves.
      return createHomeTopBarPrototype();
    }
    public HomeTopBarPrototype createHomeTopBarPrototype() {
      return new HomeTopBarPrototype$$Impl();
    }
  }

  public static class chat_session_bottomStickyHeader_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      // Separate from chat_session_stickyHeaderInHeaders_PluginBuilder; each builder makes its own
      // plugin class, and neither calls the other.
      return createSessionListMsgWindowStickyHeaderPlugin();
    }
    public SessionListMsgWindowStickyHeaderPlugin createSessionListMsgWindowStickyHeaderPlugin() {
      return new SessionListMsgWindowStickyHeaderPlugin$$Impl();
    }
  }

  public static class taurus_lock_extension_point_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      // The action group builder never calls this one, so an EpTaurusLock exists only when this
      // build or createEpTaurusLock is called.
      return createEpTaurusLock();
    }
    public EpTaurusLock createEpTaurusLock() {
      return new EpTaurusLock$$Impl();
    }
  }

  public static class taurus_im_open_service_impl_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return createIMOpenServiceImpl();
    }
    /**
     * The declared type is IMOpenServiceImpl, so the compiler ensures IMOpenServiceImpl$$Impl
     * extends it.
     */
    public IMOpenServiceImpl createIMOpenServiceImpl() {
      return new IMOpenServiceImpl$$Impl();
    }
  }

  public static class burn_setting_item_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return createBurnChatSettingItem();
    }
    /**
     * Construction takes no chat or user context; the BurnChatSettingItem$$Impl constructor
     * receives nothing from this builder.
     */
    public BurnChatSettingItem createBurnChatSettingItem() {
      return new BurnChatSettingItem$$Impl();
    }
  }

  /**
   * Independent of vipMonitorImpl_PluginBuilder: building the UT service never builds
   * VipMonitorServiceImpl, and each has its own $$Impl class.
   */
  public static class vipMonitorUTImpl_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return createVipMonitorUTServiceImpl();
    }
    public VipMonitorUTServiceImpl createVipMonitorUTServiceImpl() {
      return new VipMonitorUTServiceImpl$$Impl();
    }
  }

  public static class bundle_extensions_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      // Build adds nothing beyond delegation, so any change to how BundleExtensions is made
      // belongs in createBundleExtensions below.
      return createBundleExtensions();
    }
    public BundleExtensions createBundleExtensions() {
      return new BundleExtensions$$Impl();
    }
  }

  public static class im_chat_photo_browser_extract_img_text_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return createExtractImgTextPlugin();
    }
    /**
     * Returns the ExtractImgTextPlugin type; the concrete ExtractImgTextPlugin$$Impl stays hidden
     * from callers of this method.
     */
    public ExtractImgTextPlugin createExtractImgTextPlugin() {
      return new ExtractImgTextPlugin$$Impl();
    }
  }

  public static class im_chat_menu_resend_gb_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return createResendMenuPlugin();
    }
    public ResendMenuPlugin createResendMenuPlugin() {
      // The $$Impl class is named with its full package because the imports bring in only
      // ResendMenuPlugin, not its $$Impl.
      return new com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.ResendMenuPlugin$$Impl();
    }
  }

  public static class im_chat_user_name_extension_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      // Returns a ChatUserNameExtensionPlugin$$Impl typed as Object; build never returns null,
      // because the value comes straight from new.
      return createChatUserNameExtensionPlugin();
    }
    public ChatUserNameExtensionPlugin createChatUserNameExtensionPlugin() {
      return new ChatUserNameExtensionPlugin$$Impl();
    }
  }

  public static class setting_item_group_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return createSettingItemGroup();
    }
    /**
     * Every call makes a new SettingItemGroup$$Impl, so two callers never share one group object.
     */
    public SettingItemGroup createSettingItemGroup() {
      return new SettingItemGroup$$Impl();
    }
  }

  public static class module_search_impl_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      // A constructor exception from SearchImpl$$Impl is not caught here and reaches whoever
      // called build.
      return createSearchImpl();
    }
    public SearchImpl createSearchImpl() {
      return new SearchImpl$$Impl();
    }
  }

  public static class module_im_impl_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return createIMInterfaceImpl();
    }
    /**
     * Declared as IMInterfaceImpl, so a direct caller gets that type while build hands back the
     * same object as Object.
     */
    public IMInterfaceImpl createIMInterfaceImpl() {
      return new IMInterfaceImpl$$Impl();
    }
  }

  public static class im_conversationSetting_menu_list_plugin_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      // Builds one ConversationSettingMenuListPlugin per call; the builder keeps no list of the
      // plugins it has made.
      return createConversationSettingMenuListPlugin();
    }
    public ConversationSettingMenuListPlugin createConversationSettingMenuListPlugin() {
      return new ConversationSettingMenuListPlugin$$Impl();
    }
  }

  public static class vipMonitorImpl_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return createVipMonitorServiceImpl();
    }
    /**
     * Separate from the UT service builder above: this one only ever constructs
     * VipMonitorServiceImpl$$Impl.
     */
    public VipMonitorServiceImpl createVipMonitorServiceImpl() {
      return new VipMonitorServiceImpl$$Impl();
    }
  }

  public static class im_chat_menu_conv_debug_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      // The result is always a ConversationDebugMenuPlugin$$Impl; build does not choose between
      // implementations or check any condition first.
      return createConversationDebugMenuPlugin();
    }
    public ConversationDebugMenuPlugin createConversationDebugMenuPlugin() {
      return new ConversationDebugMenuPlugin$$Impl();
    }
  }

  public static class taurus_light_app_extension_launcher_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return createLightAppExtensionLauncher();
    }
    /**
     * The builder only creates the launcher and starts nothing; what
     * LightAppExtensionLauncher$$Impl does after construction is up to the caller.
     */
    public LightAppExtensionLauncher createLightAppExtensionLauncher() {
      return new LightAppExtensionLauncher$$Impl();
    }
  }

  public static class chat_session_customCommonHeader_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      // Delegates to the typed creator, so the common header plugin is built the same way
      // whichever method the caller uses.
      return createSessionListHeaderCommonPlugin();
    }
    public SessionListHeaderCommonPlugin createSessionListHeaderCommonPlugin() {
      return new SessionListHeaderCommonPlugin$$Impl();
    }
  }

  public static class exclusive_openapi_register_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return createExclusiveOpenApiRegister();
    }
    /**
     * Returns ExclusiveOpenApiRegister; the builder has no registration logic of its own and just
     * constructs the $$Impl.
     */
    public ExclusiveOpenApiRegister createExclusiveOpenApiRegister() {
      return new ExclusiveOpenApiRegister$$Impl();
    }
  }

  public static class module_featureSwitch_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      // Each build gives a new FeatureSwitchInterface$$Impl, so switch state held in that object
      // is not shared across separate builds.
      return createFeatureSwitchInterface();
    }
    public FeatureSwitchInterface createFeatureSwitchInterface() {
      return new FeatureSwitchInterface$$Impl();
    }
  }

  public static class security_extensions_container_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return createSecurityExtensionsContainer();
    }
    /**
     * The declared type SecurityExtensionsContainer lets the compiler check that the $$Impl class
     * is a subtype of it.
     */
    public SecurityExtensionsContainer createSecurityExtensionsContainer() {
      return new SecurityExtensionsContainer$$Impl();
    }
  }

  public static class im_chat_photo_browser_spaceFileOperation_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      // Build returns a MultiSpaceMenuPlugin$$Impl as Object; callers must cast it to
      // MultiSpaceMenuPlugin before using its methods.
      return createMultiSpaceMenuPlugin();
    }
    public MultiSpaceMenuPlugin createMultiSpaceMenuPlugin() {
      return new MultiSpaceMenuPlugin$$Impl();
    }
  }

  public static class face_verify_plugin_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return createFaceVerifyPlugin();
    }
    /**
     * Constructs FaceVerifyPlugin$$Impl with no arguments; the builder does no verification of its
     * own.
     */
    public FaceVerifyPlugin createFaceVerifyPlugin() {
      return new FaceVerifyPlugin$$Impl();
    }
  }

  public static class chat_message_robot_markdown_msg_processor_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      // The markdown and action card processors come from separate builders, so building one never
      // creates the other.
      return createRobotMarkdownMessageProcessorPlugin();
    }
    public RobotMarkdownMessageProcessorPlugin createRobotMarkdownMessageProcessorPlugin() {
      return new RobotMarkdownMessageProcessorPlugin$$Impl();
    }
  }

  public static class vpn_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return createVpnExtensions();
    }
    /**
     * Returns a new VpnExtensions$$Impl typed as VpnExtensions; nothing here starts or configures
     * a connection.
     */
    public VpnExtensions createVpnExtensions() {
      return new VpnExtensions$$Impl();
    }
  }

  public static class fix_all_setting_item_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      // The last builder follows the same pattern: build delegates, and the typed creator
      // constructs a fresh FixAllSettingItem$$Impl on every call.
      return createFixAllSettingItem();
    }
    public FixAllSettingItem createFixAllSettingItem() {
      return new FixAllSettingItem$$Impl();
    }
  }

}
