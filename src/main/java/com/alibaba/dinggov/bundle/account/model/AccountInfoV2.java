/*
 * Names one account field and its new value; namespace defaults to "local".
 */
package com.alibaba.dinggov.bundle.account.model;

public class AccountInfoV2 {

    public String account;

    public String namespace = "local";

    public String fieldName;

    public String fieldValue;
}
