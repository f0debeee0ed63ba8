/*
 * Wires the IM kit into the host platform when this bundle starts. start() registers
 * activity-lifecycle hooks, QR scan whitelist paths and an interceptor, home header views, a
 * header menu item, chat add-menu entries, profile and routing plugins, a Doraemon fetcher and
 * trace events. It then initialises the logged-in state right away if a previous user is still
 * stored. initWithLoginState() runs from start() and again from each onLoginSuccess callback;
 * after a 3 s delay it sets up the @-read-status and special-focus managers, the encryption boxes
 * and notification channels. onLogout and onAccountSwitched clear the caches of those same two
 * managers.
 */
package com.alibaba.taurus.im.launch;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.dingtalkim.encrypt.encryptbox.EncryptBoxManager;
import com.alibaba.android.dingtalkim.chat.member.business.MemberPreloadInterface;
import com.alibaba.android.dingtalkbase.notification.DtChannel;
import com.alibaba.android.dingtalkbase.notification.DtChannelManager;
import com.alibaba.android.dingtalkbase.notification.DtChannelUtils;
import com.alibaba.android.dingtalkbase.notification.DtNotificationService;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.android.dingtalkim.activities.BurnChatSessionListActivity;
import com.alibaba.android.dingtalkim.utils.TextDisplayUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.taurus.dingtalkadapter.groupmember.TaurusMemberPreloadFetcher;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.image.ImageMagicianImpl;
import com.alibaba.taurus.android.notification.core.workMsg.WorkNotificationChannelUtils;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.dingguard.api.DingguardBizService;
import com.alibaba.taurus.dingsecret.api.DSecretInterfaceManager;
import com.alibaba.taurus.dingtalkadapter.im.LicenseExpiredHeaderView;
import com.alibaba.taurus.dingtalkadapter.im.NetworkErrorHeaderView;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.text.ChatAtReadStatusManager;
import com.alibaba.taurus.dingtalkadapter.im.special.SpecialFocusModelManager;
import com.alibaba.taurus.framework.model.ARouterDegradeProcessor;
import com.alibaba.taurus.framework.model.ExternalIntentProcessor;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.listener.OnLoginStateChangeListener;
import com.alibaba.taurus.im.base.plugin.HeaderMenuItem;
import com.alibaba.taurus.im.base.plugin.HeaderMenuItemPlugin;
import com.alibaba.taurus.im.feature.createchat.CreateChatPlugin;
import com.alibaba.taurus.im.header.HeaderNotificationView;
import com.alibaba.taurus.im.header.model.HeaderNotificationPlugin;
import com.alibaba.taurus.im.intercepor.GroupOfQrCodeInterceptor;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.plugin.ChatDingAddMenuManager;
import com.alibaba.taurus.im.plugin.ChatGeoAddMenuManager;
import com.alibaba.taurus.im.plugin.ImLoginCheckExternalIntentProcessor;
import com.alibaba.taurus.im.plugin.MessageActionItem;
import com.alibaba.taurus.im.router.IMOpenChatProcessor;
import com.alibaba.taurus.im.settings.msg.notification.IMNotificationConfigManager;
import com.alibaba.taurus.im.utils.ContactUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.ViewUtils;
import com.alibaba.taurus.scan.TaurusScan;
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileActionItem;
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileActionItemPlugin;

import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <pre>
 * - 注入IMKit所需的平台依赖
 * </pre>
 */
public class ImPhase2_3Activator extends BundleActivator {
    private static final String TAG = "ImPhase2_3Activator";

