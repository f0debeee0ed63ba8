package com.example.sw_sdk.bean;

/**
 * One member's line in a sign-in's detail list: the same record as
 * SignDetailBean.AttendanceUserInfoDTO (name, sign-in time, flag), under the name the list uses.
 */
public class SignMemberBean extends SignDetailBean.AttendanceUserInfoDTO {
}
