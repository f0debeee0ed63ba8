package com.solrelio.zong.event;

import com.solrelio.zong.model.socket.UserModel;

/**
 * 拨号；type 1 is an outgoing call to the user
 **/
public class DialEvent implements RxEvent {

    public UserModel userModel;

    public int type;

    public DialEvent(UserModel userModel, int type) {
        this.userModel = userModel;
        this.type = type;
    }
}
