package com.alibaba.taurus.contactselect.components.crossdomaincontacts;

import com.alibaba.dinggov.bundle.contact.model.ContactDomain;

import java.util.List;

/**
 * The contact domains to pick from, and the codes of those the picker may not enter.
 */
public class CrossDomainContactsComponentVO {
    public List<ContactDomain> domains;
    public List<String> disabledDomainCodes;
}
