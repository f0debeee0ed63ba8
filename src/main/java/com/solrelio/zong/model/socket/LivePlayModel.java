/*
 * Serializable request to play a live channel, naming the zone, user, account and channel, with
 * optional extra data.
 */
package com.solrelio.zong.model.socket;

import java.io.Serializable;

public class LivePlayModel implements Serializable {


    public String Zone;

    public int UserID;

    public String Account;

    public String ChannelNumber;

    /**
     * Starts at 0 unless set.
     */
    public int recvTerminalType = 0;
    public String favoriteData;
    public String extra;

}
