/*
 * Wraps an asynchronously created Nebula H5 page behind the WebViewProxy interface. init requests
 * the page. Until onH5PageReady stores it, loadUrl2 and setWebViewClient2 queue their work as
 * pending listeners, which run once, in order, when the page arrives and before the caller's
 * callback receives the content view. Pause, resume and back events go to the page bridge and are
 * dropped while no page exists. Scroll offsets are summed and forwarded to an optional listener.
 */
package com.alibaba.taurus.web.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alibaba.taurus.web.callback.WebCallBack;
import com.alibaba.taurus.web.model.WebLogger;
import com.alibaba.taurus.web.workbench.OnScrollChangeListener;
import com.alibaba.taurus.web.workbench.WebViewProxy;
import com.alibaba.taurus.web.workbench.WebViewProxyCallBack;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.webview.H5ScrollChangedCallback;
import com.mpaas.nebula.adapter.api.MPNebula;

import java.util.ArrayList;
import java.util.List;

public class MpaasWebViewProxy implements WebViewProxy {

    private static final String TAG = "MpaasWebViewProxy";
    private static final String EVENT_BACK_BUTTON = "backbutton";
    private static final String EVENT_PAUSE = "pause";
    private static final String EVENT_RESUME = "resume";

    /**
     * Null until the async load completes; methods that read it check it first and no-op or return
     * a default while it is missing.
     */
    private H5Page h5Page;
    private View contentView;
    /**
     * Sum of every offset reported by the scroll callback, starting at zero.
     */
    private int scrollY = 0;
    /**
     * Work deferred until the page exists; run and emptied in onH5PageReady, in the order it was
     * added.
     */
    private List<OnAvailableListener> pendingListeners = new ArrayList<>();
    private OnScrollChangeListener scrollChangeListener;

    /**
     * Example: offsets 10 then -4 leave scrollY at 6; each event is also passed on to the listener
     * with its raw values.
     */
    private H5ScrollChangedCallback scrollCallback = new H5ScrollChangedCallback() {
        @Override
        public void onScroll(int currentY, int offset) {
            scrollY = scrollY + offset;
            if (MpaasWebViewProxy.this.scrollChangeListener != null) {
                MpaasWebViewProxy.this.scrollChangeListener.onScroll(currentY, offset);
            }
        }
    };

    @Override
    public void init(Context context, WebViewProxyCallBack callBack) {
        // Casts the context to Activity, so a non-Activity context throws ClassCastException here;
        // the page arrives later through the lambda.
        MPNebula.getH5ViewAsync((Activity) context, new Bundle(),
                h5Page -> onH5PageReady(callBack, h5Page));
    }

    private void onH5PageReady(WebViewProxyCallBack callBack, H5Page page) {
        WebLogger.debug(TAG, "onH5PageReady");
        this.h5Page = page;
        contentView = h5Page.getContentView();

        // Keeps existing layout params when present so their other fields survive, and forces both
        // dimensions to match the parent.
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        contentView.setLayoutParams(lp);

        // The scroll hook is installed before pending work runs, so queued loads already report
        // scrolling.
        h5Page.getWebView().setOnScrollChangedCallback(scrollCallback);

        // Run the actions queued while the page was not ready yet
        if (this.pendingListeners.size() > 0) {
            for (int i = 0; i < pendingListeners.size(); i++) {
                pendingListeners.get(i).onAvailable();
            }
            pendingListeners.clear();
        }
        if (callBack != null) {
            callBack.callBack(contentView);
        } else {
            WebLogger.debug(TAG, "callback is null");
        }
    }

    public H5Page getH5Page() {
        return h5Page;
    }

    @Override
    public void loadUrl2(String url) {
        // When the page or its web view is missing, the load is queued. The queued action goes
        // through h5Page.loadUrl, while the ready path calls the web view's loadUrl. Each call
        // queues its own load, so several early calls all run in order.
        if (h5Page == null || h5Page.getWebView() == null) {
            WebLogger.debug(TAG, "h5Page is null:" + url);
            addOnAvailableListener(new OnAvailableListener() {

                @Override
                public void onAvailable() {
                    h5Page.loadUrl(url);
                }
            });
            return;
        }
        h5Page.getWebView().loadUrl(url);
    }


