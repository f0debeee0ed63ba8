package com.zenraria.emmsdk.base.model;

import java.io.Serializable;

/**
 * A device compliance rule pushed by the server (OS version and root checks) and what to do on
 * violation; flags are 1 for yes.
 */
public class PushDeviceViolationModel implements Serializable {
    public int id;
    public String flowNum;
    public String bodyMD5;
    public String isGlobalPolicy;
    public String name;
    public String type;
    public String description;
    public String androidSysVer;
    public int androidSysVerLowViolation;
    public String windowsSysVer;
    public int windowsSysVerLowViolation;
    public int sysVerLowViolation;
    public int rootSendAlarm;
    public int rootClearData;
    public int rootRemoteDestroy;
}
