/*
 * Holds one request entry: its status, requester details, organization data and linked profile,
 * card and source objects, built through the nested Builder. Each Builder setter stores a value
 * and returns the same Builder, so calls chain. build hands the Builder to the private
 * constructor, which copies all fourteen values into public fields. Unset values keep Java
 * defaults of 0, false or null, and the fields stay writable after build.
 */
package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

public class NewRequestObject implements Serializable {
    private static final long serialVersionUID = -1645884268588738363L;

    public long id;

    public int status;                    // 申请状态
    public UserProfileObject userProfileObject;              // 用户信息
    public String remark;
    public boolean isRead;                // 是否已读
    public String mobile;                 // 手机号码
    public String userName;               // 用户名称
    public boolean showMobile;            // 手机号码显示状态
    public boolean isHideConnection;
    public long orgId;
    public String orgName;
    public OrgApplyObject orgApplyObject;
    public CardProfileObject card;
    public FriendRequestSourceObject friendRequestSourceObject;

    /**
     * Only Builder can call this. Object fields such as userProfileObject and card are copied as
     * references, so the built object and the Builder share those objects.
     */
    private NewRequestObject(final Builder builder) {
        this.id = builder.id;
        this.status = builder.status;
        this.userProfileObject = builder.userProfileObject;
        this.remark = builder.remark;
        this.isRead = builder.isRead;
        this.mobile = builder.mobile;
        this.userName = builder.userName;
        this.orgId = builder.orgId;
        this.orgName = builder.orgName;
        this.orgApplyObject = builder.orgApplyObject;
        this.showMobile = builder.showMobile;
        this.isHideConnection = builder.isHideConnection;
        this.card = builder.card;
        this.friendRequestSourceObject = builder.friendRequestSourceObject;
    }

    /**
     * The Builder keeps its values after build. Calling build again yields another object with the
     * same values, and later setter calls do not change objects already built.
     */
    public static class Builder {

        private long id;
        private int status;                    // 申请状态
        private UserProfileObject userProfileObject;              // 用户信息
        private String remark;
        private boolean isRead;                // 是否已读
        private String mobile;                 // 手机号码
        private String userName;               // 用户名称
        private long orgId;                    // 组织ID
        private String orgName;                // 组织名称
        private OrgApplyObject orgApplyObject;               // 申请加入组织对象
        private boolean showMobile;            // 手机号码显示状态
        private boolean isHideConnection;                   // 是否隐藏
        private CardProfileObject card;                      // 名片信息
        private FriendRequestSourceObject friendRequestSourceObject;         // 加好友来源对象

        public Builder setId(final long value) {
            this.id = value;
            return this;
        }

        public Builder setStatus(final int value) {
            this.status = value;
            return this;
        }

        /**
         * Stores the enum's getValue() in the same int field as setStatus(int), so whichever
         * overload runs last wins. A null status throws NullPointerException.
         */
        public Builder setStatus(final FriendRequestObject.FriendRequestStatus status) {
            this.status = status.getValue();
            return this;
        }

        public Builder setUserProfileObject(final UserProfileObject value) {
            this.userProfileObject = value;
            return this;
        }

        public Builder setRemark(final String value) {
            this.remark = value;
            return this;
        }

        /**
         * Sets isRead, which the constructor copies unchanged.
         */
        public Builder setRead(final boolean value) {
            this.isRead = value;
            return this;
        }

        public Builder setMobile(final String value) {
            this.mobile = value;
            return this;
        }

        public Builder setUserName(final String value) {
            this.userName = value;
            return this;
        }

        public Builder setOrgId(final long value) {
            this.orgId = value;
            return this;
        }

        public Builder setOrgName(final String value) {
            this.orgName = value;
            return this;
        }

        public Builder setOrgApplyObject(final OrgApplyObject value) {
            this.orgApplyObject = value;
            return this;
        }

        public Builder setShowMobile(final boolean value) {
            this.showMobile = value;
            return this;
        }

        /**
         * Sets isHideConnection, which the constructor copies unchanged.
         */
        public Builder setHideConnection(final boolean value) {
            this.isHideConnection = value;
            return this;
        }

        public Builder setCard(final CardProfileObject value) {
            this.card = value;
            return this;
        }

        public Builder setFriendRequestSourceObject(final FriendRequestSourceObject value) {
            this.friendRequestSourceObject = value;
            return this;
        }

        /**
         * Each call makes a new NewRequestObject and checks nothing. A Builder with no setters
         * called gives id 0, status 0, both flags false and all objects null.
         */
        public NewRequestObject build() {
            return new NewRequestObject(this);
        }

    }

}
