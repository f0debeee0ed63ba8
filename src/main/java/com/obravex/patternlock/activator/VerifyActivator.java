package com.obravex.patternlock.activator;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.dinggov.bundle.patternlock.PatternLockService;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.web.message.WebInitMessage;
import com.alibaba.taurus.web.service.WebService;
import com.obravex.patternlock.LockManager;
import com.obravex.patternlock.R;
import com.obravex.patternlock.gesture.GestureLockServiceImpl;
import com.obravex.patternlock.gesture.GestureLockVerify;
import com.obravex.patternlock.interf.IVerifyCallback;
import com.obravex.patternlock.interf.VerifyService;
import com.obravex.patternlock.jsapi.VerifyServiceJsApiImpl;
import com.obravex.patternlock.password.PasswordVerify;
import com.obravex.patternlock.utils.VerifyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Bundle entry point. It registers the lock verifiers and services, and asks for verification when
 * the app returns to the foreground, unless the user left for a page that was expected.
 */
public class VerifyActivator extends BundleActivator {

    private VerifyServiceImpl verifyService;
    /**
     * Set by onEnterBackground when the user leaves for an expected page. The next
     * onEnterForeground clears it and skips verification once.
     */
    private boolean isWhiteListPage = false;
    private LifecycleMonitor lifecycleMonitor;

    private static final String VERIFY_FOREGROUND_WHITE_LIST = "verify_foreground_white_list";
    private static final String VERIFY_BACKGROUND_WHITE_LIST = "verify_background_white_list";

    /**
     * The WPS prefix is checked before the config list, so those pages pass even when the list is
     * empty. activityName must not be null.
     */
    private boolean isInWhiteList(String activityName, List<String> configList) {
        //认为WPS的中间层转接页不需要验证
        if (activityName.startsWith(WPS_ACTIVITY_PREFIX)) {
            return true;
        }
        if (configList != null && configList.size() > 0) {
            for (String white : configList) {
                if (TextUtils.equals(white, activityName)) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * A missing ConfigService or empty config gives an empty list. The foreground path appends to
     * the returned list, so it must be mutable.
     */
    private List<String> getWhiteList(String key) {
        List<String> whiteList = new ArrayList<>();
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            String configValue = configService.getStringConfigWithFallback("tenant_config", key, "");
            if (!TextUtils.isEmpty(configValue)) {
                whiteList = JSON.parseArray(configValue, String.class);
            }
        }
        return whiteList;
    }

    private static final String WPS_ACTIVITY_PREFIX = "cn.wps.moffice.plugin.app.multiactivity";

    private APPStateListener stateChangeListener = new APPStateListener() {
        @Override
        public void onEnterForeground() {
            // Cleared before returning, so only the first foreground after an expected exit is
            // skipped.
            if (isWhiteListPage) {
                isWhiteListPage = false;
                return;
            }
            List<String> whiteList = getWhiteList(VERIFY_FOREGROUND_WHITE_LIST);
            String[] envWhiteList = DinggovAppContext.getApplication().getResources().getStringArray(R.array.patternlock_allow_activity_list);
            // The remote config list and the bundled resource list are merged. A match in either
            // one skips verification.
            whiteList.addAll(Arrays.asList(envWhiteList));
            final VerifyService verifyService = BundlePlatform.getService(VerifyService.class);
            if (verifyService != null) {
                Activity activity = AppStateTracker.getInstance().getTopActivity().get();
                // If no top activity is known, no verification happens.
                boolean needVerify = activity != null;
                if (activity != null) {
                    for (String whilteName : whiteList) {
                        String topActivity = activity.getClass().getName();
                        if (topActivity.equals(whilteName)) {
                            needVerify = false;
                            break;
                        }
                    }
                }

                // A logged-out user is never asked to verify.
                if (needVerify && !LoginManager.getInstance().isLoggedIn()) {
                    needVerify = false;
                }
                if (needVerify) {
                    final Activity finalActivity = activity;
                    // Verification waits until this thread's message queue is idle. Returning
                    // false removes the handler after one run.
                    Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                        @Override
                        public boolean queueIdle() {
                            verifyService.changeVerify(finalActivity, new IVerifyCallback() {
                            });
                            return false;
                        }
                    });
                }
            }
        }

        @Override
        public void onEnterBackground() {
            // The flag is only set when at least one pending intent exists. The background
            // whitelist is checked inside that loop, so with no pending intents it has no effect.
            List<String> whiteList = getWhiteList(VERIFY_BACKGROUND_WHITE_LIST);
            ComponentName componentName = VerifyUtils.getTopActivity(DinggovAppContext.getApplication());
            if (componentName != null) {
                String pkg = componentName.getClassName();
                if (!TextUtils.isEmpty(pkg)) {
                    if (verifyService != null) {
                        List<Intent> intents = verifyService.getPendingIntents();
                        if (intents != null && intents.size() > 0) {
                            for (Intent pendding : intents) {
                                String targetActivity = VerifyUtils.resolveTargetActivity(DinggovAppContext.getApplication(), pendding);
                                String activityName = VerifyUtils.resolveActivityName(DinggovAppContext.getApplication(), pendding);
                                // The top activity's class name is compared with each pending
                                // intent's resolved target and name. Any match, or a whitelist
                                // hit, marks the exit as expected.
                                if (pkg.equals(targetActivity) || pkg.equals(activityName) || isInWhiteList(pkg, whiteList)) {
                                    isWhiteListPage = true;
                                }

                            }
                        }
                    }
                }
            }
        }
    };
    private MessageReceiver<CommonAccountMessage> commonAccountMessageReceiver = new MessageReceiver<CommonAccountMessage>() {
        @Override
        public void onMessage(CommonAccountMessage message) {
            if (message == null) {
                return;
            }
            // Type 3 detaches the app state listener and type 1 attaches it again. Other types are
            // ignored.
            if (message.getType() == 3) {
                if (lifecycleMonitor != null) {
                    lifecycleMonitor.unregisterAppStateListener(stateChangeListener);
                }
            } else if (message.getType() == 1) {
                if (lifecycleMonitor != null) {
                    // Removing before adding keeps repeated type 1 messages to a single
                    // registration.
                    lifecycleMonitor.unregisterAppStateListener(stateChangeListener);
                    lifecycleMonitor.registerAppStateListener(stateChangeListener);
                }
            }
        }
    };

