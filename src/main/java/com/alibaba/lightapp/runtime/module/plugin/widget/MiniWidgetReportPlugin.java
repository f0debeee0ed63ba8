package com.alibaba.lightapp.runtime.module.plugin.widget;

import com.alibaba.dingtalk.runtimebase.models.WidgetInfo;
import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

/**
 * Receives the render results of mini widget cards, for the app to log and trace. Reports nothing
 * by default.
 */
public abstract class MiniWidgetReportPlugin {

    /** @param time the render time in milliseconds */
    public void commitDXRenderSuccess(WidgetInfo widgetInfo, DXTemplateItem dxTemplateItem,
            String errorCode, long time) {
    }

    public void commitDXRenderFail(WidgetInfo widgetInfo, DXTemplateItem dxTemplateItem,
            String errorCode) {
    }

    public void commitDXRenderResultError(WidgetInfo widgetInfo, DXTemplateItem dxTemplateItem,
            DXError dxError) {
    }
}
