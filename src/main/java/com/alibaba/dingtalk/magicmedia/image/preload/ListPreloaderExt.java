/*
 * Preloads images for rows just beyond the visible part of a ListView, driven by its scroll
 * callbacks. Each onScroll compares the first visible position with the previous one to pick a
 * direction. For each of the next preloadAhead positions, it asks the model provider for models
 * and a Glide request and the size provider for a size, then loads into a target taken in turn
 * from a fixed pool. preloadedStart and preloadedEnd keep the last requested range so later calls
 * skip positions already requested. A change of direction, a fling of more than SCROLL_THRESHOLD
 * positions, or reset clears the requests held by the pool.
 */
package com.alibaba.dingtalk.magicmedia.image.preload;

import android.text.TextUtils;
import android.widget.AbsListView;

import com.alibaba.dingtalk.magicmedia.image.glide.target.TrackViewTarget;
import com.alibaba.dingtalk.magicmedia.image.preload.model.PreloadRequestModel;
import com.alibaba.dingtalk.magicmedia.track.model.ImageStateModel;
import com.alibaba.dingtalk.magicmedia.utils.MagicMediaLog;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;

import java.util.List;
import java.util.Queue;

public class ListPreloaderExt<T> implements AbsListView.OnScrollListener {
    private static final String TAG = "ListPreloaderExt";
    private static final int SCROLL_THRESHOLD = 20;
    private final RequestManager requestManager;
    private PreloadModelProvider<T> modelProvider;
    private PreloadSizeProvider<T> sizeProvider;
    /**
     * This holds the last state from onScrollStateChanged. It stays -1 until the first callback,
     * which matches neither the fling nor the idle branch of handleScrollDelta.
     */
    private int scrollState = -1;
    private int lastFirstVisible = -1;
    private final int preloadAhead;
    private final PreloadTargetQueue targetQueue;
    // Shadow the adapter position of the top-left item when preloads were requested.
    private int preloadedStart;
    // Shadow the adapter position of the bottom-right item when preloads were requested.
    private int preloadedEnd;
    private int totalItemCount;
    private boolean scrollingDown = true;
    private boolean reversed;

    private int lastPosition;
    private boolean settling;
    private int queueSize;

    public ListPreloaderExt(RequestManager requestManager, PreloadModelProvider<T> modelProvider, PreloadSizeProvider<T> sizeProvider, int maxPreload, int queueSize) {
        this.requestManager = requestManager;
        this.modelProvider = modelProvider;
        this.sizeProvider = sizeProvider;
        this.preloadAhead = maxPreload;
        this.queueSize = queueSize;
        targetQueue = new PreloadTargetQueue(queueSize);
    }

