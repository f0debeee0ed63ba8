/*
 * Holds an organization's numeric id together with its string code.
 */
package com.alibaba.dinggov.bundle.contact.model;

public class OrganizationBean {
    public long organizationId;

    public String organizationCode = "";
}
