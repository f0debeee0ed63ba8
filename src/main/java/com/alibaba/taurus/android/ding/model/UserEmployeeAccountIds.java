/*
 * Pairs a staff id with the account id that the ding conversion reads.
 */
package com.alibaba.taurus.android.ding.model;

public class UserEmployeeAccountIds {
    //员工id
    public String employeeCode = "";
    //员工账号id
    public long accountId;
}
