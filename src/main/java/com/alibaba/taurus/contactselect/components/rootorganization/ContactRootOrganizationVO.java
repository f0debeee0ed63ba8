package com.alibaba.taurus.contactselect.components.rootorganization;

import com.alibaba.dinggov.bundle.contact.model.Organization;

import java.io.Serializable;

/**
 * The root organization the picker starts from.
 */
public class ContactRootOrganizationVO implements Serializable {
    public Organization organization;
}
