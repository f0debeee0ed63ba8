/*
 * Serializable message that carries only the peer user's number.
 */
package com.solrelio.zong.model.socket;

import java.io.Serializable;

public class ChangeVideoModel implements Serializable {

    //    对端用户号码
    public String Number;
}
