package com.alibaba.laiwang.photokit.swipe;

import android.view.View;

/** Builds the swipe objects of thumbnails for the photo browser. */
public class SwipeUtils {

    /** The view's bounds on screen under id; a missing view gives empty bounds. */
    public static SwipeObject createSwipeObject(long id, View view) {
        if (view == null) {
            return new SwipeObject(id, 0, 0, 0, 0);
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new SwipeObject(id, location[0], location[1], view.getWidth(), view.getHeight());
    }
}
