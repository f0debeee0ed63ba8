/*
 * Holds a mixed result of staff and organizations. Both lists start empty rather than null, and
 * hasMore starts false.
 */
package com.alibaba.dinggov.bundle.contact.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactOrgMixModel implements Serializable {

    public boolean hasMore = false;

    public List<Staff> staffList = new ArrayList<>();
    public List<Organization> organizationList = new ArrayList<>();

}
