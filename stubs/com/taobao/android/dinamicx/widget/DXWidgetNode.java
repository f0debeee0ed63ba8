// Stand-in for the DinamicX rendering engine (maker SDK, not served): a node of a rendered template, with the view it was rendered to
package com.taobao.android.dinamicx.widget;

import android.view.View;

import java.lang.ref.WeakReference;

public class DXWidgetNode {
    protected WeakReference<View> wrView;
    protected DXWidgetNode referenceNode;
    protected boolean flatten;
    protected boolean openNewFastReturnLogic;
    protected DXWidgetNode parentWidget;
    protected com.taobao.android.dinamicx.DXRuntimeContext dXRuntimeContext;
    protected int propertyInitFlag;

    /**
     * The render steps the engine runs on a node: the stand-in engine renders nothing, so only a
     * node's own code calls these; a plain node shows an empty view of the measured size.
     */
    public DXWidgetNode build(Object object) {
        return new DXWidgetNode();
    }

    public View onCreateView(android.content.Context context) {
        return new View(context);
    }

    public void onRenderView(android.content.Context context, View view) {
    }

    public void onBindEvent(android.content.Context context, View view, long eventId) {
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
    }

    protected int measuredWidth;
    protected int measuredHeight;

    public final int getMeasuredWidth() {
        return measuredWidth;
    }

    public final int getMeasuredHeight() {
        return measuredHeight;
    }

    public DXWidgetNode getParentWidget() {
        return parentWidget;
    }

    public com.taobao.android.dinamicx.DXRuntimeContext getDXRuntimeContext() {
        return dXRuntimeContext;
    }

    public boolean isFlatten() {
        return flatten;
    }

    public boolean isOpenNewFastReturnLogic() {
        return openNewFastReturnLogic;
    }

    public DXWidgetNode getReferenceNode() {
        return referenceNode;
    }

    public WeakReference<View> getWRView() {
        return wrView;
    }

    public void setWRView(WeakReference<View> wrView) {
        this.wrView = wrView;
    }
}
