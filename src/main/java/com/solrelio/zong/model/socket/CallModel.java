/*
 * Serializable call request between calling side A and called side B. Each side has a user id,
 * account, name and terminal type. The request also carries a call mode, timeout, storage routing
 * fields, channel, stream mode, zone, accept flag, meeting id and message.
 */
package com.solrelio.zong.model.socket;

import com.solrelio.zong.net.socket.constant.CallMode;
import com.solrelio.zong.net.socket.constant.TerminalType;

import java.io.Serializable;

public class CallModel implements Serializable {


    public int AUserID;
    public String AAccount;
    public String AName;

    public TerminalType ATerminalType;

    public int BUserID;
    public String BAccount;
    public String BName;
    public String Master;

    public TerminalType BTerminalType;


    public CallMode CallMode_2;
    public int Timeout;

    public String StorageFrom;
    public String StorageGatewayMasterNum;
    public String StorageTo;
    public String StorageId;

    public boolean StorageTag;

    public String ChannelNumber;

    public String MediaStreamMode;

    public String Zone;

    public boolean IsAccept;

    public String MeetingID;

    public String Msg;


    public String CallKey;

    /**
     * Defaults are Timeout 30, Zone "0" and StorageTag true; every other field starts at its Java
     * default of null, 0 or false.
     */
    public CallModel() {
        this.Timeout = 30;
        this.Zone = "0";
        this.StorageTag = true;
    }

}
