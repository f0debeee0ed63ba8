/*
 * Serializable pair of a member's user ID and integer role.
 */
package com.alibaba.taurus.im.open.model;

import java.io.Serializable;

public class ChatMember implements Serializable {
    /**
     * 人员userID
     */
    public String uid;
    /**
     * 人员角色
     */
    public int role;
}
