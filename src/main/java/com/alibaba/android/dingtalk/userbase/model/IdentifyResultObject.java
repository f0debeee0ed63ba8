/*
 * Plain holder for identity details, keeping every value as an unparsed String with simple getters
 * and setters, plus three string codes for a result.
 */
package com.alibaba.android.dingtalk.userbase.model;

public class IdentifyResultObject {
    /**
     * The result codes are strings, so compare them with equals rather than ==; no field in this
     * class stores one.
     */
    public static final String RESULT_UNKNOWN = "0";
    public static final String RESULT_PASSED = "1";
    public static final String RESULT_FAILED = "2";
    
    private String name; // 姓名
    private String idNumber; // 身份证号码
    private String gender; // 性别
    /**
     * Birthday stays a raw string; no date format is parsed or checked here.
     */
    private String birthday; // 出生日期
    private String address; // 住址
    private String issueAuthority; // 签发机关
    
    public String getName() {
        return name;
    }
    
    /**
     * The setters accept any value, including null or empty, without checking.
     */
    public void setName(String name) {
        this.name = name;
    }
    
    public String getIdNumber() {
        return idNumber;
    }
    
    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }
    
    public String getGender() {
        return gender;
    }
    
    public void setGender(String gender) {
        this.gender = gender;
    }
    
    public String getBirthday() {
        return birthday;
    }
    
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    
    public String getAddress() {
        return address;
    }
    
    public void setAddress(String address) {
        this.address = address;
    }
    
    public String getIssueAuthority() {
        return issueAuthority;
    }
    
    public void setIssueAuthority(String issueAuthority) {
        this.issueAuthority = issueAuthority;
    }
    
}
