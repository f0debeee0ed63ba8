/*
 * Flow layout of tappable tag chips, each inflated from one layout. The avatar type decides the
 * avatar or icon handling: staff, group, org line, org cooperation and others each differ. The
 * tags list keeps items in add order, and each view holds its item as its View tag, which is how
 * removal by item finds the view. A click reports the item, plus the index it got when added, to
 * the listener set through setOnTagClickListener. The maximum line count comes from the
 * taurus_max_line attribute and defaults to 6.
 */
package com.alibaba.taurus.widget.tagflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.dinggov.ui.widget.TaurusFlowLayout;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.models.StaffForSp;
import com.alibaba.taurus.search.kit.R;
import com.alibaba.taurus.utils.MediaIdUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TagListView extends TaurusFlowLayout {

	private static final int DEFAULT_MAX_LINE = 6;
	/**
	 * Items in add order; a chip's click position is its index here at the moment it was added.
	 */
	private final List<TagItem> tags = new ArrayList<TagItem>();
	private int maxLine;

	public TagListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs, defStyleAttr);
	}

	public TagListView(Context context) {
		this(context, null);
	}

	public TagListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagListView, defStyleAttr, 0);
		// Read before the TypedArray is recycled; falls back to 6 when the attribute is unset or
		// attrs is null.
		maxLine = typedArray.getInt(R.styleable.TagListView_taurus_max_line, DEFAULT_MAX_LINE);
		setMaxLine(maxLine);
		typedArray.recycle();
	}

	/**
	 * finalIndex is fixed when the chip is built and is not updated when earlier tags are removed.
	 */
	private void addTagView(final TagItem tagItem, final int finalIndex) {
        View tag = inflate(getContext(), R.layout.view_search_tag, null);
		AvatarImageView avatar = (AvatarImageView) tag.findViewById(R.id.avatar);
        IconFontImageView tagIcon = (IconFontImageView) tag.findViewById(R.id.tag_icon);
        TextView textView = (TextView) tag.findViewById(R.id.name);

        textView.setText(tagItem.getTitle());
        String avatarStr = tagItem.getAvatar();
        // Starts as the shown title. The staff case may swap in the real name for the avatar only;
        // the label keeps getTitle().
        String title = tagItem.getTitle();

        switch (tagItem.getAvatarType()) {
            case 0: { // staff
                StaffForSp staffForSp = null;
                try {
                    // A payload that fails to parse leaves staffForSp null, so the tag's own title
                    // is used for the avatar.
                    staffForSp = JSON.parseObject(tagItem.getPayload(), StaffForSp.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != staffForSp && !TextUtils.isEmpty(staffForSp.getRealName())) {
                    title = staffForSp.getRealName();
                }
                // Only a media id is passed as the image; otherwise null is passed with the name.
                if (MediaIdUtils.isMediaId(avatarStr)) {
                    avatar.setAvatar(title, tagItem.getAvatar());
                } else {
                    avatar.setAvatar(title, null);
                }
                break;
            }
            case 5: { // org line
                tagIcon.setVisibility(View.VISIBLE);
                avatar.setVisibility(View.GONE);
                tagIcon.setBackgroundResource(R.drawable.bg_org_line_item_tag);
                tagIcon.setIconFont(getContext().getResources().getString(R.string.taurus_v2_icon_line_fill));
                tagIcon.setIconFontColor(getContext().getResources().getColor(R.color.taurusColorOrange));
                break;
            }
            case 6: { // org cooperation
                // With no avatar string, the cooperation icon is shown; with one, the avatar image
                // replaces the icon.
                if (TextUtils.isEmpty(tagItem.getAvatar())) {
                    tagIcon.setVisibility(View.VISIBLE);
                    avatar.setVisibility(View.GONE);
                    tagIcon.setBackgroundResource(R.drawable.bg_org_cooperation_item_tag);
                    tagIcon.setIconFont(getContext().getResources().getString(R.string.taurus_v2_huliankongjian));
                    tagIcon.setIconFontColor(getContext().getResources().getColor(R.color.org_cooperation));
                } else {
                    tagIcon.setVisibility(View.GONE);
                    avatar.setVisibility(View.VISIBLE);
                    avatar.setAvatar(null, tagItem.getAvatar());
                }
                break;
            }
            // Shows the icon view and hides the avatar without setting an icon or color here.
            case 2: {
                tagIcon.setVisibility(View.VISIBLE);
                avatar.setVisibility(View.GONE);
                break;
            }
            case 1: { // group
                try {
                    if (!TextUtils.isEmpty(avatarStr)) {
                        // The check is case-insensitive, so "HTTP..." also takes this branch and
                        // goes through getMediaRemoteUrl.
                        if (avatarStr.toLowerCase().startsWith("http")) {
                            avatar.setAvatar(title, MediaIdUtils.getMediaRemoteUrl(avatarStr));
                        } else if (MediaIdUtils.isMediaId(avatarStr)) {
                            avatar.setAvatar(title, avatarStr);
                        } else {
                            avatar.setImageResource(R.drawable.default_group_icon);
                        }
                    } else {
                        avatar.setImageResource(R.drawable.default_group_icon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Any other type hides the avatar and gives the label a minimum width of 48dp.
            default: {
                avatar.setVisibility(View.GONE);
                textView.setMinWidth(AndTools.dp2px(DinggovAppContext.getApplication(), 48));
                break;
            }
        }

        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TagListView.this.onTagViewClick(finalIndex, tagItem, v);
            }
        });

        // 0 means no override, so the layout's own background stays.
        if (tagItem.getBackgroundResId() != 0) {
            tag.setBackgroundResource(tagItem.getBackgroundResId());
        }

        // lets getViewByTag find this view
        tag.setTag(tagItem);

		this.addView(tag);
	}

	private OnTagClickListener onTagClickListener;

	private void onTagViewClick(int position, TagItem tagItem, View view) {
		if (onTagClickListener != null) {
			onTagClickListener.onTagClick(position, tagItem);
		}
	}

	public void addTag(TagItem tagItem) {
		// Items with a null or empty title are dropped before reaching the list or a view, so they
		// take no index.
		if(TextUtils.isEmpty(tagItem.getTitle())) {
			return;
		}
		tags.add(tagItem);
		addTagView(tagItem, tags.size() - 1);
	}

	/**
	 * Removes only the child at that view position; the tags list keeps the item.
	 */
	public void removeTag(int index) {
		removeView(getChildAt(index));
	}

    public void clearAllTag() {
        tags.clear();
        removeAllViews();
    }

	public void addTags(List<TagItem> tagList) {
		for (int i = 0; i < tagList.size(); i++) {
			addTag(tagList.get(i));
		}
	}

	public List<TagItem> getTags() {
		// Read-only view that reflects later adds and removals.
		return Collections.unmodifiableList(tags);
	}

	/**
	 * findViewWithTag compares tags with equals, so an equal item finds the first matching chip.
	 */
	public View getViewByTag(TagItem tagItem) {
		return this.findViewWithTag(tagItem);
	}

	public void removeTag(TagItem tagItem) {
		// Removes the first equal item from the list, then the view found for it.
		tags.remove(tagItem);
		View tagView = getViewByTag(tagItem);
		removeView(tagView);
	}

	public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
		this.onTagClickListener = onTagClickListener;
	}

	public interface OnTagClickListener {
		void onTagClick(int position, TagItem tagItem);
	}
}
