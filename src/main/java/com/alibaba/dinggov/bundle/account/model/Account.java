/*
 * Holds an account's profile fields with public access and no logic. id is a long and realmId and
 * status are ints, while available, isActive and mainland are strings, not booleans.
 * goingToUpdateFlag and turnOnChangeRecorder are plain booleans that default to false.
 */
package com.alibaba.dinggov.bundle.account.model;

public class Account {
    public long            id;

    public String          nickName;

    public String          nickNameCn;

    public String          nameCn;

    public String          lastName;

    public String          namespace;

    public String          available;

    public int             activeLevel;

    public String          siteLanguage;

    public String          lastLoginTime;

    public String          isActive;

    public String          referId;

    public String          referAccount;

    public int             realmId;

    public int             status;

    public String          hrStatus;

    public String          mainland;

    public String          realmType;

    public String          account;

    public String          accountType;

    public String          extProps;

    public boolean goingToUpdateFlag;

    public boolean turnOnChangeRecorder;
}
