/*
 * Plain public-string holder for remote-control settings; even serverPort and errorCode are kept
 * as text.
 */
package com.zenraria.emmsdk.base.model.rc;

public class RemoteControlConfigModel {
    public String license;
    public String serverIp;
    public String serverPort;
    public String udid;
    public String packageName;
    public String flowNum;
    public String errorCode;
}
