/*
 * Groups notification views inside one parent view. Each group id gets its own FrameLayout, tagged
 * with that id, which is created on the first view added to it and detached from the parent when
 * its last tagged view is removed. Every method except clear() keeps the map of groups and the
 * parent's children in step; clear() empties the parent outright.
 */
package com.alibaba.dinggov.notification.inapp.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.dinggov.notification.inapp.model.ViewTag;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知集合视图
 */
public class NotificationContainer {
    private ViewGroup parentView;
    private Map<String, ViewGroup> groups;

    public NotificationContainer(ViewGroup parentView) {
        this.parentView = parentView;
        this.groups = new HashMap<>();
    }

    /**
     * 给指定的分组，添加一个view
     */
    public void addView(Context context, String groupId, View content) {
        ViewGroup group = groups.get(groupId);
        boolean isNewCreate = group == null;
        if (isNewCreate) {
            group = createGroup(context, groupId);
        }
        // The content is added before a new group is attached, so the group enters the parent
        // already holding a child.
        group.addView(content);
        if (isNewCreate) {
            groups.put(groupId, group);
            parentView.addView(group);
        }
    }

    /**
     * 分组内,view的数量
     */
    public int countInGroup(String groupId) {
        ViewGroup group = groups.get(groupId);
        if (group == null) {
            return 0;
        }
        return group.getChildCount();
    }

    /**
     * 总共view的数量
     */
    public int totalCount() {
        int total = 0;
        for (ViewGroup group : groups.values()) {
            total += group.getChildCount();
        }
        return total;
    }

    public void removeTaggedView(String tagId, String groupId) {
        ViewGroup group = groups.get(groupId);
        if (group != null) {
            // Finds a child whose tag equals ViewTag.of(tagId, groupId), so views must carry a tag
            // built from that same pair to be found.
            View tagedView = group.findViewWithTag(ViewTag.of(tagId, groupId));
            group.removeView(tagedView);
            if (group.getChildCount() == 0) {
                groups.remove(groupId);
                parentView.removeView(group);
            }
        }
    }

    public void removeGroup(String groupId) {
        ViewGroup group = groups.remove(groupId);
        if (group != null) {
            groups.remove(groupId);
            parentView.removeView(group);
        }
    }

    public void clear() {
        groups.clear();
        // Removes every child of the parent, including views not added through this container.
        parentView.removeAllViews();
    }

    private ViewGroup createGroup(Context context, String id) {
        ViewGroup group = new FrameLayout(context);
        group.setTag(id);
        return group;
    }
}
