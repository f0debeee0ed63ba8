/*
 * Shows one group search result: avatar, highlighted name, member count, description, a
 * cross-organization marker and intimacy tags. The caller passes a GroupList to setData, which
 * fills every child view and hides the parts whose data is empty. Matched text is turned into
 * styled text by PatternUtil before display. Whether a group spans organizations is decided by
 * isCrossGroup, which parses the group's JSON extension string.
 */
package com.alibaba.taurus.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.model.GroupInterconnection;
import com.alibaba.taurus.model.GroupList;
import com.alibaba.taurus.search.kit.R;
import com.alibaba.taurus.widget.highlight.PatternUtil;
import com.alibaba.taurus.widget.tagflow.TagItem;
import com.alibaba.taurus.widget.tagflow.TagSearchListView;

import java.util.List;

/**
 * 支持搜索群
 */
public class SearchGroupItemView extends RelativeLayout {

    private AvatarImageView avatarView;
    private TextView nameView;
    private TextView infoView;
    private TextView countView;
    private TagSearchListView tagListView;
    private TextView crossTagView;

    public SearchGroupItemView(Context context) {
        this(context, null);
    }

    public SearchGroupItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here; the layout is inflated with this view as its attached
     * parent, so the child lookups below search the inflated tree.
     */
    public SearchGroupItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View rootView = LayoutInflater.from(context).inflate(R.layout.search_view_group_list_item, this, true);



        avatarView = rootView.findViewById(R.id.group_avatar);
        nameView = rootView.findViewById(R.id.group_name);
        infoView = rootView.findViewById(R.id.group_info);
        countView = rootView.findViewById(R.id.group_count);
        tagListView = rootView.findViewById(R.id.expand_tag_list);
        crossTagView = rootView.findViewById(R.id.cross_tag);


    }

    /**
     * Sets every child's visibility on both branches, so a reused row shows no leftover state from
     * an earlier group; groupList itself must not be null.
     */
    public void setData(GroupList groupList) {
        String iconUrl = groupList.icon;
        String groupName = groupList.title;
        String desc = groupList.desc;
        if (!TextUtils.isEmpty(iconUrl)) {
            // The avatar receives the plain title (highlight markup removed by PatternUtil)
            // together with the icon URL; with no URL, a fixed default group drawable is used
            // instead.
            String markContent = PatternUtil.getRealTitle(groupName);
            avatarView.setAvatar(markContent, iconUrl);
        } else {
            avatarView.setImageResource(R.drawable.default_group_icon);
        }
        CharSequence charSequence = PatternUtil.toSpannable(groupName);
        nameView.setText(charSequence);
        // A count of 0 or below hides the counter; for example, a member_count of 25 is shown as
        // "（25）" in full-width parentheses.
        if (groupList.member_count > 0) {
            countView.setVisibility(VISIBLE);
            countView.setText("（" + groupList.member_count + "）");
        } else {
            countView.setVisibility(GONE);
        }

        // An empty or null description removes the info line entirely (GONE), so it takes no space
        // in the row.
        if (TextUtils.isEmpty(desc)) {
            infoView.setVisibility(GONE);
        } else {
            infoView.setVisibility(VISIBLE);
            CharSequence descContent = PatternUtil.toSpannable(desc);
            infoView.setText(descContent);
        }
        //跨企业群标识
        if (isCrossGroup(groupList.extension)) {
            // The cross-organization marker is shown only when isCrossGroup finds a usable
            // "interconnection" entry in the extension JSON.
            crossTagView.setVisibility(VISIBLE);
        } else {
            crossTagView.setVisibility(GONE);
        }

        //亲密标签
        // clear all tags
        tagListView.clearAllTag();
        // Each intimacy tag string becomes one TagItem in the tag row, and a null or empty list
        // hides the row.
        List<String> intimacyTags = groupList.intimacyTags;
        if (null != intimacyTags && !intimacyTags.isEmpty()) {
            tagListView.setVisibility(VISIBLE);
            for (String intimacyTag : intimacyTags) {
                TagItem tagItem = new TagItem(intimacyTag);
                tagListView.addTag(tagItem);
            }
        } else {
            tagListView.setVisibility(GONE);
        }
    }

    /**
     * Returns true only if the extension parses as a JSON object, its "interconnection" field is a
     * non-empty string, and that string parses to a non-null GroupInterconnection. For example,
     * "{}" gives false because the field is missing. A parse failure is logged under the "search"
     * tag and also gives false, so bad extension data never breaks binding.
     */
    private boolean isCrossGroup(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return false;
        }
        try {
            JSONObject object = JSON.parseObject(extension);
            String interconnection = object.getString("interconnection");
            if (TextUtils.isEmpty(interconnection)){
                return false;
            }
            GroupInterconnection groupInterconnection = JSON.parseObject(interconnection, GroupInterconnection.class);
            if (groupInterconnection == null){
                return false;
            }
            return true;
        } catch (Exception e) {
            GDLogUtil.e("search","isCrossGroup",e.getMessage());
        }
        return false;
    }
}
