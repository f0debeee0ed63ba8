/*
 * Binds one department row from search results: the highlighted name, the full path line and one
 * of three icon styles. A strip-line address gets an orange line icon. A cooperation address gets
 * its media avatar when mediaId is set, and a deep-blue icon otherwise. Every other item gets a
 * blue framework icon. Each branch sets visibility for both icon views, so a row bound earlier
 * keeps no stale icon.
 */
package com.alibaba.taurus.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.ui.widget.ExpansionTextView;
import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.taurus.model.OrganizationItem;
import com.alibaba.taurus.search.kit.R;
import com.alibaba.taurus.widget.highlight.PatternUtil;

/**
 * 搜索部门结果的item view
 * <p> 即显示搜索部门的列表项
 */
public class SearchDepartmentItemView extends RelativeLayout {

    private IconFontImageView iconView;
    private AvatarImageView cooperationAvatarView;
    private ExpansionTextView nameView;
    private ExpansionTextView fullNameView;

    public SearchDepartmentItemView(Context context) {
        this(context, null);
    }

    public SearchDepartmentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDepartmentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with attachToRoot true, so the lookups below search this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.search_view_department_list_item, this, true);
        iconView = (IconFontImageView) view.findViewById(R.id.contact_department_avatar);
        cooperationAvatarView = (AvatarImageView) view.findViewById(R.id.contact_department_avatar_cooperation);
        nameView = (ExpansionTextView) view.findViewById(R.id.contact_department_name);
        fullNameView = (ExpansionTextView) view.findViewById(R.id.contact_department_full_name);
    }

    public void setData(OrganizationItem item) {
        // Only the short name gets highlight spans; the full path line is set as plain text.
        nameView.setText(PatternUtil.toSpannable(item.organizationName));
        fullNameView.setText(item.organizationNameLine);
        // The strip-line test runs before cooperationAddress, so an item matching both shows the
        // orange icon. TextUtils.equals treats a null organizationBelongTo as no match instead of
        // throwing.
        if (TextUtils.equals(item.organizationBelongTo, "STRIP_LINE_ADDRESS")) {
            iconView.setBackgroundResource(R.drawable.bg_org_orange);
            iconView.setIconFont(getContext().getResources().getString(R.string.taurus_v2_icon_line_fill));
            iconView.setIconFontColor(getContext().getResources().getColor(R.color.taurusColorOrange));
            cooperationAvatarView.setVisibility(View.GONE);
            iconView.setVisibility(VISIBLE);
        } else if (item.cooperationAddress()) {
            // An empty or null mediaId falls back to the deep-blue icon font, because there is no
            // image to load.
            if (TextUtils.isEmpty(item.mediaId)) {
                cooperationAvatarView.setVisibility(View.GONE);
                iconView.setVisibility(VISIBLE);
                iconView.setBackgroundResource(R.drawable.bg_org_deep_blue);
                iconView.setIconFontColor(getContext().getResources().getColor(R.color.org_cooperation));
                iconView.setIconFont(getContext().getResources().getString(R.string.taurus_v2_huliankongjian));
            } else {
                // Passes no name and uses mediaId as the avatar source, then hides the icon font
                // so only the avatar shows.
                cooperationAvatarView.setAvatar(null, item.mediaId);
                cooperationAvatarView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
            }
        } else {
            // The default branch sets background, glyph and colour, so nothing from an earlier
            // orange or deep-blue bind remains.
            cooperationAvatarView.setVisibility(View.GONE);
            iconView.setVisibility(VISIBLE);
            iconView.setBackgroundResource(R.drawable.bg_org_blue);
            iconView.setIconFont(getContext().getResources().getString(R.string.taurus_v2_icon_framework_fill));
            iconView.setIconFontColor(getContext().getResources().getColor(R.color.taurusColorBlue));
        }

    }
}
