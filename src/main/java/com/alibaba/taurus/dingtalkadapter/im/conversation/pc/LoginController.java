/*
 * Inflates a header view and keeps its PC and tablet login indicators in step with account state.
 * Status arrives three ways: pulls through AccountService (on register, on app foreground, on
 * throttled message-page visibility and on LoginStatusMessage), push listeners from
 * LoginSyncManager, and DeviceNotifyMessage, which sets only the PC icon glyph. View changes from
 * async results are posted to the main looper. On tablet devices the constructor skips register
 * and unregister returns at once.
 */
package com.alibaba.taurus.dingtalkadapter.im.conversation.pc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.DeviceNotifyMessage;
import com.alibaba.dinggov.bundle.account.LoginStatusMessage;
import com.alibaba.dinggov.bundle.account.model.LoginStatus;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.message.Message;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.dinggov.util.DeviceUtil;
import com.alibaba.taurus.im.base.IMNotificationService;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.message.MessageFragmentVisibleMessage;
import com.alibaba.taurus.im.notification.header.LoginSyncListener;
import com.alibaba.taurus.im.notification.header.LoginSyncManager;
import com.alibaba.taurus.im.notification.header.model.LoginModel;
import com.alibaba.taurus.im.utils.IMLogger;

/**
 * 展示PC和PAD的登录态。登录态同步的逻辑请参考{@link LoginSyncManager}
 */
public class LoginController {

    /**
     * Log tag; it is public and not final, so other code can reassign it.
     */
    public static String TAG = "PcLoginController";

    private static final String ONLINE_STATUS = "online";
    private static final String OFFLINE_STATUS = "offline";

    /**
     * 两次拉取状态的最小间隔
     */
    private static final long MIN_REFRESH_INTERVAL_MS = 30 * 1000; //30s

    private View rootView;

    //PC登录态
    private View pcIconLayout;
    private IconFontImageView pcIcon;

    //PAD登录态
    private View padIconLayout;

    /**
     * Time of the last pull, in epoch milliseconds, shared by the foreground listener and the
     * visibility receiver; starting at 0 means the first visibility message always pulls.
     */
    private long lastRefreshTime = 0;

    /**
     * Coming to the foreground always pulls both statuses and resets the throttle clock, no matter
     * how recent the last pull was.
     */
    private AppStateTracker.AppStateChangeListener appStateListener = new AppStateTracker.AppStateChangeListener() {
        @Override
        public void onAppForeground() {
            lastRefreshTime = System.currentTimeMillis();
            pullPcStatus();
            pullPadStatus();
        }

        @Override
        public void onAppBackground() {
            //do nothing
        }
    };

