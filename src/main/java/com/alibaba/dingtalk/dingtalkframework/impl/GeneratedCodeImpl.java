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
import cn.solvebex.amap.AmapImpl$$Impl;
import cn.solvebex.amap.LocationImpl$$Impl;
import com.alibaba.android.ding.base.interfaces.DingInterface$$Impl;
import com.alibaba.android.dingtalk.alipayinterface.AlipayAccountInterface$$Impl;
import com.alibaba.android.dingtalk.extension.extensionpoint.lock.EpTaurusLock$$Impl;
import com.alibaba.android.dingtalk.extension.extensionpoint.lock.EpTaurusLockActionGroup$$Impl;
import com.alibaba.android.dingtalk.extension.extensionpoint.login.EpTaurusOauth2Login$$Impl;
import com.alibaba.android.dingtalk.extension.plugin.ca.TaurusCAPlugin$$Impl;
import com.alibaba.android.dingtalk.extension.plugin.face.FaceVerifyPlugin$$Impl;
import com.alibaba.android.dingtalk.extension.service.DialogService$$Impl;
import com.alibaba.android.dingtalk.extension.service.LogService$$Impl;
import com.alibaba.android.dingtalk.extension.service.PermissionService$$Impl;
import com.alibaba.android.dingtalk.extension.service.ToastService$$Impl;
import com.alibaba.android.dingtalk.extension.slot.ExtensionJSBridgeContainer$$Impl;
import com.alibaba.android.dingtalk.navigationbar.core.NavigationBarExtensionPrototype$$Impl;
import com.alibaba.android.dingtalk.navigationbar.core.NavigationBarFieldExtensionPoint$$Impl;
import com.alibaba.android.dingtalk.openapi.web.service.WebService$$Impl;
import com.alibaba.android.dingtalk.photoui.moban.plugin.ClassroomTutorialPlugin$$Impl;
import com.alibaba.android.dingtalk.photoui.moban.plugin.CommentsPlugin$$Impl;
import com.alibaba.android.dingtalk.photoui.moban.plugin.EditPlugin$$Impl;
import com.alibaba.android.dingtalk.photoui.moban.plugin.ExtractImgTextPlugin$$Impl;
import com.alibaba.android.dingtalk.photoui.moban.plugin.FavoriteMenuPlugin$$Impl;
import com.alibaba.android.dingtalk.photoui.moban.plugin.LikePlugin$$Impl;
import com.alibaba.android.dingtalk.photoui.moban.plugin.MeChatSendMyselfPlugin$$Impl;
import com.alibaba.android.dingtalk.photoui.moban.plugin.MultiSpaceMenuPlugin$$Impl;
import com.alibaba.android.dingtalk.photoui.moban.plugin.SaveToPhonePlugin$$Impl;
import com.alibaba.android.dingtalk.photoui.moban.plugin.SpaceSaveMenuPlugin$$Impl;
import com.alibaba.android.dingtalk.photoui.moban.plugin.TanglePlugin$$Impl;
import com.alibaba.android.dingtalk.search.base.SearchInterface$$Impl;
import com.alibaba.android.dingtalk.translation.kit.view.TranslateSettingItem$$Impl;
import com.alibaba.android.dingtalk.userbase.AccountInterface$$Impl;
import com.alibaba.android.dingtalk.userbase.ContactInterface$$Impl;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface$$Impl;
import com.alibaba.android.dingtalk.userbase.NameInterface$$Impl;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface$$Impl;
import com.alibaba.android.dingtalk.userbase.config.ContactExtensionConfig$$Impl;
import com.alibaba.android.dingtalkbase.proxy.OAInterfaceImpl$$Impl;
import com.alibaba.android.dingtalkim.base.IMInterface$$Impl;
import com.alibaba.android.dingtalkim.impls.IMInterfaceImpl$$Impl;
import com.alibaba.android.dingtalkim.menu.IMChatMenuListPlugin$$Impl;
import com.alibaba.android.dingtalkim.menu.plugin.ReplyMenuPlugin$$Impl;
import com.alibaba.android.dingtalkim.menu.plugin.ResendMenuPlugin$$Impl;
import com.alibaba.android.dingtalkim.plugin.impl.education.EducationChatAppModelPlugin$$Impl;
import com.alibaba.android.dingtalkim.plugin.impl.videoconf.VideoConfChatAppModelPlugin$$Impl;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.LongClickMenuList$$Impl;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginGlobalTag$$Impl;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginNav2ConversationSettings$$Impl;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginPin$$Impl;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginRemoveConversation$$Impl;
import com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuDisbandPlugin$$Impl;
import com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuListPlugin$$Impl;
import com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuMutePlugin$$Impl;
import com.alibaba.android.dingtalkim.setting.plugin.ConversationSettingMenuStickyPlugin$$Impl;
import com.alibaba.android.rimet.bundle.BundleExtensions$$Impl;
import com.alibaba.android.rimet.extension.dynamic.DynamicConfigInterceptor$$Impl;
import com.alibaba.android.rimet.extension.openapi.bridge.OpenApiNativeServiceImpl$$Impl;
import com.alibaba.android.rimet.extension.service.JsBridgeServiceImpl$$Impl;
import com.alibaba.android.rimet.extension.service.NativeOpenServiceManagerImpl$$Impl;
import com.alibaba.android.taurus.extension.monitor.TaurusBundleMonitor$$Impl;
import com.alibaba.android.taurus.extension.open.exclusive.ExclusiveOpenApiRegister$$Impl;
import com.alibaba.android.taurus.extension.service.TaurusLogService$$Impl;
import com.alibaba.android.taurus.extension.service.TaurusOpenDialogService$$Impl;
import com.alibaba.android.taurus.extension.service.TaurusOpenToastService$$Impl;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;
import com.alibaba.dingtalk.dingtalkframework.api.view.VirtualView$$Impl;
import com.alibaba.dingtalk.dingtalkframework.impl.condition.ConditionCode;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginBuilder;
import com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoDownloadInfo$$Impl;
import com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoInfo$$Impl;
import com.alibaba.dingtalk.dingtalkframework.widget.medusa.MedusaLanguage$$Impl;
import com.alibaba.dingtalk.dingtalkframework.widget.utils.JSONPlugin$$Impl;
import com.alibaba.dingtalk.dingtalkframework.widget.view.ActionText$$Impl;
import com.alibaba.dingtalk.globaltag.base.GlobalTagInterface$$Impl;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface$$Impl;
import com.alibaba.dingtalk.runtimebase.doc.WebViewFragmentContainerInterface$$Impl;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface$$Impl;
import com.alibaba.lightapp.runtime.LightAppRuntimeReverseInterfaceImpl$$Impl;
import com.alibaba.taurus.account.kit.login.h5.CustomH5LoginJsonActionImpl;
import com.alibaba.taurus.account.kit.login.h5.H5LoginStubAction$$Impl;
import com.alibaba.taurus.account.kit.setting.AccountSettingExtensionPrototype$$Impl;
import com.alibaba.taurus.account.kit.setting.AccountSettingStubItem$$Impl;
import com.alibaba.taurus.android.ding.components.home.DingHomeTopBar$$Impl;
import com.alibaba.taurus.android.dingsecret.DSecretBundleImpl$$Impl;
import com.alibaba.taurus.android.holmes.plugin.HolmesTraceServiceImpl$$Impl;
import com.alibaba.taurus.android.trace.channels.ut.UTTraceImpl$$Impl;
import com.alibaba.taurus.android.vipmonitor.filter.VipMonitorServiceImpl$$Impl;
import com.alibaba.taurus.android.vipmonitor.filter.VipMonitorUTServiceImpl$$Impl;
import com.alibaba.taurus.avmeeting.impl.open.AVMeetingOpenApiRegister$$Impl;
import com.alibaba.taurus.cdocuments.openapi.CloudOpenApiRegister$$Impl;
import com.alibaba.taurus.cdocuments.preview.TaurusFileEditExtension$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.AlbumPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.BurnPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.CameraPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.CloudDocActionSheetPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.DTMeetingChatAddPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.DebugConversationPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.DingChatAddPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.EIMeetingChatAddPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.FilePlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.GeoChatAddPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.NameCardPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.ScheduleChatAddPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.TodoChatAddPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.ConversationDebugMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.CopyLinkMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.DebugMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.DingMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.ForwardMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.RecallMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.SaveSpaceMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.SaveToPhoneMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.TodoMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.TransformScheduleMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.TranslateMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.VoiceTranslateMessageMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.message.TextMessagePreSendCheckPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.moremenu.BatchForwardMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.moremenu.CombineForwardMenuPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui.PhotoPicPreviewInterceptPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui.PhotoPreviewCoverImpl$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingMenuAddNewMemberPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingMenuChatClearPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingMenuChatComplaintPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingMenuDisbandGroupPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingReceiveAutoTranslatePlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingsSearchFuncPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingAnnounceFuncPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingFileSpaceFuncPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingMenuGroupIdPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingMenuMyNickPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingNamePlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingQuitGroupPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.SingleConversationSettingFileSpaceFuncPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.SingleConversationSettingMenuFuncPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.subtitle.ChatGroupTopCardPluginImpl$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.subtitle.ChatTitlePlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.subtitle.ChatTopBannerPluginImpl$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.AVCallMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.AudioMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.ChatSystemTipsMessagePlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.ChatUserNameExtensionPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.DXCardMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.DingMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.FileMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.GeoMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.GroupAnnouncementMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.ImageMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.InteractiveCardMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.LinkMessageProcessPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.MergeForwardMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.NameCardMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.OAMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.ReplyMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.RobotActionCardMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.RobotMarkdownMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.SpaceFileMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.SpaceFileUpdateMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.SpaceFolderMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.SystemMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.TextMessageProcessorPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.message.UnreadClickPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.CustomTabSessionListPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListHeaderCommonPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListHeaderLoginPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListHeaderMsgWindowPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListHeaderSearchPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListMsgWindowStickyHeaderPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListSearchStickyHeaderPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListStickyHeaderHolderPlugin$$Impl;
import com.alibaba.taurus.dingtalkadapter.search.SearchImpl$$Impl;
import com.alibaba.taurus.dingtalkadapter.user.WebViewImpl$$Impl;
import com.alibaba.taurus.disk.core.openapi.DiskOpenApiRegister$$Impl;
import com.alibaba.taurus.disk.core.preview.PreviewExtensionContainer$$Impl;
import com.alibaba.taurus.extension.dynamic.core.launcher.LightAppExtensionLauncher$$Impl;
import com.alibaba.taurus.im.base.IMOpenService$$Impl;
import com.alibaba.taurus.im.bbd.ChatAddFieldExtensionPoint$$Impl;
import com.alibaba.taurus.im.bbd.HomeTopBarFieldExtensionPoint$$Impl;
import com.alibaba.taurus.im.impl.IMServiceImpl$$Impl;
import com.alibaba.taurus.im.impl.pluginproxy.EpChatMsgMenuProxy$$Impl;
import com.alibaba.taurus.im.notification.bannerv2.view.HomeTopBarPrototype$$Impl;
import com.alibaba.taurus.im.notification.work.WorkHomeTopBar$$Impl;
import com.alibaba.taurus.im.open.IMOpenServiceImpl$$Impl;
import com.alibaba.taurus.im.settings.msg.notification.EnhanceNotificationSettingItemImpl;
import com.alibaba.taurus.im.settings.msg.plugin.DingMsgSettingItem$$Impl;
import com.alibaba.taurus.im.settings.msg.plugin.MineMsgSettingItem$$Impl;
import com.alibaba.taurus.im.settings.msg.plugin.NormalMsgSettingItem$$Impl;
import com.alibaba.taurus.im.settings.msg.plugin.SpecialMsgSettingItem$$Impl;
import com.alibaba.taurus.im.settings.plugin.BurnChatSettingItem$$Impl;
import com.alibaba.taurus.im.settings.plugin.EfficientModeSettingItem$$Impl;
import com.alibaba.taurus.im.settings.plugin.FontSizeSettingItem$$Impl;
import com.alibaba.taurus.map.location.amapimpl.LocationAmapImpl$$Impl;
import com.alibaba.taurus.map.location.amapimpl.MapAmapImpl$$Impl;
import com.alibaba.taurus.networkdiagnostic.bbd.DiagnosisSettingItem$$Impl;
import com.alibaba.taurus.security.core.SecurityWatermarkServiceImpl$$Impl;
import com.alibaba.taurus.security.core.extensions.SecurityExtensionsContainer$$Impl;
import com.alibaba.taurus.user.interfaze.setting.SettingItemGroup$$Impl;
import com.alibaba.taurus.user.kit.bbd.SettingStubMenu$$Impl;
import com.alibaba.taurus.user.kit.plugin.MineNavPlugin$$Impl;
import com.alibaba.taurus.user.kit.setting.common.ClearAwaySettingItem$$Impl;
import com.alibaba.taurus.user.kit.setting.common.FixAllSettingItem$$Impl;
import com.alibaba.taurus.user.kit.setting.common.MultiLanguageSettingItem$$Impl;
import com.alibaba.taurus.user.kit.setting.common.VideoCallOptimizeSettingItem$$Impl;
import com.alibaba.taurus.user.kit.setting.common.VoicePlaySwitchSettingItem$$Impl;
import com.alibaba.taurus.vpn.core.VpnExtensions$$Impl;
import com.alibaba.taurus.web.core.exclusive.ExternalWebServiceImpl$$Impl;
import com.alibaba.taurus.web.core.jsi.JSIExtensionLauncher$$Impl;
import com.galteno.dingtalk.sdk.jsapi.JSServicePlugin__GENERATE$$Impl;
import com.garritia.bundle.MeetingJSServicePlugin$$Impl;
import com.jaltatix.bundle.extension.EMMEpSecurityCaptureImpl$$Impl;
import com.jaltatix.bundle.extension.EMMEpSecuritySensitiveImpl$$Impl;
import com.jaltatix.bundle.extension.EMMEpSecurityWaterMarkImpl$$Impl;
import com.quarinia.bundle.DemoJSServicePlugin__GENERATE$$Impl;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeneratedCodeImpl implements GeneratedCode {

    /**
     * Keyed by the exact Class object. Class does not override equals, so HashMap matches keys by
     * identity. A lookup with a subclass, an implementing class, or the same class from another
     * class loader finds nothing unless that exact Class was registered below. Several registered
     * types share a simple name but come from different packages (RecallMenuPlugin,
     * ForwardMenuPlugin, DeleteMenuPlugin, MainBundle and others). They are different keys here
     * and map to different names.
     *
     * Created empty for each instance when the object is built. Because it is not static, unlike
     * putRawConfigs, two instances never share it.
     *
     * Class does not override equals or hashCode, so keys match only by identity. The same class
     * name loaded by two class loaders would give two separate entries here.
     *
     * Keys are Class objects and values are Strings. With HashMap, get on a class that was never
     * put returns null rather than throwing, and a second put for the same class replaces the
     * earlier name.
     *
     * Holds a String per Class in a plain HashMap, so looking up a class that was never added
     * returns null, and writes from several threads at once need outside synchronization.
     *
     * Holds one String per Class: a second put for the same Class replaces the first value, and
     * HashMap also allows a null key.
     *
     * Keys are Class objects, which HashMap compares by identity because Class does not override
     * equals. A later put for the same class replaces the earlier name, and a get for an absent
     * class returns null. HashMap is unsynchronized, so concurrent writers need outside locking.
     */
    private Map<Class<?>, String> classNames = new HashMap<>();
    /**
     * Keyed by the plugin name, which also appears as the value in classNames and as the second
     * PluginInfo argument. All three copies must be identical for a class-to-name-to-info lookup
     * to succeed. HashMap keeps no insertion order, so the order of registrations below does not
     * affect iteration order. A second put under a name already present silently replaces the
     * earlier PluginInfo.
     *
     * A HashMap keeps one PluginInfo per key string, and putting an existing key replaces the
     * earlier value. The map has no synchronization, so writes from several threads need outside
     * coordination.
     *
     * Keyed by String. As a HashMap it allows one PluginInfo per key: putting a duplicate key
     * overwrites the earlier entry, and looking up an absent key yields null.
     *
     * Holds PluginInfo records by String key; adding the same key twice keeps only the later
     * PluginInfo, because HashMap.put replaces the earlier value.
     *
     * Maps a String to its PluginInfo; as a plain HashMap it has no internal locking, so writes from
     * several threads need outside synchronization.
     *
     * A HashMap keeps no insertion order and accepts one null key, so nothing reading this map may
     * depend on the order of its entries.
     *
     * Keyed by String, so a second put with an equal key replaces the first PluginInfo. Lookups
     * for a missing key return null rather than throwing.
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

    /*
     * Fills a caller-supplied map with RawConfigImpl entries. Each entry sits under a string key that
     * is also its first constructor argument, and carries a second name plus an optional parameter
     * map. Parameter values are plain strings, Boolean flags, lists, or ConfigValue wrappers. A string
     * that starts with "$" holds the key of another entry put by this same method, so the entries form
     * a tree under roots such as tab_container, im_conversation and chat_sessionHome_page. Many links
     * point forward to keys put later, so the blocks can come in any order, but every target is in the
     * map only once the method has returned.
     *
     * Implements GeneratedCode. The registry data lives in the static putRawConfigs, which reads no
     * instance state, so it produces the same entries whichever instance exists.
     */

    /**
     * Adds every entry with put, so an entry already under the same key is replaced and unrelated
     * entries are kept. A null map throws NullPointerException at the first put, before any entry
     * is added. Each brace block has its own scope, which is why list_value can be declared again
     * in later blocks. No check is made that "$" targets exist. Every target here is in fact put
     * by some block, so deleting a block leaves dangling text in any entry that names it.
     */
    private static void putRawConfigs(Map<String, RawConfig> map) {

        {
            // Android_Native entries all share this three-key shape: extension type, an extension
            // id equal to the map key, and a prototype code. The capacity argument 3 is only a
            // sizing hint, and it matches the three puts that follow.
            HashMap<String, Object> map_params_uuid137 = new HashMap<>(3);
            map_params_uuid137.put("taurus_prototype_extension_type", "Android_Native");
            map_params_uuid137.put("taurus_prototype_extension_id", "im_chat_add_ding");
            map_params_uuid137.put("taurus_prototype_code", "ding");
            // Key and first argument are the same string in every block of this method.
            // im_conversation's plus list refers to this entry by the text "$im_chat_add_ding",
            // which matches both, so a rename has to change all three places by hand.
            map.put("im_chat_add_ding", new RawConfigImpl(
                    "im_chat_add_ding",
                    "im_chat_add_ding",
                    map_params_uuid137));
        }

        {
            HashMap<String, Object> map_params_setting = new HashMap<>(1);
            // This is a single "$" string, not a list. setting_items names __uuid161, whose second
            // name is home_setting_stub_menu. That block comes near the end of the method, so the
            // link points forward.
            map_params_setting.put("setting_items", "$__uuid161");
            map.put("setting", new RawConfigImpl(
                    "setting",
                    "setting",
                    map_params_setting));
        }

        {
            // Entries with null parameters carry only a key and a second name, so code reading
            // their parameters has to allow for null. __uuid137 is reached from __uuid63's
            // "value", and __uuid63 is in the group-chat slot of im_conversationSetting_container.
            map.put("__uuid137", new RawConfigImpl(
                    "__uuid137",
                    "im_chat_receive_auto_translate_plugin",
                    null));
        }

        {
            // __uuid138 and __uuid148 pass the same second name and differ only in key. That lets
            // __uuid64 in the group menu and __uuid72 in the single-chat menu each hold an entry
            // of their own.
            map.put("__uuid138", new RawConfigImpl(
                    "__uuid138",
                    "im_chat_receive_auto_translate_audio_to_text_plugin",
                    null));
        }

        {
            // __uuid135 and __uuid147 share the mute name. The first is in __uuid62's list for
            // group chats, and the second is in __uuid71's list for single chats.
            map.put("__uuid135", new RawConfigImpl(
                    "__uuid135",
                    "im_conversationSetting_menu_mute_plugin",
                    null));
        }

        {
            // This is the third member of __uuid62's list, after __uuid134 and __uuid135. A list's
            // order comes from the add calls in its own block, not from where the member blocks
            // appear in this method.
            map.put("__uuid136", new RawConfigImpl(
                    "__uuid136",
                    "im_conversationSetting_menu_groupMyNick_plugin",
                    null));
        }

        {
            // This complaint entry serves the group menu through __uuid65. Its single-chat twin is
            // __uuid149, reached through __uuid73.
            map.put("__uuid139", new RawConfigImpl(
                    "__uuid139",
                    "im_chat_complaint_plugin",
                    null));
        }

        {
            // This is the first of the four members of __uuid61's list, __uuid130 to __uuid133.
            // The four keys are consecutive even though their blocks are scattered through the
            // method.
            map.put("__uuid130", new RawConfigImpl(
                    "__uuid130",
                    "im_conversationSetting_menu_groupName_plugin",
                    null));
        }

        {
            // tab_container's navigation_tab list reaches this tab entry as the fourth of its six
            // members: im, work, contact, mine, ding and ei_av_meeting.
            HashMap<String, Object> map_params_taurus_navigation_tab_mine = new HashMap<>(3);
            map_params_taurus_navigation_tab_mine.put("taurus_prototype_extension_type", "Android_Native");
            map_params_taurus_navigation_tab_mine.put("taurus_prototype_extension_id", "taurus_navigation_tab_mine");
            map_params_taurus_navigation_tab_mine.put("taurus_prototype_code", "personalsetting");
            map.put("taurus_navigation_tab_mine", new RawConfigImpl(
                    "taurus_navigation_tab_mine",
                    "taurus_navigation_tab_mine",
                    map_params_taurus_navigation_tab_mine));
        }

        {
            // This is the fourth and last member of __uuid61's list, after __uuid130, __uuid131
            // and __uuid132.
            map.put("__uuid133", new RawConfigImpl(
                    "__uuid133",
                    "im_conversationSetting_menu_groupId_plugin",
                    null));
        }

        {
            // __uuid134 and __uuid146 share the sticky name. They lead the group list __uuid62 and
            // the single-chat list __uuid71 respectively.
            map.put("__uuid134", new RawConfigImpl(
                    "__uuid134",
                    "im_conversationSetting_menu_sticky_plugin",
                    null));
        }

        {
            map.put("__uuid131", new RawConfigImpl(
                    "__uuid131",
                    "im_conversationSetting_menu_groupQrCode_plugin",
                    null));
        }

        {
            map.put("__uuid132", new RawConfigImpl(
                    "__uuid132",
                    "im_conversationSetting_menu_groupType_plugin",
                    null));
        }

        {
            // This is one of four null-parameter entries that security_extensions_container points
            // to, one per security_*_slot. Each "$" string there must match this key exactly.
            map.put("jaltatix_security_sensitive_impl", new RawConfigImpl(
                    "jaltatix_security_sensitive_impl",
                    "jaltatix_security_sensitive_impl",
                    null));
        }

        {
            // edit_services holds a single "$" string for id1708948048143, an H5 entry whose
            // second name is prototype_edit_services. The same pattern holds across all the H5
            // entries: the second name is "prototype_" followed by the parameter name that points
            // to the entry. For example, im_message_long_press points to entries named
            // prototype_im_message_long_press.
            HashMap<String, Object> map_params_edit = new HashMap<>(1);
            map_params_edit.put("edit_services", "$id1708948048143");
            map.put("edit", new RawConfigImpl(
                    "edit",
                    "edit",
                    map_params_edit));
        }

        {
            HashMap<String, Object> map_params_taurus_prototype_parser_container = new HashMap<>(1);
            // taurus_get_prototype_parser names __uuid160, whose second name is
            // taurus_prototype_parser_impl. Like the other *_container entries, this one uses its
            // key as its second name and holds only links in its parameters.
            map_params_taurus_prototype_parser_container.put("taurus_get_prototype_parser", "$__uuid160");
            map.put("taurus_prototype_parser_container", new RawConfigImpl(
                    "taurus_prototype_parser_container",
                    "taurus_prototype_parser_container",
                    map_params_taurus_prototype_parser_container));
        }

        {
            // Here the key and the second name differ: open_logService against taurusLogService.
            // Container entries use the same string for both. Service entries such as web_service,
            // im_service and open_dialogService follow this split form.
            map.put("open_logService", new RawConfigImpl(
                    "open_logService",
                    "taurusLogService",
                    null));
        }

        {
            // This is the same three-key native shape. Its prototype code tongxunlu is also used
            // by taurus_navigation_tab_contact, so a code value is not unique to one entry.
            HashMap<String, Object> map_params_im_chat_add_app_name_card = new HashMap<>(3);
            map_params_im_chat_add_app_name_card.put("taurus_prototype_extension_type", "Android_Native");
            map_params_im_chat_add_app_name_card.put("taurus_prototype_extension_id", "im_chat_add_app_name_card");
            map_params_im_chat_add_app_name_card.put("taurus_prototype_code", "tongxunlu");
            map.put("im_chat_add_app_name_card", new RawConfigImpl(
                    "im_chat_add_app_name_card",
                    "im_chat_add_app_name_card",
                    map_params_im_chat_add_app_name_card));
        }

        {
            // This is the single-chat copy of the audio-to-text entry. Only __uuid72 reaches it,
            // as a single "$" string.
            map.put("__uuid148", new RawConfigImpl(
                    "__uuid148",
                    "im_chat_receive_auto_translate_audio_to_text_plugin",
                    null));
        }

        {
            // This single-chat complaint entry is reached only through __uuid73, the twin of
            // __uuid65 on the group side.
            map.put("__uuid149", new RawConfigImpl(
                    "__uuid149",
                    "im_chat_complaint_plugin",
                    null));
        }

        {
            // This entry leads __uuid71's two-entry list in the single-chat menu, ahead of mute
            // entry __uuid147.
            map.put("__uuid146", new RawConfigImpl(
                    "__uuid146",
                    "im_conversationSetting_menu_sticky_plugin",
                    null));
        }

        {
            // The key taurus_disk_service carries the second name
            // taurus_external_disk_service_impl. No "$" string in this method names it, so no
            // parent entry reaches it.
            map.put("taurus_disk_service", new RawConfigImpl(
                    "taurus_disk_service",
                    "taurus_external_disk_service_impl",
                    null));
        }

        {
            map.put("__uuid147", new RawConfigImpl(
                    "__uuid147",
                    "im_conversationSetting_menu_mute_plugin",
                    null));
        }

        {
            // msg_setting_get_item_groups lists two groups, __uuid184 and then __uuid185. Each is
            // a setting_item_group with a four-item list, which gives eight items two levels down:
            // __uuid198 to __uuid201, then __uuid202 to __uuid205.
            HashMap<String, Object> map_params_msg_setting_container = new HashMap<>(1);
            List<Object> list_msg_setting_get_item_groups = new ArrayList<>();
            list_msg_setting_get_item_groups.add("$__uuid184");
            list_msg_setting_get_item_groups.add("$__uuid185");
            map_params_msg_setting_container.put("msg_setting_get_item_groups", list_msg_setting_get_item_groups);
            map.put("msg_setting_container", new RawConfigImpl(
                    "msg_setting_container",
                    "msg_setting_container",
                    map_params_msg_setting_container));
        }

        {
            // This clear-chat entry serves the group menu through __uuid66. __uuid150 is its
            // single-chat twin, reached through __uuid74.
            map.put("__uuid140", new RawConfigImpl(
                    "__uuid140",
                    "im_conversationSetting_menu_clear_chat_plugin",
                    null));
        }

        {
            // __uuid67 reaches this entry. __uuid67 is the ninth of the ten group-menu wrappers,
            // which run from __uuid59 to __uuid68.
            map.put("__uuid141", new RawConfigImpl(
                    "__uuid141",
                    "im_conversationSetting_menu_quitGroup_plugin",
                    null));
        }

        {
            // This is the second member of __uuid69's list, after the user-profile entry
            // __uuid143. __uuid69 is the first wrapper in the single-chat menu slot.
            map.put("__uuid144", new RawConfigImpl(
                    "__uuid144",
                    "im_conversationSetting_menu_add_new_member_plugin",
                    null));
        }

        {
            // This is another split-form service entry: the key open_dialogService carries the
            // second name taurusOpenDialogService, with no parameters.
            map.put("open_dialogService", new RawConfigImpl(
                    "open_dialogService",
                    "taurusOpenDialogService",
                    null));
        }

        {
            // This entry nests. Its "value" is a list of __uuid151 and __uuid152, and __uuid70
            // points here with one "$" string. The single-chat menu therefore reaches those two
            // entries three links down: __uuid70, then __uuid145, then the list.
            HashMap<String, Object> map_params_uuid145 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid151");
            list_value.add("$__uuid152");
            map_params_uuid145.put("value", list_value);
            map.put("__uuid145", new RawConfigImpl(
                    "__uuid145",
                    "im_single_conversationSetting_menu_func_plugin",
                    map_params_uuid145));
        }

        {
            // __uuid68 reaches this entry, the last of the group-menu wrappers. No single-chat
            // wrapper points to a twin of it.
            map.put("__uuid142", new RawConfigImpl(
                    "__uuid142",
                    "im_conversationSetting_menu_disband_group_plugin",
                    null));
        }

        {
            // This entry leads __uuid69's list, so it comes first among all the single-chat menu
            // leaves.
            map.put("__uuid143", new RawConfigImpl(
                    "__uuid143",
                    "im_conversationSetting_menu_user_profile_plugin",
                    null));
        }

        {
            // Bundle entries like this one use a dotted class-style string as both key and second
            // name. bundle_extensions' getApplications list refers to it with "$" followed by the
            // whole dotted string.
            map.put("com.alibaba.taurus.map.location.amapimpl.MainBundle", new RawConfigImpl(
                    "com.alibaba.taurus.map.location.amapimpl.MainBundle",
                    "com.alibaba.taurus.map.location.amapimpl.MainBundle",
                    null));
        }

        {
            // im_chat_msg_unread lists __uuid18 before __uuid82. The two target blocks are far
            // apart in the method, because list order comes only from these add calls.
            HashMap<String, Object> map_params_im_chat_msg_unread_container = new HashMap<>(1);
            List<Object> list_im_chat_msg_unread = new ArrayList<>();
            list_im_chat_msg_unread.add("$__uuid18");
            list_im_chat_msg_unread.add("$__uuid82");
            map_params_im_chat_msg_unread_container.put("im_chat_msg_unread", list_im_chat_msg_unread);
            map.put("im_chat_msg_unread_container", new RawConfigImpl(
                    "im_chat_msg_unread_container",
                    "im_chat_msg_unread_container",
                    map_params_im_chat_msg_unread_container));
        }

        {
            // This is one of the eighteen members of __uuid24's list, which runs from __uuid110 to
            // __uuid127 in add order. The blocks for these keys appear out of numeric order in
            // this method, which does not change the list.
            map.put("__uuid115", new RawConfigImpl(
                    "__uuid115",
                    "im_chat_menu_save_space_gb",
                    null));
        }

        {
            map.put("__uuid116", new RawConfigImpl(
                    "__uuid116",
                    "im_chat_menu_reply_gb",
                    null));
        }

        {
            map.put("__uuid113", new RawConfigImpl(
                    "__uuid113",
                    "im_chat_menu_voice_translate_message_gb",
                    null));
        }

        {
            map.put("__uuid114", new RawConfigImpl(
                    "__uuid114",
                    "im_chat_menu_forward_gb",
                    null));
        }

        {
            // security_extensions_container's security_watermark_slot points here. That container
            // names all four of its targets by exact key text.
            map.put("jaltatix_security_watermark_impl", new RawConfigImpl(
                    "jaltatix_security_watermark_impl",
                    "jaltatix_security_watermark_impl",
                    null));
        }

        {
            map.put("__uuid119", new RawConfigImpl(
                    "__uuid119",
                    "im_chat_menu_message_todo_gb",
                    null));
        }

        {
            // __uuid117 shares the recall_gb name with __uuid107. __uuid107 is in the burn-chat
            // list __uuid23 and __uuid117 is in the general list __uuid24, so each list holds its
            // own entry. __uuid117 is eighth there: 117 - 110 + 1 = 8.
            map.put("__uuid117", new RawConfigImpl(
                    "__uuid117",
                    "im_chat_menu_recall_gb",
                    null));
        }

        {
            map.put("__uuid118", new RawConfigImpl(
                    "__uuid118",
                    "im_chat_menu_delete_gb",
                    null));
        }

        {
            // __uuid111 and __uuid112 are the second and third entries of __uuid24's list, right
            // after __uuid110.
            map.put("__uuid111", new RawConfigImpl(
                    "__uuid111",
                    "im_chat_menu_copy_gb",
                    null));
        }

        {
            map.put("__uuid112", new RawConfigImpl(
                    "__uuid112",
                    "im_chat_menu_copy_link_gb",
                    null));
        }

        {
            // security_extensions_container's security_capture_slot points here, one of its four
            // single-string slots.
            map.put("jaltatix_security_capture_impl", new RawConfigImpl(
                    "jaltatix_security_capture_impl",
                    "jaltatix_security_capture_impl",
                    null));
        }

        {
            // This is the first of the eighteen entries in __uuid24's list, so a reader iterating
            // that ArrayList meets it first.
            map.put("__uuid110", new RawConfigImpl(
                    "__uuid110",
                    "im_chat_menu_ding_gb",
                    null));
        }

        {
            HashMap<String, Object> map_params_chat_beginner_guide_container = new HashMap<>(1);
            // chat_systemTips_slot names __uuid75, whose second name is
            // chat_system_tips_message_plugin. That block comes much later, another forward link.
            map_params_chat_beginner_guide_container.put("chat_systemTips_slot", "$__uuid75");
            map.put("chat_beginner_guide_container", new RawConfigImpl(
                    "chat_beginner_guide_container",
                    "chat_beginner_guide_container",
                    map_params_chat_beginner_guide_container));
        }

        {
            // This is the fifth of the six members of bundle_extensions' getApplications list. It
            // uses the same dotted string as key and second name.
            map.put("com.galteno.dingtalk.sdk.MainBundle", new RawConfigImpl(
                    "com.galteno.dingtalk.sdk.MainBundle",
                    "com.galteno.dingtalk.sdk.MainBundle",
                    null));
        }

        {
            // Near the end of __uuid24's list, __uuid126 is seventeenth (126 - 110 + 1 = 17) and
            // __uuid127 is eighteenth and last.
            map.put("__uuid126", new RawConfigImpl(
                    "__uuid126",
                    "im_chat_menu_conv_debug",
                    null));
        }

        {
            map.put("__uuid127", new RawConfigImpl(
                    "__uuid127",
                    "im_chat_menu_translate",
                    null));
        }

        {
            map.put("__uuid124", new RawConfigImpl(
                    "__uuid124",
                    "im_chat_msg_menu_shield",
                    null));
        }

        {
            map.put("__uuid125", new RawConfigImpl(
                    "__uuid125",
                    "im_chat_menu_message_to_schedule",
                    null));
        }

        {
            // __uuid59 reaches this entry through a single "$" string rather than a list. __uuid59
            // is the first group-chat menu wrapper.
            map.put("__uuid128", new RawConfigImpl(
                    "__uuid128",
                    "im_conversationSetting_menu_ownerManage_plugin",
                    null));
        }

        {
            map.put("__uuid129", new RawConfigImpl(
                    "__uuid129",
                    "im_conversationSetting_menu_robot_plugin",
                    null));
        }

        {
            // __uuid122 and __uuid109 share the debug_gb name. __uuid109 is last in the burn-chat
            // list __uuid23, and __uuid122 is thirteenth in __uuid24 (122 - 110 + 1 = 13).
            map.put("__uuid122", new RawConfigImpl(
                    "__uuid122",
                    "im_chat_menu_debug_gb",
                    null));
        }

        {
            map.put("__uuid123", new RawConfigImpl(
                    "__uuid123",
                    "im_chat_menu_debug_card",
                    null));
        }

        {
            // Two list parameters each pair a ju_* entry with a __uuid entry. location holds
            // ju_location_extension and then __uuid179, and map holds ju_map_extension and then
            // __uuid180. The capacity argument 2 counts the two parameters, not the four list
            // members.
            HashMap<String, Object> map_params_location_container = new HashMap<>(2);
            List<Object> list_location = new ArrayList<>();
            list_location.add("$ju_location_extension");
            list_location.add("$__uuid179");
            map_params_location_container.put("location", list_location);
            List<Object> list_map = new ArrayList<>();
            list_map.add("$ju_map_extension");
            list_map.add("$__uuid180");
            map_params_location_container.put("map", list_map);
            map.put("location_container", new RawConfigImpl(
                    "location_container",
                    "location_container",
                    map_params_location_container));
        }

        {
            // __uuid120 and __uuid121 are eleventh and twelfth in __uuid24's list: 120 - 110 + 1 =
            // 11.
            map.put("__uuid120", new RawConfigImpl(
                    "__uuid120",
                    "im_chat_menu_resend_gb",
                    null));
        }

        {
            map.put("__uuid121", new RawConfigImpl(
                    "__uuid121",
                    "im_chat_menu_more_gb",
                    null));
        }

        {
            // jsBridge lists four entries. Each is put under the same text as its "$" string
            // without the dollar sign. Each uses its key as its second name and has null
            // parameters.
            HashMap<String, Object> map_params_exclusiveSdk_jsBridge_manager = new HashMap<>(1);
            List<Object> list_jsBridge = new ArrayList<>();
            list_jsBridge.add("$lanling_map_jsbridge");
            list_jsBridge.add("$vision_hda4exod");
            list_jsBridge.add("$dingding_anma_jsbridge");
            list_jsBridge.add("$dingding_galteno_jsbridge");
            map_params_exclusiveSdk_jsBridge_manager.put("jsBridge", list_jsBridge);
            map.put("exclusiveSdk_jsBridge_manager", new RawConfigImpl(
                    "exclusiveSdk_jsBridge_manager",
                    "exclusiveSdk_jsBridge_manager",
                    map_params_exclusiveSdk_jsBridge_manager));
        }

        {
            // This is a split-form service entry: the key web_service carries the second name
            // taurus_web_service_impl.
            map.put("web_service", new RawConfigImpl(
                    "web_service",
                    "taurus_web_service_impl",
                    null));
        }

        {
            map.put("im_service", new RawConfigImpl(
                    "im_service",
                    "im_service_impl",
                    null));
        }

        {
            // This root holds two single-string slots and an eleven-entry list, so the capacity
            // argument 3 counts parameters. im_chat_add_app_slot and im_single_chat_add_app_slot
            // point to __uuid16 and __uuid17, two entries that share one second name.
            HashMap<String, Object> map_params_im_conversation = new HashMap<>(3);
            map_params_im_conversation.put("im_single_chat_add_app_slot", "$__uuid17");
            map_params_im_conversation.put("im_chat_add_app_slot", "$__uuid16");
            List<Object> list_im_conversation_plus = new ArrayList<>();
            // The eight native entries come first, album through burn. Three H5 entries whose
            // second name is prototype_im_conversation_plus follow them. ArrayList keeps this
            // insertion order for any reader.
            list_im_conversation_plus.add("$im_chat_add_app_album");
            list_im_conversation_plus.add("$im_chat_add_app_camera");
            list_im_conversation_plus.add("$im_chat_add_app_file_action_sheet");
            list_im_conversation_plus.add("$im_chat_add_ei_av_meeting");
            list_im_conversation_plus.add("$im_chat_add_ding");
            list_im_conversation_plus.add("$im_chat_add_geo");
            list_im_conversation_plus.add("$im_chat_add_app_name_card");
            list_im_conversation_plus.add("$im_chat_add_app_burn");
            list_im_conversation_plus.add("$hztxc_schedule_tool_plugin");
            list_im_conversation_plus.add("$hztxc_agenda_tool_plugin");
            list_im_conversation_plus.add("$id1728975741615");
            map_params_im_conversation.put("im_conversation_plus", list_im_conversation_plus);
            map.put("im_conversation", new RawConfigImpl(
                    "im_conversation",
                    "im_conversation",
                    map_params_im_conversation));
        }

        {
            HashMap<String, Object> map_params_im_chat_add_geo = new HashMap<>(3);
            map_params_im_chat_add_geo.put("taurus_prototype_extension_type", "Android_Native");
            map_params_im_chat_add_geo.put("taurus_prototype_extension_id", "im_chat_add_geo");
            map_params_im_chat_add_geo.put("taurus_prototype_code", "mappingposition");
            map.put("im_chat_add_geo", new RawConfigImpl(
                    "im_chat_add_geo",
                    "im_chat_add_geo",
                    map_params_im_chat_add_geo));
        }

        {
            // traceImpl names five entries: __uuid167, __uuid168, __uuid172, __uuid173 and
            // __uuid174. The numbers 169 to 171 belong to an openapi bridge, a config entry and a
            // field extension point, so key numbers do not follow groups.
            HashMap<String, Object> map_params_traceImplContainer = new HashMap<>(1);
            List<Object> list_traceImpl = new ArrayList<>();
            list_traceImpl.add("$__uuid167");
            list_traceImpl.add("$__uuid168");
            list_traceImpl.add("$__uuid172");
            list_traceImpl.add("$__uuid173");
            list_traceImpl.add("$__uuid174");
            map_params_traceImplContainer.put("traceImpl", list_traceImpl);
            map.put("traceImplContainer", new RawConfigImpl(
                    "traceImplContainer",
                    "traceImplContainer",
                    map_params_traceImplContainer));
        }

        {
            // The prototype code ei-video is also used by taurus_navigation_tab_ei_av_meeting, the
            // sixth tab.
            HashMap<String, Object> map_params_im_chat_add_ei_av_meeting = new HashMap<>(3);
            map_params_im_chat_add_ei_av_meeting.put("taurus_prototype_extension_type", "Android_Native");
            map_params_im_chat_add_ei_av_meeting.put("taurus_prototype_extension_id", "im_chat_add_ei_av_meeting");
            map_params_im_chat_add_ei_av_meeting.put("taurus_prototype_code", "ei-video");
            map.put("im_chat_add_ei_av_meeting", new RawConfigImpl(
                    "im_chat_add_ei_av_meeting",
                    "im_chat_add_ei_av_meeting",
                    map_params_im_chat_add_ei_av_meeting));
        }

        {
            HashMap<String, Object> map_params_native_auth_container = new HashMap<>(1);
            // get_native_auth_handler is a single "$" string naming __uuid166, whose second name
            // is native_open_api_auth_handler.
            map_params_native_auth_container.put("get_native_auth_handler", "$__uuid166");
            map.put("native_auth_container", new RawConfigImpl(
                    "native_auth_container",
                    "native_auth_container",
                    map_params_native_auth_container));
        }

        {
            // bottomMenu lists three entries in add order: __uuid25, __uuid26 and __uuid27. The
            // capacity argument 1 counts the one parameter.
            HashMap<String, Object> map_params_im_chat_bottom_menu_container = new HashMap<>(1);
            List<Object> list_bottomMenu = new ArrayList<>();
            list_bottomMenu.add("$__uuid25");
            list_bottomMenu.add("$__uuid26");
            list_bottomMenu.add("$__uuid27");
            map_params_im_chat_bottom_menu_container.put("bottomMenu", list_bottomMenu);
            map.put("im_chat_bottom_menu_container", new RawConfigImpl(
                    "im_chat_bottom_menu_container",
                    "im_chat_bottom_menu_container",
                    map_params_im_chat_bottom_menu_container));
        }

        {
            // The prototype code instantmessaging is shared by album, camera, file_action_sheet,
            // burn and taurus_navigation_tab_im. That is five entries with one code.
            HashMap<String, Object> map_params_im_chat_add_app_burn = new HashMap<>(3);
            map_params_im_chat_add_app_burn.put("taurus_prototype_extension_type", "Android_Native");
            map_params_im_chat_add_app_burn.put("taurus_prototype_extension_id", "im_chat_add_app_burn");
            map_params_im_chat_add_app_burn.put("taurus_prototype_code", "instantmessaging");
            map.put("im_chat_add_app_burn", new RawConfigImpl(
                    "im_chat_add_app_burn",
                    "im_chat_add_app_burn",
                    map_params_im_chat_add_app_burn));
        }

        {
            map.put("__uuid104", new RawConfigImpl(
                    "__uuid104",
                    "im_session_menu_remove",
                    null));
        }

        {
            // Only __uuid14's list holds this entry, and chat_sessionHome_page guards __uuid14
            // with isGroupChat.
            map.put("__uuid105", new RawConfigImpl(
                    "__uuid105",
                    "im_session_menu_nav_conversation_settings",
                    null));
        }

        {
            // This is the first of five lists whose second name is
            // im_session_long_click_menu_list. chat_sessionHome_page wraps it with the isBurnChat
            // condition. Its entries are __uuid92, which only this list uses, then __uuid93 and
            // __uuid94.
            HashMap<String, Object> map_params_uuid10 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid92");
            list_value.add("$__uuid93");
            list_value.add("$__uuid94");
            map_params_uuid10.put("value", list_value);
            map.put("__uuid10", new RawConfigImpl(
                    "__uuid10",
                    "im_session_long_click_menu_list",
                    map_params_uuid10));
        }

        {
            map.put("__uuid102", new RawConfigImpl(
                    "__uuid102",
                    "im_session_menu_move",
                    null));
        }

        {
            // chat_sessionHome_page guards this list with isAggregationChat. It holds __uuid95 to
            // __uuid97: stick on top, remove, then move.
            HashMap<String, Object> map_params_uuid11 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid95");
            list_value.add("$__uuid96");
            list_value.add("$__uuid97");
            map_params_uuid11.put("value", list_value);
            map.put("__uuid11", new RawConfigImpl(
                    "__uuid11",
                    "im_session_long_click_menu_list",
                    map_params_uuid11));
        }

        {
            map.put("__uuid103", new RawConfigImpl(
                    "__uuid103",
                    "im_session_menu_stick_on_top",
                    null));
        }

        {
            // isSubConversation guards this list. It has only two entries, stick and remove, and
            // lacks the move entry that the other four lists carry.
            HashMap<String, Object> map_params_uuid12 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid98");
            list_value.add("$__uuid99");
            map_params_uuid12.put("value", list_value);
            map.put("__uuid12", new RawConfigImpl(
                    "__uuid12",
                    "im_session_long_click_menu_list",
                    map_params_uuid12));
        }

        {
            // This delete entry is in the burn-chat list __uuid23. It uses im_chat_menu_delete,
            // while __uuid118 in the general list uses im_chat_menu_delete_gb, so the two lists do
            // not share this name.
            map.put("__uuid108", new RawConfigImpl(
                    "__uuid108",
                    "im_chat_menu_delete",
                    null));
        }

        {
            // H5 entries carry six parameters: type, payloads, extension id, constraints,
            // prototype code and launch params. The capacity argument 6 counts them. The three
            // JSON values are stored as raw strings, and nothing in this method parses them.
            HashMap<String, Object> map_params_hztxc_cloud_message_plugin = new HashMap<>(6);
            map_params_hztxc_cloud_message_plugin.put("taurus_prototype_extension_type", "H5");
            // payloads is a JSON array of field objects, each with valueType, name, value, key and
            // platforms. Here the keys are title, a string, and icon, a file.all.image. Every
            // quote inside the literal is escaped with a backslash, and a bare one would end the
            // Java string.
            map_params_hztxc_cloud_message_plugin.put("taurus_prototype_payloads", "[{\"valueType\":\"string\",\"name\":\"\u6807\u9898\",\"value\":\"\u5b58\u5230\u6587\u6863\u4e2d\u5fc3\",\"key\":\"title\",\"platforms\":[]},{\"valueType\":\"file.all.image\",\"name\":\"\u56fe\u6807\",\"value\":\"https://assets.example/iQHNA-gCo3BuZwMGBtoAJDVlOWMyNTFhLTE3NWItNDBjYy1hOTIzLTEwYmJjMmYxZmZhZAcACAAJoAoAC80FDA.png\",\"key\":\"icon\",\"platforms\":[]}]");
            map_params_hztxc_cloud_message_plugin.put("taurus_prototype_extension_id", "hztxc_cloud_message_plugin");
            // Two constraints, both array.multiple: messageType allows image, video and file, and
            // conversationType allows singleChat and groupChat.
            map_params_hztxc_cloud_message_plugin.put("taurus_prototype_constraints", "[{\"valueType\":\"array.multiple\",\"name\":\"\u6d88\u606f\u7c7b\u578b\",\"value\":[\"image\",\"video\",\"file\"],\"key\":\"messageType\",\"platforms\":[]},{\"valueType\":\"array.multiple\",\"name\":\"\u4f1a\u8bdd\u7c7b\u578b\",\"value\":[\"singleChat\",\"groupChat\"],\"key\":\"conversationType\",\"platforms\":[]}]");
            map_params_hztxc_cloud_message_plugin.put("taurus_prototype_code", "8ozfp8lx");
            // The launch params describe a modal: openType modal, modalSize small and
            // modalPosition center. The host and uri are separate fields.
            map_params_hztxc_cloud_message_plugin.put("taurus_prototype_launch_params", "{\"modalPosition\":\"center\",\"host\":\"https://apps.example:10434\",\"modalSize\":\"small\",\"uri\":\"/doc-center-manager-web/cloud?appKey=YOUR_APP_KEY&jsApiUpload=true&upToWps=true&source=hzt\",\"openType\":\"modal\"}");
            // The second name prototype_im_message_long_press matches im_message's
            // im_message_long_press list, which names this entry first.
            map.put("hztxc_cloud_message_plugin", new RawConfigImpl(
                    "hztxc_cloud_message_plugin",
                    "prototype_im_message_long_press",
                    map_params_hztxc_cloud_message_plugin));
        }

        {
            // isSingleChat guards this list: stick, remove and move, which are __uuid100 to
            // __uuid102.
            HashMap<String, Object> map_params_uuid13 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid100");
            list_value.add("$__uuid101");
            list_value.add("$__uuid102");
            map_params_uuid13.put("value", list_value);
            map.put("__uuid13", new RawConfigImpl(
                    "__uuid13",
                    "im_session_long_click_menu_list",
                    map_params_uuid13));
        }

        {
            // This is the last of the three entries in the burn-chat message menu __uuid23.
            map.put("__uuid109", new RawConfigImpl(
                    "__uuid109",
                    "im_chat_menu_debug_gb",
                    null));
        }

        {
            // isGroupChat guards this list, the longest of the five at four entries. It adds
            // __uuid105 between remove and move.
            HashMap<String, Object> map_params_uuid14 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid103");
            list_value.add("$__uuid104");
            list_value.add("$__uuid105");
            list_value.add("$__uuid106");
            map_params_uuid14.put("value", list_value);
            map.put("__uuid14", new RawConfigImpl(
                    "__uuid14",
                    "im_session_long_click_menu_list",
                    map_params_uuid14));
        }

        {
            map.put("__uuid106", new RawConfigImpl(
                    "__uuid106",
                    "im_session_menu_move",
                    null));
        }

        {
            HashMap<String, Object> map_params_im_chat_photo_plugin_provider = new HashMap<>(1);
            // picViewPlugin is a single "$" string naming __uuid85, whose second name is
            // im_chat_photo_preview_trace_plugin.
            map_params_im_chat_photo_plugin_provider.put("picViewPlugin", "$__uuid85");
            map.put("im_chat_photo_plugin_provider", new RawConfigImpl(
                    "im_chat_photo_plugin_provider",
                    "im_chat_photo_plugin_provider",
                    map_params_im_chat_photo_plugin_provider));
        }

        {
            // chat_sessionHome_page's session_list_empty_view_slot points here.
            map.put("__uuid15", new RawConfigImpl(
                    "__uuid15",
                    "chat_session_list_empty_view_plugin",
                    null));
        }

        {
            map.put("__uuid107", new RawConfigImpl(
                    "__uuid107",
                    "im_chat_menu_recall_gb",
                    null));
        }

        {
            // This native entry is reached only from im_home's top_bar, as a single "$" string.
            HashMap<String, Object> map_params_taurus_im_home_top_bar_worknotice = new HashMap<>(3);
            map_params_taurus_im_home_top_bar_worknotice.put("taurus_prototype_extension_type", "Android_Native");
            map_params_taurus_im_home_top_bar_worknotice.put("taurus_prototype_extension_id", "taurus_im_home_top_bar_worknotice");
            map_params_taurus_im_home_top_bar_worknotice.put("taurus_prototype_code", "worknotice");
            map.put("taurus_im_home_top_bar_worknotice", new RawConfigImpl(
                    "taurus_im_home_top_bar_worknotice",
                    "taurus_im_home_top_bar_worknotice",
                    map_params_taurus_im_home_top_bar_worknotice));
        }

        {
            HashMap<String, Object> map_params_im_chat_add_app_album = new HashMap<>(3);
            map_params_im_chat_add_app_album.put("taurus_prototype_extension_type", "Android_Native");
            map_params_im_chat_add_app_album.put("taurus_prototype_extension_id", "im_chat_add_app_album");
            map_params_im_chat_add_app_album.put("taurus_prototype_code", "instantmessaging");
            map.put("im_chat_add_app_album", new RawConfigImpl(
                    "im_chat_add_app_album",
                    "im_chat_add_app_album",
                    map_params_im_chat_add_app_album));
        }

        {
            map.put("__uuid100", new RawConfigImpl(
                    "__uuid100",
                    "im_session_menu_stick_on_top",
                    null));
        }

        {
            map.put("__uuid101", new RawConfigImpl(
                    "__uuid101",
                    "im_session_menu_remove",
                    null));
        }

        {
            // preview_services lists the null-parameter entry __uuid153 before the H5 entry
            // id1704876876222. Both targets are put later in the method.
            HashMap<String, Object> map_params_preview = new HashMap<>(1);
            List<Object> list_preview_services = new ArrayList<>();
            list_preview_services.add("$__uuid153");
            list_preview_services.add("$id1704876876222");
            map_params_preview.put("preview_services", list_preview_services);
            map.put("preview", new RawConfigImpl(
                    "preview",
                    "preview",
                    map_params_preview));
        }

        {
            HashMap<String, Object> map_params_im_home = new HashMap<>(1);
            // top_bar holds one "$" string, not a list, so this root points to exactly one entry.
            map_params_im_home.put("top_bar", "$taurus_im_home_top_bar_worknotice");
            map.put("im_home", new RawConfigImpl(
                    "im_home",
                    "im_home",
                    map_params_im_home));
        }

        {
            // Key and second name are the same here. location_container's map list names this
            // entry first, ahead of __uuid180.
            map.put("ju_map_extension", new RawConfigImpl(
                    "ju_map_extension",
                    "ju_map_extension",
                    null));
        }

        {
            // This is the first of the six members of bundle_extensions' getApplications list.
            map.put("cn.solvebex.amap.MainBundle", new RawConfigImpl(
                    "cn.solvebex.amap.MainBundle",
                    "cn.solvebex.amap.MainBundle",
                    null));
        }

        {
            // Three single-string slots each link one entry: __uuid86 for the navigator slot,
            // __uuid87 for the text pre-send slot and __uuid88 for the picture preview intercept
            // slot.
            HashMap<String, Object> map_params_im_chat_page_container = new HashMap<>(3);
            map_params_im_chat_page_container.put("im_chat_navigator_slot", "$__uuid86");
            map_params_im_chat_page_container.put("chat_text_preSend_check_slot", "$__uuid87");
            map_params_im_chat_page_container.put("chat_pic_preview_intercept_slot", "$__uuid88");
            map.put("im_chat_page_container", new RawConfigImpl(
                    "im_chat_page_container",
                    "im_chat_page_container",
                    map_params_im_chat_page_container));
        }

        {
            HashMap<String, Object> map_params_hztxc_agenda_message_plugin = new HashMap<>(6);
            map_params_hztxc_agenda_message_plugin.put("taurus_prototype_extension_type", "H5");
            // This has the same payload shape as hztxc_cloud_message_plugin: a string title field
            // and a file.all.image icon field.
            map_params_hztxc_agenda_message_plugin.put("taurus_prototype_payloads", "[{\"valueType\":\"string\",\"name\":\"\u6807\u9898\",\"value\":\"\u5f85\u529e\",\"key\":\"title\",\"platforms\":[]},{\"valueType\":\"file.all.image\",\"name\":\"\u56fe\u6807\",\"value\":\"https://images.example/iwHSAADGgQKjcG5nAwAEMAUwBrzAHAYdIw5gKUaYAug5haTfXzE4ZTM3MjA4MjJiBwAIAAmgCgAL0QXy.png?Expires=2098577448&OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\"key\":\"icon\",\"platforms\":[]}]");
            map_params_hztxc_agenda_message_plugin.put("taurus_prototype_extension_id", "hztxc_agenda_message_plugin");
            // messageType here allows text, image and file, whereas the cloud entry allows image,
            // video and file. conversationType again allows both chat kinds.
            map_params_hztxc_agenda_message_plugin.put("taurus_prototype_constraints", "[{\"valueType\":\"array.multiple\",\"name\":\"\u6d88\u606f\u7c7b\u578b\",\"value\":[\"text\",\"image\",\"file\"],\"key\":\"messageType\",\"platforms\":[]},{\"valueType\":\"array.multiple\",\"name\":\"\u4f1a\u8bdd\u7c7b\u578b\",\"value\":[\"singleChat\",\"groupChat\"],\"key\":\"conversationType\",\"platforms\":[]}]");
            map_params_hztxc_agenda_message_plugin.put("taurus_prototype_code", "rzldlivp");
            // This modal uses modalPosition right, where the cloud entry uses center.
            map_params_hztxc_agenda_message_plugin.put("taurus_prototype_launch_params", "{\"modalPosition\":\"right\",\"host\":\"https://apps.example:10626\",\"modalSize\":\"small\",\"uri\":\"/hztxc-agenda-web/create-todo\",\"openType\":\"modal\"}");
            map.put("hztxc_agenda_message_plugin", new RawConfigImpl(
                    "hztxc_agenda_message_plugin",
                    "prototype_im_message_long_press",
                    map_params_hztxc_agenda_message_plugin));
        }

        {
            // This is a split-form service entry: open_toastService carries the second name
            // taurusOpenToastService.
            map.put("open_toastService", new RawConfigImpl(
                    "open_toastService",
                    "taurusOpenToastService",
                    null));
        }

        {
            // edit's edit_services links to this H5 entry. Its second name,
            // prototype_edit_services, follows the "prototype_" plus parameter-name pattern.
            HashMap<String, Object> map_params_id1708948048143 = new HashMap<>(6);
            map_params_id1708948048143.put("taurus_prototype_extension_type", "H5");
            // The fileTypes value is a JSON string that itself contains a JSON array, so a reader
            // has to parse it twice. Each \\\" in the source becomes \" in the string, which JSON
            // reads as a quote inside the outer value. The inner array lists twenty-nine types,
            // from xltx to xls.
            map_params_id1708948048143.put("taurus_prototype_payloads", "[{\"valueType\":\"string\",\"name\":\"\u652f\u6301\u7f16\u8f91\u7684\u6587\u4ef6\u7c7b\u578b\",\"value\":\"[\\\"xltx\\\",\\\"xlt\\\",\\\"csv\\\",\\\"dot\\\",\\\"potm\\\",\\\"pptm\\\",\\\"ppsx\\\",\\\"xltm\\\",\\\"docm\\\",\\\"dotx\\\",\\\"xlsx\\\",\\\"rtf\\\",\\\"dps\\\",\\\"dpt\\\",\\\"dotm\\\",\\\"ppsm\\\",\\\"docx\\\",\\\"et\\\",\\\"pptx\\\",\\\"txt\\\",\\\"pps\\\",\\\"ppt\\\",\\\"pdf\\\",\\\"xlsm\\\",\\\"potx\\\",\\\"doc\\\",\\\"wpt\\\",\\\"wps\\\",\\\"xls\\\"]\",\"key\":\"fileTypes\",\"platforms\":[]}]");
            map_params_id1708948048143.put("taurus_prototype_extension_id", "id1708948048143");
            // An empty JSON array, so no constraint fields apply. The long-press and plus entries
            // all carry at least a conversationType constraint.
            map_params_id1708948048143.put("taurus_prototype_constraints", "[]");
            map_params_id1708948048143.put("taurus_prototype_code", "gjvwofx4");
            map_params_id1708948048143.put("taurus_prototype_launch_params", "{\"modalPosition\":\"center\",\"host\":\"https://preview.example\",\"modalSize\":\"small\",\"uri\":\"/write\",\"openType\":\"modal\"}");
            map.put("id1708948048143", new RawConfigImpl(
                    "id1708948048143",
                    "prototype_edit_services",
                    map_params_id1708948048143));
        }

        {
            // This is the third of the four jsBridge entries. Key and second name are the same
            // string.
            map.put("dingding_anma_jsbridge", new RawConfigImpl(
                    "dingding_anma_jsbridge",
                    "dingding_anma_jsbridge",
                    null));
        }

        {
            HashMap<String, Object> map_params_account_login = new HashMap<>(1);
            // login_h5 is a single "$" string naming __uuid155, whose second name is
            // h5_login_stub_action.
            map_params_account_login.put("login_h5", "$__uuid155");
            map.put("account_login", new RawConfigImpl(
                    "account_login",
                    "account_login",
                    map_params_account_login));
        }

        {
            // This H5 entry is in the conversation plus list. Its constraints give only
            // conversationType, with no messageType, unlike the three long-press entries.
            HashMap<String, Object> map_params_hztxc_schedule_tool_plugin = new HashMap<>(6);
            map_params_hztxc_schedule_tool_plugin.put("taurus_prototype_extension_type", "H5");
            map_params_hztxc_schedule_tool_plugin.put("taurus_prototype_payloads", "[{\"valueType\":\"string\",\"name\":\"\u6807\u9898\",\"value\":\"\u65e5\u7a0b\",\"key\":\"title\",\"platforms\":[]},{\"valueType\":\"file.all.image\",\"name\":\"\u56fe\u6807\",\"value\":\"https://images.example/iwHSAADGgQKjcG5nAwAEMAUwBrzyhU_UXEpdiYzEDRwk93klXzE4ZTM3MzM1MWFjBwAIAAmgCgAL0QTB.png?Expires=2098577448&OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\"key\":\"icon\",\"platforms\":[]}]");
            map_params_hztxc_schedule_tool_plugin.put("taurus_prototype_extension_id", "hztxc_schedule_tool_plugin");
            map_params_hztxc_schedule_tool_plugin.put("taurus_prototype_constraints", "[{\"valueType\":\"array.multiple\",\"name\":\"\u4f1a\u8bdd\u7c7b\u578b\",\"value\":[\"singleChat\",\"groupChat\"],\"key\":\"conversationType\",\"platforms\":[]}]");
            map_params_hztxc_schedule_tool_plugin.put("taurus_prototype_code", "xm7xtqrf");
            map_params_hztxc_schedule_tool_plugin.put("taurus_prototype_launch_params", "{\"modalPosition\":\"right\",\"host\":\"https://apps.example:10088\",\"modalSize\":\"small\",\"uri\":\"/hztxc-schedule-h5/scheadd\",\"openType\":\"modal\"}");
            map.put("hztxc_schedule_tool_plugin", new RawConfigImpl(
                    "hztxc_schedule_tool_plugin",
                    "prototype_im_conversation_plus",
                    map_params_hztxc_schedule_tool_plugin));
        }

        {
            // Three list slots: the group-chat menu with ten entries (__uuid59 to __uuid68), func
            // with three (__uuid56 to __uuid58) and the single-chat menu with six (__uuid69 to
            // __uuid74). The capacity argument 3 counts the slots, not the nineteen list members.
            HashMap<String, Object> map_params_im_conversationSetting_container = new HashMap<>(3);
            List<Object> list_im_conversationSettingGroupChatMenu_slot = new ArrayList<>();
            // Each member is an im_conversationSetting_menu_list_plugin wrapper. Its "value" is
            // either a single "$" string or a list, so one slot member opens into one to four
            // leaves; __uuid61 gives four.
            list_im_conversationSettingGroupChatMenu_slot.add("$__uuid59");
            list_im_conversationSettingGroupChatMenu_slot.add("$__uuid60");
            list_im_conversationSettingGroupChatMenu_slot.add("$__uuid61");
            list_im_conversationSettingGroupChatMenu_slot.add("$__uuid62");
            list_im_conversationSettingGroupChatMenu_slot.add("$__uuid63");
            list_im_conversationSettingGroupChatMenu_slot.add("$__uuid64");
            list_im_conversationSettingGroupChatMenu_slot.add("$__uuid65");
            list_im_conversationSettingGroupChatMenu_slot.add("$__uuid66");
            list_im_conversationSettingGroupChatMenu_slot.add("$__uuid67");
            list_im_conversationSettingGroupChatMenu_slot.add("$__uuid68");
            map_params_im_conversationSetting_container.put("im_conversationSettingGroupChatMenu_slot", list_im_conversationSettingGroupChatMenu_slot);
            List<Object> list_im_conversationSettingFunc_slot = new ArrayList<>();
            // Func members point straight at leaf entries with null parameters instead of going
            // through menu_list_plugin wrappers.
            list_im_conversationSettingFunc_slot.add("$__uuid56");
            list_im_conversationSettingFunc_slot.add("$__uuid57");
            list_im_conversationSettingFunc_slot.add("$__uuid58");
            map_params_im_conversationSetting_container.put("im_conversationSettingFunc_slot", list_im_conversationSettingFunc_slot);
            List<Object> list_im_conversationSettingSingleChatMenu_slot = new ArrayList<>();
            // In the single-chat menu, __uuid70 reaches a further list through __uuid145, which
            // makes it the deepest branch under this container.
            list_im_conversationSettingSingleChatMenu_slot.add("$__uuid69");
            list_im_conversationSettingSingleChatMenu_slot.add("$__uuid70");
            list_im_conversationSettingSingleChatMenu_slot.add("$__uuid71");
            list_im_conversationSettingSingleChatMenu_slot.add("$__uuid72");
            list_im_conversationSettingSingleChatMenu_slot.add("$__uuid73");
            list_im_conversationSettingSingleChatMenu_slot.add("$__uuid74");
            map_params_im_conversationSetting_container.put("im_conversationSettingSingleChatMenu_slot", list_im_conversationSettingSingleChatMenu_slot);
            map.put("im_conversationSetting_container", new RawConfigImpl(
                    "im_conversationSetting_container",
                    "im_conversationSetting_container",
                    map_params_im_conversationSetting_container));
        }

        {
            // This is the second of the four items in __uuid185, the second group under
            // msg_setting_container.
            map.put("__uuid203", new RawConfigImpl(
                    "__uuid203",
                    "ding_msg_setting_item",
                    null));
        }

        {
            map.put("__uuid204", new RawConfigImpl(
                    "__uuid204",
                    "special_msg_setting_item",
                    null));
        }

        {
            // This is the last of __uuid184's four items, after __uuid198, __uuid199 and
            // __uuid200.
            map.put("__uuid201", new RawConfigImpl(
                    "__uuid201",
                    "work_notification_setting_item",
                    null));
        }

        {
            map.put("__uuid202", new RawConfigImpl(
                    "__uuid202",
                    "normal_msg_setting_item",
                    null));
        }

        {
            // Five feature flags, all false. They are autoboxed to Boolean, so readers get Boolean
            // objects. Every other parameter in this method is a String, a List or a ConfigValue.
            HashMap<String, Object> map_params_im_chat_config = new HashMap<>(5);
            map_params_im_chat_config.put("show_dynamic_emotion", false);
            map_params_im_chat_config.put("show_quick_view", false);
            map_params_im_chat_config.put("enable_quick_praise", false);
            map_params_im_chat_config.put("show_full_screen_edit", false);
            map_params_im_chat_config.put("show_emotion_store", false);
            map.put("im_chat_config", new RawConfigImpl(
                    "im_chat_config",
                    "im_chat_config",
                    map_params_im_chat_config));
        }

        {
            // This is the fourth and last item of __uuid185.
            map.put("__uuid205", new RawConfigImpl(
                    "__uuid205",
                    "mine_msg_setting_item",
                    null));
        }

        {
            // messageProcessors lists twenty-two processors, __uuid30 to __uuid51 in ascending
            // order: 51 - 30 + 1 = 22. The ArrayList keeps this order for whoever iterates it.
            HashMap<String, Object> map_params_chat_messageProcessor_manager = new HashMap<>(1);
            List<Object> list_messageProcessors = new ArrayList<>();
            list_messageProcessors.add("$__uuid30");
            list_messageProcessors.add("$__uuid31");
            list_messageProcessors.add("$__uuid32");
            list_messageProcessors.add("$__uuid33");
            list_messageProcessors.add("$__uuid34");
            list_messageProcessors.add("$__uuid35");
            list_messageProcessors.add("$__uuid36");
            list_messageProcessors.add("$__uuid37");
            list_messageProcessors.add("$__uuid38");
            list_messageProcessors.add("$__uuid39");
            list_messageProcessors.add("$__uuid40");
            list_messageProcessors.add("$__uuid41");
            list_messageProcessors.add("$__uuid42");
            list_messageProcessors.add("$__uuid43");
            list_messageProcessors.add("$__uuid44");
            list_messageProcessors.add("$__uuid45");
            list_messageProcessors.add("$__uuid46");
            list_messageProcessors.add("$__uuid47");
            list_messageProcessors.add("$__uuid48");
            list_messageProcessors.add("$__uuid49");
            list_messageProcessors.add("$__uuid50");
            list_messageProcessors.add("$__uuid51");
            map_params_chat_messageProcessor_manager.put("messageProcessors", list_messageProcessors);
            map.put("chat_messageProcessor_manager", new RawConfigImpl(
                    "chat_messageProcessor_manager",
                    "chat_messageProcessor_manager",
                    map_params_chat_messageProcessor_manager));
        }

        {
            // Four single-string slots, each naming one security entry. All four targets are
            // null-parameter entries whose key and second name are the same. The capacity argument
            // 4 counts the slots.
            HashMap<String, Object> map_params_security_extensions_container = new HashMap<>(4);
            map_params_security_extensions_container.put("security_capture_slot", "$jaltatix_security_capture_impl");
            map_params_security_extensions_container.put("security_extension_slot", "$jaltatix_security_extension_impl");
            map_params_security_extensions_container.put("security_sensitive_slot", "$jaltatix_security_sensitive_impl");
            map_params_security_extensions_container.put("security_watermark_slot", "$jaltatix_security_watermark_impl");
            map.put("security_extensions_container", new RawConfigImpl(
                    "security_extensions_container",
                    "security_extensions_container",
                    map_params_security_extensions_container));
        }

        {
            // __uuid200 is the third item of __uuid184, after __uuid198 and __uuid199.
            map.put("__uuid200", new RawConfigImpl(
                    "__uuid200",
                    "meeting_notification_setting_item",
                    null));
        }

        {
            map.put("__uuid38", new RawConfigImpl(
                    "__uuid38",
                    "chat_message_space_file_update_msg_processor",
                    null));
        }

        {
            map.put("__uuid39", new RawConfigImpl(
                    "__uuid39",
                    "chat_message_space_folder_msg_processor",
                    null));
        }

        {
            // getApplications names six bundle entries. Every target uses a dotted string as both
            // key and second name, so each "$" string is "$" followed by the full dotted text.
            HashMap<String, Object> map_params_bundle_extensions = new HashMap<>(1);
            List<Object> list_getApplications = new ArrayList<>();
            list_getApplications.add("$cn.solvebex.amap.MainBundle");
            list_getApplications.add("$com.jaltatix.bundle.MainBundle");
            list_getApplications.add("$com.garritia.bundle.MainBundle");
            list_getApplications.add("$com.quarinia.bundle.MainBundle");
            list_getApplications.add("$com.galteno.dingtalk.sdk.MainBundle");
            list_getApplications.add("$com.alibaba.taurus.map.location.amapimpl.MainBundle");
            map_params_bundle_extensions.put("getApplications", list_getApplications);
            map.put("bundle_extensions", new RawConfigImpl(
                    "bundle_extensions",
                    "bundle_extensions",
                    map_params_bundle_extensions));
        }

        {
            map.put("__uuid41", new RawConfigImpl(
                    "__uuid41",
                    "chat_message_video_msg_processor",
                    null));
        }

        {
            map.put("__uuid42", new RawConfigImpl(
                    "__uuid42",
                    "chat_message_system_msg_processor",
                    null));
        }

        {
            map.put("__uuid43", new RawConfigImpl(
                    "__uuid43",
                    "chat_message_link_msg_processor",
                    null));
        }

        {
            map.put("__uuid44", new RawConfigImpl(
                    "__uuid44",
                    "chat_message_namecard_msg_processor",
                    null));
        }

        {
            map.put("__uuid45", new RawConfigImpl(
                    "__uuid45",
                    "chat_message_ding_msg_processor",
                    null));
        }

        {
            map.put("__uuid46", new RawConfigImpl(
                    "__uuid46",
                    "chat_message_interactivecard_msg_processor",
                    null));
        }

        {
            map.put("__uuid47", new RawConfigImpl(
                    "__uuid47",
                    "chat_message_call_result_msg_processor",
                    null));
        }

        {
            map.put("__uuid48", new RawConfigImpl(
                    "__uuid48",
                    "chat_message_robot_markdown_msg_processor",
                    null));
        }

        {
            // __uuid40 is put after __uuid41 to __uuid48 but is eleventh in messageProcessors (40
            // - 30 + 1 = 11), because list order comes from the add calls.
            map.put("__uuid40", new RawConfigImpl(
                    "__uuid40",
                    "chat_message_text_msg_processor",
                    null));
        }

        {
            // This is the first member of location_container's location list, ahead of __uuid179.
            map.put("ju_location_extension", new RawConfigImpl(
                    "ju_location_extension",
                    "ju_location_extension",
                    null));
        }

        {
            map.put("dingding_galteno_jsbridge", new RawConfigImpl(
                    "dingding_galteno_jsbridge",
                    "dingding_galteno_jsbridge",
                    null));
        }

        {
            map.put("__uuid49", new RawConfigImpl(
                    "__uuid49",
                    "chat_message_robot_actioncard_msg_processor",
                    null));
        }

        {
            // logImpls lists __uuid176 and then __uuid177. Both are null-parameter entries put
            // later in the method.
            HashMap<String, Object> map_params_metaxServiceContainer = new HashMap<>(1);
            List<Object> list_logImpls = new ArrayList<>();
            list_logImpls.add("$__uuid176");
            list_logImpls.add("$__uuid177");
            map_params_metaxServiceContainer.put("logImpls", list_logImpls);
            map.put("metaxServiceContainer", new RawConfigImpl(
                    "metaxServiceContainer",
                    "metaxServiceContainer",
                    map_params_metaxServiceContainer));
        }

        {
            // This is the first of the two entries in im_chat_title_menu_slot, ahead of __uuid53.
            map.put("__uuid52", new RawConfigImpl(
                    "__uuid52",
                    "chat_title_tel_menu",
                    null));
        }

        {
            // Here menus is a list of two, __uuid79 and __uuid80.
            // im_chat_photo_browser_high_frequency sets menus to a single string instead, so code
            // reading menus meets both forms.
            HashMap<String, Object> map_params_im_chat_photo_browser_low_frequency = new HashMap<>(1);
            List<Object> list_menus = new ArrayList<>();
            list_menus.add("$__uuid79");
            list_menus.add("$__uuid80");
            map_params_im_chat_photo_browser_low_frequency.put("menus", list_menus);
            map.put("im_chat_photo_browser_low_frequency", new RawConfigImpl(
                    "im_chat_photo_browser_low_frequency",
                    "im_chat_photo_browser_low_frequency",
                    map_params_im_chat_photo_browser_low_frequency));
        }

        {
            map.put("__uuid53", new RawConfigImpl(
                    "__uuid53",
                    "chat_title_setting_menu",
                    null));
        }

        {
            // __uuid54 and __uuid81 share chat_message_watermark_plugin. __uuid54 fills
            // chat_watermark_container's slot and __uuid81 fills
            // chat_merge_forward_detail_container's slot.
            map.put("__uuid54", new RawConfigImpl(
                    "__uuid54",
                    "chat_message_watermark_plugin",
                    null));
        }

        {
            HashMap<String, Object> map_params_im_chat_add_app_camera = new HashMap<>(3);
            map_params_im_chat_add_app_camera.put("taurus_prototype_extension_type", "Android_Native");
            map_params_im_chat_add_app_camera.put("taurus_prototype_extension_id", "im_chat_add_app_camera");
            map_params_im_chat_add_app_camera.put("taurus_prototype_code", "instantmessaging");
            map.put("im_chat_add_app_camera", new RawConfigImpl(
                    "im_chat_add_app_camera",
                    "im_chat_add_app_camera",
                    map_params_im_chat_add_app_camera));
        }

        {
            // topView and topBanner are single "$" strings, naming __uuid19 and __uuid20
            // respectively.
            HashMap<String, Object> map_params_im_chat_container = new HashMap<>(2);
            map_params_im_chat_container.put("topView", "$__uuid19");
            map_params_im_chat_container.put("topBanner", "$__uuid20");
            map.put("im_chat_container", new RawConfigImpl(
                    "im_chat_container",
                    "im_chat_container",
                    map_params_im_chat_container));
        }

        {
            // chat_message_sender_container's chat_custom_file_message_builder_slot points here.
            map.put("__uuid55", new RawConfigImpl(
                    "__uuid55",
                    "chat_custom_file_message_builder",
                    null));
        }

        {
            map.put("__uuid56", new RawConfigImpl(
                    "__uuid56",
                    "im_conversationSetting_announce_plugin",
                    null));
        }

        {
            map.put("__uuid57", new RawConfigImpl(
                    "__uuid57",
                    "im_conversationSetting_file_group_plugin",
                    null));
        }

        {
            map.put("__uuid58", new RawConfigImpl(
                    "__uuid58",
                    "im_conversationSetting_search_plugin",
                    null));
        }

        {
            // In this wrapper, "value" holds one "$" string. In __uuid61 the same parameter name
            // holds a list, so the value's type depends on the entry.
            HashMap<String, Object> map_params_uuid59 = new HashMap<>(1);
            map_params_uuid59.put("value", "$__uuid128");
            map.put("__uuid59", new RawConfigImpl(
                    "__uuid59",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid59));
        }

        {
            map.put("__uuid50", new RawConfigImpl(
                    "__uuid50",
                    "chat_message_oa_msg_processor",
                    null));
        }

        {
            map.put("__uuid51", new RawConfigImpl(
                    "__uuid51",
                    "chat_message_dxcard_msg_processor",
                    null));
        }

        {
            // This is the second jsBridge entry. Like the others, it uses its key as its second
            // name and has null parameters.
            map.put("vision_hda4exod", new RawConfigImpl(
                    "vision_hda4exod",
                    "vision_hda4exod",
                    null));
        }

        {
            map.put("__uuid191", new RawConfigImpl(
                    "__uuid191",
                    "suggestions_setting_item",
                    null));
        }

        {
            map.put("__uuid192", new RawConfigImpl(
                    "__uuid192",
                    "auto_landscape_setting_item",
                    null));
        }

        {
            HashMap<String, Object> map_params_im_chat_subtitle_container = new HashMap<>(1);
            map_params_im_chat_subtitle_container.put("subTitleSlot", "$__uuid21");
            map.put("im_chat_subtitle_container", new RawConfigImpl(
                    "im_chat_subtitle_container",
                    "im_chat_subtitle_container",
                    map_params_im_chat_subtitle_container));
        }

        {
            // __uuid190 to __uuid194 fill the last five of __uuid182's seven items, after
            // __uuid188 and __uuid189.
            map.put("__uuid190", new RawConfigImpl(
                    "__uuid190",
                    "translate_language_setting_item",
                    null));
        }

        {
            // __uuid16 and __uuid17 are identical except for the key. im_conversation uses
            // __uuid16 for im_chat_add_app_slot and __uuid17 for im_single_chat_add_app_slot.
            map.put("__uuid16", new RawConfigImpl(
                    "__uuid16",
                    "im_chat_add_app_debug_conversation",
                    null));
        }

        {
            map.put("__uuid17", new RawConfigImpl(
                    "__uuid17",
                    "im_chat_add_app_debug_conversation",
                    null));
        }

        {
            // This is the first of the two entries in im_chat_msg_unread, ahead of __uuid82.
            map.put("__uuid18", new RawConfigImpl(
                    "__uuid18",
                    "im_chat_unread_click",
                    null));
        }

        {
            map.put("__uuid19", new RawConfigImpl(
                    "__uuid19",
                    "chat_group_announcement_banner_plugin",
                    null));
        }

        {
            // Two list parameters. The menu slot list mixes a ConfigValue with a plain string, so
            // its element type is Object and a reader has to handle both kinds.
            HashMap<String, Object> map_params_im_message = new HashMap<>(2);
            List<Object> list_im_chat_menu_slot_list = new ArrayList<>();
            // ConfigValue pairs "$__uuid23" with a condition. The plain "$__uuid24" added next has
            // no condition attached.
            list_im_chat_menu_slot_list.add(new ConfigValue("$__uuid23", new ConditionCode() {

                // Passes invoke the name isBurnChat and an empty String array, so no arguments go
                // with the check. Any Throwable, Errors included, is caught and turned into false.
                // A failing check therefore returns the same false as a chat for which the check
                // says no.
                @Override
                public boolean evaluate(ConditionFunctionCommander commander) {
                    try {
                        return commander.evaluate("isBurnChat", new String[0]);
                    } catch (Throwable throwable) {
                        return false;
                    }
                }
            }));
            list_im_chat_menu_slot_list.add("$__uuid24");
            map_params_im_message.put("im_chat_menu_slot_list", list_im_chat_menu_slot_list);
            List<Object> list_im_message_long_press = new ArrayList<>();
            // Three H5 long-press entries in add order: cloud, schedule, agenda. All three have
            // the second name prototype_im_message_long_press.
            list_im_message_long_press.add("$hztxc_cloud_message_plugin");
            list_im_message_long_press.add("$hztxc_schedule_message_plugin");
            list_im_message_long_press.add("$hztxc_agenda_message_plugin");
            map_params_im_message.put("im_message_long_press", list_im_message_long_press);
            map.put("im_message", new RawConfigImpl(
                    "im_message",
                    "im_message",
                    map_params_im_message));
        }

        {
            map.put("__uuid20", new RawConfigImpl(
                    "__uuid20",
                    "chat_top_banner_plugin",
                    null));
        }

        {
            map.put("__uuid21", new RawConfigImpl(
                    "__uuid21",
                    "im_chat_title_plugin",
                    null));
        }

        {
            map.put("__uuid22", new RawConfigImpl(
                    "__uuid22",
                    "im_chat_user_name_extension",
                    null));
        }

        {
            // The burn-chat message menu holds recall, delete and debug, which are __uuid107 to
            // __uuid109.
            HashMap<String, Object> map_params_uuid23 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid107");
            list_value.add("$__uuid108");
            list_value.add("$__uuid109");
            map_params_uuid23.put("value", list_value);
            map.put("__uuid23", new RawConfigImpl(
                    "__uuid23",
                    "im_chat_menu_list",
                    map_params_uuid23));
        }

        {
            // The general message menu has eighteen entries. __uuid110 to __uuid122 use names
            // ending in _gb. The last five, __uuid123 to __uuid127, use names without that ending.
            HashMap<String, Object> map_params_uuid24 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid110");
            list_value.add("$__uuid111");
            list_value.add("$__uuid112");
            list_value.add("$__uuid113");
            list_value.add("$__uuid114");
            list_value.add("$__uuid115");
            list_value.add("$__uuid116");
            list_value.add("$__uuid117");
            list_value.add("$__uuid118");
            list_value.add("$__uuid119");
            list_value.add("$__uuid120");
            list_value.add("$__uuid121");
            list_value.add("$__uuid122");
            list_value.add("$__uuid123");
            list_value.add("$__uuid124");
            list_value.add("$__uuid125");
            list_value.add("$__uuid126");
            list_value.add("$__uuid127");
            map_params_uuid24.put("value", list_value);
            map.put("__uuid24", new RawConfigImpl(
                    "__uuid24",
                    "im_chat_menu_list",
                    map_params_uuid24));
        }

        {
            HashMap<String, Object> map_params_im_chat_photo_page = new HashMap<>(2);
            // waterMark and pictureSave are single "$" strings linking __uuid76 and __uuid77.
            map_params_im_chat_photo_page.put("waterMark", "$__uuid76");
            map_params_im_chat_photo_page.put("pictureSave", "$__uuid77");
            map.put("im_chat_photo_page", new RawConfigImpl(
                    "im_chat_photo_page",
                    "im_chat_photo_page",
                    map_params_im_chat_photo_page));
        }

        {
            map.put("__uuid25", new RawConfigImpl(
                    "__uuid25",
                    "im_chat_botom_menu_batch_forward",
                    null));
        }

        {
            map.put("__uuid26", new RawConfigImpl(
                    "__uuid26",
                    "im_chat_botom_menu_combine_forward",
                    null));
        }

        {
            // This is the first of __uuid183's three items, ahead of __uuid196 and __uuid197.
            map.put("__uuid195", new RawConfigImpl(
                    "__uuid195",
                    "clear_away_setting_item",
                    null));
        }

        {
            map.put("__uuid196", new RawConfigImpl(
                    "__uuid196",
                    "fix_all_setting_item",
                    null));
        }

        {
            // This is the sixth item of __uuid182, just before __uuid194, which closes that list.
            map.put("__uuid193", new RawConfigImpl(
                    "__uuid193",
                    "voice_call_optimize_setting",
                    null));
        }

        {
            map.put("__uuid194", new RawConfigImpl(
                    "__uuid194",
                    "voice_paly_mode_setting",
                    null));
        }

        {
            map.put("__uuid199", new RawConfigImpl(
                    "__uuid199",
                    "im_notification_setting_item",
                    null));
        }

        {
            // This is a split-form service entry: open_permissionService carries the second name
            // taurusPermissionServiceImpl.
            map.put("open_permissionService", new RawConfigImpl(
                    "open_permissionService",
                    "taurusPermissionServiceImpl",
                    null));
        }

        {
            // The key module_dingsecretBundle carries the second name
            // module_dingsecretBundle_impl. No "$" string in this method names it.
            map.put("module_dingsecretBundle", new RawConfigImpl(
                    "module_dingsecretBundle",
                    "module_dingsecretBundle_impl",
                    null));
        }

        {
            map.put("__uuid197", new RawConfigImpl(
                    "__uuid197",
                    "diagnosis_setting_item",
                    null));
        }

        {
            map.put("__uuid198", new RawConfigImpl(
                    "__uuid198",
                    "im_enhance_notification_setting_item",
                    null));
        }

        {
            map.put("__uuid27", new RawConfigImpl(
                    "__uuid27",
                    "im_chat_botom_menu_delete",
                    null));
        }

        {
            // __uuid28 and __uuid29 are the two loaders that chat_session_presenter links,
            // customTabListLoader and sessionListLoader respectively.
            map.put("__uuid28", new RawConfigImpl(
                    "__uuid28",
                    "chat_session_customTabListLoader",
                    null));
        }

        {
            map.put("__uuid29", new RawConfigImpl(
                    "__uuid29",
                    "chat_session_customSessionListLoader",
                    null));
        }

        {
            HashMap<String, Object> map_params_im_chat_photo_browser_high_frequency = new HashMap<>(1);
            // menus is a single string here, where low_frequency uses a two-entry list under the
            // same parameter name.
            map_params_im_chat_photo_browser_high_frequency.put("menus", "$__uuid78");
            map.put("im_chat_photo_browser_high_frequency", new RawConfigImpl(
                    "im_chat_photo_browser_high_frequency",
                    "im_chat_photo_browser_high_frequency",
                    map_params_im_chat_photo_browser_high_frequency));
        }

        {
            // This is the first entry of messageProcessors, so a reader iterating that list meets
            // it before the other twenty-one.
            map.put("__uuid30", new RawConfigImpl(
                    "__uuid30",
                    "chat_message_audio_msg_processor",
                    null));
        }

        {
            map.put("__uuid31", new RawConfigImpl(
                    "__uuid31",
                    "chat_message_file_msg_processor",
                    null));
        }

        {
            map.put("__uuid32", new RawConfigImpl(
                    "__uuid32",
                    "chat_message_geo_msg_processor",
                    null));
        }

        {
            map.put("taurus_im_open_service", new RawConfigImpl(
                    "taurus_im_open_service",
                    "taurus_im_open_service_impl",
                    null));
        }

        {
            map.put("__uuid33", new RawConfigImpl(
                    "__uuid33",
                    "chat_message_group_announcement_msg_processor",
                    null));
        }

        {
            // Seven parameters: three single-string header slots, a watermark slot, an empty-view
            // slot and two lists. The capacity argument 7 counts them.
            HashMap<String, Object> map_params_chat_sessionHome_page = new HashMap<>(7);
            List<Object> list_headers = new ArrayList<>();
            // headers lists __uuid1 to __uuid5 in numeric order. Their blocks are put near the end
            // of the method in a different order, which does not affect the list.
            list_headers.add("$__uuid1");
            list_headers.add("$__uuid2");
            list_headers.add("$__uuid3");
            list_headers.add("$__uuid4");
            list_headers.add("$__uuid5");
            map_params_chat_sessionHome_page.put("headers", list_headers);
            map_params_chat_sessionHome_page.put("session_list_watermark_slot", "$__uuid9");
            map_params_chat_sessionHome_page.put("topStickHeader", "$__uuid6");
            List<Object> list_session_item_long_click_menus = new ArrayList<>();
            // Five conditional menus, one per chat predicate: isBurnChat for __uuid10,
            // isAggregationChat for __uuid11, isSubConversation for __uuid12, isSingleChat for
            // __uuid13 and isGroupChat for __uuid14. Every element is a ConfigValue and none is
            // unconditional.
            list_session_item_long_click_menus.add(new ConfigValue("$__uuid10", new ConditionCode() {

                @Override
                public boolean evaluate(ConditionFunctionCommander commander) {
                    try {
                        return commander.evaluate("isBurnChat", new String[0]);
                    } catch (Throwable throwable) {
                        return false;
                    }
                }
            }));
            list_session_item_long_click_menus.add(new ConfigValue("$__uuid11", new ConditionCode() {

                // This follows the same catch-all pattern as the isBurnChat check, and only the
                // predicate name differs. The name is plain text, so nothing in Java checks it
                // against the names the commander handles.
                @Override
                public boolean evaluate(ConditionFunctionCommander commander) {
                    try {
                        return commander.evaluate("isAggregationChat", new String[0]);
                    } catch (Throwable throwable) {
                        return false;
                    }
                }
            }));
            list_session_item_long_click_menus.add(new ConfigValue("$__uuid12", new ConditionCode() {

                // isSubConversation guards __uuid12, the two-entry list without a move entry.
                @Override
                public boolean evaluate(ConditionFunctionCommander commander) {
                    try {
                        return commander.evaluate("isSubConversation", new String[0]);
                    } catch (Throwable throwable) {
                        return false;
                    }
                }
            }));
            list_session_item_long_click_menus.add(new ConfigValue("$__uuid13", new ConditionCode() {

                // isSingleChat guards __uuid13, which holds stick, remove and move.
                @Override
                public boolean evaluate(ConditionFunctionCommander commander) {
                    try {
                        return commander.evaluate("isSingleChat", new String[0]);
                    } catch (Throwable throwable) {
                        return false;
                    }
                }
            }));
            list_session_item_long_click_menus.add(new ConfigValue("$__uuid14", new ConditionCode() {

                // isGroupChat guards __uuid14, the only list with the conversation-settings entry
                // __uuid105.
                @Override
                public boolean evaluate(ConditionFunctionCommander commander) {
                    try {
                        return commander.evaluate("isGroupChat", new String[0]);
                    } catch (Throwable throwable) {
                        return false;
                    }
                }
            }));
            map_params_chat_sessionHome_page.put("session_item_long_click_menus", list_session_item_long_click_menus);
            map_params_chat_sessionHome_page.put("session_list_empty_view_slot", "$__uuid15");
            // bottomStickHeader and stickHeaderInHeaders each name one entry, __uuid7 and __uuid8.
            // topStickHeader, set above, names __uuid6.
            map_params_chat_sessionHome_page.put("bottomStickHeader", "$__uuid7");
            map_params_chat_sessionHome_page.put("stickHeaderInHeaders", "$__uuid8");
            map.put("chat_sessionHome_page", new RawConfigImpl(
                    "chat_sessionHome_page",
                    "chat_sessionHome_page",
                    map_params_chat_sessionHome_page));
        }

        {
            map.put("__uuid34", new RawConfigImpl(
                    "__uuid34",
                    "chat_message_image_msg_processor",
                    null));
        }

        {
            map.put("__uuid35", new RawConfigImpl(
                    "__uuid35",
                    "chat_message_merge_forward_msg_processor",
                    null));
        }

        {
            map.put("__uuid36", new RawConfigImpl(
                    "__uuid36",
                    "chat_message_reply_msg_processor",
                    null));
        }

        {
            map.put("__uuid37", new RawConfigImpl(
                    "__uuid37",
                    "chat_message_space_file_msg_processor",
                    null));
        }

        {
            map.put("open_threadService", new RawConfigImpl(
                    "open_threadService",
                    "taurusOpenThreadService",
                    null));
        }

        {
            HashMap<String, Object> map_params_configExtension = new HashMap<>(1);
            // value names __uuid170, whose second name is dynamic_extensionpoint_config.
            map_params_configExtension.put("value", "$__uuid170");
            map.put("configExtension", new RawConfigImpl(
                    "configExtension",
                    "configExtension",
                    map_params_configExtension));
        }

        {
            HashMap<String, Object> map_params_im_session_item_holder_container = new HashMap<>(1);
            // im_session_vo_interceptor_slot is a single "$" string naming __uuid83.
            map_params_im_session_item_holder_container.put("im_session_vo_interceptor_slot", "$__uuid83");
            map.put("im_session_item_holder_container", new RawConfigImpl(
                    "im_session_item_holder_container",
                    "im_session_item_holder_container",
                    map_params_im_session_item_holder_container));
        }

        {
            HashMap<String, Object> map_params_im_chat_add_app_file_action_sheet = new HashMap<>(3);
            map_params_im_chat_add_app_file_action_sheet.put("taurus_prototype_extension_type", "Android_Native");
            map_params_im_chat_add_app_file_action_sheet.put("taurus_prototype_extension_id", "im_chat_add_app_file_action_sheet");
            map_params_im_chat_add_app_file_action_sheet.put("taurus_prototype_code", "instantmessaging");
            map.put("im_chat_add_app_file_action_sheet", new RawConfigImpl(
                    "im_chat_add_app_file_action_sheet",
                    "im_chat_add_app_file_action_sheet",
                    map_params_im_chat_add_app_file_action_sheet));
        }

        {
            map.put("__uuid170", new RawConfigImpl(
                    "__uuid170",
                    "dynamic_extensionpoint_config",
                    null));
        }

        {
            map.put("__uuid85", new RawConfigImpl(
                    "__uuid85",
                    "im_chat_photo_preview_trace_plugin",
                    null));
        }

        {
            map.put("__uuid86", new RawConfigImpl(
                    "__uuid86",
                    "im_chat_navigator_plugin",
                    null));
        }

        {
            map.put("__uuid87", new RawConfigImpl(
                    "__uuid87",
                    "chat_text_message_preSend_plugin",
                    null));
        }

        {
            map.put("__uuid179", new RawConfigImpl(
                    "__uuid179",
                    "location_amap_impl",
                    null));
        }

        {
            map.put("__uuid88", new RawConfigImpl(
                    "__uuid88",
                    "chat_pic_preview_intercept_plugin",
                    null));
        }

        {
            // This is the second of openapi_manager's six api registers, after __uuid0.
            map.put("__uuid89", new RawConfigImpl(
                    "__uuid89",
                    "taurus_im_openapi_register",
                    null));
        }

        {
            map.put("lanling_map_jsbridge", new RawConfigImpl(
                    "lanling_map_jsbridge",
                    "lanling_map_jsbridge",
                    null));
        }

        {
            // __uuid172 to __uuid174 are the last three of traceImpl's five entries.
            map.put("__uuid173", new RawConfigImpl(
                    "__uuid173",
                    "holmesTraceImpl",
                    null));
        }

        {
            HashMap<String, Object> map_params_taurus_field_extension_point_container = new HashMap<>(1);
            List<Object> list_taurus_get_field_extension_points = new ArrayList<>();
            // Three field extension points. __uuid171 follows __uuid90 and __uuid91, even though
            // its block is put earlier in the method than __uuid90's.
            list_taurus_get_field_extension_points.add("$__uuid90");
            list_taurus_get_field_extension_points.add("$__uuid91");
            list_taurus_get_field_extension_points.add("$__uuid171");
            map_params_taurus_field_extension_point_container.put("taurus_get_field_extension_points", list_taurus_get_field_extension_points);
            map.put("taurus_field_extension_point_container", new RawConfigImpl(
                    "taurus_field_extension_point_container",
                    "taurus_field_extension_point_container",
                    map_params_taurus_field_extension_point_container));
        }

        {
            map.put("__uuid174", new RawConfigImpl(
                    "__uuid174",
                    "holmesTraceForUTImpl",
                    null));
        }

        {
            HashMap<String, Object> map_params_im_chat_title_menu_container = new HashMap<>(1);
            List<Object> list_im_chat_title_menu_slot = new ArrayList<>();
            list_im_chat_title_menu_slot.add("$__uuid52");
            list_im_chat_title_menu_slot.add("$__uuid53");
            map_params_im_chat_title_menu_container.put("im_chat_title_menu_slot", list_im_chat_title_menu_slot);
            map.put("im_chat_title_menu_container", new RawConfigImpl(
                    "im_chat_title_menu_container",
                    "im_chat_title_menu_container",
                    map_params_im_chat_title_menu_container));
        }

        {
            HashMap<String, Object> map_params_chat_message_sender_container = new HashMap<>(1);
            // This builder slot links __uuid55 through a single "$" string.
            map_params_chat_message_sender_container.put("chat_custom_file_message_builder_slot", "$__uuid55");
            map.put("chat_message_sender_container", new RawConfigImpl(
                    "chat_message_sender_container",
                    "chat_message_sender_container",
                    map_params_chat_message_sender_container));
        }

        {
            map.put("__uuid171", new RawConfigImpl(
                    "__uuid171",
                    "taurus_navigation_bar_field_extension_point",
                    null));
        }

        {
            // Two lists: six api registers (__uuid0, __uuid89, __uuid154, __uuid164, __uuid175,
            // __uuid178) and two bridges (__uuid165, __uuid169). The capacity argument 2 counts
            // the lists.
            HashMap<String, Object> map_params_openapi_manager = new HashMap<>(2);
            List<Object> list_openapi_get_api_registers = new ArrayList<>();
            list_openapi_get_api_registers.add("$__uuid0");
            list_openapi_get_api_registers.add("$__uuid89");
            list_openapi_get_api_registers.add("$__uuid154");
            list_openapi_get_api_registers.add("$__uuid164");
            list_openapi_get_api_registers.add("$__uuid175");
            list_openapi_get_api_registers.add("$__uuid178");
            map_params_openapi_manager.put("openapi_get_api_registers", list_openapi_get_api_registers);
            List<Object> list_openapi_get_openapi_bridges = new ArrayList<>();
            list_openapi_get_openapi_bridges.add("$__uuid165");
            list_openapi_get_openapi_bridges.add("$__uuid169");
            map_params_openapi_manager.put("openapi_get_openapi_bridges", list_openapi_get_openapi_bridges);
            map.put("openapi_manager", new RawConfigImpl(
                    "openapi_manager",
                    "openapi_manager",
                    map_params_openapi_manager));
        }

        {
            map.put("__uuid80", new RawConfigImpl(
                    "__uuid80",
                    "im_chat_taurus_photo_browser_save",
                    null));
        }

        {
            map.put("__uuid172", new RawConfigImpl(
                    "__uuid172",
                    "utTraceImpl",
                    null));
        }

        {
            map.put("__uuid81", new RawConfigImpl(
                    "__uuid81",
                    "chat_message_watermark_plugin",
                    null));
        }

        {
            map.put("__uuid177", new RawConfigImpl(
                    "__uuid177",
                    "tLogMeetingImpl",
                    null));
        }

        {
            map.put("__uuid82", new RawConfigImpl(
                    "__uuid82",
                    "im_combined_msg_sender_profile_plugin",
                    null));
        }

        {
            map.put("__uuid178", new RawConfigImpl(
                    "__uuid178",
                    "avmeeting_openapi_register",
                    null));
        }

        {
            // This agenda entry belongs to the plus list. It has the same payload shape and the
            // same conversationType-only constraint as hztxc_schedule_tool_plugin.
            HashMap<String, Object> map_params_hztxc_agenda_tool_plugin = new HashMap<>(6);
            map_params_hztxc_agenda_tool_plugin.put("taurus_prototype_extension_type", "H5");
            map_params_hztxc_agenda_tool_plugin.put("taurus_prototype_payloads", "[{\"valueType\":\"string\",\"name\":\"\u6807\u9898\",\"value\":\"\u5f85\u529e\",\"key\":\"title\",\"platforms\":[]},{\"valueType\":\"file.all.image\",\"name\":\"\u56fe\u6807\",\"value\":\"https://images.example/iwHSAADGgQKjcG5nAwAEMAUwBrwAnF03c1nCZAS42IqG_8ioXzE4ZTM3MzAwMGFiBwAIAAmgCgAL0QXy.png?Expires=2098577448&OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\"key\":\"icon\",\"platforms\":[]}]");
            map_params_hztxc_agenda_tool_plugin.put("taurus_prototype_extension_id", "hztxc_agenda_tool_plugin");
            map_params_hztxc_agenda_tool_plugin.put("taurus_prototype_constraints", "[{\"valueType\":\"array.multiple\",\"name\":\"\u4f1a\u8bdd\u7c7b\u578b\",\"value\":[\"singleChat\",\"groupChat\"],\"key\":\"conversationType\",\"platforms\":[]}]");
            map_params_hztxc_agenda_tool_plugin.put("taurus_prototype_code", "zb7pbgrg");
            // A right-positioned small modal, like the schedule tool. The uri differs from
            // hztxc_agenda_message_plugin's, although the two share a host field.
            map_params_hztxc_agenda_tool_plugin.put("taurus_prototype_launch_params", "{\"modalPosition\":\"right\",\"host\":\"https://apps.example:10626\",\"modalSize\":\"small\",\"uri\":\"/hztxc-agenda-h5/addTodoOuter\",\"openType\":\"modal\"}");
            map.put("hztxc_agenda_tool_plugin", new RawConfigImpl(
                    "hztxc_agenda_tool_plugin",
                    "prototype_im_conversation_plus",
                    map_params_hztxc_agenda_tool_plugin));
        }

        {
            map.put("__uuid83", new RawConfigImpl(
                    "__uuid83",
                    "im_session_vo_interceptor_plugin",
                    null));
        }

        {
            map.put("__uuid175", new RawConfigImpl(
                    "__uuid175",
                    "disk_openapi_register",
                    null));
        }

        {
            map.put("__uuid84", new RawConfigImpl(
                    "__uuid84",
                    "im_video_msg_save_to_phone_plugin",
                    null));
        }

        {
            map.put("__uuid176", new RawConfigImpl(
                    "__uuid176",
                    "tLogImpl",
                    null));
        }

        {
            map.put("com.garritia.bundle.MainBundle", new RawConfigImpl(
                    "com.garritia.bundle.MainBundle",
                    "com.garritia.bundle.MainBundle",
                    null));
        }

        {
            map.put("__uuid180", new RawConfigImpl(
                    "__uuid180",
                    "map_amap_impl",
                    null));
        }

        {
            // This is the first common-setting group, with two items, __uuid186 and __uuid187.
            HashMap<String, Object> map_params_uuid181 = new HashMap<>(1);
            List<Object> list_setting_item_group_get_items = new ArrayList<>();
            list_setting_item_group_get_items.add("$__uuid186");
            list_setting_item_group_get_items.add("$__uuid187");
            map_params_uuid181.put("setting_item_group_get_items", list_setting_item_group_get_items);
            map.put("__uuid181", new RawConfigImpl(
                    "__uuid181",
                    "setting_item_group",
                    map_params_uuid181));
        }

        {
            map.put("jaltatix_security_extension_impl", new RawConfigImpl(
                    "jaltatix_security_extension_impl",
                    "jaltatix_security_extension_impl",
                    null));
        }

        {
            // The ArrayList order is im, work, contact, mine, ding, ei_av_meeting. Each target is
            // an Android_Native entry with the three-key shape.
            HashMap<String, Object> map_params_tab_container = new HashMap<>(1);
            List<Object> list_navigation_tab = new ArrayList<>();
            list_navigation_tab.add("$taurus_navigation_tab_im");
            list_navigation_tab.add("$taurus_navigation_tab_work");
            list_navigation_tab.add("$taurus_navigation_tab_contact");
            list_navigation_tab.add("$taurus_navigation_tab_mine");
            list_navigation_tab.add("$taurus_navigation_tab_ding");
            list_navigation_tab.add("$taurus_navigation_tab_ei_av_meeting");
            map_params_tab_container.put("navigation_tab", list_navigation_tab);
            map.put("tab_container", new RawConfigImpl(
                    "tab_container",
                    "tab_container",
                    map_params_tab_container));
        }

        {
            map.put("open_nativeApiService", new RawConfigImpl(
                    "open_nativeApiService",
                    "openapi_native_service_impl",
                    null));
        }

        {
            // Three groups: __uuid181 with 2 items, __uuid182 with 7 and __uuid183 with 3, which
            // makes twelve items in all.
            HashMap<String, Object> map_params_common_setting_container = new HashMap<>(1);
            List<Object> list_common_setting_get_item_groups = new ArrayList<>();
            list_common_setting_get_item_groups.add("$__uuid181");
            list_common_setting_get_item_groups.add("$__uuid182");
            list_common_setting_get_item_groups.add("$__uuid183");
            map_params_common_setting_container.put("common_setting_get_item_groups", list_common_setting_get_item_groups);
            map.put("common_setting_container", new RawConfigImpl(
                    "common_setting_container",
                    "common_setting_container",
                    map_params_common_setting_container));
        }

        {
            map.put("__uuid96", new RawConfigImpl(
                    "__uuid96",
                    "im_session_menu_remove",
                    null));
        }

        {
            map.put("__uuid97", new RawConfigImpl(
                    "__uuid97",
                    "im_session_menu_move",
                    null));
        }

        {
            // __uuid98 and __uuid99 make up the whole of __uuid12's list.
            map.put("__uuid98", new RawConfigImpl(
                    "__uuid98",
                    "im_session_menu_stick_on_top",
                    null));
        }

        {
            map.put("__uuid99", new RawConfigImpl(
                    "__uuid99",
                    "im_session_menu_remove",
                    null));
        }

        {
            map.put("exclusive_nativeService_manager", new RawConfigImpl(
                    "exclusive_nativeService_manager",
                    "exclusive_nativeServiceMgr_impl",
                    null));
        }

        {
            map.put("security_watermark_service", new RawConfigImpl(
                    "security_watermark_service",
                    "security_watermark_service_impl",
                    null));
        }

        {
            // Four items, __uuid198 to __uuid201, in ascending order.
            HashMap<String, Object> map_params_uuid184 = new HashMap<>(1);
            List<Object> list_setting_item_group_get_items = new ArrayList<>();
            list_setting_item_group_get_items.add("$__uuid198");
            list_setting_item_group_get_items.add("$__uuid199");
            list_setting_item_group_get_items.add("$__uuid200");
            list_setting_item_group_get_items.add("$__uuid201");
            map_params_uuid184.put("setting_item_group_get_items", list_setting_item_group_get_items);
            map.put("__uuid184", new RawConfigImpl(
                    "__uuid184",
                    "setting_item_group",
                    map_params_uuid184));
        }

        {
            // Four items, __uuid202 to __uuid205, in ascending order.
            HashMap<String, Object> map_params_uuid185 = new HashMap<>(1);
            List<Object> list_setting_item_group_get_items = new ArrayList<>();
            list_setting_item_group_get_items.add("$__uuid202");
            list_setting_item_group_get_items.add("$__uuid203");
            list_setting_item_group_get_items.add("$__uuid204");
            list_setting_item_group_get_items.add("$__uuid205");
            map_params_uuid185.put("setting_item_group_get_items", list_setting_item_group_get_items);
            map.put("__uuid185", new RawConfigImpl(
                    "__uuid185",
                    "setting_item_group",
                    map_params_uuid185));
        }

        {
            map.put("__uuid90", new RawConfigImpl(
                    "__uuid90",
                    "taurus_chat_add_field_extension_point",
                    null));
        }

        {
            HashMap<String, Object> map_params_account_setting_container = new HashMap<>(1);
            // account_setting_items names __uuid156 as one string; that target's second name is
            // account_setting_stub_item.
            map_params_account_setting_container.put("account_setting_items", "$__uuid156");
            map.put("account_setting_container", new RawConfigImpl(
                    "account_setting_container",
                    "account_setting_container",
                    map_params_account_setting_container));
        }

        {
            HashMap<String, Object> map_params_taurus_extension_source_container = new HashMap<>(1);
            // taurus_get_extension_sources is a single string naming __uuid159.
            map_params_taurus_extension_source_container.put("taurus_get_extension_sources", "$__uuid159");
            map.put("taurus_extension_source_container", new RawConfigImpl(
                    "taurus_extension_source_container",
                    "taurus_extension_source_container",
                    map_params_taurus_extension_source_container));
        }

        {
            // Seven items from __uuid188 to __uuid194, in ascending order.
            HashMap<String, Object> map_params_uuid182 = new HashMap<>(1);
            List<Object> list_setting_item_group_get_items = new ArrayList<>();
            list_setting_item_group_get_items.add("$__uuid188");
            list_setting_item_group_get_items.add("$__uuid189");
            list_setting_item_group_get_items.add("$__uuid190");
            list_setting_item_group_get_items.add("$__uuid191");
            list_setting_item_group_get_items.add("$__uuid192");
            list_setting_item_group_get_items.add("$__uuid193");
            list_setting_item_group_get_items.add("$__uuid194");
            map_params_uuid182.put("setting_item_group_get_items", list_setting_item_group_get_items);
            map.put("__uuid182", new RawConfigImpl(
                    "__uuid182",
                    "setting_item_group",
                    map_params_uuid182));
        }

        {
            map.put("__uuid91", new RawConfigImpl(
                    "__uuid91",
                    "taurus_home_top_bar_field_extension_point",
                    null));
        }

        {
            // Three items, __uuid195 to __uuid197.
            HashMap<String, Object> map_params_uuid183 = new HashMap<>(1);
            List<Object> list_setting_item_group_get_items = new ArrayList<>();
            list_setting_item_group_get_items.add("$__uuid195");
            list_setting_item_group_get_items.add("$__uuid196");
            list_setting_item_group_get_items.add("$__uuid197");
            map_params_uuid183.put("setting_item_group_get_items", list_setting_item_group_get_items);
            map.put("__uuid183", new RawConfigImpl(
                    "__uuid183",
                    "setting_item_group",
                    map_params_uuid183));
        }

        {
            // Only __uuid10, the list guarded by isBurnChat, holds this entry.
            map.put("__uuid92", new RawConfigImpl(
                    "__uuid92",
                    "im_session_menu_clean_burn_chat_history",
                    null));
        }

        {
            map.put("exclusiveSdk_openJsService", new RawConfigImpl(
                    "exclusiveSdk_openJsService",
                    "exclusive_jsBridgeService_impl",
                    null));
        }

        {
            map.put("__uuid188", new RawConfigImpl(
                    "__uuid188",
                    "multi_language_setting_item",
                    null));
        }

        {
            map.put("__uuid93", new RawConfigImpl(
                    "__uuid93",
                    "im_session_menu_remove",
                    null));
        }

        {
            map.put("__uuid189", new RawConfigImpl(
                    "__uuid189",
                    "font_size_setting_item",
                    null));
        }

        {
            // This long-press schedule entry is second in im_message_long_press, between cloud and
            // agenda.
            HashMap<String, Object> map_params_hztxc_schedule_message_plugin = new HashMap<>(6);
            map_params_hztxc_schedule_message_plugin.put("taurus_prototype_extension_type", "H5");
            map_params_hztxc_schedule_message_plugin.put("taurus_prototype_payloads", "[{\"valueType\":\"string\",\"name\":\"\u6807\u9898\",\"value\":\"\u65e5\u7a0b\",\"key\":\"title\",\"platforms\":[]},{\"valueType\":\"file.all.image\",\"name\":\"\u56fe\u6807\",\"value\":\"https://images.example/iwHSAADGgQKjcG5nAwAEMAUwBryAh75HcNkg25v6EY1ZG_62XzE4ZTM3MjcwMTUxBwAIAAmgCgAL0QTB.png?Expires=2098577448&OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\"key\":\"icon\",\"platforms\":[]}]");
            map_params_hztxc_schedule_message_plugin.put("taurus_prototype_extension_id", "hztxc_schedule_message_plugin");
            // This constraint shape matches hztxc_agenda_message_plugin: messageType allows text,
            // image and file.
            map_params_hztxc_schedule_message_plugin.put("taurus_prototype_constraints", "[{\"valueType\":\"array.multiple\",\"name\":\"\u6d88\u606f\u7c7b\u578b\",\"value\":[\"text\",\"image\",\"file\"],\"key\":\"messageType\",\"platforms\":[]},{\"valueType\":\"array.multiple\",\"name\":\"\u4f1a\u8bdd\u7c7b\u578b\",\"value\":[\"singleChat\",\"groupChat\"],\"key\":\"conversationType\",\"platforms\":[]}]");
            map_params_hztxc_schedule_message_plugin.put("taurus_prototype_code", "rq7udhgt");
            map_params_hztxc_schedule_message_plugin.put("taurus_prototype_launch_params", "{\"modalPosition\":\"right\",\"host\":\"https://apps.example:10088\",\"modalSize\":\"small\",\"uri\":\"/hztxc-schedule-web/schedule\",\"openType\":\"modal\"}");
            map.put("hztxc_schedule_message_plugin", new RawConfigImpl(
                    "hztxc_schedule_message_plugin",
                    "prototype_im_message_long_press",
                    map_params_hztxc_schedule_message_plugin));
        }

        {
            map.put("__uuid94", new RawConfigImpl(
                    "__uuid94",
                    "im_session_menu_move",
                    null));
        }

        {
            map.put("__uuid186", new RawConfigImpl(
                    "__uuid186",
                    "efficient_mode_setting_item",
                    null));
        }

        {
            map.put("__uuid95", new RawConfigImpl(
                    "__uuid95",
                    "im_session_menu_stick_on_top",
                    null));
        }

        {
            map.put("__uuid187", new RawConfigImpl(
                    "__uuid187",
                    "burn_setting_item",
                    null));
        }

        {
            // In this method, only this tab entry uses the prototype code user_workbench.
            HashMap<String, Object> map_params_taurus_navigation_tab_work = new HashMap<>(3);
            map_params_taurus_navigation_tab_work.put("taurus_prototype_extension_type", "Android_Native");
            map_params_taurus_navigation_tab_work.put("taurus_prototype_extension_id", "taurus_navigation_tab_work");
            map_params_taurus_navigation_tab_work.put("taurus_prototype_code", "user_workbench");
            map.put("taurus_navigation_tab_work", new RawConfigImpl(
                    "taurus_navigation_tab_work",
                    "taurus_navigation_tab_work",
                    map_params_taurus_navigation_tab_work));
        }

        {
            map.put("com.quarinia.bundle.MainBundle", new RawConfigImpl(
                    "com.quarinia.bundle.MainBundle",
                    "com.quarinia.bundle.MainBundle",
                    null));
        }

        {
            // monitor is a single string naming __uuid163, whose second name is
            // taurus_bundle_monitor.
            HashMap<String, Object> map_params_monitor_manager = new HashMap<>(1);
            map_params_monitor_manager.put("monitor", "$__uuid163");
            map.put("monitor_manager", new RawConfigImpl(
                    "monitor_manager",
                    "monitor_manager",
                    map_params_monitor_manager));
        }

        {
            map.put("__uuid2", new RawConfigImpl(
                    "__uuid2",
                    "chat_session_customMsgWindowHeader",
                    null));
        }

        {
            // Three launchers: __uuid157, __uuid158 and __uuid162. They are not contiguous because
            // __uuid159 to __uuid161 are unrelated entries.
            HashMap<String, Object> map_params_taurus_extension_launcher_container = new HashMap<>(1);
            List<Object> list_taurus_get_extension_launchers = new ArrayList<>();
            list_taurus_get_extension_launchers.add("$__uuid157");
            list_taurus_get_extension_launchers.add("$__uuid158");
            list_taurus_get_extension_launchers.add("$__uuid162");
            map_params_taurus_extension_launcher_container.put("taurus_get_extension_launchers", list_taurus_get_extension_launchers);
            map.put("taurus_extension_launcher_container", new RawConfigImpl(
                    "taurus_extension_launcher_container",
                    "taurus_extension_launcher_container",
                    map_params_taurus_extension_launcher_container));
        }

        {
            map.put("__uuid1", new RawConfigImpl(
                    "__uuid1",
                    "chat_session_customSearchHeader",
                    null));
        }

        {
            HashMap<String, Object> map_params_taurus_navigation_tab_contact = new HashMap<>(3);
            map_params_taurus_navigation_tab_contact.put("taurus_prototype_extension_type", "Android_Native");
            map_params_taurus_navigation_tab_contact.put("taurus_prototype_extension_id", "taurus_navigation_tab_contact");
            map_params_taurus_navigation_tab_contact.put("taurus_prototype_code", "tongxunlu");
            map.put("taurus_navigation_tab_contact", new RawConfigImpl(
                    "taurus_navigation_tab_contact",
                    "taurus_navigation_tab_contact",
                    map_params_taurus_navigation_tab_contact));
        }

        {
            // This is the first openapi register in openapi_manager's list.
            map.put("__uuid0", new RawConfigImpl(
                    "__uuid0",
                    "im_openapi_register",
                    null));
        }

        {
            map.put("__uuid6", new RawConfigImpl(
                    "__uuid6",
                    "chat_session_topStickyHeader",
                    null));
        }

        {
            map.put("__uuid5", new RawConfigImpl(
                    "__uuid5",
                    "chat_session_customSessionTabHeader",
                    null));
        }

        {
            map.put("__uuid4", new RawConfigImpl(
                    "__uuid4",
                    "chat_session_customLoginHeader",
                    null));
        }

        {
            map.put("__uuid3", new RawConfigImpl(
                    "__uuid3",
                    "chat_session_customCommonHeader",
                    null));
        }

        {
            // This is the last of tab_container's six tabs.
            HashMap<String, Object> map_params_taurus_navigation_tab_ei_av_meeting = new HashMap<>(3);
            map_params_taurus_navigation_tab_ei_av_meeting.put("taurus_prototype_extension_type", "Android_Native");
            map_params_taurus_navigation_tab_ei_av_meeting.put("taurus_prototype_extension_id", "taurus_navigation_tab_ei_av_meeting");
            map_params_taurus_navigation_tab_ei_av_meeting.put("taurus_prototype_code", "ei-video");
            map.put("taurus_navigation_tab_ei_av_meeting", new RawConfigImpl(
                    "taurus_navigation_tab_ei_av_meeting",
                    "taurus_navigation_tab_ei_av_meeting",
                    map_params_taurus_navigation_tab_ei_av_meeting));
        }

        {
            HashMap<String, Object> map_params_tiny_video_preview_container = new HashMap<>(1);
            // tinyVideoPreview is a single string naming __uuid84.
            map_params_tiny_video_preview_container.put("tinyVideoPreview", "$__uuid84");
            map.put("tiny_video_preview_container", new RawConfigImpl(
                    "tiny_video_preview_container",
                    "tiny_video_preview_container",
                    map_params_tiny_video_preview_container));
        }

        {
            map.put("com.jaltatix.bundle.MainBundle", new RawConfigImpl(
                    "com.jaltatix.bundle.MainBundle",
                    "com.jaltatix.bundle.MainBundle",
                    null));
        }

        {
            HashMap<String, Object> map_params_im_chat_user_msg_container = new HashMap<>(1);
            // im_chat_msg_user_nick is a single string naming __uuid22.
            map_params_im_chat_user_msg_container.put("im_chat_msg_user_nick", "$__uuid22");
            map.put("im_chat_user_msg_container", new RawConfigImpl(
                    "im_chat_user_msg_container",
                    "im_chat_user_msg_container",
                    map_params_im_chat_user_msg_container));
        }

        {
            map.put("__uuid9", new RawConfigImpl(
                    "__uuid9",
                    "chat_sessionlist_watermark_plugin",
                    null));
        }

        {
            map.put("__uuid8", new RawConfigImpl(
                    "__uuid8",
                    "chat_session_stickyHeaderInHeaders",
                    null));
        }

        {
            map.put("__uuid7", new RawConfigImpl(
                    "__uuid7",
                    "chat_session_bottomStickyHeader",
                    null));
        }

        {
            // Group wrappers __uuid63 to __uuid68 each wrap one entry from __uuid137 to __uuid142
            // in step, so each target number is the wrapper's number plus 74. For example, 63 + 74
            // = 137.
            HashMap<String, Object> map_params_uuid63 = new HashMap<>(1);
            map_params_uuid63.put("value", "$__uuid137");
            map.put("__uuid63", new RawConfigImpl(
                    "__uuid63",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid63));
        }

        {
            map.put("__uuid159", new RawConfigImpl(
                    "__uuid159",
                    "taurus_field_extension_source",
                    null));
        }

        {
            HashMap<String, Object> map_params_uuid64 = new HashMap<>(1);
            map_params_uuid64.put("value", "$__uuid138");
            map.put("__uuid64", new RawConfigImpl(
                    "__uuid64",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid64));
        }

        {
            HashMap<String, Object> map_params_uuid65 = new HashMap<>(1);
            map_params_uuid65.put("value", "$__uuid139");
            map.put("__uuid65", new RawConfigImpl(
                    "__uuid65",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid65));
        }

        {
            map.put("__uuid157", new RawConfigImpl(
                    "__uuid157",
                    "taurus_h5_extension_launcher",
                    null));
        }

        {
            HashMap<String, Object> map_params_chat_merge_forward_detail_container = new HashMap<>(1);
            // This watermark slot for the merge-forward detail view names __uuid81.
            map_params_chat_merge_forward_detail_container.put("chat_merge_forward_detail_watermark_slot", "$__uuid81");
            map.put("chat_merge_forward_detail_container", new RawConfigImpl(
                    "chat_merge_forward_detail_container",
                    "chat_merge_forward_detail_container",
                    map_params_chat_merge_forward_detail_container));
        }

        {
            HashMap<String, Object> map_params_uuid66 = new HashMap<>(1);
            map_params_uuid66.put("value", "$__uuid140");
            map.put("__uuid66", new RawConfigImpl(
                    "__uuid66",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid66));
        }

        {
            map.put("__uuid158", new RawConfigImpl(
                    "__uuid158",
                    "taurus_light_app_extension_launcher",
                    null));
        }

        {
            HashMap<String, Object> map_params_uuid67 = new HashMap<>(1);
            map_params_uuid67.put("value", "$__uuid141");
            map.put("__uuid67", new RawConfigImpl(
                    "__uuid67",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid67));
        }

        {
            HashMap<String, Object> map_params_uuid68 = new HashMap<>(1);
            map_params_uuid68.put("value", "$__uuid142");
            map.put("__uuid68", new RawConfigImpl(
                    "__uuid68",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid68));
        }

        {
            // The single-chat menu opens here with a two-entry list.
            HashMap<String, Object> map_params_uuid69 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid143");
            list_value.add("$__uuid144");
            map_params_uuid69.put("value", list_value);
            map.put("__uuid69", new RawConfigImpl(
                    "__uuid69",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid69));
        }

        {
            map.put("__uuid151", new RawConfigImpl(
                    "__uuid151",
                    "im_conversationSetting_file_single_plugin",
                    null));
        }

        {
            map.put("__uuid152", new RawConfigImpl(
                    "__uuid152",
                    "im_conversationSetting_search_plugin",
                    null));
        }

        {
            // This is the first tab in tab_container.
            HashMap<String, Object> map_params_taurus_navigation_tab_im = new HashMap<>(3);
            map_params_taurus_navigation_tab_im.put("taurus_prototype_extension_type", "Android_Native");
            map_params_taurus_navigation_tab_im.put("taurus_prototype_extension_id", "taurus_navigation_tab_im");
            map_params_taurus_navigation_tab_im.put("taurus_prototype_code", "instantmessaging");
            map.put("taurus_navigation_tab_im", new RawConfigImpl(
                    "taurus_navigation_tab_im",
                    "taurus_navigation_tab_im",
                    map_params_taurus_navigation_tab_im));
        }

        {
            map.put("__uuid150", new RawConfigImpl(
                    "__uuid150",
                    "im_conversationSetting_menu_clear_chat_plugin",
                    null));
        }

        {
            // account_login's login_h5 points here.
            map.put("__uuid155", new RawConfigImpl(
                    "__uuid155",
                    "h5_login_stub_action",
                    null));
        }

        {
            // This wrapper points to __uuid129; the other single-string wrappers hold one "$"
            // string the same way.
            HashMap<String, Object> map_params_uuid60 = new HashMap<>(1);
            map_params_uuid60.put("value", "$__uuid129");
            map.put("__uuid60", new RawConfigImpl(
                    "__uuid60",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid60));
        }

        {
            map.put("__uuid156", new RawConfigImpl(
                    "__uuid156",
                    "account_setting_stub_item",
                    null));
        }

        {
            // This is the four-entry wrapper, the widest of the group-menu wrappers.
            HashMap<String, Object> map_params_uuid61 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid130");
            list_value.add("$__uuid131");
            list_value.add("$__uuid132");
            list_value.add("$__uuid133");
            map_params_uuid61.put("value", list_value);
            map.put("__uuid61", new RawConfigImpl(
                    "__uuid61",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid61));
        }

        {
            map.put("__uuid153", new RawConfigImpl(
                    "__uuid153",
                    "taurus_preview_stub",
                    null));
        }

        {
            HashMap<String, Object> map_params_uuid62 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid134");
            list_value.add("$__uuid135");
            list_value.add("$__uuid136");
            map_params_uuid62.put("value", list_value);
            map.put("__uuid62", new RawConfigImpl(
                    "__uuid62",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid62));
        }

        {
            map.put("__uuid154", new RawConfigImpl(
                    "__uuid154",
                    "clouddocuments_openapi_register",
                    null));
        }

        {
            // This H5 plus entry is last in im_conversation_plus. Its constraints limit it to
            // group chats.
            HashMap<String, Object> map_params_id1728975741615 = new HashMap<>(6);
            map_params_id1728975741615.put("taurus_prototype_extension_type", "H5");
            map_params_id1728975741615.put("taurus_prototype_payloads", "[{\"valueType\":\"string\",\"name\":\"\u6807\u9898\",\"value\":\"\u7fa4\u63a5\u9f99\",\"key\":\"title\",\"platforms\":[]},{\"valueType\":\"file.all.image\",\"name\":\"\u56fe\u6807\",\"value\":\"https://assets.example/iQHNA-gCo3BuZwMGBtoAJDljNzRjMDk4LTQxNjEtNDA0MS05ZTEwLTVhYmI1YTFmZjkyMwcACAAJoAoAC80I5A.png\",\"key\":\"icon\",\"platforms\":[]}]");
            map_params_id1728975741615.put("taurus_prototype_extension_id", "id1728975741615");
            // The conversationType value is only groupChat, narrower than the singleChat and
            // groupChat pair on the other plus entries.
            map_params_id1728975741615.put("taurus_prototype_constraints", "[{\"valueType\":\"array.multiple\",\"name\":\"\u4f1a\u8bdd\u7c7b\u578b\",\"value\":[\"groupChat\"],\"key\":\"conversationType\",\"platforms\":[]}]");
            map_params_id1728975741615.put("taurus_prototype_code", "8dyk8cyd");
            map_params_id1728975741615.put("taurus_prototype_launch_params", "{\"modalPosition\":\"right\",\"host\":\"https://apps.example:10783\",\"modalSize\":\"small\",\"uri\":\"/group-relay-h5/home\",\"openType\":\"modal\"}");
            map.put("id1728975741615", new RawConfigImpl(
                    "id1728975741615",
                    "prototype_im_conversation_plus",
                    map_params_id1728975741615));
        }

        {
            // This preview entry is second in preview_services.
            HashMap<String, Object> map_params_id1704876876222 = new HashMap<>(6);
            map_params_id1704876876222.put("taurus_prototype_extension_type", "H5");
            // fileTypes again holds a JSON array inside a string. This list has thirty-five types,
            // six more than the edit entry: ofd plus tar, zip, 7z, rar and gz. A second payload,
            // icons, has valueType file.
            map_params_id1704876876222.put("taurus_prototype_payloads", "[{\"valueType\":\"string\",\"name\":\"\u652f\u6301\u7684\u6587\u4ef6\u7c7b\u578b\",\"value\":\"[\\\"xltx\\\",\\\"xlt\\\",\\\"csv\\\",\\\"dot\\\",\\\"potm\\\",\\\"pptm\\\",\\\"ppsx\\\",\\\"xltm\\\",\\\"docm\\\",\\\"dotx\\\",\\\"xlsx\\\",\\\"rtf\\\",\\\"dps\\\",\\\"dpt\\\",\\\"dotm\\\",\\\"ofd\\\",\\\"ppsm\\\",\\\"docx\\\",\\\"et\\\",\\\"pptx\\\",\\\"txt\\\",\\\"pps\\\",\\\"pdf\\\",\\\"ppt\\\",\\\"xlsm\\\",\\\"potx\\\",\\\"doc\\\",\\\"wpt\\\",\\\"wps\\\",\\\"xls\\\",\\\"tar\\\",\\\"zip\\\",\\\"7z\\\",\\\"rar\\\",\\\"gz\\\"]\",\"key\":\"fileTypes\",\"platforms\":[]},{\"valueType\":\"file\",\"name\":\"\u6587\u4ef6\u56fe\u6807\",\"value\":\"https://assets.example/iQHNA-gCo3ppcAMGBtoAJDc2MTRkYTA1LTI3YzMtNGU3Yy1iNmFiLTNlY2VjYzRmYzAzNQcACAAJoAoAC84AA2rZ.zip\",\"key\":\"icons\",\"platforms\":[]}]");
            map_params_id1704876876222.put("taurus_prototype_extension_id", "id1704876876222");
            map_params_id1704876876222.put("taurus_prototype_constraints", "[]");
            map_params_id1704876876222.put("taurus_prototype_code", "swnszcj7");
            map_params_id1704876876222.put("taurus_prototype_launch_params", "{\"modalPosition\":\"center\",\"host\":\"https://preview.example\",\"modalSize\":\"small\",\"uri\":\"\",\"openType\":\"modal\"}");
            map.put("id1704876876222", new RawConfigImpl(
                    "id1704876876222",
                    "prototype_preview_services",
                    map_params_id1704876876222));
        }

        {
            // Two loader slots: customTabListLoader goes to __uuid28 and sessionListLoader to
            // __uuid29.
            HashMap<String, Object> map_params_chat_session_presenter = new HashMap<>(2);
            map_params_chat_session_presenter.put("customTabListLoader", "$__uuid28");
            map_params_chat_session_presenter.put("sessionListLoader", "$__uuid29");
            map.put("chat_session_presenter", new RawConfigImpl(
                    "chat_session_presenter",
                    "chat_session_presenter",
                    map_params_chat_session_presenter));
        }

        {
            HashMap<String, Object> map_params_uuid74 = new HashMap<>(1);
            map_params_uuid74.put("value", "$__uuid150");
            // Single-chat wrappers __uuid72 to __uuid74 point to __uuid148 to __uuid150, an offset
            // of 76; for example, 74 + 76 = 150.
            map.put("__uuid74", new RawConfigImpl(
                    "__uuid74",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid74));
        }

        {
            map.put("__uuid75", new RawConfigImpl(
                    "__uuid75",
                    "chat_system_tips_message_plugin",
                    null));
        }

        {
            map.put("__uuid76", new RawConfigImpl(
                    "__uuid76",
                    "im_chat_photo_water_mark",
                    null));
        }

        {
            map.put("__uuid168", new RawConfigImpl(
                    "__uuid168",
                    "vipMonitorUTImpl",
                    null));
        }

        {
            map.put("__uuid77", new RawConfigImpl(
                    "__uuid77",
                    "photo_preview_pic_save_plugin",
                    null));
        }

        {
            // This is the second openapi bridge.
            map.put("__uuid169", new RawConfigImpl(
                    "__uuid169",
                    "dingtalk_openapi_native_bridge",
                    null));
        }

        {
            map.put("__uuid78", new RawConfigImpl(
                    "__uuid78",
                    "im_chat_photo_browser_forward",
                    null));
        }

        {
            map.put("__uuid79", new RawConfigImpl(
                    "__uuid79",
                    "im_chat_photo_browser_qrScan",
                    null));
        }

        {
            HashMap<String, Object> map_params_chat_watermark_container = new HashMap<>(1);
            // This watermark slot names __uuid54.
            map_params_chat_watermark_container.put("chat_watermark_slot", "$__uuid54");
            map.put("chat_watermark_container", new RawConfigImpl(
                    "chat_watermark_container",
                    "chat_watermark_container",
                    map_params_chat_watermark_container));
        }

        {
            // This is the third extension launcher.
            map.put("__uuid162", new RawConfigImpl(
                    "__uuid162",
                    "taurus_jsi_extension_launcher",
                    null));
        }

        {
            map.put("__uuid163", new RawConfigImpl(
                    "__uuid163",
                    "taurus_bundle_monitor",
                    null));
        }

        {
            // taurus_prototype_parser_container's taurus_get_prototype_parser points here.
            map.put("__uuid160", new RawConfigImpl(
                    "__uuid160",
                    "taurus_prototype_parser_impl",
                    null));
        }

        {
            // setting's setting_items points here.
            map.put("__uuid161", new RawConfigImpl(
                    "__uuid161",
                    "home_setting_stub_menu",
                    null));
        }

        {
            // The prototype code ding is shared with im_chat_add_ding.
            HashMap<String, Object> map_params_taurus_navigation_tab_ding = new HashMap<>(3);
            map_params_taurus_navigation_tab_ding.put("taurus_prototype_extension_type", "Android_Native");
            map_params_taurus_navigation_tab_ding.put("taurus_prototype_extension_id", "taurus_navigation_tab_ding");
            map_params_taurus_navigation_tab_ding.put("taurus_prototype_code", "ding");
            map.put("taurus_navigation_tab_ding", new RawConfigImpl(
                    "taurus_navigation_tab_ding",
                    "taurus_navigation_tab_ding",
                    map_params_taurus_navigation_tab_ding));
        }

        {
            HashMap<String, Object> map_params_uuid70 = new HashMap<>(1);
            // This wrapper points to __uuid145, which itself holds a list, adding one more link
            // level.
            map_params_uuid70.put("value", "$__uuid145");
            map.put("__uuid70", new RawConfigImpl(
                    "__uuid70",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid70));
        }

        {
            // native_auth_container's get_native_auth_handler points here.
            map.put("__uuid166", new RawConfigImpl(
                    "__uuid166",
                    "native_open_api_auth_handler",
                    null));
        }

        {
            HashMap<String, Object> map_params_uuid71 = new HashMap<>(1);
            List<Object> list_value = new ArrayList<>();
            list_value.add("$__uuid146");
            list_value.add("$__uuid147");
            map_params_uuid71.put("value", list_value);
            // This two-entry wrapper holds sticky __uuid146 and mute __uuid147.
            map.put("__uuid71", new RawConfigImpl(
                    "__uuid71",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid71));
        }

        {
            map.put("__uuid167", new RawConfigImpl(
                    "__uuid167",
                    "vipMonitorImpl",
                    null));
        }

        {
            HashMap<String, Object> map_params_uuid72 = new HashMap<>(1);
            map_params_uuid72.put("value", "$__uuid148");
            map.put("__uuid72", new RawConfigImpl(
                    "__uuid72",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid72));
        }

        {
            // This is the fourth api register.
            map.put("__uuid164", new RawConfigImpl(
                    "__uuid164",
                    "exclusive_openapi_register",
                    null));
        }

        {
            HashMap<String, Object> map_params_uuid73 = new HashMap<>(1);
            map_params_uuid73.put("value", "$__uuid149");
            map.put("__uuid73", new RawConfigImpl(
                    "__uuid73",
                    "im_conversationSetting_menu_list_plugin",
                    map_params_uuid73));
        }

        {
            // This is the first openapi bridge and the last block of the method. Its position does
            // not matter, because links go by key text.
            map.put("__uuid165", new RawConfigImpl(
                    "__uuid165",
                    "taurus_open_api_js_bridge",
                    null));
        }

    }

    /*
     * Supplies one factory class per plugin key, each creating a fresh instance of the class whose
     * name is the declared type plus "$$Impl". Every builder's build() calls its own createPlugin().
     * createPlugin() in turn runs a no-argument constructor and keeps nothing, so each call yields a
     * separate object. Callers that get a builder only through the PluginBuilder interface receive an
     * Object and must cast it. The enclosing class also holds two lookup maps, one keyed by Class and
     * one keyed by String. The builders do not read or write those maps, so builders and maps share no
     * state.
     *
     * Implements GeneratedCode. The builders nested inside are static, so none of them holds a
     * reference to an instance of this class or can reach its maps. Any of them can be created on its
     * own, for example by reflection, without first constructing this registry.
     */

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
            return new com.alibaba.taurus.im.settings.msg.notification.ImNotificationSettingItemImpl();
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

    /*
     * Holds one stateless static factory per plugin, each implementing PluginBuilder and each tied to
     * a single concrete $$Impl class. Callers that hold a builder only as a PluginBuilder call build()
     * and get back an Object. Every build() hands straight to the builder's own create(), which runs
     * the no-argument constructor of the $$Impl class and returns the object typed as its declared
     * base type. No builder caches, so every call makes a new object, and any exception from a
     * constructor reaches the caller unchanged.
     *
     * The outer class groups the builders. Because the nested classes are static, a caller can write
     * new GeneratedCodeImpl.actionView_PluginBuilder() without first creating a GeneratedCodeImpl.
     */

    /**
     * Has no fields, so one builder instance can serve any number of build() calls, each yielding
     * a separate TranslateItemPrototype$$Impl.
     */
    public static class prototype_translate_PluginBuilder implements PluginBuilder {
        /**
         * build() has to return Object to meet PluginBuilder. Handing off to create() keeps
         * construction in one place, so changing the product class means editing create() alone.
         */
        @Override
        public Object build() {
            return create();
        }

        /**
         * Declared to return TranslateItemPrototype rather than the $$Impl type, so direct callers
         * of create() see only the base type. The new expression compiles only while
         * TranslateItemPrototype$$Impl stays assignable to it.
         */
        public com.alibaba.android.dingtalk.translation.kit.TranslateItemPrototype create() {
            // Calls the no-argument constructor. If it throws, the exception passes unchanged
            // through both create() and build().
            return new com.alibaba.android.dingtalk.translation.kit.TranslateItemPrototype$$Impl();
        }
    }

    /**
     * Nothing here checks whether a NativeOpenServiceManager was already built. Two build() calls
     * give two managers, so a caller that needs one shared manager has to keep the first result
     * itself.
     */
    public static class exclusive_nativeService_manager_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.android.dingtalk.extension.service.NativeOpenServiceManager create() {
            return new com.alibaba.android.dingtalk.extension.service.NativeOpenServiceManager$$Impl();
        }
    }

    /**
     * The builder passes no arguments, so nothing from the caller reaches the new
     * MenuPluginClearBurnChatHistory$$Impl through this path.
     */
    public static class im_session_menu_clean_burn_chat_history_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginClearBurnChatHistory create() {
            return new com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginClearBurnChatHistory$$Impl();
        }
    }

    public static class im_chat_taurus_photo_browser_save_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * The return type is PhotoSaveToPhonePlugin, so PhotoSaveToPhonePlugin$$Impl is reachable
         * only by an explicit cast by whoever receives it.
         */
        public com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui.PhotoSaveToPhonePlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui.PhotoSaveToPhonePlugin$$Impl();
        }
    }

    /**
     * Works the same as the other service builders. Each build() constructs a fresh
     * NativeApiService$$Impl, with no lookup of an existing one.
     */
    public static class open_nativeApiService_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.android.dingtalk.extension.service.NativeApiService create() {
            return new com.alibaba.android.dingtalk.extension.service.NativeApiService$$Impl();
        }
    }

    public static class im_conversationSetting_menu_user_profile_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * The product type and its $$Impl share one package. Moving one without the other breaks
         * this fully qualified new expression at compile time.
         */
        public com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingMenuUserProfilePlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingMenuUserProfilePlugin$$Impl();
        }
    }

    public static class im_chat_receive_auto_translate_audio_to_text_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingReceiveAutoTranslateAudioToTextPlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingReceiveAutoTranslateAudioToTextPlugin$$Impl();
        }
    }

    /**
     * The fully qualified names mean this file has no imports for the products. Each builder
     * compiles against its own product class and nothing else.
     */
    public static class jaltatix_security_extension_impl_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.jaltatix.bundle.extension.EMMEpSecurityExtensionImpl create() {
            return new com.jaltatix.bundle.extension.EMMEpSecurityExtensionImpl$$Impl();
        }
    }

    public static class chat_custom_file_message_builder_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.message.FileMessageBuilderPlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.message.FileMessageBuilderPlugin$$Impl();
        }
    }

    /**
     * The builder's name comes from the product's fully qualified name, with dots turned into
     * underscores. Renaming MainBundle therefore leaves this builder name out of step unless both
     * are changed together.
     */
    public static class com_garritia_bundle_MainBundle_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.garritia.bundle.MainBundle create() {
            return new com.garritia.bundle.MainBundle$$Impl();
        }
    }

    public static class work_notification_setting_item_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.android.notification.core.workMsg.WorkNotificationSettingItem create() {
            return new com.alibaba.taurus.android.notification.core.workMsg.WorkNotificationSettingItem$$Impl();
        }
    }

    public static class taurus_open_api_js_bridge_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.android.taurus.extension.open.js.TaurusOpenApiJsBridge create() {
            return new com.alibaba.android.taurus.extension.open.js.TaurusOpenApiJsBridge$$Impl();
        }
    }

    /**
     * Each call builds a new HolmesTraceForUTServiceImplImpl. Any state inside one instance is
     * not seen by another that came from a later build().
     */
    public static class holmesTraceForUTImpl_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.android.holmes.plugin.HolmesTraceForUTServiceImpl create() {
            return new com.alibaba.taurus.android.holmes.plugin.HolmesTraceForUTServiceImplImpl();
        }
    }

    public static class im_service_wrapper_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * The product is typed as IMServiceOpenWrapper. The builder neither wraps nor configures
         * it further; it only constructs it.
         */
        public com.alibaba.taurus.im.impl.IMServiceOpenWrapper create() {
            return new com.alibaba.taurus.im.impl.IMServiceOpenWrapper$$Impl();
        }
    }

    /**
     * This is the only builder whose product class is generic, which is why its create() differs
     * in form from the rest.
     */
    public static class actionView_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * Returns the raw ActionView type with no type argument, so callers receive it
         * unparameterised and any typed use needs an unchecked conversion.
         */
        public com.alibaba.dingtalk.dingtalkframework.widget.view.ActionView create() {
            // The diamond is required because ActionView$$Impl declares a type parameter. The
            // argument is inferred from the raw return type rather than written out.
            return new com.alibaba.dingtalk.dingtalkframework.widget.view.ActionView$$Impl<>();
        }
    }

    public static class prototype_preview_services_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.cdocuments.preview.TaurusPreviewJsonPlugin create() {
            return new com.alibaba.taurus.cdocuments.preview.TaurusPreviewJsonPlugin$$Impl();
        }
    }

    public static class taurus_external_disk_service_impl_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * ExternalDiskService is built like the plugin types. Being a service does not make it a
         * singleton: every build() gives a new instance.
         */
        public com.alibaba.taurus.disk.core.ExternalDiskService create() {
            return new com.alibaba.taurus.disk.core.ExternalDiskService$$Impl();
        }
    }

    public static class chat_session_list_empty_view_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListEmptyViewPluginImpl create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListEmptyViewPluginImpl$$Impl();
        }
    }

    public static class chat_message_video_msg_processor_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * Same two-step path as above: build() returns VideoMessageProcessorPlugin$$Impl as an
         * Object to PluginBuilder users, while create() returns it as VideoMessageProcessorPlugin.
         */
        public com.alibaba.taurus.dingtalkadapter.plugin.message.VideoMessageProcessorPlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.message.VideoMessageProcessorPlugin$$Impl();
        }
    }

    public static class im_chat_photo_browser_navigate_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * Several photo-browser builders (navigate, toContact, cloudPrint, delete) draw on one
         * package. Each still builds its own class independently, with no shared state between
         * them.
         */
        public com.alibaba.android.dingtalk.photoui.moban.plugin.IMFindInChatPlugin create() {
            return new com.alibaba.android.dingtalk.photoui.moban.plugin.IMFindInChatPlugin$$Impl();
        }
    }

    public static class lanling_map_jsbridge_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * This product lies outside the com namespace used by every other builder here. The
         * delegation and construction are otherwise identical.
         */
        public cn.solvebex.amap.MapPlugin create() {
            return new cn.solvebex.amap.MapPlugin$$Impl();
        }
    }

    public static class im_chat_photo_browser_toContact_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.android.dingtalk.photoui.moban.plugin.ForwardToContactPlugin create() {
            return new com.alibaba.android.dingtalk.photoui.moban.plugin.ForwardToContactPlugin$$Impl();
        }
    }

    public static class taurusPermissionServiceImpl_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * Each build() yields a new TaurusOpenPermissionService$$Impl. Anything recorded on one
         * instance does not carry over to instances from later calls.
         */
        public com.alibaba.android.taurus.extension.service.TaurusOpenPermissionService create() {
            return new com.alibaba.android.taurus.extension.service.TaurusOpenPermissionService$$Impl();
        }
    }

    public static class taurus_field_extension_source_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.extension.dynamic.core.field.FieldExtensionSource create() {
            return new com.alibaba.taurus.extension.dynamic.core.field.FieldExtensionSource$$Impl();
        }
    }

    public static class im_chat_photo_browser_cloudPrint_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.android.dingtalk.photoui.moban.plugin.CloudPrintPlugin create() {
            return new com.alibaba.android.dingtalk.photoui.moban.plugin.CloudPrintPlugin$$Impl();
        }
    }

    public static class im_chat_navigator_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.message.ChatNavigatorPlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.message.ChatNavigatorPlugin$$Impl();
        }
    }

    public static class im_session_menu_move_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * Each long-click menu builder (move, stick on top, clear) constructs its own class.
         * Several menu entries therefore come from several builder calls, one object apiece.
         */
        public com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginMoveConversation create() {
            return new com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginMoveConversation$$Impl();
        }
    }

    public static class im_conversationSetting_menu_ownerManage_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingOwnerManagePlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingOwnerManagePlugin$$Impl();
        }
    }

    public static class im_session_menu_stick_on_top_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginStickOnTop create() {
            return new com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginStickOnTop$$Impl();
        }
    }

    public static class im_chat_photo_browser_delete_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * The return type is DeletePlugin, which keeps callers of create() tied to the base type
         * even though the object is always a DeletePlugin$$Impl.
         */
        public com.alibaba.android.dingtalk.photoui.moban.plugin.DeletePlugin create() {
            return new com.alibaba.android.dingtalk.photoui.moban.plugin.DeletePlugin$$Impl();
        }
    }

    public static class im_conversationSetting_menu_groupQrCode_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingMenuQrCodePlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingMenuQrCodePlugin$$Impl();
        }
    }

    public static class im_chat_app_model_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.android.dingtalkim.plugin.impl.def.ChatAppModelPlugin create() {
            return new com.alibaba.android.dingtalkim.plugin.impl.def.ChatAppModelPlugin$$Impl();
        }
    }

    public static class photo_preview_pic_save_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui.PhotoPicPreviewSavePlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui.PhotoPicPreviewSavePlugin$$Impl();
        }
    }

    public static class native_open_api_auth_handler_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * The builder does no authorisation of its own. It only calls the no-argument constructor
         * of NativeOpenApiAuthHandler$$Impl and returns the result.
         */
        public com.alibaba.android.taurus.extension.open.auth.NativeOpenApiAuthHandler create() {
            return new com.alibaba.android.taurus.extension.open.auth.NativeOpenApiAuthHandler$$Impl();
        }
    }

    public static class chat_message_watermark_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.chat.watermark.ChatWatermarkPlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.watermark.ChatWatermarkPlugin$$Impl();
        }
    }

    public static class chat_session_customSessionListLoader_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * The loader is constructed with no arguments. This path only constructs it; no loading
         * step runs in create().
         */
        public com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.CustomSessionListLoaderPlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.CustomSessionListLoaderPlugin$$Impl();
        }
    }

    public static class im_chat_add_app_file_action_sheet_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.FileActionSheetPlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.FileActionSheetPlugin$$Impl();
        }
    }

    public static class suggestions_setting_item_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.user.kit.setting.common.SuggestionsSettingItem create() {
            return new com.alibaba.taurus.user.kit.setting.common.SuggestionsSettingItem$$Impl();
        }
    }

    public static class configExtension_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * ConfigExtensions sits in this framework's own impl.config package, yet it is built the
         * same way as the external plugins, with a new $$Impl on every call.
         */
        public com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigExtensions create() {
            return new com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigExtensions$$Impl();
        }
    }

    public static class chat_session_customSessionTabHeader_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListHeaderSessionTabPlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListHeaderSessionTabPlugin$$Impl();
        }
    }

    public static class im_chat_menu_debug_card_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.DebugCardMenuPlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.DebugCardMenuPlugin$$Impl();
        }
    }

    public static class open_threadService_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * A fresh ThreadService$$Impl is constructed on each build(). Holding several of them
         * means holding several independent objects.
         */
        public com.alibaba.android.dingtalk.extension.service.ThreadService create() {
            return new com.alibaba.android.dingtalk.extension.service.ThreadService$$Impl();
        }
    }

    public static class im_combined_msg_sender_profile_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.message.CombinedMsgSenderClickPlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.message.CombinedMsgSenderClickPlugin$$Impl();
        }
    }

    public static class moduleMedusa_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * This container type is defined inside the framework's widget package and comes from the
         * same no-argument construction path as the plugins.
         */
        public com.alibaba.dingtalk.dingtalkframework.widget.medusa.ModuleMedusaContainer create() {
            return new com.alibaba.dingtalk.dingtalkframework.widget.medusa.ModuleMedusaContainer$$Impl();
        }
    }

    public static class prototype_im_message_space_file_menus_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return createPlugin();
        }

        /**
         * Creates the space-file menu prototype. JsonChatSpaceFileMenu and its $$Impl are both written
         * with their full package because neither is imported, and each call builds a new object.
         */
        public com.alibaba.taurus.im.bbd.JsonChatSpaceFileMenu createPlugin() {
            return new com.alibaba.taurus.im.bbd.JsonChatSpaceFileMenu$$Impl();
        }
    }

    /*
     * Maps plugin keys to factories: each static nested class is a PluginBuilder whose build() hands
     * off to its own createPlugin(), which constructs a new $$Impl object and returns it under the
     * plugin's declared type. Callers that go through the PluginBuilder interface receive an Object
     * and must cast it. Callers that hold the concrete builder get the typed result directly. No
     * builder keeps fields or caches a result, so every build() or createPlugin() call yields a fresh,
     * unshared instance. The outer instance carries two HashMaps that start empty, one keyed by Class
     * and one keyed by String.
     *
    // Nested plugin builders, each creating the implementation of its plugin.
     */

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

        /**
         * Each call returns a new TextMessagePreSendCheckPlugin$$Impl typed as
         * TextMessagePreSendCheckPlugin, so two calls never share an object.
         */
        public TextMessagePreSendCheckPlugin createTextMessagePreSendCheckPlugin() {
            return new TextMessagePreSendCheckPlugin$$Impl();
        }
    }

    /*
     * Supplies a fixed set of plugin factories: each nested static class implements PluginBuilder and
     * produces one object from a matching $$Impl class. Control runs from a caller's build(), which
     * returns the object as Object, into a typed create method that calls a no-argument constructor.
     * No builder keeps state, so every call yields a fresh instance, and builders can be made and
     * called in any order and any number of times. The outer class also holds two per-instance
     * HashMaps: one from Class to String and one from String to PluginInfo.
     *
     * The builders are static nested classes, so a caller can create one without an instance of this
     * class, and none of them can touch the two maps below.
     */

  public static class taurus_oauth2_login_extension_point_PluginBuilder implements PluginBuilder {
    @Override
    public Object build() {
      return newPluginInstance();
    }

    /**
     * Returns a new EpTaurusOauth2Login$$Impl typed as EpTaurusOauth2Login, so each call yields a
     * separate object.
     */
    public EpTaurusOauth2Login newPluginInstance() {
      return new EpTaurusOauth2Login$$Impl();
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

    /*
     * Provides GeneratedCode with one nested PluginBuilder per plugin, each tying a declared plugin
     * type to the $$Impl class that is actually constructed. A caller that holds a builder only as a
     * PluginBuilder calls build(), which forwards to that builder's typed newPluginInstance() and
     * hands back the result as Object. A caller that knows the concrete builder class can call
     * newPluginInstance() directly and get the declared type without a cast. No builder keeps fields
     * or caches results, so every call constructs a fresh object and builders may be created and used
     * in any order.
     *
     * The builders are static nested classes, so each can be created as new
     * GeneratedCodeImpl.name_PluginBuilder() without first making a GeneratedCodeImpl; none of them
     * reads the outer instance's maps.
     */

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

    /*
     * Supplies, for each plugin key, a small factory that builds the concrete $$Impl object behind a
     * declared plugin type. Every nested builder implements PluginBuilder. A caller can call
     * build() and get an Object, or call the typed create method directly and get the declared
     * type with no cast. The builders hold no fields, so they share no state and can be called in any
     * order and any number of times; each call constructs a new instance. The outer class implements
     * GeneratedCode and holds two HashMap fields: one keyed by Class with String values, one keyed by
     * String with PluginInfo values.
     *
    // Generated plugin registry: each nested builder creates one plugin instance; the class also keeps two lookup maps.
     */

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
        public Object build() {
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
     * build() forwards to createTranslateSettingItem(), which builds a fresh
     * TranslateSettingItem$$Impl typed as TranslateSettingItem.
     */
    public static class translate_language_setting_item_PluginBuilder implements PluginBuilder {

        @Override
        public Object build() {
            return createTranslateSettingItem();
        }

        public TranslateSettingItem createTranslateSettingItem() {
            return new TranslateSettingItem$$Impl();
        }
    }

    /**
     * Builds DiagnosisSettingItem$$Impl. There is no try/catch, so anything its no-argument
     * constructor throws passes straight out of build() to the caller.
     */
    public static class diagnosis_setting_item_PluginBuilder implements PluginBuilder {

        @Override
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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
        public Object build() {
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

    /*
     * Provides the GeneratedCode implementation as a set of factory classes, one static nested
     * PluginBuilder per extension, each of which turns a build() call into a new instance of a
     * matching $$Impl class. Every builder pairs a public typed create method with build(), which
     * calls that method and widens the result to Object for callers that hold only a PluginBuilder.
     * Builders keep no state and share none, so build() may be called any number of times, in any
     * order and from any builder, and each call yields a distinct object. The two instance maps start
     * empty whenever a GeneratedCodeImpl is constructed.
     *
     * Instances carry only the two maps below. Every nested builder is static, so creating one needs
     * no GeneratedCodeImpl object, and builders never see these maps.
     */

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
     * A stateless factory for CustomH5LoginJsonActionImpl that takes no constructor arguments
     * and no configuration.
     */
    public static class prototype_login_h5_PluginBuilder implements PluginBuilder {

        public CustomH5LoginJsonAction createCustomH5LoginJsonAction() {
            return new CustomH5LoginJsonActionImpl();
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
     * Yields a new EnhanceNotificationSettingItemImpl each time build() runs.
     */
    public static class im_enhance_notification_setting_item_PluginBuilder implements PluginBuilder {

        public EnhanceNotificationSettingItem createEnhanceNotificationSettingItem() {
            return new EnhanceNotificationSettingItemImpl();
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
