/*
 * Carries one page of contact search results: the users found, a cursor for fetching the next
 * page, a has-more flag, a total count and the source the list came from. The source defaults to
 * LocalContact, so a result built without setSource reports a local origin.
 */
package com.alibaba.android.dingtalk.search.base.model;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;

import java.util.List;

/**
 * 联系人搜索返回结果
 */

public class ContactSearchResultModel {
    // 游标，用于用户实现分页
    private String cursor;

    // 联系人列表
    private List<UserIdentityObject> users;

    // 是否还有更多
    private boolean hasMore;

    // 联系人合计数量
    private int total;

    // 联系人列表的数据来源, 默认是本地联系人
    private ContactSource source = ContactSource.LocalContact;

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public List<UserIdentityObject> getUsers() {
        return users;
    }

    /**
     * The list reference is stored as passed, and null is accepted.
     */
    public void setUsers(List<UserIdentityObject> users) {
        this.users = users;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Names the seven origins a result list can be tagged with.
     */
    public enum ContactSource {
        LocalContact,
        OrgContact,
        ExternalContact,
        Alias,
        Friend,
        Recommend,
        Conversation
    }


    public ContactSource getSource() {
        return source;
    }

    public void setSource(ContactSource source) {
        this.source = source;
    }
}
