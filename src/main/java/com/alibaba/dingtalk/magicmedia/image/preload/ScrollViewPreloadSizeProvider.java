/*
 * Gives every preloaded model the same width and height, either set directly or measured from an
 * anchor view. Measuring uses a Glide ViewTarget whose size callback lands in onSizeReady. Until a
 * size is known, getPreloadSize returns null, so the preloader skips each model.
 */
package com.alibaba.dingtalk.magicmedia.image.preload;

import android.view.View;

import com.alibaba.dingtalk.magicmedia.image.preload.model.PreloadRequestModel;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Arrays;

public class ScrollViewPreloadSizeProvider implements ListPreloaderExt.PreloadSizeProvider<PreloadRequestModel>,SizeReadyCallback {
    private int[] size;
    private SizeViewTarget sizeTarget;

    public ScrollViewPreloadSizeProvider() {
    }

    public ScrollViewPreloadSizeProvider(View anchorView) {
        sizeTarget = new SizeViewTarget(anchorView, this);
    }

    public ScrollViewPreloadSizeProvider(int width, int height) {
        this.size = new int[]{width, height};
    }

    public void observeView(View anchorView) {
        // Only the first size source counts. Once a size or a pending view target exists, later
        // calls to this method or setSize are ignored.
        if (size == null && sizeTarget == null) {
            sizeTarget = new SizeViewTarget(anchorView, this);
        }
    }

    public void setSize(int width, int height) {
        if (size == null && sizeTarget == null) {
            this.size = new int[]{width, height};
        }
    }

    @Override
    public int[] getPreloadSize(PreloadRequestModel preloadRequestModel, int adapterPosition, int itemPosition) {
        // Returns a copy, so callers cannot change the stored size.
        return size == null ? null : Arrays.copyOf(size, size.length);
    }

    @Override
    public void onSizeReady(int width, int height) {
        this.size = new int[]{width, height};
        sizeTarget = null;
    }

    static final class SizeViewTarget extends ViewTarget<View, Object> {
        SizeViewTarget(View view, SizeReadyCallback cb) {
            super(view);
            // Requesting the size in the constructor starts measuring right away. This target
            // never loads anything.
            getSize(cb);
        }

        @Override
        public void onResourceReady(Object resource, Transition<? super Object> transition) {
            // Do nothing.
        }
    }
}
