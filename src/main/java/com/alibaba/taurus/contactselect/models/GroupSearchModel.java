package com.alibaba.taurus.contactselect.models;

import com.alibaba.taurus.model.GroupList;
import com.alibaba.wukong.im.Conversation;

import java.io.Serializable;
import java.util.Objects;

/**
 * A group found by a search: the search hit and its chat. Two hits of the same chat are the same.
 */
public class GroupSearchModel implements Serializable {
    public GroupList groupList;
    public Conversation conversation;

    public GroupSearchModel(GroupList groupList, Conversation conversation) {
        this.groupList = groupList;
        this.conversation = conversation;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GroupSearchModel && groupList != null && ((GroupSearchModel) o).groupList != null
                && Objects.equals(groupList.cid, ((GroupSearchModel) o).groupList.cid);
    }

    @Override
    public int hashCode() {
        return groupList == null || groupList.cid == null ? 0 : groupList.cid.hashCode();
    }
}