    @Override
    public boolean canGoBack2() {
        // Returns false before the page exists; after that it asks the web view directly.
        if (h5Page == null) return false;
        return h5Page.getWebView().canGoBack();
    }

    @Override
    public int getProgress() {
        // Reports 0 before the page exists, otherwise the web view's own progress value.
        if (h5Page == null) return 0;
        return h5Page.getWebView().getProgress();
    }

    @Override
    public void pause() {
        // Only notifies the page bridge; nothing here pauses the web view itself.
        sendPauseEvent();
    }

    @Override
    public void setWebViewClient2(com.alibaba.taurus.web.workbench.WebViewClientProxy webViewClient) {
        // Applied now when ready, otherwise queued; a null client is queued too and later clears
        // the client.
        if (isWebViewReady()) {
            applyWebViewClient(webViewClient);
        } else {
            addOnAvailableListener(new OnAvailableListener() {

                @Override
                public void onAvailable() {
                    applyWebViewClient(webViewClient);
                }
            });
        }
    }

    @Override
    public void sendEvent(String pageId, String event, JSONObject data, WebCallBack callback) {
        // Only the three event names are handled; other names, and pageId, data and callback, are
        // ignored. A null event throws NullPointerException from the switch.
        switch (event) {
            case EVENT_BACK_BUTTON:
                sendBackButtonEvent();
                break;
            case EVENT_PAUSE:
                sendPauseEvent();
                break;
            case EVENT_RESUME:
                sendResumeEvent();
                break;
        }
    }

    private void sendBackButtonEvent() {
        if (h5Page != null) {
            try {
                h5Page.getBridge().sendDataWarpToWeb(EVENT_BACK_BUTTON, new JSONObject(), null);
            } catch (Exception e) {
                MpaasLogger.logError(TAG, "sendDataWarpToWeb backbutton 异常:" + e.getMessage());
            }
        }
    }

    private void sendPauseEvent() {
        if (h5Page != null) {
            try {
                h5Page.getBridge().sendDataWarpToWeb(EVENT_PAUSE, new JSONObject(), null);
            } catch (Exception e) {
                MpaasLogger.logError(TAG, "sendDataWarpToWeb pause 异常:" + e.getMessage());
            }
        }
    }

    private void sendResumeEvent() {
        // Unlike the pause and back events, this also checks the bridge for null before sending.
        if (h5Page != null && h5Page.getBridge() != null) {
            try {
                h5Page.getBridge().sendDataWarpToWeb(EVENT_RESUME, new JSONObject(), null);
            } catch (Exception e) {
                MpaasLogger.logError(TAG, "sendDataWarpToWeb resume 异常:" + e.getMessage());
            }
        }
    }

    @Override
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        // Replaces any earlier listener; null stops forwarding while scrollY keeps accumulating.
        this.scrollChangeListener = listener;
    }

    private boolean isWebViewReady() {
        return h5Page != null && h5Page.getWebView() != null;
    }

    private void addOnAvailableListener(OnAvailableListener listener) {
        this.pendingListeners.add(listener);
    }

    private void removeOnAvailableListener(OnAvailableListener listener) {
        this.pendingListeners.remove(listener);
    }

    private void applyWebViewClient(com.alibaba.taurus.web.workbench.WebViewClientProxy client) {
        // Dereferences the web view without a check; callers reach it only after isWebViewReady or
        // from the pending queue in onH5PageReady.
        if (client == null) {
            MpaasLogger.logInfo(TAG, "client is null");
            h5Page.getWebView().setWebViewClient(null);
        } else {
            // Wraps the caller's client in the forwarding client of the web core.
            h5Page.getWebView().setWebViewClient(new com.alibaba.taurus.web.core.webview.WebViewClientProxy(client));
        }

    }

    /**
     * One deferred action, run once when the page becomes available.
     */
    interface OnAvailableListener {
        void onAvailable();
    }
}
