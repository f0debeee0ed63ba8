/*
 * Renders a named, versioned DinamicX template with JSON data inside a DXWidgetView that callers
 * embed. renderTemplate runs three steps that share instance fields: fetchTemplate, then
 * createRootView, then renderData. Each step needs the previous one's result. updateTemplate
 * redoes all three steps only when the template name or version changes; otherwise it rebinds data
 * alone. Template events reach onDxEvent through a handler registered on each root view. Only the
 * open-link event does work, by passing its first argument to DXRouter; the other known events
 * show a "not supported" toast.
 */
package com.alibaba.taurus.dx;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.Arrays;

public class DXWidget {

    private static final String TAG = "IM-DXWidget";

    private Context context;

    private DXWidgetView widgetView;

    private DinamicXEngine engine;

    private DXTemplateItem templateItem;

    private DXTemplateItem fetchedTemplate;

    private DXRootView rootView;

    private JSONObject data;

    /**
     * Held as a field so the same handler instance, bound to this widget, is registered on every
     * root view.
     */
    private DXEngineManager.IEventHandler eventHandler = (name, event, args, context)
            -> onDxEvent(name, event, args, context);

    private void onDxEvent(String function, DXEvent event, Object[] fields, DXRuntimeContext context) {
        IMLogger.logInfo(TAG, "handle dx event, event id =" + event.getEventId()
                + ", name =" + function + ", args =" + Arrays.toString(fields));

        // Event names are first mapped to a code. Unknown names keep -1, which matches no case, so
        // the event is ignored after logging.
        int type = -1;
        switch (function) {
            case DXConstants.DT_OPEN_LINK:
                type = 1;
                break;
            case DXConstants.DT_CONFIRM:
                type = 3;
                break;
            case DXConstants.DT_SEND_OUT_DATA:
                type = 2;
                break;
            case DXConstants.DT_CALL_JS_FUNC:
                type = 0;
                break;
        }

        switch (type) {
            case 0:
                handleCallJsFuncEvent(event, fields, context);
                break;
            case 1:
                handleOpenLinkEvent(event, fields, context);
                break;
            case 2:
                handleSendOutDataEvent(event, fields, context);
                break;
            case 3:
                handleConfirmEvent(event, fields, context);
                break;
        }
    }

    private void handleConfirmEvent(DXEvent event, Object[] fields, DXRuntimeContext context) {
        ToastUtil.showToast(DinggovAppContext.getApplication(),
                DinggovAppContext.getApplication().getResources().getString(R.string.im_dx_function_not_support_tips));
    }

    private void handleSendOutDataEvent(DXEvent event, Object[] fields, DXRuntimeContext context) {
        ToastUtil.showToast(DinggovAppContext.getApplication(),
                DinggovAppContext.getApplication().getResources().getString(R.string.im_dx_function_not_support_tips));
    }

    private void handleOpenLinkEvent(DXEvent event, Object[] fields, DXRuntimeContext context) {
        // The first argument is the URL; any extra arguments are ignored.
        if (fields == null || fields.length == 0) {
            IMLogger.logError(TAG, "handleOpenLinkEvent args is invalid");
            return;
        }
        DXRouter.processUrl(fields[0].toString());
    }

    private void handleCallJsFuncEvent(DXEvent event, Object[] fields, DXRuntimeContext context) {
        ToastUtil.showToast(DinggovAppContext.getApplication(),
                DinggovAppContext.getApplication().getResources().getString(R.string.im_dx_function_not_support_tips));
    }

    public DXWidget(Context context) {
        this.context = context;
        this.widgetView = new DXWidgetView(context);
    }

    /**
     * Looks up the engine again for the context on each render. The && chain stops at the first
     * step that fails, so later steps never see stale or missing state.
     */
    public boolean renderTemplate(String templateName, long version, JSONObject data) {
        engine = DXEngineManager.INSTANCE.getEngine(context);
        templateItem = new DXTemplateItem();
        templateItem.version = version;
        templateItem.name = templateName;
        this.data = data;
        boolean result = fetchTemplate() && createRootView() && renderData();
        if (!result) IMLogger.logError(TAG, "render dx failed");
        return result;
    }

    public boolean fetchTemplate() {
        // A null result counts as failure; it leaves fetchedTemplate null, which createRootView
        // then rejects.
        fetchedTemplate = engine.b(templateItem);
        if (fetchedTemplate == null) {
            IMLogger.logError(TAG, "fetchDXTemplate failed");
            return false;
        }
        return true;
    }

    /**
     * The event handler is registered before the view is attached. Attaching replaces any earlier
     * root view inside widgetView.
     */
    public boolean createRootView() {
        if (fetchedTemplate == null) return false;
        DXResult<DXRootView> rootResult = engine.b(context, fetchedTemplate);
        rootView = rootResult.a;
        if (rootView == null) {
            IMLogger.logError(TAG, "createDXRootView failed");
            return false;
        }

        registerEventHandler();

        widgetView.addDXView(rootView);
        return true;
    }

    private void registerEventHandler() {
        if (rootView == null) return;
        DXEngineManager.INSTANCE.registerEventHandler(rootView, eventHandler);
    }

    /**
     * Depends on rootView from createRootView. Success requires both the result and its a field to
     * be non-null.
     */
    public boolean renderData() {
        DXResult<DXRootView> renderResult = engine.a(rootView, data);
        return renderResult != null && renderResult.a != null;
    }

    /**
     * For example, with "card" at version 2 already rendered, ("card", 2, newData) only rebinds
     * data, while ("card", 3, newData) renders the template from scratch.
     */
    public boolean updateTemplate(String templateName, long version, JSONObject data) {
        if (templateItem == null
                || !TextUtils.equals(templateItem.name, templateName)
                || templateItem.version != version) {
            return renderTemplate(templateName, version, data);
        }

        this.data = data;
        return renderData();
    }

    /**
     * The same container instance is returned across re-renders, so callers can attach it once.
     */
    public View getView() {
        return widgetView;
    }

}
