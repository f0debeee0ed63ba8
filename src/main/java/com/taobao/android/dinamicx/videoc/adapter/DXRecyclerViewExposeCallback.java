/*
 * Turns RecyclerView scroll and child attach/detach events into calls on an exposure tracker,
 * keyed by adapter position, with a weak reference to each child view. Attaching a child records
 * its view and, outside video mode, starts its exposure at once. When scrolling goes idle,
 * exposure is checked again for this callback's key or for all keys. Detaching ends the exposure,
 * or in video mode removes it and reports the item to the controller again. When a detached child
 * has no adapter position, every stored position is checked against the layout manager, and the
 * key is then reset on both the controller and the exposure tracker.
 */
package com.taobao.android.dinamicx.videoc.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.videoc.core.IDXVideoController;
import com.taobao.android.dinamicx.videoc.core.listener.IDXVideoListener;
import com.taobao.android.dinamicx.videoc.expose.core.IExposure;
import com.taobao.android.dinamicx.videoc.expose.impl.RecyclerViewZone;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DXRecyclerViewExposeCallback implements RecyclerViewZone.OnRecyclerViewExposeCallback<Integer, WeakReference<View>> {

    private final IDXVideoController<ViewExposeData, IDXVideoListener> controller;
    /**
     * When true, scroll-state changes never trigger exposure checks; attach and detach handling
     * still runs.
     */
    private final boolean disabled;
    /**
     * Changes attach from exposing at once to only recording data, and changes detach from ending
     * the exposure to removing it and calling onEnterWithFlag.
     */
    private final boolean videoMode;
    /**
     * When true, an idle scroll checks only this callback's key; otherwise it checks every key.
     */
    private final boolean keyScoped;

    public DXRecyclerViewExposeCallback(IDXVideoController<ViewExposeData, IDXVideoListener> controller) {
        // Default setup: checks enabled, not in video mode, and an idle scroll checks all keys.
        this(controller, false, false,false);
    }

    public DXRecyclerViewExposeCallback(IDXVideoController<ViewExposeData, IDXVideoListener> controller, boolean disabled, boolean videoMode, boolean keyScoped) {
        this.controller = controller;
        this.disabled = disabled;
        this.videoMode = videoMode;
        this.keyScoped = keyScoped;
    }

    @Override
    public void onScrollStateChanged(IExposure<Integer, WeakReference<View>> exposure, String key, RecyclerView view, int newState) {
        if (disabled) return;
        // 0 is RecyclerView.SCROLL_STATE_IDLE, so checks run only once scrolling has stopped, not
        // while dragging or settling.
        if (newState != 0) return;
        if (keyScoped) {
            exposure.checkExposure(key);
        } else {
            exposure.checkAllExposure();
        }
    }

    @Override
    public void onChildViewAttached(IExposure<Integer, WeakReference<View>> exposure, String key, RecyclerView view, View addedView) {
        // The position may be -1 when the view is not bound to an adapter item; it is passed to
        // the tracker as it is.
        int childAdapterPosition = view.getChildAdapterPosition(addedView);
        // A weak reference does not keep the child view from being garbage-collected after it
        // leaves the list.
        WeakReference<View> ref = new WeakReference<>(addedView);
        exposure.updateData(childAdapterPosition, ref);
        if (!videoMode) {
            exposure.expose(childAdapterPosition, ref, key);
        }
    }

    @Override
    public void onChildViewDetached(IExposure<Integer, WeakReference<View>> exposure, String key, RecyclerView view, View detachedView) {
        int childAdapterPosition = view.getChildAdapterPosition(detachedView);
        // -1 is RecyclerView.NO_POSITION: the detached view has no adapter position, so each
        // stored position is checked again instead of acting on a single one.
        if (childAdapterPosition == -1) {
            // With a null controller, a detach that has no position does nothing at all.
            if (controller != null) {
                Map<Integer, WeakReference<View>> allData = exposure.getAllData();
                Set<Integer> integers = allData.keySet();
                Iterator<Integer> iterator = integers.iterator();
                while (iterator.hasNext()) {
                    Integer pos = iterator.next();
                    View viewByPosition = view.getLayoutManager().findViewByPosition(pos);
                    // A position is dropped when no view is laid out there, or when the view found
                    // there reports a different adapter position; otherwise its view reference is
                    // refreshed. Example: stored {3, 4}, and the view at 4 is gone, so 4 is
                    // removed and 3 is updated.
                    if (viewByPosition == null || view.getChildAdapterPosition(viewByPosition) != pos) {
                        exposure.removeExposure(pos, key, false);
                    } else {
                        exposure.updateData(pos, new WeakReference<>(viewByPosition));
                    }
                }
                // Runs after the check, so both the controller and the tracker start the key again
                // with the positions that survived.
                controller.clearKey(key);
                exposure.resetKey(key);
            }
        } else {
            // The tracker is detached first, then the mode decides between removing the exposure
            // and ending it.
            exposure.detach(childAdapterPosition, key);
            if (videoMode) {
                exposure.removeExposure(childAdapterPosition, key, false);
                if (controller != null) {
                    // The timestamp -1 marks that this data carries no valid start time, and
                    // needTip is passed as false.
                    controller.onEnterWithFlag(new ViewExposeData(childAdapterPosition, -1, new WeakReference<View>(detachedView)), key, false);
                }
            } else {
                exposure.endExposure(childAdapterPosition, key);
            }
        }
    }

    @Override
    public void onScrolled(IExposure<Integer, WeakReference<View>> exposure, String key, RecyclerView view, int dx, int dy) {
    }
}
