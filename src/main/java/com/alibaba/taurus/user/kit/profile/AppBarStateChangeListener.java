/*
 * Subclasses implement onStateChanged and register an instance on an app bar; the last seen state
 * lives in the instance, so each instance tracks one bar.
 */
package com.alibaba.taurus.user.kit.profile;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 根据 offset 判断 AppBarLayout 的展开、折叠或中间状态，仅在状态变化时回调
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Source-retained annotation whose int constants are the only state values passed to
     * onStateChanged.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        int EXPANDED = 0;
        int COLLAPSED = 1;
        int IDLE = 2;
    }

    /**
     * Starting at IDLE means a first offset inside the scroll range fires nothing, while a first
     * offset of 0 fires EXPANDED.
     */
    private int state = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (offset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    /**
     * Called when the {@link AppBarLayout}'s state changes.
     * @param state EXPANDED / COLLAPSED / IDLE
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, int state);
}
