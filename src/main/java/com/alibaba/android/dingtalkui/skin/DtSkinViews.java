package com.alibaba.android.dingtalkui.skin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** The skinned views now attached, held weakly so that a view that is gone drops out by itself. */
public class DtSkinViews {
    private final Map<IDtSkinView, Boolean> views = Collections.synchronizedMap(new WeakHashMap<IDtSkinView, Boolean>());

    public void addView(IDtSkinView view) {
        views.put(view, Boolean.TRUE);
    }

    public void removeView(IDtSkinView view) {
        views.remove(view);
    }

    /** A copy, so that views may register or leave while it is walked. */
    public List<IDtSkinView> getViews() {
        synchronized (views) {
            return new ArrayList<IDtSkinView>(views.keySet());
        }
    }
}
