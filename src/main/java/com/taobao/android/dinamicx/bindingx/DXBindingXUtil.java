/*
 * Walks a widget tree to its top node and checks whether that top node is the one the root view
 * records as its expanded widget node.
 */
package com.taobao.android.dinamicx.bindingx;

import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

public class DXBindingXUtil {

    /**
     * Recurses through parents until one has no parent, so the depth of the recursion equals the
     * depth of the tree.
     */
    public static DXWidgetNode getRootWidget(DXWidgetNode widgetNode) {
        if (widgetNode.getParentWidget() == null) {
            return widgetNode;
        } else {
            return getRootWidget(widgetNode.getParentWidget());
        }
    }

    public static boolean isNotExpandedRoot(DXWidgetNode widgetNode) {
        DXWidgetNode rootWidget = getRootWidget(widgetNode);
        DXRootView rootView = null;
        if (widgetNode != null && widgetNode.getDXRuntimeContext() != null) {
            rootView = widgetNode.getDXRuntimeContext().getRootView();
        }
        // Compared by identity, so it is true when no root view is reachable or when the root
        // view's expand node is a different object from this tree's top node.
        return rootView == null || rootView.getExpandWidgetNode() != rootWidget;
    }

}
