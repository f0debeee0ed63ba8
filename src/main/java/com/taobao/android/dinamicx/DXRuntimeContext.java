/*
 * Holds the per-render state of one template instance: the template item, the bound data, the
 * current widget node and references to helpers such as event handlers, data parsers, the control
 * event center, the render pipeline, the notification center and the root view. A context is built
 * from an engine context, whose config supplies the biz id, and copyWithWidgetNode makes a
 * per-node copy that shares most references with its source. Getters for weakly held objects
 * return null once the referent is collected, except getContext, which falls back to the
 * application context. Width and height fall back to the screen size when unset.
 */
package com.taobao.android.dinamicx;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.analysis.v3.FalcoContainerSpan;
import com.taobao.android.dinamicx.eventchain.DXEventChainExpressionSourceContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprVar;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.notification.DXNotificationCenter;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.event.DXControlEventCenter;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 框架运行时上下文
 */
public class DXRuntimeContext implements Cloneable {

    @Retention(RetentionPolicy.SOURCE)
    public @interface DXRefreshType {
    }

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FORCE = 1;

    @Deprecated
    protected Object data;

    protected DXTemplateItem templateItem;
    /**
     * Held weakly so the context does not keep an Activity alive; getContext falls back to the
     * application context once this is cleared.
     */
    protected WeakReference<Context> contextRef;
    protected DXLongSparseArray<IDXBuilderWidgetNode> builderNodes;
    protected WeakReference<DXLongSparseArray<IDXEventHandler>> eventHandlersRef;
    protected DXLongSparseArray<IDXDataParser> dataParsers;
    protected WeakReference<DXControlEventCenter> controlEventCenterRef;
    protected WeakReference<DXRenderPipeline> renderPipelineRef;
    protected WeakReference<DXNotificationCenter> notificationCenterRef;

    protected DXWidgetNode widgetNode;
    /**
     * Only a weak reference is kept, so the caller must hold the JSON object strongly for as long
     * as getJsonData and getRenderKey need it.
     */
    private WeakReference<JSONObject> jsonDataRef;
    private JSONObject dataJson;
    protected Object payload;//本次非json格式的data数据

    private Map<String, DXExprVar> exprVars;
    protected int index;

    private int expandFlag = 0;
    int mode;

    protected DXError error;

    protected DXEngineContext engineContext;
    WeakReference<DXEngineContext> engineContextRef;
    protected DXUserContext userContext;

    int viewWidth;
    int viewHeight;
    int renderFlag;
    int renderMode;
    boolean enabled = true;

    //记录调试相关信息
    private DXPerformInfo performInfo;

    private int renderCount = 0;
    private int maxCacheSize = 100000000;

    public int offsetX = 0;
    public int offsetY = 0;

    public float pivotX = 0;
    public float pivotY = 0;
    public float alpha = 0;

    public String templateVersion = "";

    public String sourceTag = "";

    public boolean debugEnabled = false;
    protected WeakReference<DXRootView> rootViewRef;

    protected String bizId;
    protected DXEngineConfig engineConfig;

    private FalcoContainerSpan falcoSpan;

    private DXEventChainExpressionSourceContext eventChainContext;

    protected String renderKey;

    private Map<String, String> extras;

    public DXError getError() {
        return error;
    }

