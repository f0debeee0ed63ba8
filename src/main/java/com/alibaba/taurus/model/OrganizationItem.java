/*
 * Models one organization node with domain and organization codes, names, a leaf flag and a media
 * id. organizationBelongTo is compared with the two address constants to tell which kind of
 * address was chosen, and equality and hashing depend only on organizationCode.
 */
package com.alibaba.taurus.model;

import java.util.Objects;

/**
 * 组织结构物料包model
 */
public class OrganizationItem {

    /**
     * 战略线地址
     */
    public static final String STRIPLINE_ADDRESS = "STRIP_LINE_ADDRESS";
    /**
     * 协作空间地址
     */
    public static final String COOPERATION_ADDRESS = "COOPERATION_SPACE";

    /**
     * 域的唯一标识
     */
    public String domainCode;

    /**
     * 组织code
     */
    public String organizationCode;

    /**
     * 组织简称，战略线单位名称
     */
    public String organizationName;

    /**
     * 全路径名称
     */
    public String organizationNameLine;

    /**
     * 地址归属
     */
    public String organizationBelongTo;

    /**
     * 是否有叶子节点
     */
    public boolean leaf;

    /**
     * 媒体id
     */
    public String mediaId;

    /**
     * 协作空间编号
     */
    @Deprecated
    public String cooperationCode;

    /**
     * 判断是否选择了"战略线地址"
     *
     * @return true or false
     */
    public boolean stripLineAddress() {
        // Calling equals on the constant makes a null organizationBelongTo give false instead of
        // throwing.
        return STRIPLINE_ADDRESS.equals(organizationBelongTo);
    }

    /**
     * 判断是否选择了"协作空间地址"
     *
     * @return true or false
     */
    public boolean cooperationAddress() {
        return COOPERATION_ADDRESS.equals(organizationBelongTo);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OrganizationItem that = (OrganizationItem) o;
        // Items with the same organizationCode are equal even when names or domain differ, so a
        // set keeps only one of them.
        return Objects.equals(organizationCode, that.organizationCode);
    }

    @Override
    public int hashCode() {
        int result = organizationCode.hashCode();
        return result;
    }
}
