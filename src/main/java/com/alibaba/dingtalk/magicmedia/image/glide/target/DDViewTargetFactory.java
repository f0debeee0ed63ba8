/*
 * Hands out one DDViewTarget per view and display mode from a synchronized, class-wide LruCache of
 * up to 15 targets, so repeated loads into the same view reuse the same target object. An entry
 * leaves when it is evicted or when its target's onStop calls remove.
 */
package com.alibaba.dingtalk.magicmedia.image.glide.target;

import android.view.View;

import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

/**
 * View加载目标工厂类
 *
 *
 */
public class DDViewTargetFactory {
    private static final int MAX_SIZE = 15;
    private static LruCache<Integer, DDViewTarget> cache = new LruCache<>(MAX_SIZE);

    public static synchronized DDViewTarget get(View view, boolean useBackground) {
        if (view == null) {
            return null;
        }

        // The key mixes the view's hash with useBackground, so one view can hold separate image
        // and background targets.
        int tag = Util.hashCode(view.hashCode(), Util.hashCode(useBackground));
        DDViewTarget DDViewTarget = cache.get(tag);
        if (DDViewTarget == null) {
            DDViewTarget = new DDViewTarget(view, useBackground);
            cache.put(tag, DDViewTarget);
        }

        return DDViewTarget;
    }

    public static synchronized void remove(View view, boolean useBackground) {
        if (view == null) {
            return;
        }

        if (cache != null) {
            // Glide's Util.hashCode(Object, int) hashes the view through its hashCode, which gives
            // the same key that get builds.
            int tag = Util.hashCode(view, (Util.hashCode(useBackground)));
            cache.remove(tag);
        }
    }
}