    /**
     * Pushed PC status is applied on the main thread. "online" shows the entry and refreshes the
     * icon glyph, "offline" hides it and clears notifications, and any other status is ignored.
     */
    private LoginSyncListener pcSyncListener = new LoginSyncListener() {
        @Override
        public void onStatusChanged(final LoginModel model) {
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (ONLINE_STATUS.equals(model.status)) {
                        if (pcIconLayout != null) {
                            pcIconLayout.setVisibility(View.VISIBLE);
                        }
                        refreshPcLoginIcon();
                    } else if (OFFLINE_STATUS.equals(model.status)) {
                        if (pcIconLayout != null) {
                            pcIconLayout.setVisibility(View.GONE);
                        }
                        hideLoginNotification();
                    }
                }
            });
        }
    };

    /**
     * Same as the PC listener, but it only toggles the tablet entry; unknown statuses are ignored.
     */
    private LoginSyncListener padSyncListener = new LoginSyncListener() {
        @Override
        public void onStatusChanged(final LoginModel model) {
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (ONLINE_STATUS.equals(model.status)) {
                        if (padIconLayout != null) {
                            padIconLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (OFFLINE_STATUS.equals(model.status)) {
                        if (padIconLayout != null) {
                            padIconLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    };

    /**
     * Pulls only when more than MIN_REFRESH_INTERVAL_MS has passed. With lastRefreshTime 100000, a
     * message at 125000 is skipped (130000 < 125000 is false), while one at 131000 pulls and moves
     * the clock to 131000.
     */
    private MessageReceiver<MessageFragmentVisibleMessage> visibleMessageReceiver =
            new MessageReceiver() {
        @Override
        public void onMessage(Message message) {
            handleVisibleMessage((MessageFragmentVisibleMessage) message);
        }

        public void handleVisibleMessage(MessageFragmentVisibleMessage message) {
            long now = System.currentTimeMillis();
            if (lastRefreshTime + MIN_REFRESH_INTERVAL_MS < now) {
                lastRefreshTime = now;
                pullPcStatus();
                pullPadStatus();
            }
        }
    };

    /**
     * On tablets register is never called, so the view fields stay null and nothing is subscribed.
     */
    public LoginController(Activity activity) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.login_header_view_layout, null);
        if (!DeviceUtil.isPad(activity)) {
            register();
        }
    }

    public View getView() {
        return rootView;
    }

    /**
     * Pulls only the device named by the message detail, "pc" or "pad"; other details are ignored
     * and the throttle clock is not touched.
     */
    private MessageReceiver<LoginStatusMessage> loginStatusReceiver =
            new MessageReceiver() {
        @Override
        public void onMessage(Message message) {
            handleLoginStatus((LoginStatusMessage) message);
        }

        public void handleLoginStatus(LoginStatusMessage message) {
            if ("pc".equals(message.getDetail())) {
                pullPcStatus();
            } else if ("pad".equals(message.getDetail())) {
                pullPadStatus();
            }

        }
    };

    /**
     * Device notifications set the PC glyph straight from the message, with no service query.
     */
    private MessageReceiver<DeviceNotifyMessage> deviceNotifyReceiver = message -> handleDeviceNotify(message);

    private void handleDeviceNotify(DeviceNotifyMessage message) {
        setPcIconState(message.isOnline());
    }

    /**
     * Looks up the views first, because every listener and pull callback writes to them. Each
     * subscription is removed before it is added, so calling register again does not
     * double-subscribe. It ends with an immediate pull of both statuses.
     */
    public void register() {
        pcIconLayout = rootView.findViewById(R.id.ll_pc_icon);
        pcIcon = (IconFontImageView) rootView.findViewById(R.id.iv_icon_pc);

        pcIconLayout.setOnClickListener(v -> onPcLogoutClick(v));

        padIconLayout = rootView.findViewById(R.id.ll_pad_icon);
        padIconLayout.setOnClickListener(v -> onPadLogoutClick(v));

        //pad
        LoginSyncManager.getInstance().getTabletLoginManager().removeListener(padSyncListener);
        LoginSyncManager.getInstance().getTabletLoginManager().addListener(padSyncListener);

        //消息页可见事件
        BundlePlatform.unregisterReceiver(MessageFragmentVisibleMessage.class, visibleMessageReceiver);
        BundlePlatform.registerReceiver(MessageFragmentVisibleMessage.class, visibleMessageReceiver);

        //PC
        LoginSyncManager.getInstance().getPcLoginManager().removeListener(pcSyncListener);
        LoginSyncManager.getInstance().getPcLoginManager().addListener(pcSyncListener);

        BundlePlatform.unregisterReceiver(LoginStatusMessage.class, loginStatusReceiver);
        BundlePlatform.registerReceiver(LoginStatusMessage.class, loginStatusReceiver);

        //deviceNotify
        BundlePlatform.unregisterReceiver(DeviceNotifyMessage.class, deviceNotifyReceiver);
        BundlePlatform.registerReceiver(DeviceNotifyMessage.class, deviceNotifyReceiver);

        //注册前后台切换事件
        AppStateTracker.getInstance().removeAppStateChangeListener(appStateListener);
        AppStateTracker.getInstance().addAppStateChangeListener(appStateListener);

        pullPcStatus();
        pullPadStatus();
    }

    /**
     * Both logout handlers only route to a page; the clicked view is unused.
     */
    private static void onPcLogoutClick(View view) {
        ARouter.getInstance().build("/account/pc_logout.html").navigation();
    }

    private static void onPadLogoutClick(View view) {
        ARouter.getInstance().build("/account/pad_logout.html").navigation();
    }

    /**
     * Asks IMNotificationService for a boolean and uses it as the PC icon state: true shows the PC
     * glyph, false the muted-desktop glyph. Without the service the icon is left unchanged.
     */
    private void refreshPcLoginIcon() {

        IMNotificationService service = BundlePlatform.getService(IMNotificationService.class);

        if (service != null) {
            service.getNotificationSetting(new BaseServiceCallBack() {
                @Override
                public void onError(BaseErrorMessage o) {
                    BaseErrorMessage errorMessage = (BaseErrorMessage) o;
                    IMLogger.logError(TAG, "setPcLoginIconState onError: " + errorMessage.errorMsg);
                }

                @Override
                public void onSuccess(Object o) {
                    Boolean result = (Boolean) o;
                    IMLogger.logWarn(TAG, "setPcLoginIconState onSuccess: " + result);
                    setPcIconState(result);
                }
            });
        }
    }

    /**
     * 设置PC图标状态
     */
    private void setPcIconState(boolean isOnline) {
        // pcIcon is null until register runs.
        if (pcIcon == null) {
            return;
        }
        // Both branches use the same gray colour; only the glyph differs.
        if (isOnline) {
            pcIcon.setIconFont(DinggovAppContext.getApplication().
                    getString(R.string.taurus_v2_icon_pc_line));
            pcIcon.setIconFontColor(R.color.taurusColorGray);
        } else {
            pcIcon.setIconFont(DinggovAppContext.getApplication().
                    getString(R.string.taurus_v2_icon_desktop_phonemute_line));
            pcIcon.setIconFontColor(R.color.taurusColorGray);
        }
    }

    /**
     * Going offline clears this service's notifications; nothing happens when the service is
     * unavailable.
     */
    private void hideLoginNotification() {
        IMNotificationService service = BundlePlatform.getService(IMNotificationService.class);
        if (service != null) {
            service.clearNotifications();
        }
    }

    /**
     * The tablet check mirrors the constructor, so nothing is detached where nothing was attached;
     * here it uses the application context.
     */
    public void unregister() {
        if (DeviceUtil.isPad(DinggovAppContext.getApplication().getApplicationContext())) {
            return;
        }
        BundlePlatform.unregisterReceiver(MessageFragmentVisibleMessage.class, visibleMessageReceiver);
        LoginSyncManager.getInstance().getPcLoginManager().removeListener(pcSyncListener);

        //pad
        LoginSyncManager.getInstance().getTabletLoginManager().removeListener(padSyncListener);

        BundlePlatform.unregisterReceiver(LoginStatusMessage.class, loginStatusReceiver);
        BundlePlatform.unregisterReceiver(DeviceNotifyMessage.class, deviceNotifyReceiver);
        AppStateTracker.getInstance().removeAppStateChangeListener(appStateListener);
    }

    /**
     * 拉取PC状态
     */
    private void pullPcStatus() {
        // Without AccountService no pull happens and the views keep their state.
        AccountService accountService = BundlePlatform.getService(AccountService.class);
        if (null == accountService) {
            IMLogger.logVerbose(TAG, "pullPcStatus when accountService == null!");
            return;
        }
        accountService.getPcLoginStatus(new BaseServiceCallBack() {
            @Override
            public void onError(BaseErrorMessage o) {
                handleError((BaseErrorMessage) o);
            }

            @Override
            public void onSuccess(Object o) {
                handleStatus((LoginStatus) o);
            }

            public void handleError(BaseErrorMessage message) {
                // A null error message is logged as an empty string.
                IMLogger.logError(TAG, message.errorMsg == null ? "" : message.errorMsg);
            }

            public void handleStatus(LoginStatus status) {
                // The status callback may arrive off the main thread, so view updates are posted
                // to the main looper.
                MainLooperHandler.getInstance().post(() -> applyStatus(status));
            }

            private void applyStatus(LoginStatus status) {
                // Any status other than "online" hides the PC entry and clears notifications. This
                // differs from the push listener, which acts only on "online" or "offline".
                if (ONLINE_STATUS.equals(status.status)) {
                    pcIconLayout.setVisibility(View.VISIBLE);
                    refreshPcLoginIcon();
                } else {
                    pcIconLayout.setVisibility(View.GONE);
                    hideLoginNotification();
                }
            }
        });
    }

    /**
     * 拉取PAD状态
     */
    private void pullPadStatus() {
        // Tablet counterpart of pullPcStatus: it only toggles padIconLayout, with no icon refresh
        // and no notification clearing.
        AccountService accountService = BundlePlatform.getService(AccountService.class);
        if (null == accountService) {
            IMLogger.logVerbose(TAG, "pullPcStatus when accountService == null!");
            return;
        }
        accountService.getTabletLoginStatus(new BaseServiceCallBack() {
            @Override
            public void onError(BaseErrorMessage o) {
                handleError((BaseErrorMessage) o);
            }

            @Override
            public void onSuccess(Object o) {
                handleStatus((LoginStatus) o);
            }

            public void handleError(BaseErrorMessage message) {
                IMLogger.logError(TAG, message.errorMsg == null ? "" : message.errorMsg);
            }

            public void handleStatus(LoginStatus status) {
                MainLooperHandler.getInstance().post(() -> applyStatus(status));
            }

            private void applyStatus(LoginStatus status) {
                // Any status other than "online" hides the tablet entry.
                if (ONLINE_STATUS.equals(status.status)) {
                    padIconLayout.setVisibility(View.VISIBLE);
                } else {
                    padIconLayout.setVisibility(View.GONE);
                }
            }
        });
    }
}
