/*
 * Exposes three JS bridge actions to a mini app: taking a page snapshot, logging the page's body
 * markup, and removing a stored snapshot. onPrepare registers the three action names on the event
 * filter, and handleEvent sends each one to its private handler and returns true; any other action
 * goes to the base plugin. The two snapshot handlers read the app id from the page's params Bundle
 * and hand the storage work to MiniAppSnapshotUtil. They report each failure through
 * MiniAppUtil.callBackErrorBridge with a numeric code and record it with a MiniLogger trace.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.feature.RuntimeFeatureManager;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil;
import com.alibaba.lightapp.runtime.snapshot.miniApp.MiniAppSnapshotUtil;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;
import dingtalk.alipay.mobile.h5container.api.H5EventFilter;
import dingtalk.alipay.mobile.h5container.api.H5Page;

/**
 * 小程序快照 js API
 */
public class MiniappSnapshotPlugin extends MiniBasePlugin {

    private static final String TAG = "MiniappSnapshotPlugin";

    /**
     * 拍张照片
     */
    private static final String SNAPSHOT = "takeAppSnapshot";

    /**
     * body html
     */
    private static final String SNAPSHOT_DOM = "snapshotDom";
    /**
     * Key inside the snapshotDom event params that holds the page's body markup string.
     */
    private static final String SNAPSHOT_DOM_PARAM_BODY_DOM = "bodyInnerStr";

    /**
     * 删除snapshot
     */
    private static final String REMOVE_SNAPSHOT = "removeAppSnapshot";

    /**
     * page not config api snapshot
     */
    public static final int ERROR_CODE_PAGE_NOT_API_SNAPSHOT = 80004;

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(SNAPSHOT);
        filter.addAction(SNAPSHOT_DOM);
        filter.addAction(REMOVE_SNAPSHOT);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        // A null event or context falls through to the base plugin, because every handler below
        // dereferences both.
        if (event == null || context == null) {
            return super.handleEvent(event, context);
        }

        String action = event.getAction();
        // A String switch calls hashCode on the action, so a null action would throw
        // NullPointerException here.
        switch (action) {
            case SNAPSHOT: {
                takeSnapshot(event, context);
            }
            return true;
            case SNAPSHOT_DOM: {
                // snapshotDom takes no bridge context, so this action sends neither a success nor
                // an error reply.
                snapshotDom(event);
            }
            return true;
            case REMOVE_SNAPSHOT: {
                removeSnapshot(event, context);
            }
            return true;
        }
        return super.handleEvent(event, context);
    }

    private void removeSnapshot(H5Event event, H5BridgeContext context) {

        // Checks the page, the activity and the page params in that order; each missing one is
        // answered with code 3 and its own message. It then removes the stored snapshot for the
        // page's appId and replies success, while any exception is answered with code 3 and no
        // message.
        try {
            H5Page h5Page = event.getPage();

            if (h5Page == null) {
                MiniAppUtil.callBackErrorBridge(context, 3, "page null");
                MiniLogger.traceApi(TAG, "removeSnapshot", "page null");
                return;
            }

            Activity activity = event.getActivity();
            if (activity == null) {
                MiniAppUtil.callBackErrorBridge(context, 3, "context null");
                MiniLogger.traceApi(TAG, "removeSnapshot", "activity null");
                return;
            }

            Bundle params = h5Page.getParams();
            if (params == null) {
                MiniAppUtil.callBackErrorBridge(context, 3, "page params null");
                MiniLogger.traceApi(TAG, "removeSnapshot", "page params null");
                return;
            }

            // A Bundle without "appId" yields null, which is passed on as is.
            String miniAppId = params.getString("appId");
            MiniAppSnapshotUtil.removeSnapshot(activity, miniAppId);

            context.sendSuccess();
        } catch (Throwable throwable) {
            MiniAppUtil.callBackErrorBridge(context, 3);
            MiniLogger.traceApi(TAG, "removeSnapshot", "throwable", throwable.getMessage());
        }
    }

    private void snapshotDom(H5Event event) {

        // A null param object throws inside this try and is only traced; the markup is logged only
        // while the named feature switch reports open.
        try {
            JSONObject param = event.getParam();

            String bodyDom = param.getString(SNAPSHOT_DOM_PARAM_BODY_DOM);
            if (RuntimeFeatureManager.getInstance().isFeatureOpen("hybrid_enable_snapshot_dom_save_trace", true)) {
                MiniLogger.traceApi(TAG, bodyDom);
            }

        } catch (Throwable throwable) {
            MiniLogger.traceApi(TAG, "snapshotDom throwable", throwable.getMessage());
        }

    }

    private void takeSnapshot(H5Event event, H5BridgeContext context) {
        // Runs the same page, activity and params checks as removeSnapshot, then two gates: the
        // app must pass canAppUse, otherwise code 5, and the page's snapshot type must be "api",
        // otherwise ERROR_CODE_PAGE_NOT_API_SNAPSHOT. Only after both gates is
        // removeAndTakeSnapshot called and success sent.
        try {

            H5Page h5Page = event.getPage();

            if (h5Page == null) {
                MiniAppUtil.callBackErrorBridge(context, 3, "page null");
                MiniLogger.traceApi(TAG, "takeSnapshot", "page null");
                return;
            }

            Activity activity = event.getActivity();
            if (activity == null) {
                MiniAppUtil.callBackErrorBridge(context, 3, "context null");
                MiniLogger.traceApi(TAG, "takeSnapshot", "activity null");
                return;
            }

            Bundle params = h5Page.getParams();
            if (params == null) {
                MiniAppUtil.callBackErrorBridge(context, 3, "page params null");
                MiniLogger.traceApi(TAG, "takeSnapshot", "page params null");
                return;
            }

            String miniAppId = params.getString("appId");
            if (!MiniAppSnapshotUtil.canAppUse(miniAppId)) {
                MiniAppUtil.callBackErrorBridge(context, 5);
                MiniLogger.traceApi(TAG, "takeSnapshot", "app can not use, miniAppId =", miniAppId);
                return;
            }

            String snapshotType = MiniAppSnapshotUtil.getSnapshotType(params);

            // TextUtils.equals treats null as unequal to "api", so a page with no configured
            // snapshot type is rejected with the page id in the trace.
            if (!TextUtils.equals(snapshotType, "api")) {
                String pageId = params.getString("page");
                MiniAppUtil.callBackErrorBridge(context, ERROR_CODE_PAGE_NOT_API_SNAPSHOT);
                MiniLogger.traceApi(TAG, "takeSnapshot", "page has not config api snapshot", pageId);
                return;
            }

            // The height arrives as a string in the event params and is converted with 0 passed as
            // the default.
            int height = ConvertVoUtil.toInt(event.getParam().getString("height"), 0);

            MiniAppSnapshotUtil.removeAndTakeSnapshot(activity, miniAppId);

            context.sendSuccess();
        } catch (Throwable throwable) {
            MiniAppUtil.callBackErrorBridge(context, 3);
            MiniLogger.traceApi(TAG, "takeSnapshot", "throwable", throwable.getMessage());
        }

    }


}
