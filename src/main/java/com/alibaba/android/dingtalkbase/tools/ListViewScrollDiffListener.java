/*
 * Turns AbsListView scroll callbacks into a pixel offset between consecutive onScroll calls. It
 * remembers the first and last visible child views with their top and bottom edges; on the next
 * onScroll it finds one of those same View objects still on screen and measures how far it moved,
 * clamping at the list's padded top and bottom. onScrollStateChanged resets that baseline when a
 * touch scroll begins. Subclasses get the offset through onScrollDiff and the state through
 * onScrollStateUpdate.
 */
package com.alibaba.android.dingtalkbase.tools;

import android.view.View;
import android.widget.AbsListView;

public abstract class ListViewScrollDiffListener implements AbsListView.OnScrollListener {
    /**
     * Baseline from the previous measurement: positions, child views and their top and bottom
     * edges for the first and last visible children.
     */
    private int firstVisiblePos = 0;
    private int lastVisiblePos = 0;
    private View topChild = null;
    private View bottomChild = null;
    private int topChildTop = 0;
    private int bottomChildBottom = 0;

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int diffTop = 0;
        int diffBottom = 0;
        int diff = 0;
        if (null != absListView) {
            int paddingTop = 0;
            int paddingBottom = 0;
            View newTopChild;
            View newBottomChild;
            if (visibleItemCount > 0 && (newTopChild = absListView.getChildAt(0)) != null
                    && (newBottomChild = absListView.getChildAt(visibleItemCount - 1)) != null) {
                // With no stored baseline, diff stays 0 and this call only records one.
                if (null != topChild && null != bottomChild) {
                    // Make sure the padding top/bottom of the ListView.
                    paddingTop = absListView.getPaddingTop();
                    // paddingBottom holds the bottom edge of the content area: height minus bottom
                    // padding.
                    paddingBottom = absListView.getHeight() - absListView.getPaddingBottom();

                    // The old first position must still be visible and its child slot must hold
                    // the very same View instance, since a recycled view now showing another
                    // position would give a wrong distance.
                    boolean usedTopChild = (firstVisiblePos >= firstVisibleItem &&
                            firstVisiblePos <= absListView.getLastVisiblePosition() &&
                            absListView.getChildAt(firstVisiblePos - firstVisibleItem) == topChild);

                    boolean usedBottomChild = (lastVisiblePos >= firstVisibleItem &&
                            lastVisiblePos <= absListView.getLastVisiblePosition() &&
                            absListView.getChildAt(lastVisiblePos - firstVisibleItem) == bottomChild);

                    boolean reachTop = firstVisibleItem == 0 && newTopChild.getTop() >= paddingTop;
                    boolean reachBottom = absListView.getLastVisiblePosition() ==
                            totalItemCount - 1 && newBottomChild.getBottom() <= paddingBottom;

                    // Cases are tried in order: top edge reached, bottom edge reached, top child
                    // tracked, bottom child tracked; if none applies diff stays 0.
                    if (usedTopChild && reachTop) {
                        // Moves the old top into the current first child's frame and caps it at
                        // paddingTop, so diff is never negative; e.g. padding 0 and the same child
                        // going from -20 to 0 gives 0 - (-20) = 20.
                        diffTop = (topChildTop - (topChild.getTop() - newTopChild.getTop()));
                        if (diffTop > paddingTop) {
                            diffTop = paddingTop;
                        }
                        diffBottom = paddingTop;
                    } else if (usedBottomChild && reachBottom) {
                        // Mirror of the top case, floored at the content bottom, so diff at the
                        // bottom edge is never positive.
                        diffTop = (bottomChildBottom + (newBottomChild.getBottom() - bottomChild
                                .getBottom()));
                        if (diffTop < paddingBottom) {
                            diffTop = paddingBottom;
                        }
                        diffBottom = paddingBottom;
                    } else if (usedTopChild) {
                        // Plain tracking: a top child that was at -50 and is now at -80 gives diff
                        // = -80 - (-50) = -30, content moved up 30 px.
                        diffTop = topChildTop;
                        diffBottom = topChild.getTop();
                    } else if (usedBottomChild) {
                        diffTop = bottomChildBottom;
                        diffBottom = bottomChild.getBottom();
                    }
                    diff = diffBottom - diffTop;
                }

                // The baseline is replaced after every measurement, so each diff covers only the
                // movement since the previous callback.
                firstVisiblePos = absListView.getFirstVisiblePosition();
                topChild = newTopChild;
                topChildTop = topChild.getTop();

                lastVisiblePos = absListView.getLastVisiblePosition();
                bottomChild = newBottomChild;
                bottomChildBottom = bottomChild.getBottom();
            } else {
                // No visible children: baselines fall back to padding top and list bottom with no
                // views, so the next call reports 0.
                firstVisiblePos = 0;
                topChild = null;
                topChildTop = absListView.getPaddingTop();

                lastVisiblePos = 0;
                bottomChild = null;
                bottomChildBottom = absListView.getBottom();
            }
        }
        // Called on every onScroll, with 0 when absListView is null or nothing could be measured.
        onScrollDiff(absListView, firstVisibleItem, visibleItemCount, totalItemCount, diff);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // When a touch scroll starts the baseline is re-read from the current children, so the
        // first onScroll afterwards measures from this point.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && absListView != null) {
            int listViewChildCount = absListView.getChildCount();
            if (listViewChildCount > 0) {
                firstVisiblePos = absListView.getFirstVisiblePosition();
                topChild = absListView.getChildAt(0);
                if (null != topChild)
                    topChildTop = topChild.getTop();

                lastVisiblePos = absListView.getLastVisiblePosition();
                bottomChild = absListView.getChildAt(listViewChildCount - 1);
                if (null != bottomChild)
                    bottomChildBottom = bottomChild.getBottom();
            } else {
                firstVisiblePos = 0;
                topChild = null;
                topChildTop = absListView.getPaddingTop();

                lastVisiblePos = 0;
                bottomChild = null;
                bottomChildBottom = absListView.getBottom();
            }
        }
        // Every state change, touch scroll or not, is forwarded after the baseline update.
        onScrollStateUpdate(absListView, scrollState);
    }

    /**
     * Notify the component that the scroll state was changed
     *
     * @param absListView The view whose scroll state is currently being reported.
     * @param scrollState The current scroll state.
     */
    protected abstract void onScrollStateUpdate(AbsListView absListView, int scrollState);

    /**
     * Notify the component that the scroll offset was changed
     *
     * @param absListView      The view whose scroll state is currently being reported.
     * @param firstVisibleItem The index of the first visible item.
     * @param visibleItemCount The number of visible items.
     * @param totalItemCount   The total number of items.
     * @param offset           The relative offset change from last scrolling
     */
    protected abstract void onScrollDiff(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int
            totalItemCount, int offset);
}
