/*
 * Deprecated holder of account credentials and contact details; namespace starts as "local" unless
 * it is overwritten.
 */
package com.alibaba.dinggov.bundle.account.model;

@Deprecated
public class AccountInfo {

    public String account;

    public String password;

    public String namespace = "local";

    public String longinType;

    public int activeLevel;

    public String areaCode;

    public String mobile;

    public String name;

}
