package com.alibaba.android.dingtalkim.grouptag;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkim.R;

/** The end of the chain: the conversation has no tag, so a tag view left from a reuse is hidden. */
public class GroupTagFromLocalService extends BaseGroupTagService {

    @Override
    protected boolean handleTag(Context context, LinearLayout layout, Object conversation) {
        View tagView = layout.findViewById(R.id.group_tag);
        if (tagView != null) {
            tagView.setVisibility(View.GONE);
        }
        return false;
    }
}
