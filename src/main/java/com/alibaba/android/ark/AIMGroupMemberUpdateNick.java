package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** A nick to set in a group. */
public class AIMGroupMemberUpdateNick implements java.io.Serializable {
    public String cid;
    public AIMUserId uid;
    public String nick;
    public String operatorNick;

    public AIMGroupMemberUpdateNick() {
    }

    public AIMGroupMemberUpdateNick(String cid, AIMUserId uid, String nick, String operatorNick) {
        this.cid = cid;
        this.uid = uid;
        this.nick = nick;
        this.operatorNick = operatorNick;
    }

    public String getCid() {
        return cid;
    }

    public AIMUserId getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getOperatorNick() {
        return operatorNick;
    }
}