    public ListPreloaderExt(RequestManager requestManager, PreloadModelProvider<T> modelProvider, PreloadSizeProvider<T> sizeProvider, int maxPreload) {
        this(requestManager, modelProvider, sizeProvider, maxPreload, maxPreload);
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public void setModelProvider(PreloadModelProvider<T> modelProvider) {
        this.modelProvider = modelProvider;
    }

    public void setSizeProvider(PreloadSizeProvider sizeProvider) {
        this.sizeProvider = sizeProvider;
    }

    /**
     * Cancels pending preloads, resets the preloaded range and preloads again from the given position.
     *
     * @param view The list that is being preloaded for.
     * @param adapterPosition The adapter position to preload from.
     * @param isLastItem Whether the last visible position is reset before preloading.
     * @param itemCount The size of the dataset.
     */
    public void preloadFrom(AbsListView view, int adapterPosition, boolean isLastItem, int itemCount) {
        if (itemCount < 0) {
            return;
        }
        cancelRequests();
        // Resetting the range makes the next preloadRange cover the whole window. Going down,
        // start becomes max(0, from); going up, end becomes min(itemCount, from).
        preloadedStart = isLastItem ? 0 : itemCount;
        preloadedEnd = 0;
        // This choice fixes the direction of the onScroll below. A value of -1 reads as a move
        // down, so preloading runs forward from adapterPosition; adapterPosition + 1 reads as a
        // move up, so preloading runs backward from it.
        lastFirstVisible = isLastItem ? -1 : adapterPosition + 1;
        // Manually invoke preloading.
        onScroll(view, adapterPosition, 0, itemCount);
    }

    public void reset() {
        cancelRequests();
        targetQueue.clear();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (modelProvider == null || sizeProvider == null) {
            return;
        }

        // A quick fling preloads on its own and returns true, and the direction check below is
        // then skipped.
        boolean ignore = handleScrollDelta(firstVisibleItem, visibleItemCount, totalItemCount);

        boolean hasAppended = false;
        if (reversed) {
            // Shifting the stored positions by the added count keeps them on the same rows. The
            // comparison below therefore sees no movement when only the count grew.
            if (totalItemCount > this.totalItemCount) {
                int appendCount = totalItemCount - this.totalItemCount;
                lastFirstVisible += appendCount;
                preloadedStart += appendCount;
                preloadedEnd += appendCount;
                hasAppended = true;
            }
        }
        this.totalItemCount = totalItemCount;

        if(!ignore){
            if (firstVisibleItem > lastFirstVisible)
                preloadInDirection(firstVisibleItem + visibleItemCount, true);
            else if (firstVisibleItem < lastFirstVisible)
                preloadInDirection(firstVisibleItem, false);
            else if (firstVisibleItem == lastFirstVisible && hasAppended){
                if(reversed)
                    preloadInDirection(firstVisibleItem, false);
                else
                    preloadInDirection(firstVisibleItem + visibleItemCount, true);

                MagicMediaLog.info(TAG, "appendData do preload!");
            }
        }

        lastFirstVisible = firstVisibleItem;
    }

    private boolean handleScrollDelta(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean isScrollingDown = false;
        boolean hasQuickFling = false;

        // The first callback in fling state records where the fling began. The settling flag keeps
        // later fling callbacks from overwriting that position.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING && !settling) {
            lastPosition = firstVisibleItem;
            settling = true;
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // On the next idle callback, the distance from that start is measured. For example, a
            // fling from 10 that stops at 45 gives 35, which is above 20, so requests are
            // cancelled and preloading restarts downward.
            settling = false;
            isScrollingDown = firstVisibleItem - lastPosition > 0;
            if (Math.abs(firstVisibleItem - lastPosition) > SCROLL_THRESHOLD) {
                //  is Quick Fling
                cancelRequests();
                hasQuickFling = true;
            }
            lastPosition = firstVisibleItem;
        }

        // At this point this.totalItemCount still holds the previous call's count, because
        // onScroll stores the new count only after this method returns.
        if (reversed) {
            if (totalItemCount > this.totalItemCount) {
                int appendCount = totalItemCount - this.totalItemCount;
                if (settling) {
                    lastPosition += appendCount;
                }
            }
        }
        if (hasQuickFling) {
            if (isScrollingDown) {
                // Setting both range ends to 0 makes preloadRange start at the visible edge
                // instead of skipping ahead to an older preloadedEnd.
                preloadedEnd = preloadedStart = 0;
                // start with first item
                preloadInDirection(firstVisibleItem + visibleItemCount, true);
            } else {
                // Preload up.
                preloadedEnd = preloadedStart = this.totalItemCount;
                preloadInDirection(firstVisibleItem, false);
            }
        }
        return hasQuickFling;
    }

    private void preloadInDirection(int position, boolean isScrollingDown) {
        if (scrollingDown != isScrollingDown) {
            scrollingDown = isScrollingDown;
            cancelRequests();
        }
        // For position 30 and preloadAhead 5, going down covers positions 30 to 34 and going up
        // covers 25 to 29, both before clamping and skipping.
        int adapterPosition = isScrollingDown ? position + preloadAhead : position - preloadAhead;
        preloadRange(position, adapterPosition);
    }

    private void preloadRange(int from, int to) {
        int start, end;
        if (from < to) {
            // Going forward skips positions below preloadedEnd, and going backward stops at
            // preloadedStart. For example, preloadedEnd 33 with from 30 and to 35 loads only 33
            // and 34.
            start = Math.max(preloadedEnd, from);
            end = to;
        } else {
            start = to;
            end = Math.min(preloadedStart, from);
        }

        // clamp to valid list positions.
        end = Math.min(totalItemCount, end);
        start = Math.min(totalItemCount, Math.max(0, start));

        if (from < to) {
            for (int i = start; i < end; i++) {
                List<T> items = modelProvider.getPreloadItems(i);
                preloadItems(items, i, true);
            }
        } else {
            for (int i = end - 1; i >= start; i--) {
                List<T> items = modelProvider.getPreloadItems(i);
                preloadItems(items, i, false);
            }
        }
        preloadedStart = start;
        preloadedEnd = end;
    }

