/*
 * Holds media server address, account, token and user details as public fields with no accessors;
 * port and server ID are strings, while userID is an int.
 */
package com.quatenex.meetingsdk.net.http;

import java.io.Serializable;

public class StreamBean implements Serializable {

    public String mediaServerPort;
    public String account;
    public String toKen;
    public String terminalDeviceSN;
    public String mediaServerIP;
    public int userID;
    public String phone;
    public String name;
    public String mediaServerID;
    public boolean allowAlarm;
    public String eMail;
    public boolean sLWEnabled;
    public String masterNumber;
}
