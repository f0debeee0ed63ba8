/*
 * Wraps a list of organizations in a single public field.
 */
package com.alibaba.taurus.user.core.service;

import com.alibaba.dinggov.bundle.contact.model.Organization;

import java.util.List;

public class GovOrganizationLine {
    public List<Organization> organizationLine;
}
