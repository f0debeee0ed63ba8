/*
 * Plain record of one organization node: code, domain, name, leaf flag, employee count and type.
 */
package com.alibaba.dinggov.bundle.contact.model;

public class StripLineOrganization {
    public String organizationCode;
    public String domainCode;
    public boolean leaf;
    public String organizationName;
    public int employeeCount;
    public String type;
}
