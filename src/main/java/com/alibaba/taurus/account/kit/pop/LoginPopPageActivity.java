/*
 * Shows a forced full-screen login popup that hosts a web page for a URL from the Intent or from
 * saved state. The page view comes from `WebService` and fills the `root` layout. A 15-second
 * close task is posted when the activity is created, and a `PageLoadStateMessage` whose `appId`
 * equals the URL removes that task. Through `LifecycleController` the page can close itself, and a
 * successful close stores the URL in `LoginPopWindowManager`. Back presses are ignored.
 */
package com.alibaba.taurus.account.kit.pop;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dinggov.bundle.account.LoginPopWindowManager;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.web.container.LifecycleController;
import com.alibaba.taurus.web.message.PageLoadStateMessage;
import com.alibaba.taurus.web.service.WebService;

import java.lang.ref.WeakReference;

/**
 * 登陆页面强制弹窗 Activity
 */
public class LoginPopPageActivity extends BaseActionBarActivity implements LifecycleController {
    private static final String TAG = "LoginPopPageActivity";
    private String url;
    private final long loadTimeoutMs = 15000L;
    /**
     * Kept as a single field because `removeCallbacks` matches by instance, so the exact Runnable
     * that was posted must be the one removed.
     */
    private final Runnable closeTask = () -> closeOnTimeout();
    /**
     * Also stored once so `unregisterReceiver` gets the same instance that `registerReceiver` got.
     */
    private final MessageReceiver<PageLoadStateMessage> pageLoadReceiver = message -> handlePageLoadState(message);

    /**
     * Static and tied to no instance: it finishes whatever activity is on top, but only if it is a
     * `LoginPopPageActivity`.
     */
    private static void closeOnTimeout() {
        AccountLogger.logError(TAG, "page is not loaded after 15s, so we try to close page!");

        WeakReference<Activity> activity = AppStateTracker.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }

        Activity topActivity = activity.get();
        if (topActivity instanceof LoginPopPageActivity) {
            topActivity.finish();
        }
    }

    private void handlePageLoadState(PageLoadStateMessage message) {
        if (url == null) {
            return;
        }
        // Load messages for other pages arrive here too, and only one whose `appId` equals this
        // URL stops the timeout.
        if (url.equals(message.appId)) {
            AccountLogger.logError(TAG, "page is loaded so we remove closePageTask!");
            ThreadPool.getMainHandler().removeCallbacks(closeTask);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After the activity is recreated, the URL comes from the saved Bundle so the same page
        // loads again.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
        } else {
            url = getIntent().getStringExtra("url");
        }

        // With no URL there is nothing to show, so the activity closes before it registers or
        // posts anything.
        if (TextUtils.isEmpty(url)) {
            AccountLogger.logError(TAG, "url is empty!");
            finish();
            return;
        }

        BundlePlatform.registerReceiver(PageLoadStateMessage.class, pageLoadReceiver);

        WebService webService = BundlePlatform.getService(WebService.class);
        View pageView = webService.getPageView(this, url);
        ViewGroup rootLayout = findViewById(R.id.root);
        rootLayout.addView(pageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The countdown starts only after the page view is attached, so the 15000 ms covers
        // loading the page.
        ThreadPool.getMainHandler().postDelayed(closeTask, loadTimeoutMs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BundlePlatform.unregisterReceiver(PageLoadStateMessage.class, pageLoadReceiver);
        // Removes a pending timeout so it cannot finish some other top popup after this one is
        // gone.
        ThreadPool.getMainHandler().removeCallbacks(closeTask);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_pop_page;
    }

    @Override
    public void closePage(boolean success) {
        if (success) {
            // The URL is stored only on a successful close, and never when the timeout or a failed
            // close ends the page.
            if (!TextUtils.isEmpty(url)) {
                LoginPopWindowManager.INSTANCE.saveBapingUrl(url);
                AccountLogger.logInfo(TAG, "closePage with params success=true.");
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean needActionBar() {
        return false;
    }
}
