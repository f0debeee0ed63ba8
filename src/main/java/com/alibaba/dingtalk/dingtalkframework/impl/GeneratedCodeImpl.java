/*
 * Builds the lookup tables a plugin registry works from: one map from a Java type to a plugin
 * name, and one from that name to a PluginInfo that holds a builder object and a few settings. The
 * constructor runs the static registerPlugins on this instance's three HashMaps and then passes
 * the config map to putRawConfigs. After that the getters only hand out those same map objects, so
 * their contents stay as built unless a caller edits them. Each registration writes the
 * class-to-name pair first and the name-to-PluginInfo pair second, using the same string in both,
 * and that shared string is what links the two tables. Condition functions are not supported here,
 * so every call to callConditionFunction throws.
 */
package com.alibaba.dingtalk.dingtalkframework.impl;

import cn.solvebex.amap.AmapImpl;
import cn.solvebex.amap.LocationImpl;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.dingtalk.alipayinterface.AlipayAccountInterface;
import com.alibaba.android.dingtalk.extension.extensionpoint.lock.EpTaurusLock;
import com.alibaba.android.dingtalk.extension.extensionpoint.lock.EpTaurusLockActionGroup;
import com.alibaba.android.dingtalk.extension.extensionpoint.login.EpTaurusOauth2Login;
import com.alibaba.android.dingtalk.extension.plugin.ca.TaurusCAPlugin;
import com.alibaba.android.dingtalk.extension.plugin.face.FaceVerifyPlugin;
import com.alibaba.android.dingtalk.extension.plugin.map.MapPlugin;
import com.alibaba.android.dingtalk.extension.service.DialogService;
import com.alibaba.android.dingtalk.extension.service.LogService;
import com.alibaba.android.dingtalk.extension.service.NativeApiService;
import com.alibaba.android.dingtalk.extension.service.NativeOpenServiceManager;
import com.alibaba.android.dingtalk.extension.service.PermissionService;
import com.alibaba.android.dingtalk.extension.service.ThreadService;
import com.alibaba.android.dingtalk.extension.service.ToastService;
import com.alibaba.android.dingtalk.extension.slot.ExtensionJSBridgeContainer;
import com.alibaba.android.dingtalk.extension.slot.ExtensionJsBridgeService;
import com.alibaba.android.dingtalk.extension.slot.ExtensionLifecycleContainer;
import com.alibaba.android.dingtalk.navigationbar.core.NavigationBarExtensionPrototype;
import com.alibaba.android.dingtalk.navigationbar.core.NavigationBarFieldExtensionPoint;
import com.alibaba.android.dingtalk.openapi.web.service.WebService;
import com.alibaba.android.dingtalk.photoui.moban.plugin.ClassroomTutorialPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.CloudPrintPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.CommentsPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.DeletePlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.EditPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.ExtractImgTextPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.FavoriteMenuPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.ForwardToChatPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.ForwardToContactPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.ForwardToEmailPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.IMFindInChatPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.LikePlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.MeChatSendMyselfPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.MultiSpaceMenuPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.QrCodeIdentityMenuPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.SaveToPhonePlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.SpaceSaveMenuPlugin;
import com.alibaba.android.dingtalk.photoui.moban.plugin.TanglePlugin;
import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalk.translation.kit.TranslateItemPrototype;
import com.alibaba.android.dingtalk.translation.kit.view.TranslateSettingItem;
import com.alibaba.android.dingtalk.userbase.AccountInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.config.ContactExtensionConfig;
import com.alibaba.android.dingtalkbase.proxy.OAInterfaceImpl;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.impls.IMInterfaceImpl;
import com.alibaba.android.dingtalkim.menu.IMChatMenuListPlugin;
import com.alibaba.android.dingtalkim.menu.plugin.CopyLinkMenuPlugin;
import com.alibaba.android.dingtalkim.menu.plugin.DeleteMenuPlugin;
import com.alibaba.android.dingtalkim.menu.plugin.ForwardMenuPlugin;
import com.alibaba.android.dingtalkim.menu.plugin.RecallMenuPlugin;
import com.alibaba.android.dingtalkim.plugin.impl.def.ChatAppModelPlugin;
import com.alibaba.android.dingtalkim.plugin.impl.education.EducationChatAppModelPlugin;
import com.alibaba.android.dingtalkim.plugin.impl.videoconf.VideoConfChatAppModelPlugin;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.LongClickMenuList;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginClearBurnChatHistory;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginFoldFuncAccount;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginGlobalTag;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginMoveConversation;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginNav2ConversationSettings;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginPin;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginRemoveConversation;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginStickOnTop;
import com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuClearPlugin;
import com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuClearPluginV2;
import com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuDisbandPlugin;
import com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuListPlugin;
import com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuMutePlugin;
import com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuSearchPlugin;
import com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuStickyPlugin;
import com.alibaba.android.rimet.bundle.BundleExtensions;
import com.alibaba.android.rimet.extension.dynamic.DynamicConfigInterceptor;
import com.alibaba.android.rimet.extension.openapi.bridge.OpenApiNativeBridge;
import com.alibaba.android.rimet.extension.openapi.bridge.OpenApiNativeServiceImpl;
import com.alibaba.android.rimet.extension.service.JsBridgeServiceImpl;
import com.alibaba.android.rimet.extension.service.NativeOpenServiceManagerImpl;
import com.alibaba.android.taurus.extension.monitor.TaurusBundleMonitor;
import com.alibaba.android.taurus.extension.open.auth.NativeOpenApiAuthHandler;
import com.alibaba.android.taurus.extension.open.exclusive.ExclusiveOpenApiRegister;
import com.alibaba.android.taurus.extension.open.js.TaurusOpenApiJsBridge;
import com.alibaba.android.taurus.extension.service.TaurusLogService;
import com.alibaba.android.taurus.extension.service.TaurusOpenDialogService;
import com.alibaba.android.taurus.extension.service.TaurusOpenPermissionService;
import com.alibaba.android.taurus.extension.service.TaurusOpenThreadService;
import com.alibaba.android.taurus.extension.service.TaurusOpenToastService;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionNotFoundException;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.view.DependentVirtualView;
import com.alibaba.dingtalk.dingtalkframework.api.view.VirtualView;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigExtensions;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginInfo;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotInfo;
import com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoContainer;
import com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoDownloadInfo;
import com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoInfo;
import com.alibaba.dingtalk.dingtalkframework.widget.medusa.AppMedusaContainer;
import com.alibaba.dingtalk.dingtalkframework.widget.medusa.MedusaLanguage;
import com.alibaba.dingtalk.dingtalkframework.widget.medusa.ModuleMedusaContainer;
import com.alibaba.dingtalk.dingtalkframework.widget.utils.JSONPlugin;
import com.alibaba.dingtalk.dingtalkframework.widget.view.ActionText;
import com.alibaba.dingtalk.dingtalkframework.widget.view.ActionView;
import com.alibaba.dingtalk.globaltag.base.GlobalTagInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.runtimebase.doc.WebViewFragmentContainerInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.lightapp.runtime.LightAppRuntimeReverseInterfaceImpl;
import com.alibaba.taurus.account.kit.login.h5.CustomH5LoginJsonAction;
import com.alibaba.taurus.account.kit.login.h5.H5LoginStubAction;
import com.alibaba.taurus.account.kit.setting.AccountSettingExtensionPrototype;
import com.alibaba.taurus.account.kit.setting.AccountSettingStubItem;
import com.alibaba.taurus.android.ding.components.home.DingHomeTopBar;
import com.alibaba.taurus.android.ding.components.nav.DingNavTab;
import com.alibaba.taurus.android.dingsecret.DSecretBundleImpl;
import com.alibaba.taurus.android.holmes.plugin.HolmesTraceForUTServiceImpl;
import com.alibaba.taurus.android.holmes.plugin.HolmesTraceServiceImpl;
import com.alibaba.taurus.android.log.tlog.TLogServiceImpl;
import com.alibaba.taurus.android.notification.core.workMsg.WorkNotificationSettingItem;
import com.alibaba.taurus.android.trace.channels.ut.UTTraceImpl;
import com.alibaba.taurus.android.vipmonitor.filter.VipMonitorServiceImpl;
import com.alibaba.taurus.android.vipmonitor.filter.VipMonitorUTServiceImpl;
import com.alibaba.taurus.avmeeting.api.setting.MeetingNotificationSettingItemProxy;
import com.alibaba.taurus.avmeeting.impl.MeetingLogServiceImpl;
import com.alibaba.taurus.avmeeting.impl.open.AVMeetingOpenApiRegister;
import com.alibaba.taurus.avmeeting.impl.plugin.AvMeetingNavPlugin;
import com.alibaba.taurus.cdocuments.openapi.CloudOpenApiRegister;
import com.alibaba.taurus.cdocuments.preview.EpPreviewStub;
import com.alibaba.taurus.cdocuments.preview.TaurusFileEditExtension;
import com.alibaba.taurus.cdocuments.preview.TaurusPreviewJsonPlugin;
import com.alibaba.taurus.dingtalk.openapi.security.service.IWatermarkService;
import com.alibaba.taurus.dingtalkadapter.main.MainImpl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.AlbumPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.BurnPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.CameraPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.CloudDocActionSheetPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.DTMeetingChatAddPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.DebugConversationPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.DingChatAddPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.EIMeetingChatAddPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.FileActionSheetPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.FilePlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.GeoChatAddPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.NameCardPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.ScheduleChatAddPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.TodoChatAddPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.ConversationDebugMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.CopyMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.DebugCardMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.DebugMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.DingMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.MoreMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.ReplyMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.ResendMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.SaveSpaceMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.SaveToPhoneMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.ShieldMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.TodoMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.TransformScheduleMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.TranslateMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.VoiceTranslateMessageMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.message.TextMessagePreSendCheckPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.moremenu.BatchForwardMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.moremenu.CombineForwardMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui.PhotoPicPreviewInterceptPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui.PhotoPicPreviewSavePlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui.PhotoPicPreviewUIPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui.PhotoPreviewCoverImpl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui.PhotoSaveToPhonePlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingMenuAddNewMemberPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingMenuChatClearPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingMenuChatComplaintPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingMenuDisbandGroupPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingMenuUserProfilePlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingReceiveAutoTranslateAudioToTextPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingReceiveAutoTranslatePlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingsSearchFuncPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingAnnounceFuncPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingFileSpaceFuncPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingMenuGroupIdPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingMenuMyNickPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingMenuQrCodePlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingNamePlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingOwnerManagePlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingQuitGroupPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingRobotMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationTypePlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.SingleConversationSettingFileSpaceFuncPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.SingleConversationSettingMenuFuncPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.subtitle.ChatGroupTopCardPluginImpl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.subtitle.ChatTitlePlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.subtitle.ChatTopBannerPluginImpl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.titlemenu.ChatSettingMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.titlemenu.ChatTelMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.watermark.ChatWatermarkPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.AVCallMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.AudioMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.ChatNavigatorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.ChatSystemTipsMessagePlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.ChatUserNameExtensionPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.CombinedMsgSenderClickPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.DXCardMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.DingMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.FileMessageBuilderPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.FileMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.GeoMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.GroupAnnouncementMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.ImageMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.InteractiveCardMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.LinkMessageProcessPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.MergeForwardMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.NameCardMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.OAMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.ReplyMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.RobotActionCardMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.RobotMarkdownMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.SpaceFileMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.SpaceFileUpdateMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.SpaceFolderMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.SystemMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.TextMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.UnreadClickPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.message.VideoMessageProcessorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.nav.ImNavigatorPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.CustomSessionListLoaderPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.CustomTabSessionListPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListEmptyViewPluginImpl;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListHeaderCommonPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListHeaderLoginPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListHeaderMsgWindowPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListHeaderSearchPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListHeaderSessionTabPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListMsgWindowStickyHeaderPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListSearchStickyHeaderPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListStickyHeaderHolderPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListWatermarkPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionVoInterceptorPluginImpl;
import com.alibaba.taurus.dingtalkadapter.search.SearchImpl;
import com.alibaba.taurus.dingtalkadapter.user.WebViewImpl;
import com.alibaba.taurus.disk.core.ExternalDiskService;
import com.alibaba.taurus.disk.core.openapi.DiskOpenApiRegister;
import com.alibaba.taurus.disk.core.preview.PreviewExtensionContainer;
import com.alibaba.taurus.extension.dynamic.core.field.FieldExtensionSource;
import com.alibaba.taurus.extension.dynamic.core.launcher.H5ExtensionLauncher;
import com.alibaba.taurus.extension.dynamic.core.launcher.LightAppExtensionLauncher;
import com.alibaba.taurus.extension.dynamic.core.parser.PrototypeParserImpl;
import com.alibaba.taurus.im.base.IMOpenService;
import com.alibaba.taurus.im.bbd.ChatAddFieldExtensionPoint;
import com.alibaba.taurus.im.bbd.HomeTopBarFieldExtensionPoint;
import com.alibaba.taurus.im.bbd.JsonChatAddMenu;
import com.alibaba.taurus.im.bbd.JsonChatMenu;
import com.alibaba.taurus.im.bbd.JsonChatSpaceFileMenu;
import com.alibaba.taurus.im.impl.IMServiceImpl;
import com.alibaba.taurus.im.impl.IMServiceOpenWrapper;
import com.alibaba.taurus.im.impl.pluginproxy.EpChatMenuProxy;
import com.alibaba.taurus.im.impl.pluginproxy.EpChatMsgMenuProxy;
import com.alibaba.taurus.im.notification.bannerv2.view.HomeTopBarPrototype;
import com.alibaba.taurus.im.notification.work.WorkHomeTopBar;
import com.alibaba.taurus.im.open.IMOpenServiceImpl;
import com.alibaba.taurus.im.openapi.ImOpenApiRegister;
import com.alibaba.taurus.im.settings.msg.notification.EnhanceNotificationSettingItem;
import com.alibaba.taurus.im.settings.msg.notification.ImNotificationSettingItem;
import com.alibaba.taurus.im.settings.msg.plugin.DingMsgSettingItem;
import com.alibaba.taurus.im.settings.msg.plugin.MineMsgSettingItem;
import com.alibaba.taurus.im.settings.msg.plugin.NormalMsgSettingItem;
import com.alibaba.taurus.im.settings.msg.plugin.SpecialMsgSettingItem;
import com.alibaba.taurus.im.settings.plugin.BurnChatSettingItem;
import com.alibaba.taurus.im.settings.plugin.EfficientModeSettingItem;
import com.alibaba.taurus.im.settings.plugin.FontSizeSettingItem;
import com.alibaba.taurus.map.location.amapimpl.LocationAmapImpl;
import com.alibaba.taurus.map.location.amapimpl.MainBundle;
import com.alibaba.taurus.map.location.amapimpl.MapAmapImpl;
import com.alibaba.taurus.networkdiagnostic.bbd.DiagnosisSettingItem;
import com.alibaba.taurus.security.core.SecurityWatermarkServiceImpl;
import com.alibaba.taurus.security.core.extensions.SecurityExtensionsContainer;
import com.alibaba.taurus.user.interfaze.setting.SettingItemGroup;
import com.alibaba.taurus.user.kit.bbd.JsonSettingMenu;
import com.alibaba.taurus.user.kit.bbd.SettingStubMenu;
import com.alibaba.taurus.user.kit.plugin.ContactNavPlugin;
import com.alibaba.taurus.user.kit.plugin.MineNavPlugin;
import com.alibaba.taurus.user.kit.setting.common.AutoLandscapeSettingItem;
import com.alibaba.taurus.user.kit.setting.common.ClearAwaySettingItem;
import com.alibaba.taurus.user.kit.setting.common.FixAllSettingItem;
import com.alibaba.taurus.user.kit.setting.common.MultiLanguageSettingItem;
import com.alibaba.taurus.user.kit.setting.common.SuggestionsSettingItem;
import com.alibaba.taurus.user.kit.setting.common.VideoCallOptimizeSettingItem;
import com.alibaba.taurus.user.kit.setting.common.VoicePlaySwitchSettingItem;
import com.alibaba.taurus.vpn.core.VpnExtensions;
import com.alibaba.taurus.web.core.exclusive.ExternalWebServiceImpl;
import com.alibaba.taurus.web.core.jsi.JSIExtensionLauncher;
import com.alibaba.taurus.web.kit.work.WorkNavPlugin;
import com.quarinia.bundle.DemoJSServicePlugin__GENERATE;
import com.jaltatix.bundle.extension.EMMEpSecurityCaptureImpl;
import com.jaltatix.bundle.extension.EMMEpSecurityExtensionImpl;
import com.jaltatix.bundle.extension.EMMEpSecuritySensitiveImpl;
import com.jaltatix.bundle.extension.EMMEpSecurityWaterMarkImpl;
import com.galteno.dingtalk.sdk.MainBundle__GENERATE;
import com.galteno.dingtalk.sdk.jsapi.JSServicePlugin__GENERATE;
import com.garritia.bundle.MeetingJSServicePlugin;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GeneratedCodeImpl implements GeneratedCode {

    /**
     * Keyed by the exact Class object. Class does not override equals, so HashMap matches keys by
     * identity. A lookup with a subclass, an implementing class, or the same class from another
     * class loader finds nothing unless that exact Class was registered below. Several registered
     * types share a simple name but come from different packages (RecallMenuPlugin,
     * ForwardMenuPlugin, DeleteMenuPlugin, MainBundle and others). They are different keys here
     * and map to different names.
     */
    private Map<Class<?>, String> classNames = new HashMap<>();
    /**
     * Keyed by the plugin name, which also appears as the value in classNames and as the second
     * PluginInfo argument. All three copies must be identical for a class-to-name-to-info lookup
     * to succeed. HashMap keeps no insertion order, so the order of registrations below does not
     * affect iteration order. A second put under a name already present silently replaces the
     * earlier PluginInfo.
     */
    private Map<String, PluginInfo> pluginInfos = new HashMap<>();
    /**
     * Created empty by the field initializer. Its entries come from the putRawConfigs call the
     * constructor makes after registration.
     */
    private Map<String, RawConfig> rawConfigs = new HashMap<>();

    /**
     * Field initializers run before the constructor body, so both steps below work on fresh, empty
     * maps. Each new instance therefore rebuilds every entry from scratch and never shares a map
     * object with another instance. Registration runs first, so all plugin names and PluginInfo
     * entries are already in place when putRawConfigs is called.
     */
    public GeneratedCodeImpl() {
        // Passes this instance's fields into the static method, which fills them in place. Because
        // the method is static and takes the maps as arguments, it would fill any other maps
        // handed to it just the same.
        registerPlugins(classNames, pluginInfos, rawConfigs);
        // Only the config map is passed. Whatever this call adds is exactly what getRawConfigs
        // returns afterwards.
        putRawConfigs(rawConfigs);
    }

    /**
     * Returns the field itself, not a copy or an unmodifiable view. A put or remove done by a
     * caller therefore changes what every later caller of this instance sees. HashMap is not
     * synchronized, so writes from more than one thread need outside locking.
     */
    @Override
    public Map<Class<?>, String> getClassNames() {
        return classNames;
    }

    /**
     * Same live-map contract as getClassNames. Asking the returned map for a name that was never
     * registered gives null rather than an exception, so callers must check the result.
     */
    @Override
    public Map<String, PluginInfo> getPluginInfos() {
        return pluginInfos;
    }

    /**
     * The same object on every call, holding whatever putRawConfigs stored during construction.
     */
    @Override
    public Map<String, RawConfig> getRawConfigs() {
        return rawConfigs;
    }

    // No condition functions are generated, so every lookup fails.
    @Override
    public boolean callConditionFunction(String s, String[] strings) throws ConditionFunctionNotFoundException {
        // Thrown for every name and argument array, null ones included, because neither parameter
        // is read. A caller that uses condition functions must catch
        // ConditionFunctionNotFoundException and choose its own fallback.
        throw new ConditionFunctionNotFoundException();
    }

    // Maps each plugin class to its plugin name and registers the plugin's builder and metadata under that name.
    public static void registerPlugins(Map<Class<?>, String> classNames, Map<String, PluginInfo> pluginInfos, Map<String, RawConfig> rawConfigs) {
        // Lookup traced for this first pair: classNames.get(DingChatAddPlugin.class) returns
        // "im_chat_add_ding", and pluginInfos.get("im_chat_add_ding") returns a PluginInfo holding
        // a new im_chat_add_ding_PluginBuilder, the same name, NO_CACHE, a null string array, true
        // and an empty slot list. Every later pair has the same six-argument shape. When adding a
        // plugin, copy a pair and change all four occurrences of the name together.
        classNames.put(DingChatAddPlugin.class, "im_chat_add_ding");
        // Collections.emptyList returns an immutable list, so any code that tries to add a slot to
        // this PluginInfo's list gets UnsupportedOperationException. The builder is created once,
        // here, and shared by every later use of this PluginInfo.
        pluginInfos.put("im_chat_add_ding", new PluginInfo(new im_chat_add_ding_PluginBuilder(), "im_chat_add_ding", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // Registered with false where the chat-add entry above has true. In this method the
        // boolean is mostly true for prototypes, navigation tabs, chat-add entries, open services
        // and the view widgets, and false for message processors, menu items and setting items.
        // Anyone copying a pair must choose this flag on purpose rather than inherit it.
        classNames.put(MenuPluginGlobalTag.class, "im_session_menu_global_tag");
        pluginInfos.put("im_session_menu_global_tag", new PluginInfo(new im_session_menu_global_tag_PluginBuilder(), "im_session_menu_global_tag", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // One of three extension launchers with their own names and builders: JSI here, light app
        // and H5 further down. Each is a separate Class key, so a launcher type that is not listed
        // gets no name from classNames.
        classNames.put(JSIExtensionLauncher.class, "taurus_jsi_extension_launcher");
        pluginInfos.put("taurus_jsi_extension_launcher", new PluginInfo(new taurus_jsi_extension_launcher_PluginBuilder(), "taurus_jsi_extension_launcher", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // This implementation class and the WebService type registered at "web_service" are
        // separate keys, with separate names and different flags (false here, true there). Asking
        // classNames for one type never returns the other's name.
        classNames.put(ExternalWebServiceImpl.class, "taurus_web_service_impl");
        pluginInfos.put("taurus_web_service_impl", new PluginInfo(new taurus_web_service_impl_PluginBuilder(), "taurus_web_service_impl", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The name "im_chat_photo_water_mark" has nothing to do with the simple name
        // PhotoPreviewCoverImpl. Nothing in this method derives a name from a class name, so the
        // string has to be read from this method, not guessed from the type.
        classNames.put(PhotoPreviewCoverImpl.class, "im_chat_photo_water_mark");
        pluginInfos.put("im_chat_photo_water_mark", new PluginInfo(new im_chat_photo_water_mark_PluginBuilder(), "im_chat_photo_water_mark", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The SearchInterface type is registered under "module_search", and SearchImpl sits under
        // "module_search_impl" further down. The same module_x / module_x_impl naming repeats for
        // IM, web view and light app. Each half is a fully independent entry with its own builder
        // and flags.
        classNames.put(SearchInterface.class, "module_search");
        pluginInfos.put("module_search", new PluginInfo(new module_search_PluginBuilder(), "module_search", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // This bare RecallMenuPlugin is the com.alibaba.android.dingtalkim.menu.plugin class,
        // because that is the one imported. The class with the same simple name in
        // com.alibaba.taurus.dingtalkadapter.plugin.chat.menu is written fully qualified at its
        // own entry and maps to "im_chat_menu_recall_gb". Which class a bare simple name refers to
        // depends only on the imports, so editing imports can silently move an entry to another
        // class.
        classNames.put(RecallMenuPlugin.class, "im_chat_menu_recall");
        pluginInfos.put("im_chat_menu_recall", new PluginInfo(new im_chat_menu_recall_PluginBuilder(), "im_chat_menu_recall", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Every name in this method that ends in _gb belongs to a class from
        // com.alibaba.taurus.dingtalkadapter.plugin.chat.menu. The reverse does not hold, though:
        // TranslateMenuPlugin, ShieldMenuPlugin and several debug menus from that package use
        // names without the suffix. Either way, the suffix is part of the key and must be spelled
        // exactly when looking the entry up.
        classNames.put(VoiceTranslateMessageMenuPlugin.class, "im_chat_menu_voice_translate_message_gb");
        pluginInfos.put("im_chat_menu_voice_translate_message_gb", new PluginInfo(new im_chat_menu_voice_translate_message_gb_PluginBuilder(), "im_chat_menu_voice_translate_message_gb", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // One of six taurus_navigation_tab_ entries (mine, work, contact, ei_av_meeting, im,
        // ding). All six use NO_CACHE, a null array, true and no slots. Their shared prototype
        // type is registered at "prototype_navigation_tab", and the field extension point at
        // "taurus_navigation_bar_field_extension_point".
        classNames.put(MineNavPlugin.class, "taurus_navigation_tab_mine");
        pluginInfos.put("taurus_navigation_tab_mine", new PluginInfo(new taurus_navigation_tab_mine_PluginBuilder(), "taurus_navigation_tab_mine", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // All setting items in this method (language, font size, notifications, playback,
        // diagnosis and others) are registered with NO_CACHE, null, false and no slots. The only
        // exception is account_setting_stub_item, which has true.
        classNames.put(MultiLanguageSettingItem.class, "multi_language_setting_item");
        pluginInfos.put("multi_language_setting_item", new PluginInfo(new multi_language_setting_item_PluginBuilder(), "multi_language_setting_item", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Message processors follow the pattern chat_message_ plus a message kind plus
        // _msg_processor. Every one of them uses NO_CACHE, null, false and an empty slot list, so
        // a new processor should copy that shape exactly.
        classNames.put(SystemMessageProcessorPlugin.class, "chat_message_system_msg_processor");
        pluginInfos.put("chat_message_system_msg_processor", new PluginInfo(new chat_message_system_msg_processor_PluginBuilder(), "chat_message_system_msg_processor", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Part of the im_session_menu_ family of items: global tag, remove, pin, nav conversation
        // settings, stick on top, move, fold func account and clean burn chat history. All of them
        // are false. The list type that groups them, at "im_session_long_click_menu_list", is
        // registered with true.
        classNames.put(MenuPluginRemoveConversation.class, "im_session_menu_remove");
        pluginInfos.put("im_session_menu_remove", new PluginInfo(new im_session_menu_remove_PluginBuilder(), "im_session_menu_remove", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // First entry with a non-null string array. A new one-element array is built for each
        // registration, so entries that carry the same value still hold separate array objects,
        // and changing one affects only that entry. The same value is passed for every
        // com.jaltatix.bundle entry, including com.jaltatix.bundle.MainBundle near the end.
        classNames.put(EMMEpSecuritySensitiveImpl.class, "jaltatix_security_sensitive_impl");
        pluginInfos.put("jaltatix_security_sensitive_impl", new PluginInfo(new jaltatix_security_sensitive_impl_PluginBuilder(), "jaltatix_security_sensitive_impl", PluginCacheType.NO_CACHE, new String[]{"exx89hhs"}, false, Collections.<SlotInfo>emptyList()));

        // The group variant here and SingleConversationSettingFileSpaceFuncPlugin
        // ("im_conversationSetting_file_single_plugin") are separate classes with separate names.
        // Each one needs its own registration.
        classNames.put(GroupConversationSettingFileSpaceFuncPlugin.class, "im_conversationSetting_file_group_plugin");
        pluginInfos.put("im_conversationSetting_file_group_plugin", new PluginInfo(new im_conversationSetting_file_group_plugin_PluginBuilder(), "im_conversationSetting_file_group_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Photo-browser classes from com.alibaba.android.dingtalk.photoui.moban.plugin are named
        // im_chat_photo_browser_ plus an action. PhotoSaveToPhonePlugin from the taurus adapter is
        // instead named "im_chat_taurus_photo_browser_save", which keeps it apart from
        // SaveToPhonePlugin's "im_chat_photo_browser_save".
        classNames.put(ClassroomTutorialPlugin.class, "im_chat_photo_browser_classroom");
        pluginInfos.put("im_chat_photo_browser_classroom", new PluginInfo(new im_chat_photo_browser_classroom_PluginBuilder(), "im_chat_photo_browser_classroom", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The trace, monitor and log implementations use camelCase names (holmesTraceImpl,
        // holmesTraceForUTImpl, utTraceImpl, vipMonitorImpl, vipMonitorUTImpl, tLogImpl,
        // tLogMeetingImpl) rather than the snake_case used elsewhere. HashMap lookup on strings is
        // case-sensitive, so the spelling must match exactly.
        classNames.put(HolmesTraceServiceImpl.class, "holmesTraceImpl");
        pluginInfos.put("holmesTraceImpl", new PluginInfo(new holmesTraceImpl_PluginBuilder(), "holmesTraceImpl", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The open_ service entries are keyed by the service types LogService, DialogService,
        // ToastService, PermissionService, ThreadService and NativeApiService, and all are flagged
        // true. The taurus service entries below are keyed by TaurusLogService and its siblings
        // and are flagged false. A lookup by one of these types never reaches the other's
        // PluginInfo.
        classNames.put(LogService.class, "open_logService");
        pluginInfos.put("open_logService", new PluginInfo(new open_logService_PluginBuilder(), "open_logService", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // Bottom-menu entries use the prefix "im_chat_botom_menu_", spelled as shown. Lookups must
        // use that exact spelling: combine forward, batch forward and the moremenu
        // DeleteMenuPlugin all share it.
        classNames.put(CombineForwardMenuPlugin.class, "im_chat_botom_menu_combine_forward");
        pluginInfos.put("im_chat_botom_menu_combine_forward", new PluginInfo(new im_chat_botom_menu_combine_forward_PluginBuilder(), "im_chat_botom_menu_combine_forward", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Chat-add app entries, named im_chat_add_app_ plus a kind, are mostly true. The file and
        // debug conversation entries are the exceptions that use false.
        classNames.put(NameCardPlugin.class, "im_chat_add_app_name_card");
        pluginInfos.put("im_chat_add_app_name_card", new PluginInfo(new im_chat_add_app_name_card_PluginBuilder(), "im_chat_add_app_name_card", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // Keyed by the DingInterface type, not by any implementation. Resolving a name therefore
        // requires the caller to pass DingInterface.class itself.
        classNames.put(DingInterface.class, "module_ding");
        pluginInfos.put("module_ding", new PluginInfo(new module_ding_PluginBuilder(), "module_ding", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(TodoMenuPlugin.class, "im_chat_menu_message_todo_gb");
        pluginInfos.put("im_chat_menu_message_todo_gb", new PluginInfo(new im_chat_menu_message_todo_gb_PluginBuilder(), "im_chat_menu_message_todo_gb", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Group conversation setting menus use the prefix im_conversationSetting_menu_ followed by
        // a camelCase part (groupMyNick, groupName, groupId, quitGroup, groupQrCode, ownerManage,
        // groupType). The mixed casing is part of each key.
        classNames.put(GroupConversationSettingMenuMyNickPlugin.class, "im_conversationSetting_menu_groupMyNick_plugin");
        pluginInfos.put("im_conversationSetting_menu_groupMyNick_plugin", new PluginInfo(new im_conversationSetting_menu_groupMyNick_plugin_PluginBuilder(), "im_conversationSetting_menu_groupMyNick_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The prototype_ entries (edit services, login h5, account setting items, top bar,
        // navigation tab, translate, preview services, message long press, conversation plus,
        // space file menus, setting items) are all registered with true and NO_CACHE.
        classNames.put(TaurusFileEditExtension.class, "prototype_edit_services");
        pluginInfos.put("prototype_edit_services", new PluginInfo(new prototype_edit_services_PluginBuilder(), "prototype_edit_services", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(ChatSystemTipsMessagePlugin.class, "chat_system_tips_message_plugin");
        pluginInfos.put("chat_system_tips_message_plugin", new PluginInfo(new chat_system_tips_message_plugin_PluginBuilder(), "chat_system_tips_message_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Bare ForwardMenuPlugin is the dingtalkim class, as imported. The taurus adapter class of
        // the same simple name is written fully qualified at "im_chat_menu_forward_gb".
        classNames.put(ForwardMenuPlugin.class, "im_chat_menu_forward");
        pluginInfos.put("im_chat_menu_forward", new PluginInfo(new im_chat_menu_forward_PluginBuilder(), "im_chat_menu_forward", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Keyed by the DialogService type with true. TaurusOpenDialogService is a separate key
        // registered further down with false, so the two never share a name or a builder.
        classNames.put(DialogService.class, "open_dialogService");
        pluginInfos.put("open_dialogService", new PluginInfo(new open_dialogService_PluginBuilder(), "open_dialogService", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // One of the open API register entries: cloud documents, disk, AV meeting, exclusive, and
        // two IM registers. All of them use NO_CACHE, null, false and no slots.
        classNames.put(CloudOpenApiRegister.class, "clouddocuments_openapi_register");
        pluginInfos.put("clouddocuments_openapi_register", new PluginInfo(new clouddocuments_openapi_register_PluginBuilder(), "clouddocuments_openapi_register", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // First entry that uses PluginCacheType.CACHE. Only eleven entries here do: CA, face
        // verify, the OAuth2 login and lock extension points, bundle_extensions, the IM service
        // and IM open service impls, the native service manager impl, the custom tab session list
        // loader, the custom file message builder and the session VO interceptor. Every other
        // entry passes NO_CACHE.
        classNames.put(TaurusCAPlugin.class, "taurus_ca_plugin");
        pluginInfos.put("taurus_ca_plugin", new PluginInfo(new taurus_ca_plugin_PluginBuilder(), "taurus_ca_plugin", PluginCacheType.CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // SaveToPhoneMenuPlugin sits among the taurus chat menu classes, yet its name uses neither
        // the im_chat_menu_ prefix nor the _gb suffix. The package alone therefore does not
        // predict the name.
        classNames.put(SaveToPhoneMenuPlugin.class, "im_video_msg_save_to_phone_plugin");
        pluginInfos.put("im_video_msg_save_to_phone_plugin", new PluginInfo(new im_video_msg_save_to_phone_plugin_PluginBuilder(), "im_video_msg_save_to_phone_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(NormalMsgSettingItem.class, "normal_msg_setting_item");
        pluginInfos.put("normal_msg_setting_item", new PluginInfo(new normal_msg_setting_item_PluginBuilder(), "normal_msg_setting_item", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The list type for the session long-click menu. It is registered with true, while each
        // im_session_menu_ item it sits beside is registered with false.
        classNames.put(LongClickMenuList.class, "im_session_long_click_menu_list");
        pluginInfos.put("im_session_long_click_menu_list", new PluginInfo(new im_session_long_click_menu_list_PluginBuilder(), "im_session_long_click_menu_list", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // The JSON-driven H5 login action, named "prototype_login_h5" and flagged true.
        // H5LoginStubAction is a separate key at "h5_login_stub_action" with false.
        classNames.put(CustomH5LoginJsonAction.class, "prototype_login_h5");
        pluginInfos.put("prototype_login_h5", new PluginInfo(new prototype_login_h5_PluginBuilder(), "prototype_login_h5", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // Bundle entry classes named MainBundle are registered under their fully qualified class
        // name instead of a snake_case key. This one comes from
        // com.alibaba.taurus.map.location.amapimpl and carries the array "location_amap". It is a
        // different key from cn.solvebex.amap.MainBundle and from the other MainBundle types
        // below.
        classNames.put(MainBundle.class, "com.alibaba.taurus.map.location.amapimpl.MainBundle");
        pluginInfos.put("com.alibaba.taurus.map.location.amapimpl.MainBundle", new PluginInfo(new com_alibaba_taurus_map_location_amapimpl_MainBundle_PluginBuilder(), "com.alibaba.taurus.map.location.amapimpl.MainBundle", PluginCacheType.NO_CACHE, new String[]{"location_amap"}, false, Collections.<SlotInfo>emptyList()));

        classNames.put(SpecialMsgSettingItem.class, "special_msg_setting_item");
        pluginInfos.put("special_msg_setting_item", new PluginInfo(new special_msg_setting_item_PluginBuilder(), "special_msg_setting_item", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // SaveToPhonePlugin here is the photoui class, registered as "im_chat_photo_browser_save".
        // It is a different type from SaveToPhoneMenuPlugin and from PhotoSaveToPhonePlugin, each
        // of which has its own name.
        classNames.put(SaveToPhonePlugin.class, "im_chat_photo_browser_save");
        pluginInfos.put("im_chat_photo_browser_save", new PluginInfo(new im_chat_photo_browser_save_PluginBuilder(), "im_chat_photo_browser_save", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Written fully qualified because the bare name RecallMenuPlugin already refers to the
        // imported dingtalkim class. Without the qualifier this pair would reuse that class as its
        // key and replace its name with "im_chat_menu_recall_gb".
        classNames.put(com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.RecallMenuPlugin.class, "im_chat_menu_recall_gb");
        pluginInfos.put("im_chat_menu_recall_gb", new PluginInfo(new im_chat_menu_recall_gb_PluginBuilder(), "im_chat_menu_recall_gb", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Registered with true and NO_CACHE, keyed by the interface type rather than by a concrete
        // fragment class.
        classNames.put(WebViewFragmentContainerInterface.class, "module_doc_fragment_container_interface");
        pluginInfos.put("module_doc_fragment_container_interface", new PluginInfo(new module_doc_fragment_container_interface_PluginBuilder(), "module_doc_fragment_container_interface", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(SpaceFolderMessageProcessorPlugin.class, "chat_message_space_folder_msg_processor");
        pluginInfos.put("chat_message_space_folder_msg_processor", new PluginInfo(new chat_message_space_folder_msg_processor_PluginBuilder(), "chat_message_space_folder_msg_processor", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The enhance and plain IM notification setting items are two separate keys and names,
        // both registered with the setting-item shape of NO_CACHE, null and false.
        classNames.put(EnhanceNotificationSettingItem.class, "im_enhance_notification_setting_item");
        pluginInfos.put("im_enhance_notification_setting_item", new PluginInfo(new im_enhance_notification_setting_item_PluginBuilder(), "im_enhance_notification_setting_item", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Here the bare ReplyMenuPlugin is the taurus adapter class, since that is the one
        // imported, and the dingtalkim class is the one written fully qualified at
        // "im_chat_menu_reply". This is the reverse of the recall and forward pairs, so each
        // same-named pair has to be checked against the import list.
        classNames.put(ReplyMenuPlugin.class, "im_chat_menu_reply_gb");
        pluginInfos.put("im_chat_menu_reply_gb", new PluginInfo(new im_chat_menu_reply_gb_PluginBuilder(), "im_chat_menu_reply_gb", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Home top bar types: the field extension point here (false), the prototype at
        // "prototype_top_bar" (true), and the ding and work-notice bars (both true).
        classNames.put(HomeTopBarFieldExtensionPoint.class, "taurus_home_top_bar_field_extension_point");
        pluginInfos.put("taurus_home_top_bar_field_extension_point", new PluginInfo(new taurus_home_top_bar_field_extension_point_PluginBuilder(), "taurus_home_top_bar_field_extension_point", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // First entry with slots. Arrays.asList wraps the three-element array as a fixed-size list
        // in the order url, size, hash; set works on it, but add and remove throw
        // UnsupportedOperationException. Every SlotInfo in this method gets an empty second
        // argument and 2 as the last. The third argument is false here; it is true only for the
        // action slots of actionText and actionView and the depend slot of dependentView.
        classNames.put(DynamicSoDownloadInfo.class, "com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoDownloadInfo");
        pluginInfos.put("com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoDownloadInfo", new PluginInfo(new com_alibaba_dingtalk_dingtalkframework_widget_dso_DynamicSoDownloadInfo_PluginBuilder(), "com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoDownloadInfo", PluginCacheType.NO_CACHE, null, true, Arrays.asList(new SlotInfo[]{new SlotInfo("url", "", false, 2), new SlotInfo("size", "", false, 2), new SlotInfo("hash", "", false, 2)})));

        // Shares the jaltatix array value with the capture, sensitive and extension entries and
        // with com.jaltatix.bundle.MainBundle, though each entry holds its own array object.
        classNames.put(EMMEpSecurityWaterMarkImpl.class, "jaltatix_security_watermark_impl");
        pluginInfos.put("jaltatix_security_watermark_impl", new PluginInfo(new jaltatix_security_watermark_impl_PluginBuilder(), "jaltatix_security_watermark_impl", PluginCacheType.NO_CACHE, new String[]{"exx89hhs"}, false, Collections.<SlotInfo>emptyList()));

        // Batch and combine forward in the bottom menu are separate classes and names, and both
        // differ from the long-press forward menu entries.
        classNames.put(BatchForwardMenuPlugin.class, "im_chat_botom_menu_batch_forward");
        pluginInfos.put("im_chat_botom_menu_batch_forward", new PluginInfo(new im_chat_botom_menu_batch_forward_PluginBuilder(), "im_chat_botom_menu_batch_forward", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The interface GlobalTagInterface is flagged true under "module_globaltag".
        // MenuPluginGlobalTag, near the top, is an unrelated key with false.
        classNames.put(GlobalTagInterface.class, "module_globaltag");
        pluginInfos.put("module_globaltag", new PluginInfo(new module_globaltag_PluginBuilder(), "module_globaltag", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // The chat_session_custom...Header entries (login, search, common, msg window, session
        // tab) are all NO_CACHE and false. The sticky-header entries use different names (top,
        // bottom and stickyHeaderInHeaders), so the name cannot be built from the class name.
        classNames.put(SessionListHeaderLoginPlugin.class, "chat_session_customLoginHeader");
        pluginInfos.put("chat_session_customLoginHeader", new PluginInfo(new chat_session_customLoginHeader_PluginBuilder(), "chat_session_customLoginHeader", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The taurus adapter's disband-group class. ConversationSettingMenuDisbandPlugin from
        // dingtalkim is a different key under "im_conversationSetting_menu_disband_plugin"; the
        // two names differ only by "_group".
        classNames.put(ConversationSettingMenuDisbandGroupPlugin.class, "im_conversationSetting_menu_disband_group_plugin");
        pluginInfos.put("im_conversationSetting_menu_disband_group_plugin", new PluginInfo(new im_conversationSetting_menu_disband_group_plugin_PluginBuilder(), "im_conversationSetting_menu_disband_group_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(CommentsPlugin.class, "im_chat_photo_browser_comments");
        pluginInfos.put("im_chat_photo_browser_comments", new PluginInfo(new im_chat_photo_browser_comments_PluginBuilder(), "im_chat_photo_browser_comments", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // MenuPluginPin and MenuPluginStickOnTop are separate keys with separate names
        // ("im_session_menu_pin" and "im_session_menu_stick_on_top").
        classNames.put(MenuPluginPin.class, "im_session_menu_pin");
        pluginInfos.put("im_session_menu_pin", new PluginInfo(new im_session_menu_pin_PluginBuilder(), "im_session_menu_pin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The jaltatix capture entry, built with the same array value as the other jaltatix entries.
        classNames.put(EMMEpSecurityCaptureImpl.class, "jaltatix_security_capture_impl");
        pluginInfos.put("jaltatix_security_capture_impl", new PluginInfo(new jaltatix_security_capture_impl_PluginBuilder(), "jaltatix_security_capture_impl", PluginCacheType.NO_CACHE, new String[]{"exx89hhs"}, false, Collections.<SlotInfo>emptyList()));

        classNames.put(GroupConversationSettingNamePlugin.class, "im_conversationSetting_menu_groupName_plugin");
        pluginInfos.put("im_conversationSetting_menu_groupName_plugin", new PluginInfo(new im_conversationSetting_menu_groupName_plugin_PluginBuilder(), "im_conversationSetting_menu_groupName_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Chat title, top banner and group announcement banner plugins each get their own name.
        // ChatGroupTopCardPluginImpl is named "chat_group_announcement_banner_plugin", which does
        // not follow its class name.
        classNames.put(ChatTitlePlugin.class, "im_chat_title_plugin");
        pluginInfos.put("im_chat_title_plugin", new PluginInfo(new im_chat_title_plugin_PluginBuilder(), "im_chat_title_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // TranslateSettingItem is a setting item (false). TranslateItemPrototype is a separate key
        // at "prototype_translate" (true).
        classNames.put(TranslateSettingItem.class, "translate_language_setting_item");
        pluginInfos.put("translate_language_setting_item", new PluginInfo(new translate_language_setting_item_PluginBuilder(), "translate_language_setting_item", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(SingleConversationSettingFileSpaceFuncPlugin.class, "im_conversationSetting_file_single_plugin");
        pluginInfos.put("im_conversationSetting_file_single_plugin", new PluginInfo(new im_conversationSetting_file_single_plugin_PluginBuilder(), "im_conversationSetting_file_single_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The user base modules (userContact, userName, userAccount, userEngine, featureSwitch)
        // all use the module_ prefix plus a camelCase part. Like module_alipayAccount they are
        // NO_CACHE with false.
        classNames.put(ContactInterface.class, "module_userContact");
        pluginInfos.put("module_userContact", new PluginInfo(new module_userContact_PluginBuilder(), "module_userContact", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(GroupConversationSettingMenuGroupIdPlugin.class, "im_conversationSetting_menu_groupId_plugin");
        pluginInfos.put("im_conversationSetting_menu_groupId_plugin", new PluginInfo(new im_conversationSetting_menu_groupId_plugin_PluginBuilder(), "im_conversationSetting_menu_groupId_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(LikePlugin.class, "im_chat_photo_browser_like");
        pluginInfos.put("im_chat_photo_browser_like", new PluginInfo(new im_chat_photo_browser_like_PluginBuilder(), "im_chat_photo_browser_like", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The key is the class MainBundle__GENERATE, but the name is
        // "com.galteno.dingtalk.sdk.MainBundle" without the suffix. For example,
        // Class.getName() on this key gives "com.galteno.dingtalk.sdk.MainBundle__GENERATE",
        // which is not a pluginInfos key. The name must come from classNames, not from the class
        // itself.
        classNames.put(MainBundle__GENERATE.class, "com.galteno.dingtalk.sdk.MainBundle");
        pluginInfos.put("com.galteno.dingtalk.sdk.MainBundle", new PluginInfo(new com_galteno_dingtalk_sdk_MainBundle_PluginBuilder(), "com.galteno.dingtalk.sdk.MainBundle", PluginCacheType.NO_CACHE, new String[]{"dohaggmo"}, false, Collections.<SlotInfo>emptyList()));

        // The bare CopyMenuPlugin is the taurus adapter class, so it gets the _gb name. The
        // dingtalkim class of the same simple name is written fully qualified at
        // "im_chat_menu_copy".
        classNames.put(CopyMenuPlugin.class, "im_chat_menu_copy_gb");
        pluginInfos.put("im_chat_menu_copy_gb", new PluginInfo(new im_chat_menu_copy_gb_PluginBuilder(), "im_chat_menu_copy_gb", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Three clear-chat classes coexist: this taurus adapter one,
        // ConversationSettingMenuClearPlugin and ConversationSettingMenuClearPluginV2. Each has
        // its own name, so none replaces another in either map.
        classNames.put(ConversationSettingMenuChatClearPlugin.class, "im_conversationSetting_menu_clear_chat_plugin");
        pluginInfos.put("im_conversationSetting_menu_clear_chat_plugin", new PluginInfo(new im_conversationSetting_menu_clear_chat_plugin_PluginBuilder(), "im_conversationSetting_menu_clear_chat_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Registered as a plain stub with false, unlike AccountSettingStubItem, which uses true.
        classNames.put(SettingStubMenu.class, "home_setting_stub_menu");
        pluginInfos.put("home_setting_stub_menu", new PluginInfo(new home_setting_stub_menu_PluginBuilder(), "home_setting_stub_menu", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Written fully qualified so the key is the taurus adapter ForwardMenuPlugin and not the
        // imported dingtalkim one already registered at "im_chat_menu_forward".
        classNames.put(com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.ForwardMenuPlugin.class, "im_chat_menu_forward_gb");
        pluginInfos.put("im_chat_menu_forward_gb", new PluginInfo(new im_chat_menu_forward_gb_PluginBuilder(), "im_chat_menu_forward_gb", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(SpaceFileUpdateMessageProcessorPlugin.class, "chat_message_space_file_update_msg_processor");
        pluginInfos.put("chat_message_space_file_update_msg_processor", new PluginInfo(new chat_message_space_file_update_msg_processor_PluginBuilder(), "chat_message_space_file_update_msg_processor", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The exclusiveSdk_ entries (jsBridge_manager, lifecycle_manager, openJsService) are all
        // true. The exclusive_ entries (jsBridgeService_impl, nativeServiceMgr_impl,
        // nativeService_manager, openapi_register) use mixed flags and cache types, so each must
        // be copied from its own line.
        classNames.put(ExtensionJSBridgeContainer.class, "exclusiveSdk_jsBridge_manager");
        pluginInfos.put("exclusiveSdk_jsBridge_manager", new PluginInfo(new exclusiveSdk_jsBridge_manager_PluginBuilder(), "exclusiveSdk_jsBridge_manager", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(NameInterface.class, "module_userName");
        pluginInfos.put("module_userName", new PluginInfo(new module_userName_PluginBuilder(), "module_userName", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(AccountInterface.class, "module_userAccount");
        pluginInfos.put("module_userAccount", new PluginInfo(new module_userAccount_PluginBuilder(), "module_userAccount", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Keyed by the WebService type with true. The taurus ExternalWebServiceImpl near the top
        // is a separate key with false.
        classNames.put(WebService.class, "web_service");
        pluginInfos.put("web_service", new PluginInfo(new web_service_PluginBuilder(), "web_service", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(AudioMessageProcessorPlugin.class, "chat_message_audio_msg_processor");
        pluginInfos.put("chat_message_audio_msg_processor", new PluginInfo(new chat_message_audio_msg_processor_PluginBuilder(), "chat_message_audio_msg_processor", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Photo-browser names keep their mixed casing ("toMyself", "toContact", "saveToDingDrive",
        // "spaceFileOperation", "qrScan", "cloudPrint"), and a lookup must match it.
        classNames.put(MeChatSendMyselfPlugin.class, "im_chat_photo_browser_toMyself");
        pluginInfos.put("im_chat_photo_browser_toMyself", new PluginInfo(new im_chat_photo_browser_toMyself_PluginBuilder(), "im_chat_photo_browser_toMyself", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(ConversationSettingMenuAddNewMemberPlugin.class, "im_conversationSetting_menu_add_new_member_plugin");
        pluginInfos.put("im_conversationSetting_menu_add_new_member_plugin", new PluginInfo(new im_conversationSetting_menu_add_new_member_plugin_PluginBuilder(), "im_conversationSetting_menu_add_new_member_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The custom tab session list loader is CACHE. The custom session list loader further down
        // is a separate key with NO_CACHE, so the two loaders are not registered alike.
        classNames.put(CustomTabSessionListPlugin.class, "chat_session_customTabListLoader");
        pluginInfos.put("chat_session_customTabListLoader", new PluginInfo(new chat_session_customTabListLoader_PluginBuilder(), "chat_session_customTabListLoader", PluginCacheType.CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The interface is registered under "module_webview" with false. WebViewImpl from the
        // taurus adapter is a separate entry under "module_webview_impl".
        classNames.put(WebViewInterface.class, "module_webview");
        pluginInfos.put("module_webview", new PluginInfo(new module_webview_PluginBuilder(), "module_webview", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(MenuPluginNav2ConversationSettings.class, "im_session_menu_nav_conversation_settings");
        pluginInfos.put("im_session_menu_nav_conversation_settings", new PluginInfo(new im_session_menu_nav_conversation_settings_PluginBuilder(), "im_session_menu_nav_conversation_settings", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(DiagnosisSettingItem.class, "diagnosis_setting_item");
        pluginInfos.put("diagnosis_setting_item", new PluginInfo(new diagnosis_setting_item_PluginBuilder(), "diagnosis_setting_item", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(ChatGroupTopCardPluginImpl.class, "chat_group_announcement_banner_plugin");
        pluginInfos.put("chat_group_announcement_banner_plugin", new PluginInfo(new chat_group_announcement_banner_plugin_PluginBuilder(), "chat_group_announcement_banner_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The VirtualView type is named "view", the shortest key here. It is one of the widget
        // entries (view, dependentView, actionText, actionView, json, dso, moduleMedusa,
        // appMedusa, configExtension), all registered with true and NO_CACHE.
        classNames.put(VirtualView.class, "view");
        pluginInfos.put("view", new PluginInfo(new view_PluginBuilder(), "view", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // The navigation bar field extension point is false, while the navigation tabs and their
        // prototype are true.
        classNames.put(NavigationBarFieldExtensionPoint.class, "taurus_navigation_bar_field_extension_point");
        pluginInfos.put("taurus_navigation_bar_field_extension_point", new PluginInfo(new taurus_navigation_bar_field_extension_point_PluginBuilder(), "taurus_navigation_bar_field_extension_point", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(JsBridgeServiceImpl.class, "exclusive_jsBridgeService_impl");
        pluginInfos.put("exclusive_jsBridgeService_impl", new PluginInfo(new exclusive_jsBridgeService_impl_PluginBuilder(), "exclusive_jsBridgeService_impl", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // A taurus adapter chat menu class whose name has no _gb suffix. Both
        // "im_chat_menu_translate" and "im_chat_menu_voice_translate_message_gb" come from that
        // package.
        classNames.put(TranslateMenuPlugin.class, "im_chat_menu_translate");
        pluginInfos.put("im_chat_menu_translate", new PluginInfo(new im_chat_menu_translate_PluginBuilder(), "im_chat_menu_translate", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // DingHomeTopBar is registered with true under "taurus_im_home_top_bar_ding". DingNavTab
        // is a separate key under "taurus_navigation_tab_ding".
        classNames.put(DingHomeTopBar.class, "taurus_im_home_top_bar_ding");
        pluginInfos.put("taurus_im_home_top_bar_ding", new PluginInfo(new taurus_im_home_top_bar_ding_PluginBuilder(), "taurus_im_home_top_bar_ding", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(GeoChatAddPlugin.class, "im_chat_add_geo");
        pluginInfos.put("im_chat_add_geo", new PluginInfo(new im_chat_add_geo_PluginBuilder(), "im_chat_add_geo", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // The name "voice_call_optimize_setting" is used exactly as written for
        // VideoCallOptimizeSettingItem. A lookup by name must use this string, not one built from
        // the class name.
        classNames.put(VideoCallOptimizeSettingItem.class, "voice_call_optimize_setting");
        pluginInfos.put("voice_call_optimize_setting", new PluginInfo(new voice_call_optimize_setting_PluginBuilder(), "voice_call_optimize_setting", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Two map stacks are registered side by side. MapAmapImpl and LocationAmapImpl
        // (map_amap_impl, location_amap_impl) use a null array. The cn.solvebex.amap types
        // AmapImpl, LocationImpl, MapPlugin and MainBundle all carry one shared array value. Since
        // the keys are different classes, the two stacks never overwrite each other.
        classNames.put(MapAmapImpl.class, "map_amap_impl");
        pluginInfos.put("map_amap_impl", new PluginInfo(new map_amap_impl_PluginBuilder(), "map_amap_impl", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The ei AV meeting chat-add entry. Its navigation tab counterpart, AvMeetingNavPlugin, is
        // a separate key under "taurus_navigation_tab_ei_av_meeting".
        classNames.put(EIMeetingChatAddPlugin.class, "im_chat_add_ei_av_meeting");
        pluginInfos.put("im_chat_add_ei_av_meeting", new PluginInfo(new im_chat_add_ei_av_meeting_PluginBuilder(), "im_chat_add_ei_av_meeting", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(DingMsgSettingItem.class, "ding_msg_setting_item");
        pluginInfos.put("ding_msg_setting_item", new PluginInfo(new ding_msg_setting_item_PluginBuilder(), "ding_msg_setting_item", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(TanglePlugin.class, "im_chat_photo_browser_tangle");
        pluginInfos.put("im_chat_photo_browser_tangle", new PluginInfo(new im_chat_photo_browser_tangle_PluginBuilder(), "im_chat_photo_browser_tangle", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The disk open API register, with the same shape as the other register entries.
        classNames.put(DiskOpenApiRegister.class, "disk_openapi_register");
        pluginInfos.put("disk_openapi_register", new PluginInfo(new disk_openapi_register_PluginBuilder(), "disk_openapi_register", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // BurnPlugin (chat-add, true), BurnChatSettingItem ("burn_setting_item", false) and
        // MenuPluginClearBurnChatHistory (session menu, false) are three unrelated keys.
        classNames.put(BurnPlugin.class, "im_chat_add_app_burn");
        pluginInfos.put("im_chat_add_app_burn", new PluginInfo(new im_chat_add_app_burn_PluginBuilder(), "im_chat_add_app_burn", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // ConversationSettingsSearchFuncPlugin ("im_conversationSetting_search_plugin") and
        // ConversationSettingMenuSearchPlugin ("im_conversationSetting_menu_search_plugin") are
        // different classes. Their names differ only by "menu_".
        classNames.put(ConversationSettingsSearchFuncPlugin.class, "im_conversationSetting_search_plugin");
        pluginInfos.put("im_conversationSetting_search_plugin", new PluginInfo(new im_conversationSetting_search_plugin_PluginBuilder(), "im_conversationSetting_search_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // IMInterface is flagged true. IMInterfaceImpl is registered separately under
        // "module_im_impl" with false.
        classNames.put(IMInterface.class, "module_im");
        pluginInfos.put("module_im", new PluginInfo(new module_im_PluginBuilder(), "module_im", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // A prototype entry with true. The related stub item AccountSettingStubItem is its own key
        // at "account_setting_stub_item".
        classNames.put(AccountSettingExtensionPrototype.class, "prototype_account_setting_items");
        pluginInfos.put("prototype_account_setting_items", new PluginInfo(new prototype_account_setting_items_PluginBuilder(), "prototype_account_setting_items", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(TextMessageProcessorPlugin.class, "chat_message_text_msg_processor");
        pluginInfos.put("chat_message_text_msg_processor", new PluginInfo(new chat_message_text_msg_processor_PluginBuilder(), "chat_message_text_msg_processor", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(MineMsgSettingItem.class, "mine_msg_setting_item");
        pluginInfos.put("mine_msg_setting_item", new PluginInfo(new mine_msg_setting_item_PluginBuilder(), "mine_msg_setting_item", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // One of the chat-add app entries registered with false. The debug menu entries
        // (conv_debug, debug_gb, debug_card) are separate chat menu keys.
        classNames.put(DebugConversationPlugin.class, "im_chat_add_app_debug_conversation");
        pluginInfos.put("im_chat_add_app_debug_conversation", new PluginInfo(new im_chat_add_app_debug_conversation_PluginBuilder(), "im_chat_add_app_debug_conversation", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The chat menu list type, flagged true, unlike each individual chat menu item, which is
        // false.
        classNames.put(IMChatMenuListPlugin.class, "im_chat_menu_list");
        pluginInfos.put("im_chat_menu_list", new PluginInfo(new im_chat_menu_list_PluginBuilder(), "im_chat_menu_list", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // The taurus log service is keyed by TaurusLogService, not LogService.
        // classNames.get(LogService.class) still returns "open_logService".
        classNames.put(TaurusLogService.class, "taurusLogService");
        pluginInfos.put("taurusLogService", new PluginInfo(new taurusLogService_PluginBuilder(), "taurusLogService", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // TaurusOpenDialogService, TaurusOpenToastService, TaurusOpenPermissionService and
        // TaurusOpenThreadService are named in camelCase with false. The permission one is named
        // "taurusPermissionServiceImpl", without "Open".
        classNames.put(TaurusOpenDialogService.class, "taurusOpenDialogService");
        pluginInfos.put("taurusOpenDialogService", new PluginInfo(new taurusOpenDialogService_PluginBuilder(), "taurusOpenDialogService", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(ConversationSettingMenuDisbandPlugin.class, "im_conversationSetting_menu_disband_plugin");
        pluginInfos.put("im_conversationSetting_menu_disband_plugin", new PluginInfo(new im_conversationSetting_menu_disband_plugin_PluginBuilder(), "im_conversationSetting_menu_disband_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Bare DeleteMenuPlugin is the dingtalkim class. Two more classes share the simple name
        // and are written fully qualified: the taurus chat menu one at "im_chat_menu_delete_gb"
        // and the taurus moremenu one at "im_chat_botom_menu_delete".
        classNames.put(DeleteMenuPlugin.class, "im_chat_menu_delete");
        pluginInfos.put("im_chat_menu_delete", new PluginInfo(new im_chat_menu_delete_PluginBuilder(), "im_chat_menu_delete", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The work-notice home top bar, flagged true like the ding bar and the top bar prototype.
        classNames.put(WorkHomeTopBar.class, "taurus_im_home_top_bar_worknotice");
        pluginInfos.put("taurus_im_home_top_bar_worknotice", new PluginInfo(new taurus_im_home_top_bar_worknotice_PluginBuilder(), "taurus_im_home_top_bar_worknotice", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // SessionListSearchStickyHeaderPlugin maps to "chat_session_topStickyHeader" and
        // SessionListMsgWindowStickyHeaderPlugin to "chat_session_bottomStickyHeader". The names
        // describe position rather than the class names.
        classNames.put(SessionListSearchStickyHeaderPlugin.class, "chat_session_topStickyHeader");
        pluginInfos.put("chat_session_topStickyHeader", new PluginInfo(new chat_session_topStickyHeader_PluginBuilder(), "chat_session_topStickyHeader", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(TaurusOpenToastService.class, "taurusOpenToastService");
        pluginInfos.put("taurusOpenToastService", new PluginInfo(new taurusOpenToastService_PluginBuilder(), "taurusOpenToastService", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The stub action is flagged false, while the JSON-driven CustomH5LoginJsonAction is
        // flagged true.
        classNames.put(H5LoginStubAction.class, "h5_login_stub_action");
        pluginInfos.put("h5_login_stub_action", new PluginInfo(new h5_login_stub_action_PluginBuilder(), "h5_login_stub_action", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The chat-add field extension point, flagged false like the other field extension points
        // here.
        classNames.put(ChatAddFieldExtensionPoint.class, "taurus_chat_add_field_extension_point");
        pluginInfos.put("taurus_chat_add_field_extension_point", new PluginInfo(new taurus_chat_add_field_extension_point_PluginBuilder(), "taurus_chat_add_field_extension_point", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(FileMessageProcessorPlugin.class, "chat_message_file_msg_processor");
        pluginInfos.put("chat_message_file_msg_processor", new PluginInfo(new chat_message_file_msg_processor_PluginBuilder(), "chat_message_file_msg_processor", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(AlbumPlugin.class, "im_chat_add_app_album");
        pluginInfos.put("im_chat_add_app_album", new PluginInfo(new im_chat_add_app_album_PluginBuilder(), "im_chat_add_app_album", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // Merge-forward messages have their own processor. The combined-message sender click
        // plugin is a separate key under "im_combined_msg_sender_profile_plugin".
        classNames.put(MergeForwardMessageProcessorPlugin.class, "chat_message_merge_forward_msg_processor");
        pluginInfos.put("chat_message_merge_forward_msg_processor", new PluginInfo(new chat_message_merge_forward_msg_processor_PluginBuilder(), "chat_message_merge_forward_msg_processor", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The name "voice_paly_mode_setting" must be used exactly as written; a name corrected in
        // spelling would miss this entry.
        classNames.put(VoicePlaySwitchSettingItem.class, "voice_paly_mode_setting");
        pluginInfos.put("voice_paly_mode_setting", new PluginInfo(new voice_paly_mode_setting_PluginBuilder(), "voice_paly_mode_setting", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(ScheduleChatAddPlugin.class, "im_chat_add_schedule");
        pluginInfos.put("im_chat_add_schedule", new PluginInfo(new im_chat_add_schedule_PluginBuilder(), "im_chat_add_schedule", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // Receive-side auto translate and its audio-to-text variant are separate keys and separate
        // names.
        classNames.put(ConversationSettingReceiveAutoTranslatePlugin.class, "im_chat_receive_auto_translate_plugin");
        pluginInfos.put("im_chat_receive_auto_translate_plugin", new PluginInfo(new im_chat_receive_auto_translate_plugin_PluginBuilder(), "im_chat_receive_auto_translate_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // First of the cn.solvebex.amap entries that carry the same one-element array. Each entry
        // builds its own array, so the arrays are equal in content but are separate objects.
        classNames.put(AmapImpl.class, "ju_map_extension");
        pluginInfos.put("ju_map_extension", new PluginInfo(new ju_map_extension_PluginBuilder(), "ju_map_extension", PluginCacheType.NO_CACHE, new String[]{"ptx1afj6"}, false, Collections.<SlotInfo>emptyList()));

        // Written fully qualified because the imported MainBundle already refers to
        // com.alibaba.taurus.map.location.amapimpl.MainBundle. The name is the class's own fully
        // qualified name.
        classNames.put(cn.solvebex.amap.MainBundle.class, "cn.solvebex.amap.MainBundle");
        pluginInfos.put("cn.solvebex.amap.MainBundle", new PluginInfo(new cn_solvebex_amap_MainBundle_PluginBuilder(), "cn.solvebex.amap.MainBundle", PluginCacheType.NO_CACHE, new String[]{"ptx1afj6"}, false, Collections.<SlotInfo>emptyList()));

        classNames.put(EfficientModeSettingItem.class, "efficient_mode_setting_item");
        pluginInfos.put("efficient_mode_setting_item", new PluginInfo(new efficient_mode_setting_item_PluginBuilder(), "efficient_mode_setting_item", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(GroupConversationSettingQuitGroupPlugin.class, "im_conversationSetting_menu_quitGroup_plugin");
        pluginInfos.put("im_conversationSetting_menu_quitGroup_plugin", new PluginInfo(new im_conversationSetting_menu_quitGroup_plugin_PluginBuilder(), "im_conversationSetting_menu_quitGroup_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Two slots, in order: code, then title. Arrays.asList keeps that order, and the list
        // cannot grow or shrink.
        classNames.put(MedusaLanguage.class, "com.alibaba.dingtalk.dingtalkframework.widget.medusa.MedusaLanguage");
        pluginInfos.put("com.alibaba.dingtalk.dingtalkframework.widget.medusa.MedusaLanguage", new PluginInfo(new com_alibaba_dingtalk_dingtalkframework_widget_medusa_MedusaLanguage_PluginBuilder(), "com.alibaba.dingtalk.dingtalkframework.widget.medusa.MedusaLanguage", PluginCacheType.NO_CACHE, null, true, Arrays.asList(new SlotInfo[]{new SlotInfo("code", "", false, 2), new SlotInfo("title", "", false, 2)})));

        classNames.put(DingMessageProcessorPlugin.class, "chat_message_ding_msg_processor");
        pluginInfos.put("chat_message_ding_msg_processor", new PluginInfo(new chat_message_ding_msg_processor_PluginBuilder(), "chat_message_ding_msg_processor", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // ConversationSettingMenuStickyPlugin and ConversationSettingMenuMutePlugin are dingtalkim
        // setting menus, with the same shape as the taurus adapter settings plugins.
        classNames.put(ConversationSettingMenuStickyPlugin.class, "im_conversationSetting_menu_sticky_plugin");
        pluginInfos.put("im_conversationSetting_menu_sticky_plugin", new PluginInfo(new im_conversationSetting_menu_sticky_plugin_PluginBuilder(), "im_conversationSetting_menu_sticky_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(LinkMessageProcessPlugin.class, "chat_message_link_msg_processor");
        pluginInfos.put("chat_message_link_msg_processor", new PluginInfo(new chat_message_link_msg_processor_PluginBuilder(), "chat_message_link_msg_processor", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(EditPlugin.class, "im_chat_photo_browser_edit");
        pluginInfos.put("im_chat_photo_browser_edit", new PluginInfo(new im_chat_photo_browser_edit_PluginBuilder(), "im_chat_photo_browser_edit", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The dynamic extension point config interceptor, registered as NO_CACHE with false.
        classNames.put(DynamicConfigInterceptor.class, "dynamic_extensionpoint_config");
        pluginInfos.put("dynamic_extensionpoint_config", new PluginInfo(new dynamic_extensionpoint_config_PluginBuilder(), "dynamic_extensionpoint_config", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(SessionListHeaderSearchPlugin.class, "chat_session_customSearchHeader");
        pluginInfos.put("chat_session_customSearchHeader", new PluginInfo(new chat_session_customSearchHeader_PluginBuilder(), "chat_session_customSearchHeader", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Written fully qualified to pick the taurus chat menu DeleteMenuPlugin rather than the
        // imported dingtalkim one, so it gets its own _gb name.
        classNames.put(com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.DeleteMenuPlugin.class, "im_chat_menu_delete_gb");
        pluginInfos.put("im_chat_menu_delete_gb", new PluginInfo(new im_chat_menu_delete_gb_PluginBuilder(), "im_chat_menu_delete_gb", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Keyed by the ToastService type with true. TaurusOpenToastService is a different key.
        classNames.put(ToastService.class, "open_toastService");
        pluginInfos.put("open_toastService", new PluginInfo(new open_toastService_PluginBuilder(), "open_toastService", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // The JSONPlugin widget is keyed as "json", with true and no slots.
        classNames.put(JSONPlugin.class, "json");
        pluginInfos.put("json", new PluginInfo(new json_PluginBuilder(), "json", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // Bare CopyLinkMenuPlugin is the dingtalkim class. The taurus one is written fully
        // qualified at "im_chat_menu_copy_link_gb".
        classNames.put(CopyLinkMenuPlugin.class, "im_chat_menu_copy_link");
        pluginInfos.put("im_chat_menu_copy_link", new PluginInfo(new im_chat_menu_copy_link_PluginBuilder(), "im_chat_menu_copy_link", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(ReplyMessageProcessorPlugin.class, "chat_message_reply_msg_processor");
        pluginInfos.put("chat_message_reply_msg_processor", new PluginInfo(new chat_message_reply_msg_processor_PluginBuilder(), "chat_message_reply_msg_processor", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // One of the CACHE entries. IMServiceOpenWrapper is a separate key at "im_service_wrapper"
        // with NO_CACHE.
        classNames.put(IMServiceImpl.class, "im_service_impl");
        pluginInfos.put("im_service_impl", new PluginInfo(new im_service_impl_PluginBuilder(), "im_service_impl", PluginCacheType.CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The only setting item in this method registered with true.
        classNames.put(AccountSettingStubItem.class, "account_setting_stub_item");
        pluginInfos.put("account_setting_stub_item", new PluginInfo(new account_setting_stub_item_PluginBuilder(), "account_setting_stub_item", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // An implementation class keyed directly under a module_..._impl name, with no matching
        // interface entry in this method.
        classNames.put(OAInterfaceImpl.class, "module_oa_impl");
        pluginInfos.put("module_oa_impl", new PluginInfo(new module_oa_impl_PluginBuilder(), "module_oa_impl", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(SingleConversationSettingMenuFuncPlugin.class, "im_single_conversationSetting_menu_func_plugin");
        pluginInfos.put("im_single_conversationSetting_menu_func_plugin", new PluginInfo(new im_single_conversationSetting_menu_func_plugin_PluginBuilder(), "im_single_conversationSetting_menu_func_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // A single slot named "action", with true as its third SlotInfo argument. ActionView
        // repeats this exact slot definition.
        classNames.put(ActionText.class, "actionText");
        pluginInfos.put("actionText", new PluginInfo(new actionText_PluginBuilder(), "actionText", PluginCacheType.NO_CACHE, null, true, Arrays.asList(new SlotInfo[]{new SlotInfo("action", "", true, 2)})));

        // The key is the generated class DemoJSServicePlugin__GENERATE, and the name is
        // "dingding_anma_jsbridge". This entry and JSServicePlugin__GENERATE at
        // "dingding_galteno_jsbridge" carry the same one-element array value.
        classNames.put(DemoJSServicePlugin__GENERATE.class, "dingding_anma_jsbridge");
        pluginInfos.put("dingding_anma_jsbridge", new PluginInfo(new dingding_anma_jsbridge_PluginBuilder(), "dingding_anma_jsbridge", PluginCacheType.NO_CACHE, new String[]{"demo"}, false, Collections.<SlotInfo>emptyList()));

        classNames.put(GroupAnnouncementMessageProcessorPlugin.class, "chat_message_group_announcement_msg_processor");
        pluginInfos.put("chat_message_group_announcement_msg_processor", new PluginInfo(new chat_message_group_announcement_msg_processor_PluginBuilder(), "chat_message_group_announcement_msg_processor", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // A taurus chat menu entry, so it has the _gb suffix.
        classNames.put(DingMenuPlugin.class, "im_chat_menu_ding_gb");
        pluginInfos.put("im_chat_menu_ding_gb", new PluginInfo(new im_chat_menu_ding_gb_PluginBuilder(), "im_chat_menu_ding_gb", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(NameCardMessageProcessorPlugin.class, "chat_message_namecard_msg_processor");
        pluginInfos.put("chat_message_namecard_msg_processor", new PluginInfo(new chat_message_namecard_msg_processor_PluginBuilder(), "chat_message_namecard_msg_processor", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // An extension point registered with both CACHE and true. The lock extension point is
        // registered the same way.
        classNames.put(EpTaurusOauth2Login.class, "taurus_oauth2_login_extension_point");
        pluginInfos.put("taurus_oauth2_login_extension_point", new PluginInfo(new taurus_oauth2_login_extension_point_PluginBuilder(), "taurus_oauth2_login_extension_point", PluginCacheType.CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(FixAllSettingItem.class, "fix_all_setting_item");
        pluginInfos.put("fix_all_setting_item", new PluginInfo(new fix_all_setting_item_PluginBuilder(), "fix_all_setting_item", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // VpnExtensions is keyed as "vpn", with NO_CACHE and false.
        classNames.put(VpnExtensions.class, "vpn");
        pluginInfos.put("vpn", new PluginInfo(new vpn_PluginBuilder(), "vpn", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(RobotMarkdownMessageProcessorPlugin.class, "chat_message_robot_markdown_msg_processor");
        pluginInfos.put("chat_message_robot_markdown_msg_processor", new PluginInfo(new chat_message_robot_markdown_msg_processor_PluginBuilder(), "chat_message_robot_markdown_msg_processor", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // One of the CACHE entries, also flagged true.
        classNames.put(FaceVerifyPlugin.class, "face_verify_plugin");
        pluginInfos.put("face_verify_plugin", new PluginInfo(new face_verify_plugin_PluginBuilder(), "face_verify_plugin", PluginCacheType.CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(MultiSpaceMenuPlugin.class, "im_chat_photo_browser_spaceFileOperation");
        pluginInfos.put("im_chat_photo_browser_spaceFileOperation", new PluginInfo(new im_chat_photo_browser_spaceFileOperation_PluginBuilder(), "im_chat_photo_browser_spaceFileOperation", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The security extensions container, with no array. The jaltatix security entries above use
        // the array instead.
        classNames.put(SecurityExtensionsContainer.class, "security_extensions_container");
        pluginInfos.put("security_extensions_container", new PluginInfo(new security_extensions_container_PluginBuilder(), "security_extensions_container", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(FeatureSwitchInterface.class, "module_featureSwitch");
        pluginInfos.put("module_featureSwitch", new PluginInfo(new module_featureSwitch_PluginBuilder(), "module_featureSwitch", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The exclusive open API register, sharing the register shape of NO_CACHE, null, false and
        // no slots.
        classNames.put(ExclusiveOpenApiRegister.class, "exclusive_openapi_register");
        pluginInfos.put("exclusive_openapi_register", new PluginInfo(new exclusive_openapi_register_PluginBuilder(), "exclusive_openapi_register", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(SessionListHeaderCommonPlugin.class, "chat_session_customCommonHeader");
        pluginInfos.put("chat_session_customCommonHeader", new PluginInfo(new chat_session_customCommonHeader_PluginBuilder(), "chat_session_customCommonHeader", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The light app launcher; the H5 and JSI launchers have their own entries.
        classNames.put(LightAppExtensionLauncher.class, "taurus_light_app_extension_launcher");
        pluginInfos.put("taurus_light_app_extension_launcher", new PluginInfo(new taurus_light_app_extension_launcher_PluginBuilder(), "taurus_light_app_extension_launcher", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(ConversationDebugMenuPlugin.class, "im_chat_menu_conv_debug");
        pluginInfos.put("im_chat_menu_conv_debug", new PluginInfo(new im_chat_menu_conv_debug_PluginBuilder(), "im_chat_menu_conv_debug", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // vipMonitorImpl and vipMonitorUTImpl are separate classes and names, just like
        // holmesTraceImpl and holmesTraceForUTImpl.
        classNames.put(VipMonitorServiceImpl.class, "vipMonitorImpl");
        pluginInfos.put("vipMonitorImpl", new PluginInfo(new vipMonitorImpl_PluginBuilder(), "vipMonitorImpl", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The list type for conversation settings menus, flagged false, unlike the chat menu list,
        // which is true.
        classNames.put(ConversationSettingMenuListPlugin.class, "im_conversationSetting_menu_list_plugin");
        pluginInfos.put("im_conversationSetting_menu_list_plugin", new PluginInfo(new im_conversationSetting_menu_list_plugin_PluginBuilder(), "im_conversationSetting_menu_list_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(IMInterfaceImpl.class, "module_im_impl");
        pluginInfos.put("module_im_impl", new PluginInfo(new module_im_impl_PluginBuilder(), "module_im_impl", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // SearchImpl gets its own name. A lookup by SearchInterface.class still returns
        // "module_search", not this one.
        classNames.put(SearchImpl.class, "module_search_impl");
        pluginInfos.put("module_search_impl", new PluginInfo(new module_search_impl_PluginBuilder(), "module_search_impl", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The setting item group type, registered like the individual setting items.
        classNames.put(SettingItemGroup.class, "setting_item_group");
        pluginInfos.put("setting_item_group", new PluginInfo(new setting_item_group_PluginBuilder(), "setting_item_group", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(ChatUserNameExtensionPlugin.class, "im_chat_user_name_extension");
        pluginInfos.put("im_chat_user_name_extension", new PluginInfo(new im_chat_user_name_extension_PluginBuilder(), "im_chat_user_name_extension", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Bare ResendMenuPlugin is the taurus adapter class, so it gets the _gb name. The
        // dingtalkim class is written fully qualified at "im_chat_menu_resend".
        classNames.put(ResendMenuPlugin.class, "im_chat_menu_resend_gb");
        pluginInfos.put("im_chat_menu_resend_gb", new PluginInfo(new im_chat_menu_resend_gb_PluginBuilder(), "im_chat_menu_resend_gb", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(ExtractImgTextPlugin.class, "im_chat_photo_browser_extract_img_text");
        pluginInfos.put("im_chat_photo_browser_extract_img_text", new PluginInfo(new im_chat_photo_browser_extract_img_text_PluginBuilder(), "im_chat_photo_browser_extract_img_text", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Registered with CACHE and true.
        classNames.put(BundleExtensions.class, "bundle_extensions");
        pluginInfos.put("bundle_extensions", new PluginInfo(new bundle_extensions_PluginBuilder(), "bundle_extensions", PluginCacheType.CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(VipMonitorUTServiceImpl.class, "vipMonitorUTImpl");
        pluginInfos.put("vipMonitorUTImpl", new PluginInfo(new vipMonitorUTImpl_PluginBuilder(), "vipMonitorUTImpl", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(BurnChatSettingItem.class, "burn_setting_item");
        pluginInfos.put("burn_setting_item", new PluginInfo(new burn_setting_item_PluginBuilder(), "burn_setting_item", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The IM open service implementation uses CACHE and false. The IMOpenService interface
        // further down uses NO_CACHE and true; they are separate keys.
        classNames.put(IMOpenServiceImpl.class, "taurus_im_open_service_impl");
        pluginInfos.put("taurus_im_open_service_impl", new PluginInfo(new taurus_im_open_service_impl_PluginBuilder(), "taurus_im_open_service_impl", PluginCacheType.CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Extension point with CACHE and true. The lock action group extension point further down
        // shares the true flag but uses NO_CACHE.
        classNames.put(EpTaurusLock.class, "taurus_lock_extension_point");
        pluginInfos.put("taurus_lock_extension_point", new PluginInfo(new taurus_lock_extension_point_PluginBuilder(), "taurus_lock_extension_point", PluginCacheType.CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(SessionListMsgWindowStickyHeaderPlugin.class, "chat_session_bottomStickyHeader");
        pluginInfos.put("chat_session_bottomStickyHeader", new PluginInfo(new chat_session_bottomStickyHeader_PluginBuilder(), "chat_session_bottomStickyHeader", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The prototype for the home top bars, flagged true.
        classNames.put(HomeTopBarPrototype.class, "prototype_top_bar");
        pluginInfos.put("prototype_top_bar", new PluginInfo(new prototype_top_bar_PluginBuilder(), "prototype_top_bar", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // EpChatMsgMenuProxy and EpChatMenuProxy are two separate proxies with separate names
        // ("ep_chat_msg_menu_proxy" and "ep_chat_menu_proxy").
        classNames.put(EpChatMsgMenuProxy.class, "ep_chat_msg_menu_proxy");
        pluginInfos.put("ep_chat_msg_menu_proxy", new PluginInfo(new ep_chat_msg_menu_proxy_PluginBuilder(), "ep_chat_msg_menu_proxy", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // A single slot, "name". Its list is fixed-size, like every Arrays.asList slot list here.
        classNames.put(DynamicSoInfo.class, "com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoInfo");
        pluginInfos.put("com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoInfo", new PluginInfo(new com_alibaba_dingtalk_dingtalkframework_widget_dso_DynamicSoInfo_PluginBuilder(), "com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoInfo", PluginCacheType.NO_CACHE, null, true, Arrays.asList(new SlotInfo[]{new SlotInfo("name", "", false, 2)})));

        // The ImOpenApiRegister from com.alibaba.taurus.im.openapi is imported and maps to
        // "taurus_im_openapi_register". The class of the same simple name from
        // com.alibaba.taurus.im.open is written fully qualified at "im_openapi_register".
        classNames.put(ImOpenApiRegister.class, "taurus_im_openapi_register");
        pluginInfos.put("taurus_im_openapi_register", new PluginInfo(new taurus_im_openapi_register_PluginBuilder(), "taurus_im_openapi_register", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(PreviewExtensionContainer.class, "disk_preview_extension_container");
        pluginInfos.put("disk_preview_extension_container", new PluginInfo(new disk_preview_extension_container_PluginBuilder(), "disk_preview_extension_container", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The cn.solvebex location entry, carrying the same array value as the other
        // cn.solvebex.amap entries.
        classNames.put(LocationImpl.class, "ju_location_extension");
        pluginInfos.put("ju_location_extension", new PluginInfo(new ju_location_extension_PluginBuilder(), "ju_location_extension", PluginCacheType.NO_CACHE, new String[]{"ptx1afj6"}, false, Collections.<SlotInfo>emptyList()));

        // Written fully qualified because the bare name ReplyMenuPlugin refers to the taurus
        // adapter class here. This key is the dingtalkim class, without the _gb suffix.
        classNames.put(com.alibaba.android.dingtalkim.menu.plugin.ReplyMenuPlugin.class, "im_chat_menu_reply");
        pluginInfos.put("im_chat_menu_reply", new PluginInfo(new im_chat_menu_reply_PluginBuilder(), "im_chat_menu_reply", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The galteno JS service, keyed by its generated class. Its array value matches the
        // anma JS service entry but differs from the galteno MainBundle entry's array.
        classNames.put(JSServicePlugin__GENERATE.class, "dingding_galteno_jsbridge");
        pluginInfos.put("dingding_galteno_jsbridge", new PluginInfo(new dingding_galteno_jsbridge_PluginBuilder(), "dingding_galteno_jsbridge", PluginCacheType.NO_CACHE, new String[]{"demo"}, false, Collections.<SlotInfo>emptyList()));

        classNames.put(UserEngineInterface.class, "module_userEngine");
        pluginInfos.put("module_userEngine", new PluginInfo(new module_userEngine_PluginBuilder(), "module_userEngine", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The font size setting item, with the standard setting-item shape.
        classNames.put(FontSizeSettingItem.class, "font_size_setting_item");
        pluginInfos.put("font_size_setting_item", new PluginInfo(new font_size_setting_item_PluginBuilder(), "font_size_setting_item", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(RobotActionCardMessageProcessorPlugin.class, "chat_message_robot_actioncard_msg_processor");
        pluginInfos.put("chat_message_robot_actioncard_msg_processor", new PluginInfo(new chat_message_robot_actioncard_msg_processor_PluginBuilder(), "chat_message_robot_actioncard_msg_processor", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // A taurus chat menu class named without _gb, like TranslateMenuPlugin and
        // ShieldMenuPlugin.
        classNames.put(TransformScheduleMenuPlugin.class, "im_chat_menu_message_to_schedule");
        pluginInfos.put("im_chat_menu_message_to_schedule", new PluginInfo(new im_chat_menu_message_to_schedule_PluginBuilder(), "im_chat_menu_message_to_schedule", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Flagged true with NO_CACHE, while the lock extension point itself is CACHE.
        classNames.put(EpTaurusLockActionGroup.class, "taurus_lock_action_group_extension_point");
        pluginInfos.put("taurus_lock_action_group_extension_point", new PluginInfo(new taurus_lock_action_group_extension_point_PluginBuilder(), "taurus_lock_action_group_extension_point", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // The AV meeting open API register. MeetingLogServiceImpl from the same area has its own
        // entry at "tLogMeetingImpl".
        classNames.put(AVMeetingOpenApiRegister.class, "avmeeting_openapi_register");
        pluginInfos.put("avmeeting_openapi_register", new PluginInfo(new avmeeting_openapi_register_PluginBuilder(), "avmeeting_openapi_register", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // This sticky-header holder has a name of its own, distinct from the top and bottom sticky
        // header entries.
        classNames.put(SessionListStickyHeaderHolderPlugin.class, "chat_session_stickyHeaderInHeaders");
        pluginInfos.put("chat_session_stickyHeaderInHeaders", new PluginInfo(new chat_session_stickyHeaderInHeaders_PluginBuilder(), "chat_session_stickyHeaderInHeaders", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The camera chat-add app, flagged true like album, name card and burn.
        classNames.put(CameraPlugin.class, "im_chat_add_app_camera");
        pluginInfos.put("im_chat_add_app_camera", new PluginInfo(new im_chat_add_app_camera_PluginBuilder(), "im_chat_add_app_camera", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(ClearAwaySettingItem.class, "clear_away_setting_item");
        pluginInfos.put("clear_away_setting_item", new PluginInfo(new clear_away_setting_item_PluginBuilder(), "clear_away_setting_item", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(SaveSpaceMenuPlugin.class, "im_chat_menu_save_space_gb");
        pluginInfos.put("im_chat_menu_save_space_gb", new PluginInfo(new im_chat_menu_save_space_gb_PluginBuilder(), "im_chat_menu_save_space_gb", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Three chat app model plugins coexist: default, education and video conference. Each has
        // its own name, so a lookup must use the exact class.
        classNames.put(VideoConfChatAppModelPlugin.class, "im_video_conf_chat_app_model_plugin");
        pluginInfos.put("im_video_conf_chat_app_model_plugin", new PluginInfo(new im_video_conf_chat_app_model_plugin_PluginBuilder(), "im_video_conf_chat_app_model_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The text message pre-send check, registered with the message-processor shape even though
        // its name has no msg_processor suffix.
        classNames.put(TextMessagePreSendCheckPlugin.class, "chat_text_message_preSend_plugin");
        pluginInfos.put("chat_text_message_preSend_plugin", new PluginInfo(new chat_text_message_preSend_plugin_PluginBuilder(), "chat_text_message_preSend_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(GroupConversationSettingAnnounceFuncPlugin.class, "im_conversationSetting_announce_plugin");
        pluginInfos.put("im_conversationSetting_announce_plugin", new PluginInfo(new im_conversationSetting_announce_plugin_PluginBuilder(), "im_conversationSetting_announce_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(WebViewImpl.class, "module_webview_impl");
        pluginInfos.put("module_webview_impl", new PluginInfo(new module_webview_impl_PluginBuilder(), "module_webview_impl", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Written fully qualified to register the dingtalkim ResendMenuPlugin, since the bare name
        // means the taurus one.
        classNames.put(com.alibaba.android.dingtalkim.menu.plugin.ResendMenuPlugin.class, "im_chat_menu_resend");
        pluginInfos.put("im_chat_menu_resend", new PluginInfo(new im_chat_menu_resend_PluginBuilder(), "im_chat_menu_resend", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(EducationChatAppModelPlugin.class, "im_education_chat_app_model_plugin");
        pluginInfos.put("im_education_chat_app_model_plugin", new PluginInfo(new im_education_chat_app_model_plugin_PluginBuilder(), "im_education_chat_app_model_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Bare MoreMenuPlugin is the taurus adapter class. The dingtalkim one is written fully
        // qualified at "im_chat_menu_more".
        classNames.put(MoreMenuPlugin.class, "im_chat_menu_more_gb");
        pluginInfos.put("im_chat_menu_more_gb", new PluginInfo(new im_chat_menu_more_gb_PluginBuilder(), "im_chat_menu_more_gb", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(GeoMessageProcessorPlugin.class, "chat_message_geo_msg_processor");
        pluginInfos.put("chat_message_geo_msg_processor", new PluginInfo(new chat_message_geo_msg_processor_PluginBuilder(), "chat_message_geo_msg_processor", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The key is MeetingJSServicePlugin, and the name and array value are used exactly as
        // written. The array value matches the com.garritia.bundle.MainBundle entry.
        classNames.put(MeetingJSServicePlugin.class, "vision_hda4exod");
        pluginInfos.put("vision_hda4exod", new PluginInfo(new vision_hda4exod_PluginBuilder(), "vision_hda4exod", PluginCacheType.NO_CACHE, new String[]{"15qa6biz"}, false, Collections.<SlotInfo>emptyList()));

        // The prototype shared by the taurus_navigation_tab_ entries, flagged true.
        classNames.put(NavigationBarExtensionPrototype.class, "prototype_navigation_tab");
        pluginInfos.put("prototype_navigation_tab", new PluginInfo(new prototype_navigation_tab_PluginBuilder(), "prototype_navigation_tab", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(UTTraceImpl.class, "utTraceImpl");
        pluginInfos.put("utTraceImpl", new PluginInfo(new utTraceImpl_PluginBuilder(), "utTraceImpl", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(ChatTopBannerPluginImpl.class, "chat_top_banner_plugin");
        pluginInfos.put("chat_top_banner_plugin", new PluginInfo(new chat_top_banner_plugin_PluginBuilder(), "chat_top_banner_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // AVCallMessageProcessorPlugin maps to "chat_message_call_result_msg_processor"; the name
        // does not follow the class name.
        classNames.put(AVCallMessageProcessorPlugin.class, "chat_message_call_result_msg_processor");
        pluginInfos.put("chat_message_call_result_msg_processor", new PluginInfo(new chat_message_call_result_msg_processor_PluginBuilder(), "chat_message_call_result_msg_processor", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(ImageMessageProcessorPlugin.class, "chat_message_image_msg_processor");
        pluginInfos.put("chat_message_image_msg_processor", new PluginInfo(new chat_message_image_msg_processor_PluginBuilder(), "chat_message_image_msg_processor", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The photo preview intercept, save and UI plugins each have their own name.
        // PhotoPicPreviewUIPlugin is named "im_chat_photo_preview_trace_plugin".
        classNames.put(PhotoPicPreviewInterceptPlugin.class, "chat_pic_preview_intercept_plugin");
        pluginInfos.put("chat_pic_preview_intercept_plugin", new PluginInfo(new chat_pic_preview_intercept_plugin_PluginBuilder(), "chat_pic_preview_intercept_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(FavoriteMenuPlugin.class, "im_chat_photo_browser_favorite");
        pluginInfos.put("im_chat_photo_browser_favorite", new PluginInfo(new im_chat_photo_browser_favorite_PluginBuilder(), "im_chat_photo_browser_favorite", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Another module_ interface entry, registered with NO_CACHE and false.
        classNames.put(AlipayAccountInterface.class, "module_alipayAccount");
        pluginInfos.put("module_alipayAccount", new PluginInfo(new module_alipayAccount_PluginBuilder(), "module_alipayAccount", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // LightAppRuntimeReverseInterface is registered as "module_lightapp". Its implementation
        // class comes later under "module_lightapp_impl".
        classNames.put(LightAppRuntimeReverseInterface.class, "module_lightapp");
        pluginInfos.put("module_lightapp", new PluginInfo(new module_lightapp_PluginBuilder(), "module_lightapp", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The native open service manager implementation uses CACHE and false. The
        // NativeOpenServiceManager type itself is at "exclusive_nativeService_manager" with
        // NO_CACHE and true.
        classNames.put(NativeOpenServiceManagerImpl.class, "exclusive_nativeServiceMgr_impl");
        pluginInfos.put("exclusive_nativeServiceMgr_impl", new PluginInfo(new exclusive_nativeServiceMgr_impl_PluginBuilder(), "exclusive_nativeServiceMgr_impl", PluginCacheType.CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The teleconference chat-add entry, flagged true.
        classNames.put(DTMeetingChatAddPlugin.class, "im_chat_add_dt_teleconf");
        pluginInfos.put("im_chat_add_dt_teleconf", new PluginInfo(new im_chat_add_dt_teleconf_PluginBuilder(), "im_chat_add_dt_teleconf", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(SessionListHeaderMsgWindowPlugin.class, "chat_session_customMsgWindowHeader");
        pluginInfos.put("chat_session_customMsgWindowHeader", new PluginInfo(new chat_session_customMsgWindowHeader_PluginBuilder(), "chat_session_customMsgWindowHeader", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The contact config is named "contact_simple_config" and flagged true.
        classNames.put(ContactExtensionConfig.class, "contact_simple_config");
        pluginInfos.put("contact_simple_config", new PluginInfo(new contact_simple_config_PluginBuilder(), "contact_simple_config", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(OAMessageProcessorPlugin.class, "chat_message_oa_msg_processor");
        pluginInfos.put("chat_message_oa_msg_processor", new PluginInfo(new chat_message_oa_msg_processor_PluginBuilder(), "chat_message_oa_msg_processor", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(UnreadClickPlugin.class, "im_chat_unread_click");
        pluginInfos.put("im_chat_unread_click", new PluginInfo(new im_chat_unread_click_PluginBuilder(), "im_chat_unread_click", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(ConversationSettingMenuMutePlugin.class, "im_conversationSetting_menu_mute_plugin");
        pluginInfos.put("im_conversationSetting_menu_mute_plugin", new PluginInfo(new im_conversationSetting_menu_mute_plugin_PluginBuilder(), "im_conversationSetting_menu_mute_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The JSON menu types are named by prototype rather than class: JsonChatMenu is
        // "prototype_im_message_long_press", JsonChatAddMenu "prototype_im_conversation_plus",
        // JsonChatSpaceFileMenu "prototype_im_message_space_file_menus" and JsonSettingMenu
        // "prototype_setting_items". All of them are true.
        classNames.put(JsonChatMenu.class, "prototype_im_message_long_press");
        pluginInfos.put("prototype_im_message_long_press", new PluginInfo(new prototype_im_message_long_press_PluginBuilder(), "prototype_im_message_long_press", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // Written fully qualified to register the taurus CopyLinkMenuPlugin under its _gb name.
        classNames.put(com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.CopyLinkMenuPlugin.class, "im_chat_menu_copy_link_gb");
        pluginInfos.put("im_chat_menu_copy_link_gb", new PluginInfo(new im_chat_menu_copy_link_gb_PluginBuilder(), "im_chat_menu_copy_link_gb", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(DXCardMessageProcessorPlugin.class, "chat_message_dxcard_msg_processor");
        pluginInfos.put("chat_message_dxcard_msg_processor", new PluginInfo(new chat_message_dxcard_msg_processor_PluginBuilder(), "chat_message_dxcard_msg_processor", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(ConversationSettingMenuChatComplaintPlugin.class, "im_chat_complaint_plugin");
        pluginInfos.put("im_chat_complaint_plugin", new PluginInfo(new im_chat_complaint_plugin_PluginBuilder(), "im_chat_complaint_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The watermark service implementation is registered with false. The IWatermarkService
        // type is a separate key at "security_watermark_service" with true.
        classNames.put(SecurityWatermarkServiceImpl.class, "security_watermark_service_impl");
        pluginInfos.put("security_watermark_service_impl", new PluginInfo(new security_watermark_service_impl_PluginBuilder(), "security_watermark_service_impl", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Keyed by the PermissionService type with true. TaurusOpenPermissionService is a separate
        // key.
        classNames.put(PermissionService.class, "open_permissionService");
        pluginInfos.put("open_permissionService", new PluginInfo(new open_permissionService_PluginBuilder(), "open_permissionService", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(TodoChatAddPlugin.class, "im_chat_add_todo");
        pluginInfos.put("im_chat_add_todo", new PluginInfo(new im_chat_add_todo_PluginBuilder(), "im_chat_add_todo", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // The light app implementation, under the module_..._impl name form.
        classNames.put(LightAppRuntimeReverseInterfaceImpl.class, "module_lightapp_impl");
        pluginInfos.put("module_lightapp_impl", new PluginInfo(new module_lightapp_impl_PluginBuilder(), "module_lightapp_impl", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(LocationAmapImpl.class, "location_amap_impl");
        pluginInfos.put("location_amap_impl", new PluginInfo(new location_amap_impl_PluginBuilder(), "location_amap_impl", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(TaurusBundleMonitor.class, "taurus_bundle_monitor");
        pluginInfos.put("taurus_bundle_monitor", new PluginInfo(new taurus_bundle_monitor_PluginBuilder(), "taurus_bundle_monitor", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Carries the array "dingsecret", used only by this entry in this method.
        classNames.put(DSecretBundleImpl.class, "module_dingsecretBundle_impl");
        pluginInfos.put("module_dingsecretBundle_impl", new PluginInfo(new module_dingsecretBundle_impl_PluginBuilder(), "module_dingsecretBundle_impl", PluginCacheType.NO_CACHE, new String[]{"dingsecret"}, false, Collections.<SlotInfo>emptyList()));

        // The imported MapPlugin from the dingtalk extension plugins is "taurus_map_plugin" with
        // true. cn.solvebex.amap.MapPlugin is written fully qualified under
        // "lanling_map_jsbridge" with false and the cn.solvebex array.
        classNames.put(MapPlugin.class, "taurus_map_plugin");
        pluginInfos.put("taurus_map_plugin", new PluginInfo(new taurus_map_plugin_PluginBuilder(), "taurus_map_plugin", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(OpenApiNativeServiceImpl.class, "openapi_native_service_impl");
        pluginInfos.put("openapi_native_service_impl", new PluginInfo(new openapi_native_service_impl_PluginBuilder(), "openapi_native_service_impl", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The file chat-add app entry is registered with false. The file action sheet and cloud
        // doc action sheet entries are true.
        classNames.put(FilePlugin.class, "im_chat_add_app_file");
        pluginInfos.put("im_chat_add_app_file", new PluginInfo(new im_chat_add_app_file_PluginBuilder(), "im_chat_add_app_file", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(SpaceFileMessageProcessorPlugin.class, "chat_message_space_file_msg_processor");
        pluginInfos.put("chat_message_space_file_msg_processor", new PluginInfo(new chat_message_space_file_msg_processor_PluginBuilder(), "chat_message_space_file_msg_processor", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(InteractiveCardMessageProcessorPlugin.class, "chat_message_interactivecard_msg_processor");
        pluginInfos.put("chat_message_interactivecard_msg_processor", new PluginInfo(new chat_message_interactivecard_msg_processor_PluginBuilder(), "chat_message_interactivecard_msg_processor", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The IMOpenService interface is NO_CACHE and true, the reverse of its implementation's
        // CACHE and false.
        classNames.put(IMOpenService.class, "taurus_im_open_service");
        pluginInfos.put("taurus_im_open_service", new PluginInfo(new taurus_im_open_service_PluginBuilder(), "taurus_im_open_service", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // The cloud doc file action sheet, flagged true.
        classNames.put(CloudDocActionSheetPlugin.class, "im_chat_cloud_doc_file_action_sheet");
        pluginInfos.put("im_chat_cloud_doc_file_action_sheet", new PluginInfo(new im_chat_cloud_doc_file_action_sheet_PluginBuilder(), "im_chat_cloud_doc_file_action_sheet", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(SpaceSaveMenuPlugin.class, "im_chat_photo_browser_saveToDingDrive");
        pluginInfos.put("im_chat_photo_browser_saveToDingDrive", new PluginInfo(new im_chat_photo_browser_saveToDingDrive_PluginBuilder(), "im_chat_photo_browser_saveToDingDrive", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(DebugMenuPlugin.class, "im_chat_menu_debug_gb");
        pluginInfos.put("im_chat_menu_debug_gb", new PluginInfo(new im_chat_menu_debug_gb_PluginBuilder(), "im_chat_menu_debug_gb", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // A JSON menu prototype for space file messages, flagged true.
        classNames.put(JsonChatSpaceFileMenu.class, "prototype_im_message_space_file_menus");
        pluginInfos.put("prototype_im_message_space_file_menus", new PluginInfo(new prototype_im_message_space_file_menus_PluginBuilder(), "prototype_im_message_space_file_menus", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // A single slot named "value". AppMedusaContainer, the other Medusa container, declares
        // two different slots.
        classNames.put(ModuleMedusaContainer.class, "moduleMedusa");
        pluginInfos.put("moduleMedusa", new PluginInfo(new moduleMedusa_PluginBuilder(), "moduleMedusa", PluginCacheType.NO_CACHE, null, true, Arrays.asList(new SlotInfo[]{new SlotInfo("value", "", false, 2)})));

        classNames.put(CombinedMsgSenderClickPlugin.class, "im_combined_msg_sender_profile_plugin");
        pluginInfos.put("im_combined_msg_sender_profile_plugin", new PluginInfo(new im_combined_msg_sender_profile_plugin_PluginBuilder(), "im_combined_msg_sender_profile_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Keyed by the ThreadService type with true. TaurusOpenThreadService is separate and
        // false.
        classNames.put(ThreadService.class, "open_threadService");
        pluginInfos.put("open_threadService", new PluginInfo(new open_threadService_PluginBuilder(), "open_threadService", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(DebugCardMenuPlugin.class, "im_chat_menu_debug_card");
        pluginInfos.put("im_chat_menu_debug_card", new PluginInfo(new im_chat_menu_debug_card_PluginBuilder(), "im_chat_menu_debug_card", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The session tab header entry, one of the chat_session_custom...Header family.
        classNames.put(SessionListHeaderSessionTabPlugin.class, "chat_session_customSessionTabHeader");
        pluginInfos.put("chat_session_customSessionTabHeader", new PluginInfo(new chat_session_customSessionTabHeader_PluginBuilder(), "chat_session_customSessionTabHeader", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // ConfigExtensions is named "configExtension", singular, with true.
        classNames.put(ConfigExtensions.class, "configExtension");
        pluginInfos.put("configExtension", new PluginInfo(new configExtension_PluginBuilder(), "configExtension", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(SuggestionsSettingItem.class, "suggestions_setting_item");
        pluginInfos.put("suggestions_setting_item", new PluginInfo(new suggestions_setting_item_PluginBuilder(), "suggestions_setting_item", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The file action sheet chat-add entry is true, while the plain file chat-add entry is
        // false.
        classNames.put(FileActionSheetPlugin.class, "im_chat_add_app_file_action_sheet");
        pluginInfos.put("im_chat_add_app_file_action_sheet", new PluginInfo(new im_chat_add_app_file_action_sheet_PluginBuilder(), "im_chat_add_app_file_action_sheet", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // The NO_CACHE counterpart to the CACHE custom tab session list loader; the two are
        // different classes.
        classNames.put(CustomSessionListLoaderPlugin.class, "chat_session_customSessionListLoader");
        pluginInfos.put("chat_session_customSessionListLoader", new PluginInfo(new chat_session_customSessionListLoader_PluginBuilder(), "chat_session_customSessionListLoader", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(ChatWatermarkPlugin.class, "chat_message_watermark_plugin");
        pluginInfos.put("chat_message_watermark_plugin", new PluginInfo(new chat_message_watermark_plugin_PluginBuilder(), "chat_message_watermark_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The native open API auth handler, with NO_CACHE, null and false.
        classNames.put(NativeOpenApiAuthHandler.class, "native_open_api_auth_handler");
        pluginInfos.put("native_open_api_auth_handler", new PluginInfo(new native_open_api_auth_handler_PluginBuilder(), "native_open_api_auth_handler", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(PhotoPicPreviewSavePlugin.class, "photo_preview_pic_save_plugin");
        pluginInfos.put("photo_preview_pic_save_plugin", new PluginInfo(new photo_preview_pic_save_plugin_PluginBuilder(), "photo_preview_pic_save_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The default chat app model plugin. The education and video conference variants have
        // their own entries above.
        classNames.put(ChatAppModelPlugin.class, "im_chat_app_model_plugin");
        pluginInfos.put("im_chat_app_model_plugin", new PluginInfo(new im_chat_app_model_plugin_PluginBuilder(), "im_chat_app_model_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(GroupConversationSettingMenuQrCodePlugin.class, "im_conversationSetting_menu_groupQrCode_plugin");
        pluginInfos.put("im_conversationSetting_menu_groupQrCode_plugin", new PluginInfo(new im_conversationSetting_menu_groupQrCode_plugin_PluginBuilder(), "im_conversationSetting_menu_groupQrCode_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The photo-browser delete, separate from the three DeleteMenuPlugin classes and their
        // names.
        classNames.put(DeletePlugin.class, "im_chat_photo_browser_delete");
        pluginInfos.put("im_chat_photo_browser_delete", new PluginInfo(new im_chat_photo_browser_delete_PluginBuilder(), "im_chat_photo_browser_delete", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(MenuPluginStickOnTop.class, "im_session_menu_stick_on_top");
        pluginInfos.put("im_session_menu_stick_on_top", new PluginInfo(new im_session_menu_stick_on_top_PluginBuilder(), "im_session_menu_stick_on_top", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(GroupConversationSettingOwnerManagePlugin.class, "im_conversationSetting_menu_ownerManage_plugin");
        pluginInfos.put("im_conversationSetting_menu_ownerManage_plugin", new PluginInfo(new im_conversationSetting_menu_ownerManage_plugin_PluginBuilder(), "im_conversationSetting_menu_ownerManage_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // MenuPluginMoveConversation and MenuPluginRemoveConversation are distinct session menu
        // items with distinct names.
        classNames.put(MenuPluginMoveConversation.class, "im_session_menu_move");
        pluginInfos.put("im_session_menu_move", new PluginInfo(new im_session_menu_move_PluginBuilder(), "im_session_menu_move", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(ChatNavigatorPlugin.class, "im_chat_navigator_plugin");
        pluginInfos.put("im_chat_navigator_plugin", new PluginInfo(new im_chat_navigator_plugin_PluginBuilder(), "im_chat_navigator_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(CloudPrintPlugin.class, "im_chat_photo_browser_cloudPrint");
        pluginInfos.put("im_chat_photo_browser_cloudPrint", new PluginInfo(new im_chat_photo_browser_cloudPrint_PluginBuilder(), "im_chat_photo_browser_cloudPrint", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The field extension source, registered as NO_CACHE and false.
        classNames.put(FieldExtensionSource.class, "taurus_field_extension_source");
        pluginInfos.put("taurus_field_extension_source", new PluginInfo(new taurus_field_extension_source_PluginBuilder(), "taurus_field_extension_source", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(TaurusOpenPermissionService.class, "taurusPermissionServiceImpl");
        pluginInfos.put("taurusPermissionServiceImpl", new PluginInfo(new taurusPermissionServiceImpl_PluginBuilder(), "taurusPermissionServiceImpl", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(ForwardToContactPlugin.class, "im_chat_photo_browser_toContact");
        pluginInfos.put("im_chat_photo_browser_toContact", new PluginInfo(new im_chat_photo_browser_toContact_PluginBuilder(), "im_chat_photo_browser_toContact", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Written fully qualified because the bare MapPlugin refers to the imported dingtalk
        // extension class. This entry carries the cn.solvebex array.
        classNames.put(cn.solvebex.amap.MapPlugin.class, "lanling_map_jsbridge");
        pluginInfos.put("lanling_map_jsbridge", new PluginInfo(new lanling_map_jsbridge_PluginBuilder(), "lanling_map_jsbridge", PluginCacheType.NO_CACHE, new String[]{"ptx1afj6"}, false, Collections.<SlotInfo>emptyList()));

        classNames.put(IMFindInChatPlugin.class, "im_chat_photo_browser_navigate");
        pluginInfos.put("im_chat_photo_browser_navigate", new PluginInfo(new im_chat_photo_browser_navigate_PluginBuilder(), "im_chat_photo_browser_navigate", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The video message processor, with the standard processor shape.
        classNames.put(VideoMessageProcessorPlugin.class, "chat_message_video_msg_processor");
        pluginInfos.put("chat_message_video_msg_processor", new PluginInfo(new chat_message_video_msg_processor_PluginBuilder(), "chat_message_video_msg_processor", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(SessionListEmptyViewPluginImpl.class, "chat_session_list_empty_view_plugin");
        pluginInfos.put("chat_session_list_empty_view_plugin", new PluginInfo(new chat_session_list_empty_view_plugin_PluginBuilder(), "chat_session_list_empty_view_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The external disk service is named with the taurus_ prefix and the _impl suffix even
        // though the key is ExternalDiskService.
        classNames.put(ExternalDiskService.class, "taurus_external_disk_service_impl");
        pluginInfos.put("taurus_external_disk_service_impl", new PluginInfo(new taurus_external_disk_service_impl_PluginBuilder(), "taurus_external_disk_service_impl", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The preview prototype is true. EpPreviewStub ("taurus_preview_stub") and
        // PreviewExtensionContainer ("disk_preview_extension_container") are separate keys with
        // false.
        classNames.put(TaurusPreviewJsonPlugin.class, "prototype_preview_services");
        pluginInfos.put("prototype_preview_services", new PluginInfo(new prototype_preview_services_PluginBuilder(), "prototype_preview_services", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // The same single "action" slot, with true, as actionText.
        classNames.put(ActionView.class, "actionView");
        pluginInfos.put("actionView", new PluginInfo(new actionView_PluginBuilder(), "actionView", PluginCacheType.NO_CACHE, null, true, Arrays.asList(new SlotInfo[]{new SlotInfo("action", "", true, 2)})));

        // The wrapper around the IM service, registered with NO_CACHE, while IMServiceImpl is
        // CACHE.
        classNames.put(IMServiceOpenWrapper.class, "im_service_wrapper");
        pluginInfos.put("im_service_wrapper", new PluginInfo(new im_service_wrapper_PluginBuilder(), "im_service_wrapper", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(HolmesTraceForUTServiceImpl.class, "holmesTraceForUTImpl");
        pluginInfos.put("holmesTraceForUTImpl", new PluginInfo(new holmesTraceForUTImpl_PluginBuilder(), "holmesTraceForUTImpl", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(TaurusOpenApiJsBridge.class, "taurus_open_api_js_bridge");
        pluginInfos.put("taurus_open_api_js_bridge", new PluginInfo(new taurus_open_api_js_bridge_PluginBuilder(), "taurus_open_api_js_bridge", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(WorkNotificationSettingItem.class, "work_notification_setting_item");
        pluginInfos.put("work_notification_setting_item", new PluginInfo(new work_notification_setting_item_PluginBuilder(), "work_notification_setting_item", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Written fully qualified because several MainBundle types exist. It shares its array
        // value with MeetingJSServicePlugin.
        classNames.put(com.garritia.bundle.MainBundle.class, "com.garritia.bundle.MainBundle");
        pluginInfos.put("com.garritia.bundle.MainBundle", new PluginInfo(new com_garritia_bundle_MainBundle_PluginBuilder(), "com.garritia.bundle.MainBundle", PluginCacheType.NO_CACHE, new String[]{"15qa6biz"}, false, Collections.<SlotInfo>emptyList()));

        // One of the CACHE entries. Its name uses "builder" rather than "processor".
        classNames.put(FileMessageBuilderPlugin.class, "chat_custom_file_message_builder");
        pluginInfos.put("chat_custom_file_message_builder", new PluginInfo(new chat_custom_file_message_builder_PluginBuilder(), "chat_custom_file_message_builder", PluginCacheType.CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The last jaltatix security entry, with the same array value as the others.
        classNames.put(EMMEpSecurityExtensionImpl.class, "jaltatix_security_extension_impl");
        pluginInfos.put("jaltatix_security_extension_impl", new PluginInfo(new jaltatix_security_extension_impl_PluginBuilder(), "jaltatix_security_extension_impl", PluginCacheType.NO_CACHE, new String[]{"exx89hhs"}, false, Collections.<SlotInfo>emptyList()));

        classNames.put(ConversationSettingReceiveAutoTranslateAudioToTextPlugin.class, "im_chat_receive_auto_translate_audio_to_text_plugin");
        pluginInfos.put("im_chat_receive_auto_translate_audio_to_text_plugin", new PluginInfo(new im_chat_receive_auto_translate_audio_to_text_plugin_PluginBuilder(), "im_chat_receive_auto_translate_audio_to_text_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(ConversationSettingMenuUserProfilePlugin.class, "im_conversationSetting_menu_user_profile_plugin");
        pluginInfos.put("im_conversationSetting_menu_user_profile_plugin", new PluginInfo(new im_conversationSetting_menu_user_profile_plugin_PluginBuilder(), "im_conversationSetting_menu_user_profile_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Keyed by the NativeApiService type with true.
        classNames.put(NativeApiService.class, "open_nativeApiService");
        pluginInfos.put("open_nativeApiService", new PluginInfo(new open_nativeApiService_PluginBuilder(), "open_nativeApiService", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // The taurus photo-browser save, named with "taurus" so it stays apart from
        // SaveToPhonePlugin's name.
        classNames.put(PhotoSaveToPhonePlugin.class, "im_chat_taurus_photo_browser_save");
        pluginInfos.put("im_chat_taurus_photo_browser_save", new PluginInfo(new im_chat_taurus_photo_browser_save_PluginBuilder(), "im_chat_taurus_photo_browser_save", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(MenuPluginClearBurnChatHistory.class, "im_session_menu_clean_burn_chat_history");
        pluginInfos.put("im_session_menu_clean_burn_chat_history", new PluginInfo(new im_session_menu_clean_burn_chat_history_PluginBuilder(), "im_session_menu_clean_burn_chat_history", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The manager type uses NO_CACHE and true. Its implementation class uses CACHE and false.
        classNames.put(NativeOpenServiceManager.class, "exclusive_nativeService_manager");
        pluginInfos.put("exclusive_nativeService_manager", new PluginInfo(new exclusive_nativeService_manager_PluginBuilder(), "exclusive_nativeService_manager", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(TranslateItemPrototype.class, "prototype_translate");
        pluginInfos.put("prototype_translate", new PluginInfo(new prototype_translate_PluginBuilder(), "prototype_translate", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // The watermark service interface is true. The implementation entry is false.
        classNames.put(IWatermarkService.class, "security_watermark_service");
        pluginInfos.put("security_watermark_service", new PluginInfo(new security_watermark_service_PluginBuilder(), "security_watermark_service", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // The open API native bridge is named with the dingtalk_ prefix. OpenApiNativeServiceImpl
        // is a separate key at "openapi_native_service_impl".
        classNames.put(OpenApiNativeBridge.class, "dingtalk_openapi_native_bridge");
        pluginInfos.put("dingtalk_openapi_native_bridge", new PluginInfo(new dingtalk_openapi_native_bridge_PluginBuilder(), "dingtalk_openapi_native_bridge", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // One of the CACHE entries, flagged false.
        classNames.put(SessionVoInterceptorPluginImpl.class, "im_session_vo_interceptor_plugin");
        pluginInfos.put("im_session_vo_interceptor_plugin", new PluginInfo(new im_session_vo_interceptor_plugin_PluginBuilder(), "im_session_vo_interceptor_plugin", PluginCacheType.CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The exclusive SDK JS service type, flagged true.
        classNames.put(ExtensionJsBridgeService.class, "exclusiveSdk_openJsService");
        pluginInfos.put("exclusiveSdk_openJsService", new PluginInfo(new exclusiveSdk_openJsService_PluginBuilder(), "exclusiveSdk_openJsService", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // A JSON menu prototype named "prototype_im_conversation_plus", flagged true.
        classNames.put(JsonChatAddMenu.class, "prototype_im_conversation_plus");
        pluginInfos.put("prototype_im_conversation_plus", new PluginInfo(new prototype_im_conversation_plus_PluginBuilder(), "prototype_im_conversation_plus", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // A navigation tab entry with the usual tab shape.
        classNames.put(WorkNavPlugin.class, "taurus_navigation_tab_work");
        pluginInfos.put("taurus_navigation_tab_work", new PluginInfo(new taurus_navigation_tab_work_PluginBuilder(), "taurus_navigation_tab_work", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // Written fully qualified because MainBundle__GENERATE already refers to the galteno
        // class. The name drops the __GENERATE suffix, so Class.getName() on this key,
        // "com.quarinia.bundle.MainBundle__GENERATE", is not a key in pluginInfos.
        classNames.put(com.quarinia.bundle.MainBundle__GENERATE.class, "com.quarinia.bundle.MainBundle");
        pluginInfos.put("com.quarinia.bundle.MainBundle", new PluginInfo(new com_quarinia_bundle_MainBundle_PluginBuilder(), "com.quarinia.bundle.MainBundle", PluginCacheType.NO_CACHE, new String[]{"kbyrzpne"}, false, Collections.<SlotInfo>emptyList()));

        // DynamicSoContainer is named "dso" and has no slots. The DynamicSoInfo and
        // DynamicSoDownloadInfo entries it sits beside do declare slots.
        classNames.put(DynamicSoContainer.class, "dso");
        pluginInfos.put("dso", new PluginInfo(new dso_PluginBuilder(), "dso", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // The key is a proxy class, registered with the setting-item shape.
        classNames.put(MeetingNotificationSettingItemProxy.class, "meeting_notification_setting_item");
        pluginInfos.put("meeting_notification_setting_item", new PluginInfo(new meeting_notification_setting_item_PluginBuilder(), "meeting_notification_setting_item", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(ContactNavPlugin.class, "taurus_navigation_tab_contact");
        pluginInfos.put("taurus_navigation_tab_contact", new PluginInfo(new taurus_navigation_tab_contact_PluginBuilder(), "taurus_navigation_tab_contact", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(ForwardToEmailPlugin.class, "im_chat_photo_browser_email");
        pluginInfos.put("im_chat_photo_browser_email", new PluginInfo(new im_chat_photo_browser_email_PluginBuilder(), "im_chat_photo_browser_email", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The exclusive SDK lifecycle manager, flagged true like the other exclusiveSdk_ entries.
        classNames.put(ExtensionLifecycleContainer.class, "exclusiveSdk_lifecycle_manager");
        pluginInfos.put("exclusiveSdk_lifecycle_manager", new PluginInfo(new exclusiveSdk_lifecycle_manager_PluginBuilder(), "exclusiveSdk_lifecycle_manager", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(AvMeetingNavPlugin.class, "taurus_navigation_tab_ei_av_meeting");
        pluginInfos.put("taurus_navigation_tab_ei_av_meeting", new PluginInfo(new taurus_navigation_tab_ei_av_meeting_PluginBuilder(), "taurus_navigation_tab_ei_av_meeting", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // The jaltatix MainBundle, written fully qualified and named by its own class name, with
        // the jaltatix array.
        classNames.put(com.jaltatix.bundle.MainBundle.class, "com.jaltatix.bundle.MainBundle");
        pluginInfos.put("com.jaltatix.bundle.MainBundle", new PluginInfo(new com_jaltatix_bundle_MainBundle_PluginBuilder(), "com.jaltatix.bundle.MainBundle", PluginCacheType.NO_CACHE, new String[]{"exx89hhs"}, false, Collections.<SlotInfo>emptyList()));

        // The prototype parser implementation, registered as NO_CACHE and false.
        classNames.put(PrototypeParserImpl.class, "taurus_prototype_parser_impl");
        pluginInfos.put("taurus_prototype_parser_impl", new PluginInfo(new taurus_prototype_parser_impl_PluginBuilder(), "taurus_prototype_parser_impl", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(MenuPluginFoldFuncAccount.class, "im_session_menu_fold_func_account");
        pluginInfos.put("im_session_menu_fold_func_account", new PluginInfo(new im_session_menu_fold_func_account_PluginBuilder(), "im_session_menu_fold_func_account", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The IM notification setting item, separate from the enhance notification item.
        classNames.put(ImNotificationSettingItem.class, "im_notification_setting_item");
        pluginInfos.put("im_notification_setting_item", new PluginInfo(new im_notification_setting_item_PluginBuilder(), "im_notification_setting_item", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(AutoLandscapeSettingItem.class, "auto_landscape_setting_item");
        pluginInfos.put("auto_landscape_setting_item", new PluginInfo(new auto_landscape_setting_item_PluginBuilder(), "auto_landscape_setting_item", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(ForwardToChatPlugin.class, "im_chat_photo_browser_forward");
        pluginInfos.put("im_chat_photo_browser_forward", new PluginInfo(new im_chat_photo_browser_forward_PluginBuilder(), "im_chat_photo_browser_forward", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The IM navigation tab is ImNavigatorPlugin. ChatNavigatorPlugin is a different key at
        // "im_chat_navigator_plugin".
        classNames.put(ImNavigatorPlugin.class, "taurus_navigation_tab_im");
        pluginInfos.put("taurus_navigation_tab_im", new PluginInfo(new taurus_navigation_tab_im_PluginBuilder(), "taurus_navigation_tab_im", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        classNames.put(QrCodeIdentityMenuPlugin.class, "im_chat_photo_browser_qrScan");
        pluginInfos.put("im_chat_photo_browser_qrScan", new PluginInfo(new im_chat_photo_browser_qrScan_PluginBuilder(), "im_chat_photo_browser_qrScan", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The preview stub uses false and NO_CACHE.
        classNames.put(EpPreviewStub.class, "taurus_preview_stub");
        pluginInfos.put("taurus_preview_stub", new PluginInfo(new taurus_preview_stub_PluginBuilder(), "taurus_preview_stub", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(GroupConversationTypePlugin.class, "im_conversationSetting_menu_groupType_plugin");
        pluginInfos.put("im_conversationSetting_menu_groupType_plugin", new PluginInfo(new im_conversationSetting_menu_groupType_plugin_PluginBuilder(), "im_conversationSetting_menu_groupType_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Chat title menus: the setting menu here and the tel menu below. Each is its own key
        // under the chat_title_ prefix.
        classNames.put(ChatSettingMenuPlugin.class, "chat_title_setting_menu");
        pluginInfos.put("chat_title_setting_menu", new PluginInfo(new chat_title_setting_menu_PluginBuilder(), "chat_title_setting_menu", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(H5ExtensionLauncher.class, "taurus_h5_extension_launcher");
        pluginInfos.put("taurus_h5_extension_launcher", new PluginInfo(new taurus_h5_extension_launcher_PluginBuilder(), "taurus_h5_extension_launcher", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The meeting log service, with a camelCase name like the other log implementations.
        classNames.put(MeetingLogServiceImpl.class, "tLogMeetingImpl");
        pluginInfos.put("tLogMeetingImpl", new PluginInfo(new tLogMeetingImpl_PluginBuilder(), "tLogMeetingImpl", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(TaurusOpenThreadService.class, "taurusOpenThreadService");
        pluginInfos.put("taurusOpenThreadService", new PluginInfo(new taurusOpenThreadService_PluginBuilder(), "taurusOpenThreadService", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(SessionListWatermarkPlugin.class, "chat_sessionlist_watermark_plugin");
        pluginInfos.put("chat_sessionlist_watermark_plugin", new PluginInfo(new chat_sessionlist_watermark_plugin_PluginBuilder(), "chat_sessionlist_watermark_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // MainImpl is named "module_main_impl", with no module_main interface entry in this
        // method.
        classNames.put(MainImpl.class, "module_main_impl");
        pluginInfos.put("module_main_impl", new PluginInfo(new module_main_impl_PluginBuilder(), "module_main_impl", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(ChatTelMenuPlugin.class, "chat_title_tel_menu");
        pluginInfos.put("chat_title_tel_menu", new PluginInfo(new chat_title_tel_menu_PluginBuilder(), "chat_title_tel_menu", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Written fully qualified to register the dingtalkim MoreMenuPlugin; the bare name refers
        // to the taurus class.
        classNames.put(com.alibaba.android.dingtalkim.menu.plugin.MoreMenuPlugin.class, "im_chat_menu_more");
        pluginInfos.put("im_chat_menu_more", new PluginInfo(new im_chat_menu_more_PluginBuilder(), "im_chat_menu_more", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(PhotoPicPreviewUIPlugin.class, "im_chat_photo_preview_trace_plugin");
        pluginInfos.put("im_chat_photo_preview_trace_plugin", new PluginInfo(new im_chat_photo_preview_trace_plugin_PluginBuilder(), "im_chat_photo_preview_trace_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The TLog implementation, named "tLogImpl", with exact casing.
        classNames.put(TLogServiceImpl.class, "tLogImpl");
        pluginInfos.put("tLogImpl", new PluginInfo(new tLogImpl_PluginBuilder(), "tLogImpl", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(JsonSettingMenu.class, "prototype_setting_items");
        pluginInfos.put("prototype_setting_items", new PluginInfo(new prototype_setting_items_PluginBuilder(), "prototype_setting_items", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // A taurus chat menu class named with "msg_menu" rather than "menu" and no _gb suffix.
        classNames.put(ShieldMenuPlugin.class, "im_chat_msg_menu_shield");
        pluginInfos.put("im_chat_msg_menu_shield", new PluginInfo(new im_chat_msg_menu_shield_PluginBuilder(), "im_chat_msg_menu_shield", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(EpChatMenuProxy.class, "ep_chat_menu_proxy");
        pluginInfos.put("ep_chat_menu_proxy", new PluginInfo(new ep_chat_menu_proxy_PluginBuilder(), "ep_chat_menu_proxy", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Written fully qualified to register the dingtalkim CopyMenuPlugin; the bare name refers
        // to the taurus class.
        classNames.put(com.alibaba.android.dingtalkim.menu.plugin.CopyMenuPlugin.class, "im_chat_menu_copy");
        pluginInfos.put("im_chat_menu_copy", new PluginInfo(new im_chat_menu_copy_PluginBuilder(), "im_chat_menu_copy", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        classNames.put(ConversationSettingMenuSearchPlugin.class, "im_conversationSetting_menu_search_plugin");
        pluginInfos.put("im_conversationSetting_menu_search_plugin", new PluginInfo(new im_conversationSetting_menu_search_plugin_PluginBuilder(), "im_conversationSetting_menu_search_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Two slots in order, dataSource then defaultLanguage, in a fixed-size list.
        classNames.put(AppMedusaContainer.class, "appMedusa");
        pluginInfos.put("appMedusa", new PluginInfo(new appMedusa_PluginBuilder(), "appMedusa", PluginCacheType.NO_CACHE, null, true, Arrays.asList(new SlotInfo[]{new SlotInfo("dataSource", "", false, 2), new SlotInfo("defaultLanguage", "", false, 2)})));

        classNames.put(GroupConversationSettingRobotMenuPlugin.class, "im_conversationSetting_menu_robot_plugin");
        pluginInfos.put("im_conversationSetting_menu_robot_plugin", new PluginInfo(new im_conversationSetting_menu_robot_plugin_PluginBuilder(), "im_conversationSetting_menu_robot_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The ding navigation tab. DingHomeTopBar is a separate key.
        classNames.put(DingNavTab.class, "taurus_navigation_tab_ding");
        pluginInfos.put("taurus_navigation_tab_ding", new PluginInfo(new taurus_navigation_tab_ding_PluginBuilder(), "taurus_navigation_tab_ding", PluginCacheType.NO_CACHE, null, true, Collections.<SlotInfo>emptyList()));

        // A single slot named "depend", with true as its third argument, like the action slots of
        // actionText and actionView.
        classNames.put(DependentVirtualView.class, "dependentView");
        pluginInfos.put("dependentView", new PluginInfo(new dependentView_PluginBuilder(), "dependentView", PluginCacheType.NO_CACHE, null, true, Arrays.asList(new SlotInfo[]{new SlotInfo("depend", "", true, 2)})));

        // Written fully qualified because two other DeleteMenuPlugin classes are already
        // registered. This key is the taurus moremenu class, under the bottom-menu prefix.
        classNames.put(com.alibaba.taurus.dingtalkadapter.plugin.chat.moremenu.DeleteMenuPlugin.class, "im_chat_botom_menu_delete");
        pluginInfos.put("im_chat_botom_menu_delete", new PluginInfo(new im_chat_botom_menu_delete_PluginBuilder(), "im_chat_botom_menu_delete", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // The V2 clear plugin, which is its own class and its own name alongside the original
        // clear plugin.
        classNames.put(ConversationSettingMenuClearPluginV2.class, "im_conversationSetting_menu_clear_plugin_v2");
        pluginInfos.put("im_conversationSetting_menu_clear_plugin_v2", new PluginInfo(new im_conversationSetting_menu_clear_plugin_v2_PluginBuilder(), "im_conversationSetting_menu_clear_plugin_v2", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Written fully qualified to register the com.alibaba.taurus.im.open ImOpenApiRegister,
        // since the bare name refers to the openapi package class.
        classNames.put(com.alibaba.taurus.im.open.ImOpenApiRegister.class, "im_openapi_register");
        pluginInfos.put("im_openapi_register", new PluginInfo(new im_openapi_register_PluginBuilder(), "im_openapi_register", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

        // Last registration. Once it runs, the method returns and the constructor moves on to
        // putRawConfigs. HashMap order does not follow insertion, so a new pair can go anywhere
        // inside this method.
        classNames.put(ConversationSettingMenuClearPlugin.class, "im_conversationSetting_menu_clear_plugin");
        pluginInfos.put("im_conversationSetting_menu_clear_plugin", new PluginInfo(new im_conversationSetting_menu_clear_plugin_PluginBuilder(), "im_conversationSetting_menu_clear_plugin", PluginCacheType.NO_CACHE, null, false, Collections.<SlotInfo>emptyList()));

    }

}
