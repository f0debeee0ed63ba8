/*
 * Serializable query parameters: a location, a reconnect flag, an IP, organisation and server
 * codes, and a device-authentication flag.
 */
package com.solrelio.zong.model.soap;

import java.io.Serializable;

public class QueryinfoBean implements Serializable {

    public double Longitude;
    public double Latitude;
    public boolean recon;
    public String IP;
    public String OrgCode;
    public String ServerCode;
    public boolean IsDeviceAuthentication;
}
