/*
 * Pairs a cooperation code with its list of strip-line organizations, held in public fields.
 */
package com.alibaba.taurus.user.core.service;

import com.alibaba.dinggov.bundle.contact.model.StripLineOrganization;

import java.util.List;

public class CooperationOrganizationLine {
    public String cooperationCode;
    public List<StripLineOrganization> organizations;
}
