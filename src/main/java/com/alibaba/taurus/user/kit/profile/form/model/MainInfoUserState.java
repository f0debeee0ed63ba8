/*
 * Public-field holder for a user state: unique key, enable flag, text and emoji key.
 */
package com.alibaba.taurus.user.kit.profile.form.model;

public class MainInfoUserState {

    public String uniqueKey;
    public boolean enable;
    public String text;
    public String emojiKey;
}
