package com.alibaba.taurus.lightapp.dtadapter.bean;

/**
 * Answer of /rpc/client/queryTenantById; the page receives the tenant description as given.
 */
public class QueryTenantByIdBeen {
    private String tenantDescription;

    public String getTenantDescription() {
        return tenantDescription;
    }

    public void setTenantDescription(String tenantDescription) {
        this.tenantDescription = tenantDescription;
    }
}
