// Stand-in for the DinamicX rendering engine (maker SDK, not served): the engine's lighter text node; here it shows like a text node
package com.taobao.android.dinamicx.widget;

public class DXFastTextWidgetNode extends DXTextViewWidgetNode {

    @Override
    public DXWidgetNode build(Object object) {
        return new DXFastTextWidgetNode();
    }
}
