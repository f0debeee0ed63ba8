/*
 * Data holder for the user shown on the circle red dot: uid, nickname and avatar media id.
 */
package com.alibaba.android.dingtalk.circlebase.reddot.idl.object;

public class CircleReddotObject {
    /**
     * Set by CircleBadgeObject.fromIdl only when positive.
     */
    private long uid;
    private String nick;
    private String avatarMediaId;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatarMediaId() {
        return avatarMediaId;
    }

    public void setAvatarMediaId(String avatarMediaId) {
        this.avatarMediaId = avatarMediaId;
    }
}
