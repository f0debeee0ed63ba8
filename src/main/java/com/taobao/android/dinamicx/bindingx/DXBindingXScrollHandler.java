/*
 * Keeps scroll listeners keyed by token and forwards scroll start, move and end events to the
 * listener registered for a token. Registration and removal arrive through the platform
 * scroll-factory interface, and dispatch calls look up by the same token.
 */
package com.taobao.android.dinamicx.bindingx;

import android.text.TextUtils;

import com.alibaba.android.bindingx.core.PlatformManager;
import com.alibaba.android.bindingx.core.PlatformManager.ScrollListener;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DXBindingXScrollHandler implements PlatformManager.IScrollFactory {

    /**
     * Package-visible map; putScrollListener() recreates it when it is null.
     */
    Map<String, ScrollListener> scrollListeners = new HashMap<>();

    public ScrollListener getScrollListener(String token) {
        // An empty or null token never matches, so it returns null without touching the map.
        if (scrollListeners == null || TextUtils.isEmpty(token)) {
            return null;
        }
        return scrollListeners.get(token);
    }

    public void putScrollListener(String token, ScrollListener scrollListener) {
        if (scrollListeners == null) {
            scrollListeners = new HashMap<>();
        }
        // Unlike get and remove, this does not reject empty tokens, and a second put under the
        // same token replaces the first listener.
        scrollListeners.put(token, scrollListener);
    }

    public void removeScrollListener(String token) {
        if (scrollListeners == null || TextUtils.isEmpty(token)) {
            return;
        }
        scrollListeners.remove(token);
    }


    @Override
    public void addScrollListenerWith(String token, ScrollListener scrollListener) {
        putScrollListener(token, scrollListener);
    }

    @Override
    public void removeScrollListenerWith(String currentEventType, ScrollListener scrollListener) {
        // Removal is by key only: the first argument is used as the token, and the listener
        // argument is not consulted.
        removeScrollListener(currentEventType);
    }

    /**
     * Every dispatch does nothing when no listener is registered for the token; rawEvent is not
     * passed on.
     */
    public void dispatchScrolled(String token, int dx, int dy, JSONObject rawEvent) {

        ScrollListener listener = getScrollListener(token);

        if (listener != null) {
            listener.onScrolled(dx, dy);
        }

    }

    public void dispatchScrollStart(String token, int dx, int dy, JSONObject rawEvent) {
        ScrollListener listener = getScrollListener(token);

        if (listener != null) {
            // Start carries no deltas, so the dx and dy arguments go unused here.
            listener.onScrollStart();
        }
    }

    public void dispatchScrollEnd(String token, int dx, int dy, JSONObject rawEvent) {
        ScrollListener scrollListener = getScrollListener(token);
        if (scrollListener != null) {
            scrollListener.onScrollEnd(dx, dy);
        }
    }
}
