/*
 * A horizontal strip of avatars backed by the inner adapter's list; a generator supplied by the
 * caller turns each item into an avatar URL and name. Adding items scrolls to the end, and with an
 * item-removed listener set, tapping an item removes it in a task posted to the main looper and
 * reports it. prepareRemovingLaseOne is a two-step delete: the first call fades and tags the
 * rightmost child, the next removes the last item, while adding, removing, clearing or a touch
 * scroll undoes the fade. onMeasure limits the width to the items' total width within maxWidth,
 * and the height to maxHeight.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.taurus.R;

import java.util.ArrayList;
import java.util.List;

public class AvatorHorizontalListView<T> extends HorizontalListView {

    public static interface OnItemRemovedListener<T> {
        void onItemRemoved(T removedItem);
    }

    public static interface AvatarDataGenerator<T> {
        String getAvatarUrl(T data);

        String getAvatarName(T data);
    }

    private AvatorHLAdapter adapter = null;

    /**
     * Left unset, getView inflates avatar views but never sets their image or name.
     */
    private AvatarDataGenerator avatarDataGenerator;

    /**
     * Both caps come from the m_width and m_height XML attributes in pixels; 0 disables the cap in
     * onMeasure.
     */
    private int maxWidth = 0;

    private int maxHeight = 0;

    /**
     * Width of one item in pixels, set only by setItemWidth; while 0, scrollToEnd scrolls to 0 and
     * onMeasure uses maxWidth alone.
     */
    private int itemWidth = 0;

    private OnItemRemovedListener removedListener = null;

    /**
     * View.setTag(int, Object) needs a resource id as key, so a string resource id is borrowed
     * here; the string itself is never read.
     */
    private static final int REMOVABLE_TAG_KEY = R.string.account_sure;

    /**
     * Tag values: 1 marks the rightmost child as faded and pending removal, while 0 or no tag
     * means not marked.
     */
    private static final int REMOVABLE_TAG_VALUE = 1;

    private static final int DEFAULT_TAG_VALUE = 0;

    private static final float FADED_ALPHA = 0.5f;

    private static final float OPAQUE_ALPHA = 1f;

    class AvatorHLAdapter<T> extends BaseAdapter {

        private List<T> items = new ArrayList<T>();

        private AvatorHLAdapter() {
        }

        /**
         * Null items and null or empty lists are ignored, and observers are notified only when the
         * list actually changes.
         */
        public void addItem(T item) {
            if (item == null) {
                return;
            }
            items.add(item);
            notifyDataSetChanged();
        }

        public void addItems(List<T> data) {
            if (data == null || data.isEmpty()) {
                return;
            }
            items.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * List.remove drops only the first equal item, while removeAll below drops every
         * occurrence of each given item.
         */
        public void removeItem(T data) {
            if (data == null) {
                return;
            }

            if (items.remove(data)) {
                notifyDataSetChanged();
            }
        }

        public void removeItems(List<T> data) {
            if (data == null || data.isEmpty()) {
                return;
            }
            if (items.removeAll(data)) {
                notifyDataSetChanged();
            }
        }

        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public T getItem(int position) {
            // Out-of-range positions give null rather than throwing.
            if (position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View resultView = convertView;
            if (resultView == null) {
                resultView = LayoutInflater.from(parent.getContext()).inflate(com.alibaba.android.dingtalkbase.R.layout.tv_avatar, null);
            }

            if (position >= 0 && position < items.size()) {
                T data = items.get(position);
                if (data != null) {
                    AvatarImageView avatar = (AvatarImageView) resultView.findViewById(com.alibaba.android.dingtalkbase.R.id.tv_avatar);
                    if (avatar != null) {
                        avatar.setTFSImageSize(AvatarImageView.DEFAULT_VIEW_SIZE_DP);
                        if (avatarDataGenerator != null) {
                            avatar.setAvatar(avatarDataGenerator.getAvatarUrl(data), avatarDataGenerator.getAvatarName(data));
                        }
                    }
                }
            }
            return resultView;
        }

    }

    public AvatorHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, com.alibaba.android.dingtalkbase.R.styleable.AvatorHorizontalListView);
        maxWidth = a.getDimensionPixelSize(com.alibaba.android.dingtalkbase.R.styleable.AvatorHorizontalListView_m_width, 0);
        maxHeight = a.getDimensionPixelSize(com.alibaba.android.dingtalkbase.R.styleable.AvatorHorizontalListView_m_height, 0);
        a.recycle();

        adapter = new AvatorHLAdapter();
        setAdapter(adapter);

        // Listeners are installed through super because this class overrides both public setters
        // as no-ops, so outside code cannot replace them.
        super.setOnScrollStateChangedListener(new OnScrollStateChangedListener() {

            @Override
            public void onScrollStateChanged(ScrollState scrollState) {
                if (ScrollState.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    unmarkRightmostRemovable();
                }

            }
        });

        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (position < 0 || position >= adapter.getCount()) {
                    return;
                }

                // Without an item-removed listener, taps do nothing.
                if (null != removedListener) {
                    final T clickedItem = get(position);
                    // Posting defers the removal until after the click dispatch returns, so the
                    // adapter is not changed while the list is still handling the click.
                    MainLooperHandler.getInstance().post(new Runnable() {
                        @SuppressWarnings("unchecked")
						@Override
                        public void run() {
                            // The item is taken at click time. It is skipped if it is no longer
                            // in the list when the task runs.
                            T removedItem = clickedItem;
                            if (removedItem == null || !adapter.items.contains(removedItem)) {
                                return;
                            }
                            remove(removedItem);
                            removedListener.onItemRemoved(removedItem);
                        }
                    });
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
	public void add(T data) {
        if (data != null) {
            // The mark is cleared before the list changes, while the child that may carry it is
            // still the rightmost one.
            unmarkRightmostRemovable();
            adapter.addItem(data);
            scrollToEnd();
        }
    }
    @SuppressWarnings("unchecked")
	public void add(List<T> data) {
        if (data != null && !data.isEmpty()) {
            unmarkRightmostRemovable();
            adapter.addItems(data);
            scrollToEnd();
        }
    }

    private void scrollToEnd() {
        // Scrolls by the full content width. Example: 5 items of 48 px scroll to x = 240.
        scrollTo(adapter.getCount() * itemWidth, 0);
    }

    @SuppressWarnings("unchecked")
	public void remove(T data) {
        if (data != null) {
            unmarkRightmostRemovable();
            adapter.removeItem(data);
        }
    }

    @SuppressWarnings("unchecked")
	public void remove(List<T> data) {
        if (data != null && !data.isEmpty()) {
            unmarkRightmostRemovable();
            adapter.removeItems(data);
        }
    }

    public void clear() {
        unmarkRightmostRemovable();
        adapter.clearItems();
    }

    /**
     * Example with items A, B, C: the first call fades C's view and tags it, the second removes C
     * and reports it to the listener; an add, remove, clear or drag in between resets the tag, so
     * the next call fades again. With no children nothing happens.
     */
    public void prepareRemovingLaseOne() {
        View rightMostView = getRightmostChild();
        if (rightMostView != null) {
            Object tagObj = rightMostView.getTag(REMOVABLE_TAG_KEY);
            // A missing tag counts as not marked; the tag is only ever set to an Integer, so the
            // cast holds.
            int tagValue = tagObj == null ? DEFAULT_TAG_VALUE : (Integer) tagObj;
            if (REMOVABLE_TAG_VALUE == tagValue) {
                unmarkRightmostRemovable();
                if (adapter.getCount() > 0) {
                    // The removed item is the adapter's last one, not one read from the rightmost
                    // view.
                    T removeItem = (T) get(adapter.getCount() - 1);
                    if (removeItem != null) {
                        remove(removeItem);
                        if (removedListener != null) {
                            removedListener.onItemRemoved(removeItem);
                        }
                    }
                }
            } else {
                markRightmostRemovable();
            }
        }
    }

    private void markRightmostRemovable() {
        scrollToEnd();
        View rightMostView = getRightmostChild();
        if (rightMostView != null) {
            rightMostView.setTag(REMOVABLE_TAG_KEY, REMOVABLE_TAG_VALUE);
            // A zero-length animation with fill-after holds the view at half opacity without
            // changing its alpha property; unmarking plays the reverse.
            AlphaAnimation alphaAnimation = new AlphaAnimation(OPAQUE_ALPHA, FADED_ALPHA);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            rightMostView.startAnimation(alphaAnimation);
        }
    }

    private void unmarkRightmostRemovable() {
        View rightMostView = getRightmostChild();
        if (rightMostView != null) {
            Object tagObj = rightMostView.getTag(REMOVABLE_TAG_KEY);
            // The tag is reset to 0 on every call, but the fade is reversed only when the view was
            // marked, so unmarked views are not animated.
            boolean marked = tagObj != null && REMOVABLE_TAG_VALUE == (Integer) tagObj;
            rightMostView.setTag(REMOVABLE_TAG_KEY, DEFAULT_TAG_VALUE);
            if (marked) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(FADED_ALPHA, OPAQUE_ALPHA);
                alphaAnimation.setDuration(0);
                alphaAnimation.setFillAfter(true);
                rightMostView.startAnimation(alphaAnimation);
            }
        }
    }

    @SuppressWarnings("unchecked")
	public T get(int position) {
        return (T) adapter.getItem(position);
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the width mode is UNSPECIFIED, both specs pass through unchanged.
        int calculateWidth = maxWidth;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            if (itemWidth > 0) {
                // Example: itemWidth 40 with 3 items and maxWidth 200 gives 120; with 0 items it
                // gives 0.
                calculateWidth = Math.min(itemWidth * adapter.getCount(), maxWidth);
            } else {
                calculateWidth = maxWidth;
            }

            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            // The width spec is replaced, keeping its mode, only when a cap is set and smaller
            // than the offered size; otherwise calculateWidth goes unused. Example: an offered 300
            // AT_MOST becomes 120 AT_MOST.
            if (maxWidth > 0 && maxWidth < widthSize) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(calculateWidth, MeasureSpec.getMode(widthMeasureSpec));
            }

            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // Height is capped to maxHeight the same way, whatever the item count.
            if (maxHeight > 0 && maxHeight < heightSize) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.getMode(heightMeasureSpec));
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnItemRemovedListener(OnItemRemovedListener removedListener) {
        this.removedListener = removedListener;
    }

    public void setAvatarDataGenerator(AvatarDataGenerator avatarDataGenerator) {
        this.avatarDataGenerator = avatarDataGenerator;
    }

    /**
     * Calls are ignored, so the constructor's tap-to-remove handler stays in place.
     */
    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {

    }

    /**
     * Calls are ignored, leaving the constructor's drag handler that clears the removal mark.
     */
    @Override
    public void setOnScrollStateChangedListener(OnScrollStateChangedListener l) {

    }
}
