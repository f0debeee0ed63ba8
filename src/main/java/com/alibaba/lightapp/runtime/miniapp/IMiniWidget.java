package com.alibaba.lightapp.runtime.miniapp;

import android.view.View;

import com.alibaba.dingtalk.runtimebase.models.WidgetInfo;
import com.alibaba.fastjson.JSONObject;

/**
 * A mini widget container: renders one card (its WidgetInfo and data) into a view, and reports
 * progress, size changes, data and errors to its callback. Instances come from
 * LightAppRuntimeReverseInterface.getMiniWidgetInstance.
 */
public interface IMiniWidget {

    /** The render state; FALLBACK means the card could not be rendered and a fallback is shown. */
    enum STATE {
        FALLBACK
    }

    interface ICallback {
        void onProcess(int progress);

        void onFinish();

        /** The card with this uniqueId changed its rendered size. */
        void onSizeChange(String uniqueId, float width, float height);

        /** Data that the card sends back to its host. */
        void onCallbackData(String uniqueId, JSONObject jsonObject);

        void onException(String uniqueId, int code, String msg, boolean canRetry);

        void onNewFormatData(long firstId, long secondId, JSONObject data, int flag);
    }

    void init(WidgetInfo widgetInfo, JSONObject data);

    void update(WidgetInfo widgetInfo, JSONObject data);

    void setCallback(ICallback callback);

    void showLoadingView();

    /**
     * Shows the error view with the given message (a default one when null); a click on it calls
     * retryListener, and no retry is offered when retryListener is null.
     */
    void showErrorView(String message, boolean canRetry, View.OnClickListener retryListener);

    View getView();

    STATE getState();

    void destroy();
}
