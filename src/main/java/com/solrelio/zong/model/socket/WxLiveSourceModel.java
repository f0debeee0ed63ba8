/*
 * Serializable record pairing a user ID with labelName and lmtNumber.
 */
package com.solrelio.zong.model.socket;

import java.io.Serializable;

public class WxLiveSourceModel implements Serializable {

    public int userID;
    public String labelName;
    public String lmtNumber;
}
