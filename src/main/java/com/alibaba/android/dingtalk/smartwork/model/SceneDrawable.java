/*
 * Pairs a scene name and icon with a priority so lists of them can be sorted.
 */
package com.alibaba.android.dingtalk.smartwork.model;

import android.graphics.drawable.Drawable;

public class SceneDrawable implements Comparable {
    public String name;
    public int priority;
    public Drawable icon;

    @Override
    public int compareTo(Object o) {
        // The argument is cast without a check, so comparing with any other type throws
        // ClassCastException.
        return comparePriority((SceneDrawable) o);
    }

    public SceneDrawable(String name, int priority, Drawable icon) {
        this.name = name;
        this.priority = priority;
        this.icon = icon;
    }

    public int comparePriority(SceneDrawable sceneDrawable) {

        // Ascending order: a priority of 1 against 3 gives -2, so the lower priority sorts first.
        return priority - sceneDrawable.priority;
    }
}
