/*
 * Defines a user in a closeness relation: a numeric and a string id, name and display name,
 * avatar, note and a last-time value, through the accessors implementers must provide.
 */
package com.alibaba.android.dingtalk.search.base.model;

/**
 * 亲密关系模型
 */

public interface IUserIntimacyModel {
    void setUserId(long userId);

    void setUid(String uid);

    void setName(String name);

    String getName();

    String getDisplayName();

    long getUserId();

    String getAvatar();

    void setAvatar(String avatar);

    void setNote(String note);

    String getNote();

    void setLastTime(long lastTime);

    long getLastTime();

}
