package com.alibaba.android.dingtalkbase.widgets.views.drag;

import android.view.View;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Marks the views that act as an open drawer (such as the mask over the content while a drawer is
 * pulled out), so that the drag helper tries them first when it looks for the view under a touch.
 */
public class DtDrawerUtils {
    private static final Map<View, Boolean> sDrawerStates = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());

    public static void setViewState(View view, boolean drawer) {
        if (view != null) {
            sDrawerStates.put(view, drawer);
        }
    }

    public static boolean isDrawerView(View view) {
        return view != null && Boolean.TRUE.equals(sDrawerStates.get(view));
    }
}
