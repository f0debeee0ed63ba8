/*
 * Plain data holder for one organization tree node: its code, name, type, domain code, leaf flag
 * and employee count.
 */
package com.alibaba.taurus.models;

public class StripLines {
    public boolean leaf;
    /**
     * 子节点中有多少员工
     */
    public int employeeCount;
    public String domainCode;
    /**
     * 当前节点的code
     */
    public String organizationCode;
    /**
     * 当前节点的名称
     */
    public String organizationName;
    public String type;

}
