package com.alibaba.android.dingtalk.userbase.model;

/**
 * One member avatar that a conversation shows: the avatar's media id, the name shown under it and
 * the member's own nick.
 */
public class UserIconObject {
    public String mediaId;
    public String name;
    public String nick;
}