    @Override
    public void start(Map<String, Object> config) {
        registerAppLifecycle();
        initQrCodeScan();
        initHomeHeader();
        initHeaderMenuItem();
        initChatAddMenu();
        // Each registration below needs the PluginService; if it is absent they are silently
        // skipped, while the init helpers above log an error for the same case.
        PluginService pluginService = BundlePlatform.getService(PluginService.class);
        if (pluginService != null) {
            pluginService.addPlugin(ProfileActionItem.class, new ProfileActionItemPlugin(new MessageActionItem()));
            pluginService.addInstance(ExternalIntentProcessor.class, ImLoginCheckExternalIntentProcessor.INSTANCE);
            pluginService.addInstance(ARouterDegradeProcessor.class, new IMOpenChatProcessor());
        }
        registerFilteredErrorCodes();
        // the group member page's preload, which the member page and the identity marks ask Doraemon for
        Doraemon.registerArtifactFetcher(MemberPreloadInterface.ARTIFACT_NAME, new TaurusMemberPreloadFetcher());
        //IM初始化
        long loginUserId = getLoginUserId();
        // A positive id means a previous session is still usable, so IM is initialised now.
        // Otherwise initialisation waits for onLoginSuccess. The listener is registered in both
        // cases.
        if (loginUserId > 0) {
            initWithLoginState();
        }
        // Registered after the immediate init, so any later login goes through the listener and
        // runs initWithLoginState() again.
        registerLoginListener();
    }

    /**
     * Returns the stored account id as a long only when both the token info and the user info
     * exist, and 0 otherwise, which start() treats as not logged in.
     */
    private long getLoginUserId() {
        if (LoginManager.getInstance().getTokenInfo() != null && LoginManager.getInstance().getUserInfo() != null) {
            // Logged at error level, so this line shows up even where lower log levels are
            // filtered.
            IMLogger.logError(TAG, "Use the last login id to init im:" + LoginManager.getInstance().getUserInfo().accountId);
            return ConvertVoUtil.toLong(LoginManager.getInstance().getUserInfo().accountId);
        }
        return 0;
    }
    /**
     * Called from the delayed runnable in initWithLoginState(), so it runs on the main looper
     * about 3 s after each login init.
     */
    private void initChannel() {
        // Notification channels exist only from Android 8.0 (API 26), so channel creation and
        // deletion are skipped on older devices; the config fetch below still runs on every
        // version.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O ) {
            WorkNotificationChannelUtils.getOrCreateChannel();
            //创建四个通知渠道
            DtChannelManager.getInstance().createChannel(DtChannelUtils.buildChannel(1,null));
            DtChannelManager.getInstance().createChannel(DtChannelUtils.buildChannel(2,null));
            DtChannelManager.getInstance().createChannel(DtChannelUtils.buildChannel(3,null));
            DtChannelManager.getInstance().createChannel(DtChannelUtils.buildChannel(4,null));
            // Removes an existing channel after the four are created.
            DtChannelManager.getInstance().deleteChannel(DtChannel.XPN_MESSAGE);
        }

