/*
 * Reports whether bit value 2 is set in a layout's propertyInitFlag.
 */
package com.taobao.android.dinamicx.widget;

public final class DDUtils {

    public static boolean hasInitFlag(DXLayout viewWidgetNode) {
        return (viewWidgetNode.propertyInitFlag & 2) != 0;
    }
}
