package com.alibaba.dinggov.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that asks for its next page: when it is scrolled to its last item while pageable and not
 * at the end, the load-more listener is called. Callers turn pageable off while a page loads and
 * mark the end when the source has no more. A vertical linear layout is used until another is set.
 * With a prefetch size of n the next page is asked for once the last n items come into view. The
 * upward direction asks for a page when scrolled to the top, unless its end is marked (the default).
 */
public class TaurusPageableRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore(TaurusPageableRecyclerView view);
    }

    private boolean pageable;
    private boolean end;
    private boolean upsideLoadEnd = true;
    private int prefetchSize;
    private OnLoadMoreListener onLoadMoreListener;

    public TaurusPageableRecyclerView(Context context) {
        this(context, null);
    }

    public TaurusPageableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !end && (!recyclerView.canScrollVertically(1) || isInPrefetchRange())) {
                    loadMoreIfPossible();
                } else if (dy < 0 && !upsideLoadEnd && !recyclerView.canScrollVertically(-1)) {
                    loadMoreIfPossible();
                }
            }
        });
    }

    private boolean isInPrefetchRange() {
        if (prefetchSize <= 0 || !(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) {
            return false;
        }
        int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        return lastVisible != NO_POSITION && lastVisible >= getAdapter().getItemCount() - prefetchSize;
    }

    private void loadMoreIfPossible() {
        if (pageable && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore(this);
        }
    }

    public void setPageable(boolean pageable) {
        this.pageable = pageable;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void setUpsideLoadEnd(boolean upsideLoadEnd) {
        this.upsideLoadEnd = upsideLoadEnd;
    }

    public void setPrefetchSize(int prefetchSize) {
        this.prefetchSize = prefetchSize;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
