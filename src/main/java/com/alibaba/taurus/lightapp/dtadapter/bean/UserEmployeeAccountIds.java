/*
 * Plain holder pairing an employee code with a numeric account id.
 */
package com.alibaba.taurus.lightapp.dtadapter.bean;

public class UserEmployeeAccountIds {
    public String employeeCode = "";
    public long accountId;
}
