/*
 * Shows a fixed row of navigator entries. addItem replaces all children with one equal-width
 * NavigatorFixedItemView per list entry, binds each child to its entry and attaches a
 * GestureDetector that reports gestures to the registered listener. Single taps go to onItemClick,
 * while double taps and long presses both go to onItemLongClick. The bound list is kept in mItems,
 * and updateBadge relies on child i showing entry i, so badges can only be set after a successful
 * addItem.
 */
package com.alibaba.taurus.home.navigator.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.taurus.config.AppConfigUtil;
import com.alibaba.taurus.home.navigator.viewmodel.InnerCombineNavigatorItem;
import com.alibaba.taurus.navigator.utils.NavigatorLogUtil;

import java.util.List;

/**
 * 首页精选应用导航栏,固定的底部导航条
 */
public class BottomFixNavigatorView extends LinearLayout {

    private static final String LOG_TAG = "BottomFixNavigatorView";


    /**
     * May be null, or set after addItem; the gesture callbacks read this field when a gesture
     * fires, so a later call still reaches children built earlier.
     */
    private OnNavigatorItemActionListener listener;

    public void setNavigatorItemActionListener(OnNavigatorItemActionListener listener) {
        this.listener = listener;
    }

    public BottomFixNavigatorView(Context context) {
        super(context);
    }

    public BottomFixNavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomFixNavigatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * The last list passed to a successful addItem, held by reference; child view i shows entry i.
     */
    List<InnerCombineNavigatorItem> mItems;

    public void addItem(List<InnerCombineNavigatorItem> items) {
        // When the optimize switch is on, an equal list skips the rebuild entirely, so existing
        // views, badges and touch listeners stay as they are.
        if (mItems != null && mItems.equals(items) && AppConfigUtil.isHomeNavigatorOptimizeEnabled()) {
            NavigatorLogUtil.logError(LOG_TAG, "The items is same with mItems!");
            return;
        }
        if (items == null) {
            NavigatorLogUtil.logError(LOG_TAG, "items is null");
            return;
        }
        int count = items.size();
        // An empty list returns here before removeAllViews, so the items already shown and mItems
        // stay unchanged.
        if (count <= 0) {
            NavigatorLogUtil.logError(LOG_TAG, "items size is invalid");
            return;
        }
        this.mItems = items;

        // Clearing first puts the new children at indexes 0 to count-1, which the getChildAt cast
        // and the item lookup below depend on.
        removeAllViews();

        addItemViews(count);
        for (int i = 0; i < count; i++) {
            final NavigatorFixedItemView child = (NavigatorFixedItemView) getChildAt(i);
            final InnerCombineNavigatorItem item = mItems.get(i);
            child.bindData(item);

            final GestureDetector gestureDetector = new GestureDetector(
                    child.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            if (listener != null) {
                                listener.onItemClick(item.getItem());
                                NavigatorLogUtil.logInfo(LOG_TAG, item.getItem().toString());
                            }
                            return true;
                        }

                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            if (listener != null) {
                                listener.onItemLongClick(item.getItem());
                            }
                            return true;
                        }

                        @Override
                        public boolean onDown(MotionEvent e) {
                            return true;
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {
                            if (listener != null) {
                                listener.onItemLongClick(item.getItem());
                            }
                        }

                    });

            // The detector's result decides whether the child consumes the event; when it is true,
            // the child's own onTouchEvent is not called.
            child.setOnTouchListener((v, event) -> BottomFixNavigatorView.dispatchTouch(gestureDetector, v, event));
        }
    }

    private static boolean dispatchTouch(GestureDetector gestureDetector, View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Returns true only when a child whose item code equals code was found and updated; a null
     * mItems, an empty code, a count mismatch or no match all return false. Only the first match
     * is updated: with codes a, b, c and code b, child 1 gets the badge.
     */
    public boolean updateBadge(String code, int badge) {
        if (mItems != null && !TextUtils.isEmpty(code)) {
            int count = mItems.size();
            if (count != getChildCount()) {
                // 如果child count和数组size不一致的情况下,说明数据有问题,不更新
                return false;
            }
            for (int i = 0; i < count; i++) {
                String childCode = mItems.get(i).getItem().getCode();
                if (code.equals(childCode)) {
                    NavigatorFixedItemView child = (NavigatorFixedItemView) getChildAt(i);
                    child.setBadge(badge);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Width 0 with weight 1 splits the row evenly, so four items each take a quarter of the width;
     * padding is 5dp on the top and sides and 11dp at the bottom.
     */
    private void addItemViews(int count) {
        for (int i = 0; i < count; i++) {
            NavigatorFixedItemView childView = new NavigatorFixedItemView(getContext());
            LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            int padding = AndroidUtil.dpToPx(getContext(), 5);
            childView.setPadding(padding, padding, padding, AndroidUtil.dpToPx(getContext(), 11));
            childView.setLayoutParams(layoutParams);
            addView(childView);
        }
    }
}
