/*
 * Flow layout of plain text chips for search results; it reuses the TagListView styleable for its
 * maximum line count (default 6). Each added item with a non-empty title gets one TextView
 * inflated from a layout. The chips have no click handling.
 */
package com.alibaba.taurus.widget.tagflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dinggov.ui.widget.TaurusFlowLayout;
import com.alibaba.taurus.search.kit.R;

import java.util.ArrayList;
import java.util.List;

public class TagSearchListView extends TaurusFlowLayout {

	private static final int DEFAULT_MAX_LINE = 6;
	/**
	 * Holds added items in order; cleared together with the views.
	 */
	private final List<TagItem> tags = new ArrayList<TagItem>();
	private int maxLine;

	public TagSearchListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs, defStyleAttr);
	}

	public TagSearchListView(Context context) {
		this(context, null);
	}

	public TagSearchListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagListView, defStyleAttr, 0);
		maxLine = typedArray.getInt(R.styleable.TagListView_taurus_max_line, DEFAULT_MAX_LINE);
		setMaxLine(maxLine);
		typedArray.recycle();
	}

	private void addTagView(final TagItem tagItem, final int finalIndex) {
        TextView tag = (TextView) inflate(getContext(), R.layout.view_search_result_tag, null);

        tag.setText(tagItem.getTitle());
		// Width WRAP_CONTENT follows the text; height MATCH_PARENT is passed as the chip's layout
		// params.
		this.addView(tag, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public void addTag(TagItem tagItem) {
		// Null or empty titles are skipped, so they add neither an item nor a view.
		if(TextUtils.isEmpty(tagItem.getTitle())) {
			return;
		}
		tags.add(tagItem);
		addTagView(tagItem, tags.size() - 1);
	}

    /**
     * Clears both the item list and the views so the two stay in step.
     */
    public void clearAllTag() {
        tags.clear();
        removeAllViews();
    }

	public void addTags(List<TagItem> tagList) {
		for (int i = 0; i < tagList.size(); i++) {
			addTag(tagList.get(i));
		}
	}
}
