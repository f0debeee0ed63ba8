// Stand-in for the DinamicX rendering engine (maker SDK, not served): the view a template is rendered into
package com.taobao.android.dinamicx;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

public class DXRootView extends FrameLayout {
    protected DXWidgetNode expandWidgetNode;

    public DXRootView(Context context) {
        super(context);
    }

    public DXWidgetNode getExpandWidgetNode() {
        return expandWidgetNode;
    }
}
