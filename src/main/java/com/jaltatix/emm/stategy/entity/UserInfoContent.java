/*
 * Holds one user's details: employee code, job number, name, area code and only the last four
 * digits of the phone number. All are strings, with public fields plus getters and setters.
 */
package com.jaltatix.emm.stategy.entity;

public class UserInfoContent {
    public String employeeCode;
    public String jobNumber;
    public String userName;
    public String areaCode;
    /**
     * Kept as text, so leading zeros in the four digits survive.
     */
    public String lastFourPhoneNumber;
    public String getAreaCode() {
        return areaCode;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public String getLastFourPhoneNumber() {
        return lastFourPhoneNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setLastFourPhoneNumber(String lastFourPhoneNumber) {
        this.lastFourPhoneNumber = lastFourPhoneNumber;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
