package com.alibaba.wukong.im.adapter.user;

import com.alibaba.wukong.im.User;

/** A user named by open id alone, as message receivers and members name them. */
public class UserImpl implements User {

    private final long mOpenId;
    private String mNickname;
    private String mAvatar;
    private long mVersion;

    public UserImpl(long openId) {
        mOpenId = openId;
    }

    @Override
    public long openId() {
        return mOpenId;
    }

    @Override
    public String nickname() {
        return mNickname;
    }

    @Override
    public String avatar() {
        return mAvatar;
    }

    @Override
    public long version() {
        return mVersion;
    }
}
