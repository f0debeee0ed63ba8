package com.alibaba.dinggov.bundle.contact.condition;

/** A staff search inside a business strip line, by keyword under one organization. */
public class StripLineQueryCondition {
    public String domainCode;
    public String keyword;
    public boolean includeChildren;
    public String organizationCode;
    public String cascadeOrganizationCode;
}
