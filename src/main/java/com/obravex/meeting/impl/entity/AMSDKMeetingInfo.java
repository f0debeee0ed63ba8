package com.obravex.meeting.impl.entity;

import com.obravex.meeting.api.utils.AMSDKProguardKeep;
import com.obravex.meeting.impl.host.AMSDKPermissionEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The meeting as the server describes it on joining (the "meetinginfo" reply, filled by fastjson
 * by name): its room and appointment ids, whether it is a mixed (MCU) meeting (roomType 1, as for
 * a member), the member joining, the host (master) and co-hosts, whether the host role is on, the
 * lock flag and the meeting's privileges.
 */
public class AMSDKMeetingInfo implements AMSDKProguardKeep, Serializable {
    private String roomid;
    private int roomType;
    private long appointmentId;
    private boolean masterEnableFlag;
    private boolean masterOnlineFlag;
    private String masterUserId;
    private String masterMemberUUID;
    private List<AMSDKHostInfo> masterMemberInfoList;
    private boolean appointmentLockFlag;
    private AMSDKPermissionEntity appointmentPrivilege;
    private boolean liveAppointment;
    private AMSDKHostInfo memberInfo;

    public String getRoomid() { return roomid; }

    public void setRoomid(String roomid) { this.roomid = roomid; }

    public int getRoomType() { return roomType; }

    public void setRoomType(int roomType) { this.roomType = roomType; }

    public long getAppointmentId() { return appointmentId; }

    public void setAppointmentId(long appointmentId) { this.appointmentId = appointmentId; }

    public boolean getMasterEnableFlag() { return masterEnableFlag; }

    public void setMasterEnableFlag(boolean masterEnableFlag) { this.masterEnableFlag = masterEnableFlag; }

    public boolean getMasterOnlineFlag() { return masterOnlineFlag; }

    public void setMasterOnlineFlag(boolean masterOnlineFlag) { this.masterOnlineFlag = masterOnlineFlag; }

    public String getMasterUserId() { return masterUserId; }

    public void setMasterUserId(String masterUserId) { this.masterUserId = masterUserId; }

    public String getMasterMemberUUID() { return masterMemberUUID; }

    public void setMasterMemberUUID(String masterMemberUUID) { this.masterMemberUUID = masterMemberUUID; }

    public List<AMSDKHostInfo> getMasterMemberInfoList() { return masterMemberInfoList; }

    public void setMasterMemberInfoList(List<AMSDKHostInfo> list) { this.masterMemberInfoList = list; }

    public boolean getAppointmentLockFlag() { return appointmentLockFlag; }

    public void setAppointmentLockFlag(boolean appointmentLockFlag) { this.appointmentLockFlag = appointmentLockFlag; }

    public AMSDKPermissionEntity getAppointmentPrivilege() { return appointmentPrivilege; }

    public void setAppointmentPrivilege(AMSDKPermissionEntity privilege) { this.appointmentPrivilege = privilege; }

    public boolean getLiveAppointment() { return liveAppointment; }

    public void setLiveAppointment(boolean liveAppointment) { this.liveAppointment = liveAppointment; }

    public AMSDKHostInfo getMemberInfo() { return memberInfo; }

    public void setMemberInfo(AMSDKHostInfo memberInfo) { this.memberInfo = memberInfo; }

    /** One host or member as named in the meeting info. */
    public static class AMSDKHostInfo implements AMSDKProguardKeep, Serializable {
        private String memberUUID;
        private String displayName;
        private String empId;

        public String getMemberUUID() { return memberUUID; }

        public void setMemberUUID(String memberUUID) { this.memberUUID = memberUUID; }

        public String getDisplayName() { return displayName; }

        public void setDisplayName(String displayName) { this.displayName = displayName; }

        public String getEmpId() { return empId; }

        public void setEmpId(String empId) { this.empId = empId; }
    }
}
