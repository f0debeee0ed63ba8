/*
 * Serializable server entry with a name, organisation and server codes, a master number, a tag and
 * an online state.
 */
package com.solrelio.zong.model.socket;

import java.io.Serializable;

public class ServersModel implements Serializable {
    /**
     * Values for IsOnLine.
     */
    public final static int OFFLINE = 0;
    public final static int ONLINE = 1;

    public String ServerName;
    public String OrgCode;

    //协转用户号码
    public String Master;

    public String ServerCode;

    //0离线  1在线
    public int IsOnLine;
    public String Tag;
}
