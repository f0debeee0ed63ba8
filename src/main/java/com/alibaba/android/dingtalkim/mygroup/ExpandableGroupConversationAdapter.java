package com.alibaba.android.dingtalkim.mygroup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Sections of group conversations; a row shows the group's title and member count, and a click
 * opens the conversation.
 */
public class ExpandableGroupConversationAdapter extends BaseExpandableListAdapter {
    private final Activity activity;
    private final List<GroupComponent> groups = new ArrayList<>();

    public ExpandableGroupConversationAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<GroupComponent> data) {
        // The caller may pass the same list it later refills, so it is copied.
        List<GroupComponent> copy = data == null ? new ArrayList<GroupComponent>() : new ArrayList<>(data);
        groups.clear();
        for (GroupComponent group : copy) {
            if (group != null && !group.conversations.isEmpty()) {
                groups.add(group);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).conversations.size();
    }

    @Override
    public GroupComponent getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Conversation getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).conversations.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_mine_group_header, parent, false);
        ((TextView) view.findViewById(R.id.tv_group_header)).setText(getGroup(groupPosition).title);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_mine_group_conversation, parent, false);
        final Conversation conversation = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.tv_group_title)).setText(conversation.title());
        ((TextView) view.findViewById(R.id.tv_group_count)).setText(String.valueOf(conversation.totalMembers()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMInterface.getInterfaceImpl().navToConversationPage(activity, conversation.conversationId(), false);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
