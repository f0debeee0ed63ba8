/*
 * Holds the parameters for fetching a user list by keyword or by a list of user ids, set through
 * the Builder and read through getters.
 */
package com.alibaba.taurus.user.interfaze.condition;

import java.util.ArrayList;
import java.util.List;

public class UserListObtainCondition {
    private String keyword;
    private List<String> userIds;
    private int limit;
    public int getLimit() {
        return limit;
    }

    private UserListObtainCondition(Builder builder) {
        keyword = builder.keyword;
        userIds = builder.userIds;
        limit = builder.limit;
    }

    public String getKeyword() {
        return keyword;
    }

    public List<String> getUserIds() {
        return userIds;
    }



    public static class Builder {
        //根据keyword搜索用户
        private String keyword;

        //根据userId获取用户列表
        private List<String> userIds;

        //根据keyword搜索用户的limit
        private int limit = 4096;


        /**
         * No range check is made, so zero or a negative limit reaches the condition unchanged.
         */
        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Creates the list on first use, so addUserId("a").addUserId("b") on a fresh builder
         * yields [a, b]. After setUserIds, it appends to the list that was passed in.
         */
        public Builder addUserId(String userId) {
            if (userIds == null) {
                userIds = new ArrayList<>();
            }
            userIds.add(userId);
            return this;
        }


        public Builder setUserIds(List<String> userIds) {
            this.userIds = userIds;
            return this;
        }

        public Builder setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        /**
         * Assigns the source's userIds reference rather than a copy. A later addUserId on this
         * builder therefore appends to the same list that the source condition returns.
         */
        public Builder copyFrom(UserListObtainCondition data) {
            this.keyword = data.keyword;
            this.limit = data.limit;
            this.userIds = data.userIds;
            return this;
        }
        public UserListObtainCondition build() {
            return new UserListObtainCondition(this);
        }

    }
}
