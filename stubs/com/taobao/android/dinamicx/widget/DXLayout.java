// Stand-in for the DinamicX rendering engine (maker SDK, not served): a node that lays out child nodes
package com.taobao.android.dinamicx.widget;

public class DXLayout extends DXWidgetNode {
}
