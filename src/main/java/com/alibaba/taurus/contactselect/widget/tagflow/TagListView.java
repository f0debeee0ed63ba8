/*
 * A flow layout that shows a wrapping set of tag chips, each built from a layout holding an avatar
 * and a title. A TagItem list is kept alongside the child views, and each chip's view tag is set
 * to its TagItem so that lookup and removal by item can find the view with findViewWithTag.
 * Clicking a chip passes only the item's title to an optional listener. The maximum line count
 * comes from XML attributes and falls back to 3.
 */
package com.alibaba.taurus.contactselect.widget.tagflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.ui.widget.TaurusFlowLayout;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.utils.MediaIdUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TagListView extends TaurusFlowLayout {

    private static final int DEFAULT_MAX_LINE = 3;
    private final List<TagItem> tags = new ArrayList<>();
    private int maxLine;
    private OnTagClickListener tagClickListener;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attributeSet, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TagListView, defStyleAttr, 0);
        // When the layout XML does not set taurus_max_line, the default of 3 is used.
        maxLine = typedArray.getInt(R.styleable.TagListView_taurus_max_line, DEFAULT_MAX_LINE);
        setMaxLine(maxLine);
        // The TypedArray is returned to the pool only after the value has been read, because
        // reading from it after recycle is not valid.
        typedArray.recycle();
    }

    /**
     * 创建tagView
     */
    private void createTagView(TagItem tagItem) {
        final TagItem item = tagItem;
        // With a null root, the inflated layout's own root layout parameters are not applied, so
        // addView gives the chip the parent's default parameters.
        View tagView = inflate(getContext(), R.layout.view_tag, null);
        final AvatarImageView imageView = (AvatarImageView) tagView.findViewById(R.id.avatar);
        TextView name = (TextView) tagView.findViewById(R.id.name);
        name.setText(tagItem.getTitle());
        // The avatar is chosen in this order: a media id loads that image, otherwise hasAvatar
        // shows a title-only avatar, otherwise the avatar is hidden.
        if (MediaIdUtils.isMediaId(item.getAvatar())) {
            imageView.setAvatar(item.getTitle(), item.getAvatar());
        }else if (item.isHasAvatar()){
            imageView.setAvatar(item.getTitle(), null);
        }else {
            imageView.setVisibility(View.GONE);
        }
        // lets getViewByTag find this view again
        tagView.setTag(item);
        tagView.setOnClickListener(v -> TagListView.this.onTagViewClick(item, v));
        // A background id of 0 means none, so the layout's own background stays.
        if (item.getBackgroundResId() != 0) {
            tagView.setBackgroundResource(item.getBackgroundResId());
        }
        // Chips are appended, so child order follows the order of addTag calls, and removeTag(int)
        // relies on that order.
        addView(tagView);
    }

    private void onTagViewClick(TagItem item, View v) {
        if (tagClickListener != null) {
            tagClickListener.onTagClick(item.getTitle());
        }
    }

    public void addTag(TagItem item) {
        // An item with a null or empty title is silently skipped, and neither the list nor the
        // views change.
        if (!TextUtils.isEmpty(item.getTitle())) {
            tags.add(item);
            createTagView(item);
        }
    }

    public void removeTag(int index) {
        View child = getChildAt(index);
        // getChildAt returns null for an out-of-range index, in which case remove(null) is called
        // on the list.
        tags.remove(child == null ? null : child.getTag());
        removeView(child);
    }

    public void clearAllTag() {
        tags.clear();
        removeAllViews();
    }

    public void addTags(List<TagItem> items) {
        for (int i = 0; i < items.size(); i++) {
            addTag(items.get(i));
        }
    }

    public List<TagItem> getTags() {
        // A read-only view of the live list that reflects later changes, which callers cannot
        // modify.
        return Collections.unmodifiableList(tags);
    }

    /**
     * 获取tagItem对应的view
     */
    public View getViewByTag(TagItem item) {
        // The match uses equals on the view tag and returns null when no chip carries this item.
        return findViewWithTag(item);
    }

    /**
     * 移除其中一个tag
     */
    public void removeTag(TagItem item) {
        // Only the first equal item is removed from the list.
        tags.remove(item);
        removeView(getViewByTag(item));
    }

    /**
     * 点击tag事件
     */
    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    /**
     * Passing null clears the listener, and clicks are then ignored.
     */
    public void setOnTagClickListener(OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

}
