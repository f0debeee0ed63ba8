/*
 * Launch task that starts the account, lock, login-routing, account-kit and device-management
 * activators, then wires three reactions: kick-out events from the IM service, redirect-to-login
 * account messages, and app foreground and background changes. A redirect arriving while the app
 * is in the foreground routes to login at once. One arriving in the background sets
 * pendingRelogin, and the next foreground event posts routeToLoginTask after 1000 ms.
 * isForeground, pendingRelogin and routeToLoginTask are the state these callbacks share.
 */
package com.alibaba.taurus.launch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.account.AccountMoziBizActivator;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountMzActivator;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.R;
import com.alibaba.taurus.account.interfaze.service.AccountRouteService;
import com.alibaba.taurus.activator.AccountKitActivator;
import com.alibaba.taurus.activator.LauncherLockBizActivator;
import com.alibaba.taurus.activator.LoginRouterActivator;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.android.device.impl.DeviceManagementActivator;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.dingsecret.api.DSecretInterfaceManager;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.listener.OnLoginStateChangeListener;

import java.util.HashMap;
import java.util.Map;

public class AccountLaunchTask extends LaunchTasK {

    private static final String moduleName = "Account";
    private static final String logTag = "AccountLaunchTask";
    /**
     * Created in the instance initializer and reused by both registration paths in execute, so
     * whichever path runs, it adds this same listener object.
     */
    private OnLoginStateChangeListener kickoutListener;
    /**
     * Starts as true, so a redirect received before any background event routes to login
     * immediately.
     */
    private boolean isForeground = true;
    /**
     * Set when a redirect-to-login arrives in the background. The routing posted on a later
     * foreground event consumes it.
     */
    private boolean pendingRelogin = false;
    /**
     * Held as a single field so that removeCallbacks matches the exact instance that was posted; a
     * fresh lambda on each post could not be removed.
     */
    private Runnable routeToLoginTask = () -> {
        pendingRelogin = false;
        routeToLoginIfNeeded();
    };
    /**
     * Kept in a field so the registered receiver is one stable object for the life of the task.
     */
    private MessageReceiver<CommonAccountMessage> accountMessageReceiver = (CommonAccountMessage message) -> onAccountMessage(message);

    {
        kickoutListener = new OnLoginStateChangeListener() {
            @Override
            public void onKickout(String reason) {
                // A null or empty reason falls back to the resource tip, so the toast always has
                // text.
                String toast = reason;
                if (TextUtils.isEmpty(toast)) {
                    toast = DinggovAppContext.getApplication().getString(
                            R.string.login_kickoff_tips);
                }
                ToastUtil.show(DinggovAppContext.getApplication(), toast);
                Map<String, String> stateMap = new HashMap<>(1);
                stateMap.put("reason", "kickout");
                // The toast text also goes into the trace event, so the logged message matches
                // what the user saw.
                TraceUtils.logEventWithSubTypeAndArgs("auth", "force_logout", "-1", toast, stateMap);

                // Logout runs last, after the user has been told and the event recorded.
                LoginManager.getInstance().logout();
            }

            @Override
            public void onLoginSuccess() {
            }

            @Override
            public void onLogout() {

            }
        };
    }

    public AccountLaunchTask() {
        super(moduleName, true, 0);
    }

    /**
     * Routes only when a tracked top activity still exists and is not the login screen, so a
     * deferred redirect does not relaunch login over itself.
     */
    private void routeToLoginIfNeeded() {
        if (AppStateTracker.getInstance().getTopActivity() != null
                && AppStateTracker.getInstance().getTopActivity().get() != null
                && !(AppStateTracker.getInstance().getTopActivity().get() instanceof LoginActivity)) {
            routeToLogin();
        }
    }

    private void onAccountMessage(CommonAccountMessage commonAccountMessage) {
        if (commonAccountMessage != null) {
            // Only type 3 is acted on; null messages and every other type are ignored.
            switch (commonAccountMessage.getType()) {
                // redirect to login
                case 3:
                    // The foreground path calls routeToLogin directly and skips the top-activity
                    // check that the deferred path runs through.
                    if (isForeground) routeToLogin();
                    else pendingRelogin = true;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显式校验当前是主进程
     *
     * @param processName 当前进程名
     */
    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    /**
     * 启动任务的具体逻辑
     */
    @Override
    protected void execute() {
        new AccountMzActivator().start(null);
        new AccountMoziBizActivator().start(null);

        new LauncherLockBizActivator().start(null);
        new LoginRouterActivator().start(null);

        new AccountKitActivator().start(null);

        // If the IM service is not registered yet, the listener is attached when a local
        // "ImInitFinish" broadcast arrives. Each such broadcast repeats the lookup, and a
        // still-missing service is only logged.
        IMService service = BundlePlatform.getService(IMService.class);
        if (null != service) {
            service.addLoginStateListener(kickoutListener);
        } else {
            LaunchLogger.logInfo(logTag, "imService not init");
            LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The intent filter already limits the action; this check repeats it.
                    if ("ImInitFinish".equals(intent.getAction())) {
                        IMService service = BundlePlatform.getService(IMService.class);
                        if (null != service) {
                            service.addLoginStateListener(kickoutListener);
                        } else {
                            LaunchLogger.logInfo(logTag, "imService not init");
                        }
                    }
                }
            }, new IntentFilter("ImInitFinish"));
        }
        // Account messages are received only from this point on, after the activators above have
        // started.
        BundlePlatform.registerReceiver(CommonAccountMessage.class, accountMessageReceiver);
        AppStateTracker.getInstance().addAppStateChangeListener(new AppStateTracker.AppStateChangeListener() {
            @Override
            public void onAppForeground() {
                isForeground = true;
                // Routing is posted 1000 ms after returning to the foreground, and the flag is
                // cleared when that routing runs. Any earlier post is removed so only one is queued.
                if (pendingRelogin) {
                    MainLooperHandler.getInstance().removeCallbacks(routeToLoginTask);
                    MainLooperHandler.getInstance().postDelayed(routeToLoginTask, 1000L);
                }
            }

            @Override
            public void onAppBackground() {
                // Cancels a routing still inside its 1-second delay. pendingRelogin is still set
                // then, so that redirect is deferred to the next foreground event.
                MainLooperHandler.getInstance().removeCallbacks(routeToLoginTask);
                isForeground = false;
            }
        });

        // The returned value is not used here.
        DSecretInterfaceManager.getInstance().isServiceReady();
        new DeviceManagementActivator().start(null);
    }

    private void routeToLogin() {
        // The application context is the launch context, and the flags request a new task with the
        // existing task cleared first.
        BundlePlatform.getService(AccountRouteService.class).launchWithRequestCode(
                DinggovAppContext.getApplication(),
                new Bundle(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }


}
