package com.alibaba.lightapp.runtime.miniwidget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dingtalk.runtimebase.models.WidgetInfo;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.IMiniWidget;

/**
 * A plain stand-in for the mini widget container, whose renderer (the card's DinamicX template run
 * by the card engine) this build does not hold. Its view is one line of text in place of the
 * rendered card: the widget's name and the card's data, the loading line or the error line, whose
 * click calls the retry listener. LightAppRuntimeReverseInterfaceImpl.getMiniWidgetInstance creates it.
 */
public class MiniDXWidget implements IMiniWidget {

    private final TextView view;

    private ICallback callback;

    public MiniDXWidget(Context context) {
        view = new TextView(context);
    }

    @Override
    public void init(WidgetInfo widgetInfo, JSONObject data) {
        update(widgetInfo, data);
    }

    @Override
    public void update(WidgetInfo widgetInfo, JSONObject data) {
        String name = widgetInfo == null ? null : widgetInfo.widgetName;
        show((name == null ? "" : name) + (data == null ? "" : "\n" + data.toJSONString()), null);
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    @Override
    public void showLoadingView() {
        show("加载中…", null);
    }

    @Override
    public void showErrorView(String message, boolean canRetry, View.OnClickListener retryListener) {
        show((message == null ? "卡片加载失败" : message) + (retryListener == null ? "" : "，点击重试"), retryListener);
    }

    @Override
    public View getView() {
        return view;
    }

    /** Always FALLBACK: the text above stands in for the card, which is never rendered here. */
    @Override
    public STATE getState() {
        return STATE.FALLBACK;
    }

    @Override
    public void destroy() {
        callback = null;
        show("", null);
    }

    private void show(String text, View.OnClickListener clickListener) {
        view.setText(text);
        view.setOnClickListener(clickListener);
        view.setClickable(clickListener != null);
    }
}
