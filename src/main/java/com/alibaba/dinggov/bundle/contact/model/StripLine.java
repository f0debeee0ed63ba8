/*
 * Serializable pairing of an organization code with a domain's code and name.
 */
package com.alibaba.dinggov.bundle.contact.model;

import java.io.Serializable;

public class StripLine implements Serializable {
    public String organizationCode;
    public String domainCode;
    public String domainName;
}
