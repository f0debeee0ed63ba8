package com.alibaba.taurus.web.core.open.jsapi.lifecycle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.app.api.point.page.PageResumePoint;
import com.alibaba.ariver.app.api.point.page.PageStartedPoint;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.web.message.WebAppStatusChangeMessage;
import com.alibaba.taurus.web.message.WebPageStatusChangeMessage;

/**
 * Registered with Mriver (MriverInitImpl) for the mini-app page and app points. Each point is
 * sent on as a web status message; as their receivers read them, the status travels in pageUrl
 * and appName.
 */
public class MiniAppLifeCycleImpl implements PageResumePoint, PagePausePoint, PageStartedPoint, AppExitPoint,
        PageEnterPoint {

    @Override
    public void onPageEnter(Page page) {
        sendPageStatus(page, WebPageStatusChangeMessage.Status.PAGE_START);
    }

    @Override
    public void onStarted(Page page) {
        sendPageStatus(page, WebPageStatusChangeMessage.Status.PAGE_FINISHED);
    }

    @Override
    public void onResume(Page page) {
        sendPageStatus(page, WebPageStatusChangeMessage.Status.PAGE_RESUME);
    }

    @Override
    public void onPause(Page page) {
        sendPageStatus(page, WebPageStatusChangeMessage.Status.PAGE_PAUSE);
    }

    @Override
    public void onAppExit(App app) {
        WebAppStatusChangeMessage message = new WebAppStatusChangeMessage();
        message.appName = WebAppStatusChangeMessage.Status.APP_CLOSE;
        message.appId = app == null ? null : app.getAppId();
        BundlePlatform.sendMessage(message);
    }

    private static void sendPageStatus(Page page, String status) {
        WebPageStatusChangeMessage message = new WebPageStatusChangeMessage();
        message.pageUrl = status;
        message.pageId = page == null || page.getApp() == null ? null : page.getApp().getAppId();
        BundlePlatform.sendMessage(message);
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}
