/*
 * Starts the IM module when the bundle platform activates it. Native libraries load when the class
 * is initialized, and the core IM services are registered on the calling thread. Two background
 * tasks then initialize the AIM SDK and the IM SDK and business layer, and start blocks on a latch
 * until both have counted down before it sends the "ImInitFinish" local broadcast. Login-bound
 * state is set up at once when a stored login exists, set up again on each login success, and
 * cleared on logout or login failure. An activity lifecycle listener attaches or detaches the
 * guard service for the burn-chat list and clears shared caches whenever any activity is
 * destroyed.
 */
package com.alibaba.taurus.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.notification.DtChannel;
import com.alibaba.android.dingtalkbase.notification.DtChannelManager;
import com.alibaba.android.dingtalkbase.notification.DtChannelUtils;
import com.alibaba.android.dingtalkbase.notification.DtNotificationService;
import com.alibaba.android.dingtalkbase.proxy.ConversationUtilsProxyImpl;
import com.alibaba.android.dingtalkbase.proxy.EmotionFilter;
import com.alibaba.android.dingtalkbase.proxy.TFSImageStrategyProxy;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.EmotionConversionUtil;
import com.alibaba.android.dingtalkbase.widgets.EmotionParser;
import com.alibaba.android.dingtalkim.activities.BurnChatSessionListActivity;
import com.alibaba.android.dingtalkim.adapters.BaseReplyMsgViewHolder;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.utils.TextDisplayUtils;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.image.ImageMagicianImpl;
import com.alibaba.selrovel.photokit.rules.TFSImageStrategy;
import com.alibaba.taurus.android.notification.core.PosUnreadMessage;
import com.alibaba.taurus.android.notification.core.workMsg.WorkNotificationChannelUtils;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.dingguard.api.DingguardBizService;
import com.alibaba.taurus.dingsecret.api.DSecretInterfaceManager;
import com.alibaba.taurus.dingtalkadapter.encrypt.EncryptPlugin;
import com.alibaba.taurus.dingtalkadapter.im.LicenseExpiredHeaderView;
import com.alibaba.taurus.dingtalkadapter.im.NetworkErrorHeaderView;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.reply.ChatMsgReplyHelper;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.text.ChatAtReadStatusManager;
import com.alibaba.taurus.dingtalkadapter.im.special.SpecialFocusModelManager;
import com.alibaba.taurus.docbiz.GDDocumentManager;
import com.alibaba.taurus.framework.model.ARouterDegradeProcessor;
import com.alibaba.taurus.framework.model.ExternalIntentProcessor;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.im.base.IMConversationService;
import com.alibaba.taurus.im.base.IMFileService;
import com.alibaba.taurus.im.base.IMGroupNickService;
import com.alibaba.taurus.im.base.IMGroupService;
import com.alibaba.taurus.im.base.IMMediaService;
import com.alibaba.taurus.im.base.IMMessageService;
import com.alibaba.taurus.im.base.IMMessageShareService;
import com.alibaba.taurus.im.base.IMNotificationService;
import com.alibaba.taurus.im.base.IMRpcService;
import com.alibaba.taurus.im.base.IMSearchService;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.IMUIService;
import com.alibaba.taurus.im.base.listener.OnLoginStateChangeListener;
import com.alibaba.taurus.im.base.plugin.HeaderMenuItem;
import com.alibaba.taurus.im.base.plugin.HeaderMenuItemPlugin;
import com.alibaba.taurus.im.conversation.IMConversationServiceImpl;
import com.alibaba.taurus.im.feature.createchat.CreateChatPlugin;
import com.alibaba.taurus.im.header.HeaderNotificationView;
import com.alibaba.taurus.im.header.model.HeaderNotificationPlugin;
import com.alibaba.taurus.im.image.EncryptImageLoader;
import com.alibaba.taurus.im.image.EncryptImagePreviewLoader;
import com.alibaba.taurus.im.intercepor.GroupOfQrCodeInterceptor;
import com.alibaba.taurus.im.message.IMMessageServiceImpl;
import com.alibaba.taurus.im.notification.IMNotificationServiceImpl;
import com.alibaba.taurus.im.notification.banner.model.MessageWindowUnreadCountMessage;
import com.alibaba.taurus.im.notification.header.repository.LoginSyncService;
import com.alibaba.taurus.im.notification.header.repository.LoginSyncServiceImpl;
import com.alibaba.taurus.im.open.jsapi.GroupApplicantServiceImpl;
import com.alibaba.taurus.im.open.jsapi.JsApiChatService;
import com.alibaba.taurus.im.open.jsapi.JsApiChatServiceImpl;
import com.alibaba.taurus.im.open.jsapi.JsApiGetLocalMessageServiceImpl;
import com.alibaba.taurus.im.open.jsapi.JsApiGroupServiceImpl;
import com.alibaba.taurus.im.open.jsapi.JsApiMsgSendServiceImpl;
import com.alibaba.taurus.im.open.jsapi.MessageShareServiceImpl;
import com.alibaba.taurus.im.plugin.ChatDingAddMenuManager;
import com.alibaba.taurus.im.plugin.ChatGeoAddMenuManager;
import com.alibaba.taurus.im.plugin.ImLoginCheckExternalIntentProcessor;
import com.alibaba.taurus.im.plugin.MessageActionItem;
import com.alibaba.taurus.im.router.IMOpenChatProcessor;
import com.alibaba.taurus.im.rpc.IMRpcServiceImpl;
import com.alibaba.taurus.im.search.IMSearchServiceImpl;
import com.alibaba.taurus.im.settings.msg.notification.IMNotificationConfigManager;
import com.alibaba.taurus.im.share.IMShareService;
import com.alibaba.taurus.im.share.IMShareServiceImpl;
import com.alibaba.taurus.im.utils.ContactUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.taurus.im.utils.ViewUtils;
import com.alibaba.taurus.media.image.preview.ImagePreviewManager;
import com.alibaba.taurus.media.video.preview.VideoPreviewManager;
import com.alibaba.taurus.scan.TaurusScan;
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileActionItem;
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileActionItemPlugin;
import com.alibaba.taurus.vip.model.VipInfoMessage;
import com.alibaba.taurus.web.service.WebService;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.adapter.service.RpcProxyService;
import com.alibaba.wukong.im.context.IMModule;
import com.dingtalk.bifrost.Bifrost;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ImActivatorV2 extends BundleActivator {

  private static final String TAG = "ImActivator2";
  /**
   * Keys into the params map handed to start. Only DOMAIN and APP_IS_FIRST_LAUNCH are read in this
   * class; the whole map is also passed unchanged to ImActivator.start, which may read the other
   * keys.
   */
  public static final String APP_LOCAL = "AppLocal";
  public static final String APP_KEY = "AppKey";
  public static final String APP_VERSION = "AppVersion";
  public static final String APP_NAME = "AppName";
  public static final String HOME_ACTIVITY_CLASSNAME = "HomeActivityClassName";
  public static final String APPLICATION = "Application";
  public static final String DOMAIN = "Domain";
  public static final String APP_IS_FIRST_LAUNCH = "isFirstLaunch";

  static {
    // Runs once, when the class is first initialized, so the libraries are loaded before start can
    // run. If a library is absent, the load throws UnsatisfiedLinkError and the class fails to
    // initialize.
    System.loadLibrary("sqlite3");
    System.loadLibrary("gaea");
    System.loadLibrary("aim");
  }

  @Override
  public void start(Map<String, Object> params) {

    // Taken before any initialization so that the log line at the end of start reports the full
    // wall time, including the wait on the latch.
    long initStartTime = SystemClock.elapsedRealtime();
    DingtalkBase.getInstance().getDDContext().onCreate();
    DingtalkBase.getInstance().registerInterface(MailInterface.class.getName(),
        MailInterface.getInterfaceImpl());
    Bifrost.init(DinggovAppContext.getApplication());

    // Registered before either SDK starts, so that login and message errors raised during
    // initialization are already covered by the filter.
    registerFilteredErrorCodes();

    // Reference comparison: this is true only when the map holds the Boolean.TRUE instance, which
    // autoboxing of a true literal produces. An absent key, null, or any other object gives false.
    IMServiceImpl.enabled = params.get(APP_IS_FIRST_LAUNCH) == Boolean.TRUE;

    // Runs on the calling thread before the async tasks start, so IMService is already registered
    // when initImBiz looks it up to add its login listener.
    registerServices();
    // Read once here and shared by both tasks. A value of 0 means no stored login, and initImBiz
    // then skips the immediate login setup.
    long loginUserId = getLoginUserId();

    // The count of 2 matches the two tasks below, each of which calls countDown exactly once.
    // Adding another task that start must wait for requires raising this count.
    CountDownLatch countDownLatch = new CountDownLatch(2);

    // AIMSDK
    AndTools
        .newAsyncTask("ImActivatorV2-start1")
        .start(
            () -> {
              initAimSdk(loginUserId, params);
              countDownLatch.countDown();
            });

    // IMSDK
    AndTools
        .newAsyncTask("ImActivatorV2-start2")
        .start(
            () -> {
              initImSdk();
              initImBiz(loginUserId);
              registerAppLifecycle();
              countDownLatch.countDown();
              // Runs after countDown, so start can return and send the broadcast before the
              // notification channels are created or deleted and before the notification config is
              // fetched.
              initChannel();
            });

    // wait for im init
    try {
      // Blocks the thread that called start until both tasks have counted down.
      countDownLatch.await();
    } catch (InterruptedException e) {
      // On interrupt the wait ends early, and start still goes on to broadcast even though
      // initialization may not be complete.
      IMLogger.logException(TAG, "im init failed:", e);
    }

    // Sent only after the latch is released or the wait is interrupted. Receivers in this process
    // can treat it as the point where the IM services from both tasks are registered.
    sendImInitFinishBroadcast();

    // Installed after initialization, so reply view holders that are built from here on render
    // quoted content through ChatMsgReplyHelper.buildQuote.
    BaseReplyMsgViewHolder.setQuoteContentParserPlugin(
        new BaseReplyMsgViewHolder.QuoteContentParserPlugin() {
          @Override
          public BaseReplyMsgViewHolder.QuoteContent parse(Message msg) {
            return ChatMsgReplyHelper.buildQuote(msg);
          }
        });

    // Logged at error level, so the timing appears even where lower log levels are filtered out.
    IMLogger.logError(TAG, "init cost:" + (SystemClock.elapsedRealtime() - initStartTime));
  }

  @Override
  public void stop() {
  }

  @Override
  public void lazyInit() {
  }

  /**
   * Called from the second init task. Attach runs on both create and resume, and detach runs on
   * pause, so the guard is re-attached each time the burn-chat list returns to the foreground.
   */
  private void registerAppLifecycle() {
    AppStateTracker.getInstance()
        .addActivityLifecycleListener(
            new AppStateTracker.ActivityLifecycleListener() {
              @Override
              public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                attachDingguard(activity);
              }

              @Override
              public void onActivityResumed(Activity activity) {
                attachDingguard(activity);
              }

              @Override
              public void onActivityPaused(Activity activity) {
                detachDingguard(activity);
              }

              @Override
              public void onActivityDestroyed(Activity activity) {
                // Runs for every destroyed activity, not only chat screens. It drops the pending
                // download views held by the image loader that belong to this activity, then
                // clears the shared view and span caches.
                fixImageMagicianMemLeak(activity);
                ViewUtils.clearCache();
                TextDisplayUtils.clearSpanCaches();
              }

              private void attachDingguard(Activity activity) {
                // Only the burn-chat session list is guarded. When DingguardBizService is not
                // registered, the call is skipped without any error.
                if (activity instanceof BurnChatSessionListActivity) {
                  DingguardBizService dingguardBizService =
                      BundlePlatform.getService(DingguardBizService.class);
                  if (dingguardBizService != null) {
                    dingguardBizService.attachActivity(activity);
                  }
                }
              }

              private void detachDingguard(Activity activity) {
                if (activity instanceof BurnChatSessionListActivity) {
                  DingguardBizService dingguardBizService =
                      BundlePlatform.getService(DingguardBizService.class);
                  if (dingguardBizService != null) {
                    // On pause, destroy is called instead of a per-activity detach, so the guard
                    // is re-attached on the next resume.
                    dingguardBizService.destroy();
                  }
                }
              }
            });
  }

  /**
   * Runs on the second background task after initImSdk. It registers the remaining IM services,
   * wires login-bound state, and registers JS APIs, plugins, message receivers and the encrypt
   * plugin.
   */
  private void initImBiz(long loginUserId) {
    BundlePlatform.registerService(LoginSyncService.class, new LoginSyncServiceImpl());
    BundlePlatform.registerService(IMMessageShareService.class, new IMMessageShareServiceImpl());
    BundlePlatform.registerService(IMFileService.class, new IMFileServiceImpl());
    BundlePlatform.registerService(IMMediaService.class, new IMMediaServiceImpl());
    BundlePlatform.registerService(IMShareService.class, new IMShareServiceImpl());
    BundlePlatform.registerService(IMNotificationService.class, new IMNotificationServiceImpl());

    // Handles a login that was restored at startup. The listener below covers logins that happen
    // later, so initWithLoginState can run more than once during one process lifetime.
    if (loginUserId > 0) {
      initWithLoginState();
    }

    // Not null-checked, because registerServices has already registered IMService on the starting
    // thread.
    BundlePlatform.getService(IMService.class)
        .addLoginStateListener(
            new OnLoginStateChangeListener() {
              @Override
              public void onLoginSuccess() {
                initWithLoginState();
              }

              @Override
              public void onLogout() {
                // Logout and login failure clear the same two caches, so a new user never sees the
                // previous user's at-read status or special-focus ids.
                ChatAtReadStatusManager.Companion.getInstance().clearCache();
                SpecialFocusModelManager.Companion.getInstance().clearSpecialFocusUserIds();
              }

              @Override
              public void onLoginFailed(String errorMsg) {
                ChatAtReadStatusManager.Companion.getInstance().clearCache();
                SpecialFocusModelManager.Companion.getInstance().clearSpecialFocusUserIds();
              }
            });

    GDDocumentManager.getInstance().init();

    // If WebService is not registered, no JS API services are added and only an error is logged;
    // the rest of initialization goes on.
    WebService webService = BundlePlatform.getService(WebService.class);
    if (webService != null) {
      webService.addJsApiService(new MessageShareServiceImpl());
      webService.addJsApiService(new JsApiGetLocalMessageServiceImpl());
      webService.addJsApiService(new JsApiGroupServiceImpl());
      webService.addJsApiService(new JsApiMsgSendServiceImpl());
      webService.addJsApiService(new JsApiChatService());
      webService.addJsApiService(new JsApiChatServiceImpl());
      webService.addJsApiService(new GroupApplicantServiceImpl());
    } else {
      IMLogger.logError(TAG, "webservice is null!");
    }

    initQrCodeScan();
    initHomeHeader();
    initHeaderMenuItem();
    initChatAddMenu();
    PluginService pluginService = BundlePlatform.getService(PluginService.class);
    if (pluginService != null) {
      pluginService.addPlugin(
          ProfileActionItem.class, new ProfileActionItemPlugin(new MessageActionItem()));
      pluginService.addPlugin(
          ExternalIntentProcessor.class, ImLoginCheckExternalIntentProcessor.INSTANCE);
      pluginService.addPlugin(ARouterDegradeProcessor.class, new IMOpenChatProcessor());
    } else {
      IMLogger.logError(TAG, "pluginservice is null!");
    }

    // Receives VIP status changes and only logs their text.
    BundlePlatform.registerReceiver(
        VipInfoMessage.class,
        vipInfoMessage ->
            IMLogger.logError(TAG, "vip status has changed:" + vipInfoMessage.getText()));

    BundlePlatform.registerReceiver(
        PosUnreadMessage.class,
        posUnreadMessage -> {
          // Only counts for the "messageWindow" box position are re-sent as
          // MessageWindowUnreadCountMessage. Counts for other positions, and null messages, are
          // dropped.
          if (posUnreadMessage != null && "messageWindow".equals(posUnreadMessage.getMessageBoxPos())) {
            BundlePlatform.sendMessage(new MessageWindowUnreadCountMessage(posUnreadMessage.getUnreadCount()));
          }
        });

    // Init runs before the conversation listener is registered, and it is the last step of
    // initImBiz.
    EncryptPlugin.init();
    EncryptPlugin.registerConversationListener();
  }

  /**
   * Returns the stored account id only when both the token info and the user info exist, and 0
   * otherwise. The conversion itself is done by ConvertVoUtil.toLong.
   */
  private long getLoginUserId() {
    if (LoginManager.getInstance().getTokenInfo() != null
        && LoginManager.getInstance().getUserInfo() != null) {
      IMLogger.logError(
          TAG,
          "Use the last login id to init im:"
              + LoginManager.getInstance().getUserInfo().accountId);
      return ConvertVoUtil.toLong(LoginManager.getInstance().getUserInfo().accountId);
    }

    return 0;
  }

  /**
   * Runs on the first background task. The domain comes from the DOMAIN param, but a non-empty
   * dd_domain in the stored token info overrides it before ImActivator.start is called.
   */
  private void initAimSdk(long loginUserId, Map<String, Object> params) {
    String ddDomain = (String) params.get(DOMAIN);
    if (LoginManager.getInstance().getTokenInfo() != null
        && !TextUtils.isEmpty(LoginManager.getInstance().getTokenInfo().dd_domain)) {
      // Logged before the reassignment below, so this line shows the value taken from params.
      IMLogger.logError(TAG, "Use the dd domain from server:" + ddDomain);
      ddDomain = LoginManager.getInstance().getTokenInfo().dd_domain;
    }

    ImActivator.start(loginUserId, ddDomain, params);
  }

  /**
   * Adds error codes to TraceUtils under the auth/login group and under the message group. The
   * message entries pass an empty second argument.
   */
  private void registerFilteredErrorCodes() {
    // login
    TraceUtils.addFilteredErrorCode("impaas_auth", "impaas_login", "100001");
    TraceUtils.addFilteredErrorCode("impaas_auth", "impaas_login", "100002");
    TraceUtils.addFilteredErrorCode("impaas_auth", "impaas_login", "100003");
    TraceUtils.addFilteredErrorCode("impaas_auth", "impaas_login", "100004");
    TraceUtils.addFilteredErrorCode("impaas_auth", "impaas_login", "100005");
    TraceUtils.addFilteredErrorCode("impaas_auth", "impaas_login", "100009");
    TraceUtils.addFilteredErrorCode("impaas_auth", "impaas_login", "100006");
    TraceUtils.addFilteredErrorCode("impaas_auth", "impaas_login", "100014");
    TraceUtils.addFilteredErrorCode("impaas_auth", "impaas_login", "100010");

    // message
    TraceUtils.addFilteredErrorCode("impaas_msg", "", "100004");
    TraceUtils.addFilteredErrorCode("impaas_msg", "", "100014");
  }

  /**
   * Only the five services that other components may need before the async tasks finish are
   * registered here. All other services are registered inside the background tasks.
   */
  private void registerServices() {
    BundlePlatform.registerService(IMService.class, new IMServiceImpl());
    BundlePlatform.registerService(IMUIService.class, new IMUIServiceImpl());
    BundlePlatform.registerService(IMSearchService.class, new IMSearchServiceImpl());
    BundlePlatform.registerService(IMConversationService.class, new IMConversationServiceImpl());
    BundlePlatform.registerService(IMMessageService.class, new IMMessageServiceImpl());
  }

  /**
   * Whitelists the three paths with the scanner and registers the group QR interceptor with
   * TaurusScan.
   */
  private void initQrCodeScan() {
    // 增加群加入二维码识别
    TaurusScan.instance.addPathWhiteList("/group/join_group_apply.html");
    TaurusScan.instance.addPathWhiteList("/common/qrcodeTips.htm");
    TaurusScan.instance.addPathWhiteList("/common/qrcode.htm");
    TaurusScan.instance.register(new GroupOfQrCodeInterceptor());
  }

  /**
   * Uses reflection to read the private mDownloadingPool map of ImageMagicianImpl. It removes any
   * waiting View whose context is the destroyed activity, so the pool no longer holds references
   * to that activity.
   */
  private void fixImageMagicianMemLeak(Activity activity) {
    ImageMagician magician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    try {
      Field downloadingPool = ImageMagicianImpl.class.getDeclaredField("mDownloadingPool");
      downloadingPool.setAccessible(true);
      Map<String, List<View>> map = (Map<String, List<View>>) downloadingPool.get(magician);
      if (map != null && map.size() > 0) {
        // Only the map is copied; the lists in the copy are the same objects as in the pool, so
        // iterator.remove changes the pool's lists while the outer loop runs over a snapshot of
        // the keys.
        Map<String, List<View>> temp = new HashMap<>(map);
        for (Map.Entry<String, List<View>> entry : temp.entrySet()) {
          if (entry.getValue() != null) {
            Iterator<View> iterator = entry.getValue().iterator();
            while (iterator.hasNext()) {
              View item = iterator.next();
              if (item != null && item.getContext() == activity) {
                iterator.remove();
              }
            }
          }
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Adds two header notification views, network error and license expired, in that order. Nothing
   * is added when PluginService is missing.
   */
  private void initHomeHeader() {
    PluginService pluginService = BundlePlatform.getService(PluginService.class);
    if (pluginService != null) {
      pluginService.addPlugin(
          HeaderNotificationView.class,
          HeaderNotificationPlugin.create(new NetworkErrorHeaderView()));
      pluginService.addPlugin(
          HeaderNotificationView.class,
          HeaderNotificationPlugin.create(new LicenseExpiredHeaderView()));
    }
  }

  private void initHeaderMenuItem() {
    PluginService pluginService = BundlePlatform.getService(PluginService.class);
    if (pluginService != null) {
      HeaderMenuItem headerMenuItem = new HeaderMenuItem();
      // Icon and item id come from string resources of the IM kit. The CreateChatPlugin handler
      // runs when the menu item is triggered.
      headerMenuItem.showAsAction = 0;
      headerMenuItem.iconUrl =
          DinggovAppContext.getApplication()
              .getString(com.alibaba.taurus.im.kit.R.string.taurus_v2_icon_conversation_line);
      headerMenuItem.itemId =
          DinggovAppContext.getApplication()
              .getString(com.alibaba.taurus.im.kit.R.string.home_menu_create_conv_tips);
      headerMenuItem.label = "Button-addbutton_groupcreat";
      headerMenuItem.handler = new CreateChatPlugin();
      headerMenuItem.setBadgeCount(200);
      pluginService.addPlugin(HeaderMenuItem.class, new HeaderMenuItemPlugin(headerMenuItem));
    }
  }

  /**
   * Runs first on the second background task, before initImBiz, so the RPC, group and group-nick
   * services are registered before the business layer starts.
   */
  private void initImSdk() {
    // The image strategy proxy is installed only when the encrypt feature is open; otherwise the
    // default TFS strategy stays in place.
    if (OpenEncryptModule.getInstance().isFeatureOpen()) {
      TFSImageStrategy.getInstance().setProxy(TFSImageStrategyProxy.INSTANCE);
    }

    EmotionParser.setEmotionFilter(new EmotionFilter());
    EmotionConversionUtil.getInstance().init(DingtalkBase.getInstance().getApplication());
    ConversationUtils.setProxy(new ConversationUtilsProxyImpl());

    // One instance is registered in both the bundle platform and the IM module's own registry, so
    // callers through either path share the same RPC service object.
    IMRpcServiceImpl rpcService = new IMRpcServiceImpl();
    BundlePlatform.registerService(IMRpcService.class, rpcService);
    IMModule.getInstance().registerService(RpcProxyService.class, rpcService);

    BundlePlatform.registerService(IMGroupService.class, new IMGroupServiceImpl());
    BundlePlatform.registerService(IMGroupNickService.class, new IMGroupNickServiceImpl());

    // support encrypt image preview
    ImagePreviewManager.getInstance().setPreviewLoader(new EncryptImagePreviewLoader());
    // The video preview manager is given the same encrypted-image loader class as the image
    // preview.
    VideoPreviewManager.getInstance().setPreviewLoader(new EncryptImagePreviewLoader());

    // 这里统一的取消已有的通知消息
    NotificationManagerCompat.from(DinggovAppContext.getApplication()).cancelAll();
    // 初始化强制使用浅色模式
    ThemeHelper.setThemeMode("light");

    // Makes TUrlImageView load images through EncryptImageLoader.
    TUrlImageView.setImageLoaderInterceptor(new EncryptImageLoader());
    IMUtils.reportProjectVersion();
  }

  /**
   * Called at startup when a stored login exists and on every login success. It requests the login
   * user's data, resets the secret manager, then initializes the at-read and special-focus
   * managers that logout clears.
   */
  private void initWithLoginState() {
    getLoginUserInfo();

    DSecretInterfaceManager.getInstance().destroy();

    ChatAtReadStatusManager.Companion.getInstance().init();
    SpecialFocusModelManager.Companion.getInstance().init();
  }

  /**
   * Uses LocalBroadcastManager, so only receivers registered in this process with the
   * "ImInitFinish" action see it.
   */
  private void sendImInitFinishBroadcast() {
    Intent intent = new Intent("ImInitFinish");
    LocalBroadcastManager.getInstance(DinggovAppContext.getApplication())
        .sendBroadcast(intent);
  }

  /**
   * The location entry is added only when the config value is exactly "true". For example,
   * "false", "TRUE" or "1" disable it, while a missing ConfigService or a missing key leaves it
   * enabled. The DING entry is always added.
   */
  private void initChatAddMenu() {
    // 增加地理位置入口
    ConfigService configService = BundlePlatform.getService(ConfigService.class);
    boolean sendLocalEnable = true;
    if (null != configService) {
      sendLocalEnable =
          "true"
              .equals(
                  configService.getStringConfigWithFallback(
                      "app_config", "enable_send_location", "true"));
    }

    if (sendLocalEnable) {
      addGeoChatAddMenu();
    }
    addDingAddMenu();
  }

  /**
   * On API 26 and above, this creates the work-notification channel and deletes the channels built
   * for ids 1 to 4 and the XPN message channel. The config fetch then runs on every API level.
   */
  private void initChannel() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      WorkNotificationChannelUtils.getOrCreateChannel();
      DtChannelManager.getInstance()
          .deleteChannel(DtChannelUtils.buildChannel(1, null));
      DtChannelManager.getInstance()
          .deleteChannel(DtChannelUtils.buildChannel(2, null));
      DtChannelManager.getInstance()
          .deleteChannel(DtChannelUtils.buildChannel(3, null));
      DtChannelManager.getInstance()
          .deleteChannel(DtChannelUtils.buildChannel(4, null));
      DtChannelManager.getInstance().deleteDtChannel(DtChannel.XPN_MESSAGE);
    }
    IMNotificationConfigManager.INSTANCE.fetchNotificationConfig(
        new BaseServiceCallBack<Integer>() {

          @Override
          public void onFailure(BaseErrorMessage failMessage) {
          }

          @Override
          public void onSuccess(Integer result) {
            figureXpnDebugStatus(result);
          }

          // 0 关闭
          // 其他值打开
          // 为空时打开
          private void figureXpnDebugStatus(Integer status) {
            boolean enable;
            enable = status == null || status.intValue() != 0;
            DtNotificationService.getInstance().setXpnDebugEnable(enable);
          }
        });
  }

  private void addGeoChatAddMenu() {
    ChatGeoAddMenuManager chatGeoAddMenuManager = new ChatGeoAddMenuManager();
    chatGeoAddMenuManager.registerAddMenu();
  }

  private void addDingAddMenu() {
    ChatDingAddMenuManager chatDingAddMenuManager = new ChatDingAddMenuManager();
    chatDingAddMenuManager.registerAddMenu();
  }

  /**
   * Requests the login account's staff record and a user lookup keyed by the access token. Both
   * results and errors are ignored in the subscribers.
   */
  private void getLoginUserInfo() {
    // getUserInfo is dereferenced without a null check, so this relies on user info being present
    // whenever initWithLoginState runs.
    ContactUtil.listStaffs(Collections.singletonList(LoginManager.getInstance().getUserInfo().accountId))
        .subscribe(
            staffs -> {
              // do nothing
            },
            throwable -> {
              // do nothing
            });

    ContactUtil.listUsersByIds(Collections.singletonList(LoginManager.getInstance().getAccessToken()))
        .subscribe(
            users -> {
              // do nothing
            },
            throwable -> {
              // do nothing
            });
  }
}
