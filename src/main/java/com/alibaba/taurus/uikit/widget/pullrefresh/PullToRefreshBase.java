package com.alibaba.taurus.uikit.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A view of type T that refreshes when pulled down and, with scroll loading on, loads more when
 * scrolled to its end. Each load goes to the {@link OnRefreshListener}; the caller ends it with
 * {@link #onPullUpLoadMoreComplete()} and tells through {@link #setHasMoreData} whether more
 * remains. While more remains and no load is running, reaching the end starts the next one.
 * The footer loading layout shows the state; a caller places it, e.g. as its list's footer.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Both directions go to {@link #onRefresh} unless a subclass overrides them. */
    public static class SimpleOnRefreshListener<V extends View> implements OnRefreshListener<V> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
            onRefresh(refreshView);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
            onRefresh(refreshView);
        }

        public void onRefresh(PullToRefreshBase<V> refreshView) {
        }
    }

    private final T refreshableView;
    private final SwipeRefreshLayout swipeLayout;
    private OnRefreshListener<T> onRefreshListener;
    private boolean scrollLoadEnabled;
    private boolean hasMoreData = true;
    private boolean loadingMore;
    private LinearLayout footer;
    private ProgressBar footerProgress;
    private TextView footerText;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        swipeLayout = new SwipeRefreshLayout(context);
        swipeLayout.addView(refreshableView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeLayout.setOnRefreshListener(() -> {
            if (onRefreshListener != null) {
                onRefreshListener.onPullDownToRefresh(this);
            } else {
                swipeLayout.setRefreshing(false);
            }
        });
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view is scrolled to its end, where scroll loading starts. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    /** Ends the running load, pulled down or scrolled. */
    public void onPullUpLoadMoreComplete() {
        loadingMore = false;
        swipeLayout.setRefreshing(false);
        updateFooter(false);
    }

    /** With no more data, showNoMore shows "no more" in the footer instead of hiding it. */
    public void setHasMoreData(boolean hasMoreData, boolean showNoMore) {
        this.hasMoreData = hasMoreData;
        updateFooter(showNoMore);
    }

    /** The footer that shows loading or the end of the data; created on first call. */
    public View getFooterLoadingLayout() {
        if (footer == null) {
            footer = new LinearLayout(getContext());
            footer.setGravity(Gravity.CENTER);
            int padding = Math.round(12 * getResources().getDisplayMetrics().density);
            footer.setPadding(padding, padding, padding, padding);
            footerProgress = new ProgressBar(getContext());
            footer.addView(footerProgress, new LayoutParams(padding * 2, padding * 2));
            footerText = new TextView(getContext());
            footer.addView(footerText);
            footer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            updateFooter(false);
        }
        return footer;
    }

    /** Called by subclasses when the view scrolls: at the end it starts the next load. */
    protected void onScrolled() {
        if (scrollLoadEnabled && hasMoreData && !loadingMore && !swipeLayout.isRefreshing() && onRefreshListener != null && isReadyForPullUp()) {
            loadingMore = true;
            updateFooter(false);
            onRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void updateFooter(boolean showNoMore) {
        if (footer == null) {
            return;
        }
        if (loadingMore) {
            footer.setVisibility(VISIBLE);
            footerProgress.setVisibility(VISIBLE);
            footerText.setText("Loading…");
        } else if (!hasMoreData && showNoMore) {
            footer.setVisibility(VISIBLE);
            footerProgress.setVisibility(GONE);
            footerText.setText("No more");
        } else {
            footer.setVisibility(GONE);
        }
    }
}
