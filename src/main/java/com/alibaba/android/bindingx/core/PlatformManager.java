package com.alibaba.android.bindingx.core;

/**
 * What a host platform gives the binding engine. Only the scroll hooks are used: a scroll
 * factory keeps a ScrollListener per token and forwards that host's scroll events to it.
 */
public class PlatformManager {

    public interface ScrollListener {
        void onScrollStart();

        void onScrolled(int dx, int dy);

        void onScrollEnd(int dx, int dy);
    }

    public interface IScrollFactory {
        void addScrollListenerWith(String token, ScrollListener scrollListener);

        void removeScrollListenerWith(String token, ScrollListener scrollListener);
    }
}