        // The fetched value decides whether notifications are shown at all; on error nothing
        // changes and the previous setting stays in force.
        IMNotificationConfigManager.INSTANCE.fetchNotificationConfig(new BaseServiceCallBack<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                // Notifications are turned off only for an explicit 0: null gives true, 0 gives
                // false, 1 or any other number gives true.
                DtNotificationService.getInstance().setNotificationEnabled(data == null || data != 0);
            }

            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {

            }
        });
    }

    @Override
    public void stop() {

    }

    @Override
    public void lazyInit() {

    }

    /**
     * Runs from start() when a stored user exists and from every onLoginSuccess; the lookup and
     * the destroy happen at once, the rest after the delay.
     */
    private void initWithLoginState() {

        this.getLoginUserInfo();
        // Destroyed before the delayed inits below, so nothing from the previous session is kept
        // when the new one starts.
        DSecretInterfaceManager.getInstance().destroy();
        //延迟3s加载
        MainLooperHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both the read-status and special-focus managers are emptied again by onLogout
                // and onAccountSwitched below.
                ChatAtReadStatusManager.Companion.getInstance().init();
                SpecialFocusModelManager.Companion.getInstance().init();
                EncryptBoxManager.INSTANCE.init(); // the encryption boxes' status and its sync
                initChannel();
            }
        }, 3000);
    }

    private void registerLoginListener() {
        // The listener is anonymous and never kept, so it cannot be removed later; each call to
        // this method would add one more.
        BundlePlatform.getService(IMService.class).addLoginStateListener(new OnLoginStateChangeListener() {

            @Override
            public void onLoginSuccess() {
                initWithLoginState();
            }

            @Override
            public void onLogout() {
                // Only caches are cleared here; the delayed inits from initWithLoginState() are
                // not undone.
                ChatAtReadStatusManager.Companion.getInstance().clearCache();
                SpecialFocusModelManager.Companion.getInstance().clearSpecialFocusUserIds();
            }


            @Override
            public void onAccountSwitched(String accountId) {
                ChatAtReadStatusManager.Companion.getInstance().clearCache();
                SpecialFocusModelManager.Companion.getInstance().clearSpecialFocusUserIds();
            }
        });
    }

    private void getLoginUserInfo() {

        // Runs on an io thread; the result is discarded and errors are swallowed, so this call
        // only has side effects inside the lookup and never affects start-up.
        ContactUtil.listUsersByIds(Collections.singletonList(
                LoginManager.getInstance().getAccessToken()))
                .subscribeOn(Schedulers.io())
                .subscribe(
                        users -> {},
                        throwable -> {
                            // Exceptions ignored
                        }
                );
    }

    private void initHomeHeader() {
        PluginService pluginService = BundlePlatform.getService(PluginService.class);
        if (pluginService != null) {
            // Two separate header plugins are added under the same key, HeaderNotificationView.
            pluginService.addPlugin(HeaderNotificationView.class, HeaderNotificationPlugin.of(new NetworkErrorHeaderView()));
            pluginService.addPlugin(HeaderNotificationView.class, HeaderNotificationPlugin.of(new LicenseExpiredHeaderView()));
        } else {
            IMLogger.logError(TAG, "initHomeHeader: pluginService is null!");
        }
    }

    private void initHeaderMenuItem() {
        PluginService pluginService = BundlePlatform.getService(PluginService.class);
        if (pluginService != null) {
            HeaderMenuItem headerMenuItem = new HeaderMenuItem();
            headerMenuItem.showAsAction = 0;
            // Both the icon and the item id come from string resources, so they follow the app's
            // current locale and resources.
            headerMenuItem.iconUrl = DinggovAppContext.getApplication().getString(R.string.taurus_v2_icon_conversation_line);
            headerMenuItem.itemId = DinggovAppContext.getApplication().getString(R.string.home_menu_create_conv_tips);
            headerMenuItem.label = "Button-addbutton_groupcreat";
            // Tapping this item is handled by CreateChatPlugin.
            headerMenuItem.handler = new CreateChatPlugin();
            headerMenuItem.setBadgeCount(200);
            pluginService.addPlugin(HeaderMenuItem.class, new HeaderMenuItemPlugin(headerMenuItem));
        } else {
            IMLogger.logError(TAG, "initHeaderMenuItem: pluginService is null!");
        }

    }

    /**
     * The geo entry is registered before the DING entry; each manager registers its own entry with
     * registerAddMenu().
     */
    private void initChatAddMenu() {
        addGeoChatAddMenu();
        addDingAddMenu();
    }

    /**
     * 地址
     */
    private void addGeoChatAddMenu() {
        ChatGeoAddMenuManager chatAddMenuManager = new ChatGeoAddMenuManager();
        chatAddMenuManager.registerAddMenu();
    }

    /**
     * DING消息
     */
    private void addDingAddMenu() {
        ChatDingAddMenuManager chatDingAddMenuManager = new ChatDingAddMenuManager();
        chatDingAddMenuManager.registerAddMenu();
    }

    private void initQrCodeScan() {
        // These three paths are added to the scanner's whitelist before the group QR interceptor
        // is registered.
        TaurusScan.instance.addPathWhiteList("/group/join_group_apply.html");
        TaurusScan.instance.addPathWhiteList("/common/qrcodeTips.htm");
        TaurusScan.instance.addPathWhiteList("/common/qrcode.htm");

        TaurusScan.instance.register(new GroupOfQrCodeInterceptor());
    }

    private void registerAppLifecycle() {
        // The listener is app-wide: every activity triggers the cleanup on destroy, while only
        // BurnChatSessionListActivity triggers the attach and destroy calls on the service.
        AppStateTracker.getInstance().addActivityLifecycleListener(new AppStateTracker.ActivityLifecycleListener() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Runs before the view and span caches are cleared, for every destroyed activity.
                fixImageMagicianMemLeak(activity);
                ViewUtils.clearCache();
                TextDisplayUtils.clearSpanCaches();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Attach happens on both create and resume, so a return from pause attaches again
                // after onActivityPaused destroyed it.
                onBurnSessionVisible(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                onBurnSessionVisible(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                onBurnSessionHidden(activity);
            }

            private void onBurnSessionVisible(Activity activity) {
                if (activity instanceof BurnChatSessionListActivity) {
                    // The service lookup is repeated on each event and null-checked, so a missing
                    // service only skips the call.
                    DingguardBizService ss = BundlePlatform.getService(DingguardBizService.class);
                    if (ss != null) {
                        ss.attachActivity(activity);
                    }
                }
            }

            private void onBurnSessionHidden(Activity activity) {
                if (activity instanceof BurnChatSessionListActivity) {
                    DingguardBizService ss = BundlePlatform.getService(DingguardBizService.class);
                    if (ss != null) {
                        ss.destroy();
                    }
                }
            }
        });
    }

    /**
     * 修复内存泄漏：从ImageMagician的下载池中移除属于已销毁Activity的View
     */
    private void fixImageMagicianMemLeak(Activity activity) {
        // Reads the private mDownloadingPool field of ImageMagicianImpl through reflection to
        // reach the views still waiting for image downloads.
        ImageMagician imageArtifact = (ImageMagician) Doraemon.getArtifact("IMAGE");
        try {
            Field field = ImageMagicianImpl.class.getDeclaredField("mDownloadingPool");
            field.setAccessible(true);
            Map<String, List<View>> mDownloadingPool = (Map<String, List<View>>) field.get(imageArtifact);
            if (mDownloadingPool != null && mDownloadingPool.size() > 0) {
                // Only the outer map is copied; the lists inside are still the pool's own, so
                // itView.remove() trims the live pool while iteration runs over the copy.
                Map<String, List<View>> tmpMap = new HashMap(mDownloadingPool);
                Set<Map.Entry<String, List<View>>> entries = tmpMap.entrySet();
                for(Iterator itr = entries.iterator(); itr.hasNext(); ) {
                    Map.Entry<String, List<View>> entry = (Map.Entry) itr.next();
                    List<View> imageViewList = entry.getValue();
                    if(imageViewList != null) {
                        Iterator<View> itView = imageViewList.iterator();
                        while (itView.hasNext()) {
                            View v = itView.next();
                            // Views are matched by identity of their context with the destroyed
                            // activity; views from other activities and null entries stay in
                            // place.
                            if(v != null && v.getContext() == activity) {
                                itView.remove();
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
     * Logs one trace event per fixed code: nine under impaas_auth/impaas_login and two under
     * impaas_msg with an empty second argument.
     */
    private void registerFilteredErrorCodes() {
        //登陆失败
        TraceUtils.logEvent("impaas_auth", "impaas_login", "100001");
        TraceUtils.logEvent("impaas_auth", "impaas_login", "100002");
        TraceUtils.logEvent("impaas_auth", "impaas_login", "100003");
        TraceUtils.logEvent("impaas_auth", "impaas_login", "100004");
        TraceUtils.logEvent("impaas_auth", "impaas_login", "100005");
        TraceUtils.logEvent("impaas_auth", "impaas_login", "100009");
        TraceUtils.logEvent("impaas_auth", "impaas_login", "100006");
        TraceUtils.logEvent("impaas_auth", "impaas_login", "100014");
        TraceUtils.logEvent("impaas_auth", "impaas_login", "100010");
        //发送消息失败
        TraceUtils.logEvent("impaas_msg", "", "100004");
        TraceUtils.logEvent("impaas_msg", "", "100014");

    }
}
