/*
 * Holds phone, area code and auth type strings for an MFA ticket.
 */
package com.alibaba.dinggov.bundle.account.model;

public class MfaTicketInfo {
    public String phone;
    public String area_code;
    public String auth_type;
}
