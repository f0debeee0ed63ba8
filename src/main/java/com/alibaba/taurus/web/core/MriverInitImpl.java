/*
 * Sets up the Mriver mini-app engine for this app through the mPaaS init manifest. initParam
 * returns the engine's default init parameter with a callback attached, and nearly all setup waits
 * until the engine calls onInit. That callback sets the user id, turns on a set of engine config
 * switches, and installs the menu and permission proxies. It also registers the back-intercept,
 * activity-result and lifecycle extension points and sets the web user agent. After setup the user
 * id follows login state through account messages sent over BundlePlatform.
 */
package com.alibaba.taurus.web.core;

import android.content.Context;

import com.alibaba.ariver.app.api.point.activity.ActivityResultPoint;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.app.api.point.page.PageResumePoint;
import com.alibaba.ariver.app.api.point.page.PageStartedPoint;
import com.alibaba.ariver.engine.api.extensions.back.BackInterceptPoint;
import com.alibaba.ariver.permission.api.proxy.BridgeActionPermissionConverter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alibaba.taurus.web.core.open.jsapi.lifecycle.MiniAppLifeCycleImpl;
import com.alibaba.taurus.web.core.provider.BridgeActionConvert;
import com.alibaba.taurus.web.core.provider.TaurusMiniActivityResultPointImpl;
import com.alibaba.taurus.web.core.provider.TaurusMiniAppBackInterceptImpl;
import com.alibaba.taurus.web.kit.widget.title.TaurusMenuItemDataSource;
import com.mpaas.MPInitParamManifest;
import com.mpaas.core.MPInitParam;
import com.mpaas.mriver.api.engine.MriverEngine;
import com.mpaas.mriver.api.init.MriverInitParam;
import com.mpaas.mriver.api.integration.Mriver;
import com.mpaas.mriver.base.view.proxy.MenuItemDataSource;

import java.util.ArrayList;
import java.util.List;

public class MriverInitImpl implements MPInitParamManifest {
    private static final String TAG = "MriverInitImpl";

    public MriverInitImpl() {
    }

    /**
     * The returned object only carries the callback, so none of the settings below apply when this
     * method returns; they wait until the engine calls onInit.
     */
    public MPInitParam initParam(Context context) {
        MriverInitParam param = MriverInitParam.getDefault();
        param.setMriverInitCallback(new MriverInitParam.MriverInitCallback() {
            public void onInit() {
                MpaasLogger.logError(MriverInitImpl.TAG, "onInit");
                // The user id is set before any config, proxy or point is registered, so it is
                // already in place while the rest of the setup runs.
                MriverInitImpl.this.setUserId();
                Mriver.setConfig("ariver_extension_support_multiaction", "YES");
                Mriver.setConfig("mr_showShareMenuItem", "YES");
                String ENABLE_BACK_PERFORM = "YES";
                Mriver.setConfig("enable_back_perform", ENABLE_BACK_PERFORM);
                Mriver.setConfig("ariver_supportStatusBar", "false");
                Mriver.setConfig("ariver_force_convert_permission", "YES");
                Mriver.setConfig("ariver_custom_action_permission", "YES");
                // Both proxies replace the engine's own menu item source and bridge permission
                // converter for every mini-app opened afterwards.
                Mriver.setProxy(MenuItemDataSource.class, new TaurusMenuItemDataSource());
                Mriver.setProxy(BridgeActionPermissionConverter.class, new BridgeActionConvert());
                // registerPoint takes the implementing class name plus the names of the point
                // interfaces it serves, so each implementation gets its own list.
                List<String> points = new ArrayList<>();
                points.add(BackInterceptPoint.class.getName());
                Mriver.registerPoint(TaurusMiniAppBackInterceptImpl.class.getName(), points);
                List<String> mPoints = new ArrayList<>();
                mPoints.add(ActivityResultPoint.class.getName());
                Mriver.registerPoint(TaurusMiniActivityResultPointImpl.class.getName(), mPoints);
                // The engine's user agent is the string returned by
                // DinggovAppContext.appendUserAgent.
                MriverEngine.setUserAgent(DinggovAppContext.appendUserAgent(""));
                MriverInitImpl.this.initMiniAppLifeCycle();
            }

            // Init failures are only logged here and nothing is retried.
            public void onError(Exception ex) {
                MpaasLogger.logError(MriverInitImpl.TAG, "onError: " + ex.getMessage());
            }
        });
        return MPInitParam.obtain().addComponentInitParam(param);
    }

    /**
     * Registers one MiniAppLifeCycleImpl for five points in a single call: page resume, pause,
     * started and enter, plus app exit.
     */
    private void initMiniAppLifeCycle() {
        List<String> points = new ArrayList<>();
        points.add(PageResumePoint.class.getName());
        points.add(PagePausePoint.class.getName());
        points.add(PageStartedPoint.class.getName());
        points.add(AppExitPoint.class.getName());
        points.add(PageEnterPoint.class.getName());
        Mriver.registerPoint(MiniAppLifeCycleImpl.class.getName(), points);
    }

    /**
     * Uses the login access token as the engine user id, and a receiver keeps it in step with
     * later account messages.
     */
    private void setUserId() {
        if (LoginManager.getInstance().isLoggedIn()) {
            Mriver.setUserId(LoginManager.getInstance().getAccessToken());
        }

        BundlePlatform.registerReceiver(CommonAccountMessage.class, message -> {
            // A message of type 1 reads the current token again and type 3 clears the id to an
            // empty string. Any other type leaves the id unchanged.
            if (message.getType() == 1) {
                Mriver.setUserId(LoginManager.getInstance().getAccessToken());
            }
            if (message.getType() == 3) {
                Mriver.setUserId("");
            }
        });
    }
}
