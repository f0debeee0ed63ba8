package com.example.sw_sdk.bean;

/**
 * One member's line in a sign-in's detail list: the same record as
 * SignDetailBean.AttendanceUserInfoDTO (name, sign-in time, flag), under the name the list uses,
 * with the sign-in's end time that a sign reply carries.
 */
public class SignMemberBean extends SignDetailBean.AttendanceUserInfoDTO {
    private String endTime;

    public String getEndTime() {
        return endTime;
    }
}
