/*
 * Holds a login status as a string, which is null until set.
 */
package com.alibaba.dinggov.bundle.account.model;

public class LoginStatus {
    public String status;
}
