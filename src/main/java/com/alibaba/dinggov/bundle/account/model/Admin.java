/*
 * Uses fastjson to map the JSON key name to name and adminOrg to org.
 */
package com.alibaba.dinggov.bundle.account.model;

import com.alibaba.fastjson.annotation.JSONField;

public class Admin {
    @JSONField(name = "name")
    public String name;

    @JSONField(name = "adminOrg")
    public String org;
}