    private void preloadItems(List<T> items, int position, boolean isScrollingUp) {
        // When the flag is true, models go in list order; otherwise they go in reverse, matching
        // the walk order of preloadRange.
        int count = items.size();
        if (isScrollingUp) {
            for (int i = 0; i < count; i++) {
                preloadItem(items.get(i), position, i);
            }
        } else {
            for (int i = count - 1; i >= 0; i--) {
                preloadItem(items.get(i), position, i);
            }
        }
    }

    private void preloadItem(T item, int position, int i) {
        if (item == null) {
            return;
        }

        int[] dimens = sizeProvider.getPreloadSize(item, position, i);
        if (dimens == null) {
            return;
        }

        RequestBuilder<?> request = modelProvider.createRequestBuilder(item);
        if (request == null) {
            return;
        }

        // Targets come round-robin, so each load past queueSize reuses a target. Glide's into then
        // replaces the request that target held.
        PreloadTarget target = targetQueue.obtain(dimens[0], dimens[1]);
        if (target != null) {
            if (item instanceof PreloadRequestModel) {
                target.sourceUrl = ((PreloadRequestModel) item).getCacheKey();
            }
            request.into(target);
        }
    }

    private void cancelRequests() {
        // While the pool is full, queueSize calls to obtain visit each target once, clear its
        // request and set its size to 0.
        for (int i = 0; i < queueSize; i++) {
            requestManager.clear(targetQueue.obtain(0, 0));
        }
    }

    /**
     * Fixed-size preload target. It reports the size set by obtain at once and ignores the loaded
     * resource, apart from a log line holding the hash of its cache key.
     */
    static final class PreloadTarget extends BaseTarget<Object> implements TrackViewTarget {
        int width;
        int height;
        String sourceUrl;
        private ImageStateModel imageState;

        @Override
        public ImageStateModel getImageState() {
            return imageState;
        }

        @Override
        public void setImageState(ImageStateModel imageState) {
            this.imageState = imageState;
        }

        @Override
        public void onResourceReady(Object resource, Transition<? super Object> transition) {
            if (!TextUtils.isEmpty(sourceUrl)) {
                MagicMediaLog.info("PreloadTarget", "Resource ready: " + sourceUrl.hashCode());
            }
        }

        @Override
        public void getSize(SizeReadyCallback cb) {
            cb.onSizeReady(width, height);
        }

        @Override
        public void removeCallback(SizeReadyCallback cb) {
            // Do nothing, we don't retain a reference to our callback.
        }

        @Override
        public void onDestroy(){
            setImageState(null);
        }
    }

    /**
     * Pool filled once at construction. obtain moves the head to the tail and returns it, so the
     * same target objects are reused and mutated in turn.
     */
    static final class PreloadTargetQueue {
        private final Queue<PreloadTarget> targets;

        PreloadTargetQueue(int size) {
            targets = Util.createQueue(size);
            for (int i = 0; i < size; i++) {
                targets.offer(new PreloadTarget());
            }
        }

        public PreloadTarget obtain(int width, int height) {
            if (targets == null || targets.isEmpty()) {
                return null;
            }
            PreloadTarget result = targets.poll();
            targets.offer(result);
            result.width = width;
            result.height = height;
            return result;
        }

        public void clear() {
            if (targets != null) {
                targets.clear();
            }
        }
    }

    //<editor-fold desc="public interfaces">
    public interface PreloadModelProvider<U> {
        /**
         * Returns the models for one adapter position, possibly empty. Each model goes to
         * createRequestBuilder, where a null builder skips it.
         */
        public List<U> getPreloadItems(int position);

        public RequestBuilder<?> createRequestBuilder(U item);
    }

    /**
     * Returns the width and height for a model, or null to skip it. Only the first two entries are
     * read.
     */
    public interface PreloadSizeProvider<T> {
        public int[] getPreloadSize(T item, int adapterPosition, int itemPosition);
    }
    //</editor-fold>
}
