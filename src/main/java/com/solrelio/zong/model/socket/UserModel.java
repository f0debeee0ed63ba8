/*
 * Holds one user or device record passed around the socket layer as a bag of public fields with no
 * checks. Identity rests on UserID alone: equals and hashCode both use it. Two records with the
 * same UserID therefore match each other in sets, maps and list lookups, even when every other
 * field differs. clone gives a shallow copy, so the list and Object fields stay shared with the
 * source record.
 */
package com.solrelio.zong.model.socket;

import java.io.Serializable;
import java.util.List;

public class UserModel implements Serializable, Cloneable {

    public String $id;
    public int OrgID;
    public int UserID;
    public String Account;
    public String Password;
    public String Name;
    public int RoleID;
    public String Sex;
    public String Duty;
    public String Phone;
    public String EMail;
    public String IP;
    public String ActiveTime;
    public boolean AllowAlarm;
    public String TerminalDeviceSN;
    public int Terminal;
    public boolean IsOnLine;
    public String LoginTime;
    public boolean IsDel;
    public String Remark;
    public Object Group;
    public String DeviceNumber;
    public String ChannelNumber;
    public Object DeviceType;
    public Object DeviceMode;
    public String BindDeviceNumber;
    public boolean IsDevice;
    public String LiveUserAccount;
    public String LiveUserName;
    public String LiveUserID;
    public int LiveTime;
    public String LiveStatus;
    public String Company;
    public String Deadline;
    public double Latitude;
    public double Longitude;
    public int BoxUseType;
    public String BusinessState;
    public long MediaServerID;
    public String MSToken;
    public boolean MSConnectStatus;
    public String MediaServerIP;
    public String MediaServerPort;
    public String ToKen;
    public String Timeout;
    public int UserType;
    public boolean SLWEnabled;
    public int GroupID;
    public String AddTime;
    public List<MediaServer> MediaServerList;
    public int IsEnable;
    public boolean IsUnusuall;
    public boolean IsTimeout;
    public int CallTime;
    public String CallStatus;
    public String CallUserName;
    public String CallUserAccount;
    public int CallUserID;
    public Object Sys_Resources;
    public Object Sys_DeviceBox;
    public String EntityKey;
    public String Country;
    public String Master;
    public String Office;
    public String CardType;
    public String CardID;

    /**
     * Takes no part in equals or hashCode, so toggling it never changes how this record matches
     * others.
     */
    public boolean checked;

    @Override
    public boolean equals(Object compare) {
        // Example: records with UserID 5 and different Name or Account values compare equal, while
        // UserID 5 and UserID 6 never do.
        return compare != null && compare instanceof UserModel && ((UserModel)compare).UserID == UserID;
    }

    @Override
    public int hashCode() {
        // Returning UserID itself keeps hashing consistent with equals; UserID 42 hashes to 42.
        return UserID;
    }

    @Override
    public UserModel clone() {
        try {
            // Object.clone only throws when Cloneable is missing, and this class implements it, so
            // the catch and the null return are not reached.
            return (UserModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