    @Override
    public void lazyInit() {

    }

    @Override
    public void start(Map<String, Object> context) {
        // Verifiers are registered before LockManager.init, and password is enabled only after
        // init.
        BundlePlatform.registerService(PatternLockService.class, new GestureLockServiceImpl());
        LockManager.getInstance().registerVerifier("PASSWORD_VERIFY", new PasswordVerify(BundlePlatform.getService(AccountService.class)));
        LockManager.getInstance().registerVerifier("GESTURE_VERIFY", new GestureLockVerify());
        LockManager.getInstance().init(DinggovAppContext.getApplication(), DinggovAppContext.isDebug());
        verifyService = new VerifyServiceImpl();
        // Registered before the lifecycle listener, so the foreground callback can look the
        // service up.
        BundlePlatform.registerService(VerifyService.class, verifyService);
        // leaving the app for these intents does not trigger verification on return
        verifyService.handleIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        LockManager.getInstance().getVerifier("PASSWORD_VERIFY").setEnabled(true);

        // The artifact must be a LifecycleMonitor, or this cast throws.
        lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        lifecycleMonitor.registerAppStateListener(stateChangeListener);
        BundlePlatform.registerReceiver(CommonAccountMessage.class, commonAccountMessageReceiver);
        initJsApi();
    }

    /**
     * If WebService is not available yet, the JS API is added when a WebInitMessage arrives.
     */
    private void initJsApi() {
        WebService webService = BundlePlatform.getService(WebService.class);
        if (webService != null) {
            webService.addJsApiService(new VerifyServiceJsApiImpl());
        } else {
            BundlePlatform.registerReceiver(WebInitMessage.class, new MessageReceiver<WebInitMessage>() {
                @Override
                public void onMessage(WebInitMessage message) {
                    WebService webService = BundlePlatform.getService(WebService.class);
                    if (webService != null) {
                        webService.addJsApiService(new VerifyServiceJsApiImpl());
                    }
                }
            });
        }
    }

    @Override
    public void stop() {
        // The listener is detached before the services it looks up are removed.
        if (lifecycleMonitor != null) {
            lifecycleMonitor.unregisterAppStateListener(stateChangeListener);
        }
        BundlePlatform.unregisterService(VerifyService.class);
        BundlePlatform.unregisterService(PatternLockService.class);
        BundlePlatform.unregisterReceiver(CommonAccountMessage.class, commonAccountMessageReceiver);
    }
}
