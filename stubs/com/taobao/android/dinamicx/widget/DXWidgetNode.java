// Stand-in for the DinamicX rendering engine (maker SDK, not served): a node of a rendered template, with the view it was rendered to
package com.taobao.android.dinamicx.widget;

import android.view.View;

import java.lang.ref.WeakReference;

public class DXWidgetNode {
    protected WeakReference<View> wrView;
    protected DXWidgetNode referenceNode;
    protected boolean flatten;
    protected boolean openNewFastReturnLogic;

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
