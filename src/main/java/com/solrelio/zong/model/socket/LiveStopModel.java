/*
 * Serializable request to stop a live channel for a given user and account.
 */
package com.solrelio.zong.model.socket;

import java.io.Serializable;

public class LiveStopModel implements Serializable {

    public String ChannelNumber;
    public int UserID;
    public String Account;
}