    public void setError(DXError error) {
        this.error = error;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    protected String name;

    /**
     * The copy is shallow: builder nodes, data parsers, exprVars and extras are the same objects,
     * so adding to an existing extras map through the copy also changes the original. renderKey,
     * performInfo, eventChainContext and the public offset, pivot, alpha, version, tag and debug
     * fields are not carried over, so the copy starts with their defaults and computes its own
     * render key.
     */
    public DXRuntimeContext copyWithWidgetNode(DXWidgetNode widgetNode) {
        DXRuntimeContext runtimeContext = new DXRuntimeContext(this.getEngineContext());
        runtimeContext.data = this.data;
        runtimeContext.templateItem = this.templateItem;
        runtimeContext.widgetNode = widgetNode;
        runtimeContext.jsonDataRef = this.jsonDataRef;
        runtimeContext.contextRef = this.contextRef;
        runtimeContext.payload = this.payload;
        runtimeContext.index = this.index;
        runtimeContext.builderNodes = this.builderNodes;
        runtimeContext.eventHandlersRef = this.eventHandlersRef;
        runtimeContext.dataParsers = this.dataParsers;
        runtimeContext.controlEventCenterRef = this.controlEventCenterRef;
        runtimeContext.renderPipelineRef = this.renderPipelineRef;
        runtimeContext.notificationCenterRef = this.notificationCenterRef;
        runtimeContext.rootViewRef = this.rootViewRef;
        runtimeContext.error = this.error;
        runtimeContext.userContext = this.userContext;
        runtimeContext.setExpandFlag(expandFlag);
        runtimeContext.mode = this.mode;
        runtimeContext.name = this.name;
        runtimeContext.viewWidth = this.viewWidth;
        runtimeContext.viewHeight = this.viewHeight;
        runtimeContext.renderMode = this.renderMode;
        runtimeContext.renderFlag = this.renderFlag;
        runtimeContext.exprVars = this.exprVars;
        runtimeContext.enabled = this.enabled;
        runtimeContext.falcoSpan = this.falcoSpan;
        runtimeContext.extras = this.extras;
        runtimeContext.renderCount = this.renderCount;

        runtimeContext.dataJson = this.dataJson;
        return runtimeContext;
    }

    /**
     * engineContext and its config must be non-null, because the biz id is read from the config
     * right away.
     */
    public DXRuntimeContext(DXEngineContext engineContext) {
        this.engineContext = engineContext;
        this.bizId = this.getEngineContext().getConfig().getBizType();
    }

    public Object getData() {
        return data;
    }

    public DXUserContext getUserContext() {
        return userContext;
    }

    public DXTemplateItem getTemplateItem() {
        return templateItem;
    }

    /**
     * When the stored node is flattened, its reference node is returned instead, so callers get
     * the non-flattened node in either case.
     */
    public DXWidgetNode getWidgetNode() {
        if (widgetNode == null) {
            return null;
        }
        if (!widgetNode.isFlatten()) {
            return widgetNode;
        }
        return widgetNode.getReferenceNode();
    }

    /**
     * The reverse of getWidgetNode: returns the flattened side of the pair, which is the node
     * getWidgetView reads the view from.
     */
    private DXWidgetNode getFlattenWidgetNode() {
        if (widgetNode == null) {
            return null;
        }
        if (widgetNode.isFlatten()) {
            return widgetNode;
        }
        return widgetNode.getReferenceNode();
    }

    public JSONObject getJsonData() {
        if (this.jsonDataRef != null) {
            return this.jsonDataRef.get();
        }
        return null;
    }

    public Object getPayload() {
        return this.payload;
    }

    /**
     * A null argument is ignored and the previous reference is kept, so this cannot clear the JSON
     * data.
     */
    public void setJsonData(JSONObject data) {
        if (data != null) {
            this.jsonDataRef = new WeakReference<>(data);
        }
    }

    public Map<String, DXExprVar> getExprVars() {
        return exprVars;
    }

    public int getRenderFlag() {
        return renderFlag;
    }

    public void setRenderFlag(int renderFlag) {
        this.renderFlag = renderFlag;
    }

    public void setExprVars(Map<String, DXExprVar> exprVars) {
        this.exprVars = exprVars;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public int getIndex() {
        return index;
    }

    public DXLongSparseArray<IDXBuilderWidgetNode> getBuilderNodes() {
        return builderNodes;
    }

    public DXLongSparseArray<IDXEventHandler> getEventHandlers() {
        if (this.eventHandlersRef != null) {
            return this.eventHandlersRef.get();
        }
        return null;
    }

    public DXLongSparseArray<IDXDataParser> getDataParsers() {
        return dataParsers;
    }

    public void setWidgetNode(DXWidgetNode widgetNode) {
        this.widgetNode = widgetNode;
    }

    public Context getContext() {
        Context context = contextRef == null ? null : contextRef.get();
        if (context != null) {
            return context;
        }
        return DinamicXEngine.getApplicationContext();
    }

    /**
     * True only when the error holds at least one error info; a DXError with an empty list counts
     * as no error.
     */
    public boolean hasError() {
        return error != null && error.errorInfos != null && error.errorInfos.size() > 0;
    }

    public FalcoContainerSpan getFalcoSpan() {
        return falcoSpan;
    }

    public void setFalcoSpan(FalcoContainerSpan falcoSpan) {
        this.falcoSpan = falcoSpan;
    }

    public DXNotificationCenter getNotificationCenter() {
        if (notificationCenterRef == null) {
            return null;
        }
        return notificationCenterRef.get();
    }

    public IDXEventHandler getEventHandler(long eventId) {
        if (eventHandlersRef == null) {
            return null;
        }
        DXLongSparseArray<IDXEventHandler> eventHandlers = eventHandlersRef.get();
        if (eventHandlers == null) {
            return null;
        }
        return eventHandlers.get(eventId);
    }

    public DXControlEventCenter getControlEventCenter() {
        if (controlEventCenterRef == null) {
            return null;
        }
        return controlEventCenterRef.get();
    }

    public DXRenderPipeline getRenderPipeline() {
        if (renderPipelineRef == null) {
            return null;
        }
        return renderPipelineRef.get();
    }

    public DXRootView getRootView() {
        if (rootViewRef == null) {
            return null;
        }
        return rootViewRef.get();
    }

    /**
     * Built lazily and cached in renderKey, only once both a template item and live JSON data
     * exist; until then it returns whatever renderKey already holds, possibly null. Example:
     * template "card" version 3, JSON identity hash 12345, width 1080, height 2400 gives
     * "card_3_12345w:1080h:2400".
     */
    public String getRenderKey() {
        if (TextUtils.isEmpty(renderKey)) {
            if (this.templateItem != null && getJsonData() != null) {
                renderKey = templateItem.name + "_" + templateItem.version + "_" + System.identityHashCode(getJsonData()) + "w:" + getWidth() + "h:" + getHeight();
            }
        }
        return renderKey;
    }

    /**
     * Shares the renderKey cache with getRenderKey, so once either has filled it both return the
     * same string; the hash part comes from the payload identity, yet JSON data must still be
     * present for the key to be built.
     */
    public String getDataRenderKey() {
        if (TextUtils.isEmpty(renderKey)) {
            if (this.templateItem != null && getJsonData() != null) {
                renderKey = templateItem.name + "_" + templateItem.version + "_" + System.identityHashCode(getPayload()) + "w:" + getWidth() + "h:" + getHeight();
            }
        }
        return renderKey;
    }

    /**
     * Returns null when there is no flattened node, when the node holds no view reference, or when
     * the referenced view has been collected.
     */
    public View getWidgetView() {
        DXWidgetNode node = getFlattenWidgetNode();
        if (node == null) {
            return null;
        }
        if (node.getWRView() == null) {
            return null;
        }
        return (View) node.getWRView().get();
    }

    public DXWidgetNode getExpandWidgetNode() {
        DXRootView rootView = getRootView();
        return rootView == null ? null : rootView.getExpandWidgetNode();
    }

    public int getExpandFlag() {
        return expandFlag;
    }

    public void setExpandFlag(int expandFlag) {
        this.expandFlag = expandFlag;
    }

    public int getMode() {
        return mode;
    }

    protected void setRenderPipelineRef(WeakReference<DXRenderPipeline> renderPipelineRef) {
        this.renderPipelineRef = renderPipelineRef;
    }

    /**
     * A width of 0 means unset and yields the screen width; getHeight does the same with the
     * screen height.
     */
    public int getWidth() {
        return viewWidth == 0 ? DXScreenTool.getScreenWidth() : viewWidth;
    }

    public int getHeight() {
        return viewHeight == 0 ? DXScreenTool.getScreenHeight() : viewHeight;
    }

    public void setHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public String getBizId() {
        return bizId;
    }

    public DXEngineConfig getEngineConfig() {
        if (getEngineContext() == null) {
            return null;
        }
        return getEngineContext().getConfig();
    }

    public DXEngineContext getEngineContext() {
        return engineContext;
    }

    public DXEventChainExpressionSourceContext getEventChainContext() {
        return eventChainContext;
    }

    public void setEventChainContext(DXEventChainExpressionSourceContext context) {
        this.eventChainContext = context;
    }

    public void setTemplateItem(DXTemplateItem item) {
        this.templateItem = item;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    /**
     * Only renderMode 1 counts as single render.
     */
    public boolean isSingleRender() {
        return renderMode == 1;
    }

    /**
     * Enabled if either the engine config or the current widget node turns on the new fast-return
     * logic.
     */
    public boolean isFastReturnEnabled() {
        if (getEngineContext() != null && getEngineContext().getConfig() != null && getEngineContext().getConfig().isOpenNewFastReturnLogic()) {
            return true;
        }
        if (getWidgetNode() != null && getWidgetNode().isOpenNewFastReturnLogic()) {
            return true;
        }
        return false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The map is created on first use as a ConcurrentHashMap, which throws on a null key or value;
     * returns this so calls can be chained.
     */
    public DXRuntimeContext putExtra(String key, String value) {
        if (extras == null) {
            extras = new ConcurrentHashMap<>();
        }
        extras.put(key, value);
        return this;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * A missing template yields the fixed marker "tplNUll" instead of null, so it can go straight
     * into logs and trace labels.
     */
    public String getTemplateName() {
        if (templateItem == null) {
            return "tplNUll";
        }
        return templateItem.getIdentifier();
    }

    /**
     * Created on first request, so this never returns null.
     */
    public DXPerformInfo getPerformInfo() {
        if (performInfo == null) {
            performInfo = new DXPerformInfo();
        }
        return performInfo;
    }

    public IDXDataProxy getDataProxy() {
        if (getEngineContext() == null) {
            return null;
        }
        return getEngineContext().getDataProxy();
    }

    public boolean hasDataProxy() {
        return getDataProxy() != null;
    }

    /**
     * Returns 0 when no engine config is available.
     */
    public int getEngineConfigValue() {
        if (getEngineConfig() == null) {
            return 0;
        }
        return getEngineConfig().getConfigValue();
    }

    /**
     * Produces a JSON object that maps each builder node key, as a string, to the class name of
     * its builder; returns null when no builder nodes are set.
     */
    public String dumpBuilderNodes() {
        if (this.builderNodes == null) {
            return null;
        }
        com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
        for (int i = 0; i < builderNodes.size(); i++) {
            result.put(String.valueOf(builderNodes.keyAt(i)), builderNodes.valueAt(i).getClass().getName());
        }
        return result.toJSONString();
    }

}
