// Stand-in for the DinamicX rendering engine (maker SDK, not served): a node builder registered under the hash of its widget name
package com.taobao.android.dinamicx.widget;

public interface IDXBuilderWidgetNode {
    DXWidgetNode build(Object object);
}
