/*
 * Reply to the user lookup, wrapping one user's details in content, which stays null when not set.
 */
package com.jaltatix.emm.stategy.entity;

public class UserInfoResponse extends BaseResponse {
    public UserInfoContent content;

    public UserInfoContent getContent() {
        return content;
    }

    public void setContent(UserInfoContent content) {
        this.content = content;
    }
}
