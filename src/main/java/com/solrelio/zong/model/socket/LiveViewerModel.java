/*
 * Serializable notice that a viewer joined or left, identified by user id and account.
 */
package com.solrelio.zong.model.socket;

import java.io.Serializable;

public class LiveViewerModel implements Serializable {

//    用户编号
    public int UserIDView;

//    账号#终端号码
    public String UserIDAccount;

//    true:上线true 否则下线
    public boolean IsAdd;


}
