/*
 * Organization record mapped by fastjson, where the JSONField annotations give the server's key
 * for each field. Its identity is its code: equals and hashCode both use code alone, so instances
 * with the same code count as one in hash sets, as Job's organization set relies on. An instance
 * with a null code is equal only to itself. The nested annotation interfaces hold the string
 * constants for status, type and membership.
 */
package com.alibaba.dinggov.bundle.contact.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

// 组织 VO
public class Organization implements Serializable {

    // 组织编码
    @JSONField(name = "organizationCode")
    public String code;

    // 组织名称
    @JSONField(name = "organizationName")
    public String name;

    // 状态: A：有效状态，F：无效状态
    @JSONField(name = "status")
    public String status;

    // 组织描述
    public String organizationDesc;

    // 所属单位code
    @JSONField(name = "belongUnitCode")
    public String unitCode;

    /**
     * Ancestor chain of this organization, read through getOrganizationLine.
     */
    @JSONField(name = "organizationLine")
    public OrganizationLine organizationLine;

    public String getDomainCode() {
        return domainCode;
    }

    // 所属域
    @JSONField(name = "domainCode")
    public String domainCode;

    @JSONField(name = "employeeIn")
    public boolean employeeIn;

    @JSONField(name = "leaf")
    public boolean leaf;

    public String cooperationCode;
    public String logoMediaId;

    // 显示顺序
    @JSONField(name = "displayOrder")
    public long order;

    // @see OrganizationBelong
    @JSONField(name = "organizationBelongTo")
    public String organizationBelongTo;

    // 树节点父节点code
    @JSONField(name = "parentCode")
    public String parentCode;

    // 树节点父节点名称
    @JSONField(name = "parentName")
    public String parentName;

    /**
     * -1 means the count was not supplied, because the JSON default does not overwrite it when the
     * key is absent. getEmployeeCount returns this value as-is.
     */
    @JSONField(name = "cascadeOrganizationEmployeeCount")
    public int allStaffCount = -1;

    @JSONField(name = "organizationNameLine")
    public String orgLineName;

    public ArrayList<String> pathLineList;

    @JSONField(name = "refOrganizationCode")
    public String refOrganizationCode;

    @JSONField(name = "forwardOrganizationCode")
    public String forwardOrganizationCode;

    @JSONField(name = "defaultTypeCode")
    public String type;

    @JSONField(name = "defaultTypeName")
    public String typeName;

    /**
     * The list is package-private, so code outside this package reads it only through
     * getOrganizationLine.
     */
    public static class OrganizationLine implements Serializable {
        List<Organization> organizations;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        // 单位（政府组织）
        String UNIT = "GOV_UNIT";
        // 临时组织
        String TEMPORARY = "GOV_TEMPORARY";
        // 内部机构
        String INTERNAL_INSTITUTION = "GOV_INTERNAL_INSTITUTION";
        // 内部处室
        String INTERNAL_DEPARTMENT = "GOV_INTERNAL_DEPARTMENT";
        // 虚节点（政府虚节点）
        String HOLLOW_NODE = "GOV_HOLLOW_NODE";
        // 虚拟组织
        String VIRTUAL = "GOV_VIRTUAL";
        // 应用主管部门
        String APP_ID = "APP_ID";
        // 租户
        String TENANT = "TENANT";
    }

    public boolean isEmployeeIn() {
        return employeeIn;
    }

    public boolean isLeaf() {
        return leaf;
    }

    /**
     * A=有效, F=无效
     *
     * @see Status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 组织类型名称
     *
     * @see Type
     */
    public String getTypeName() {
        return typeName;
    }

    /**
     * 上级部门
     */
    public String getParentName() {
        return parentName;
    }

    /**
     * @see Type
     */
    public String getType() {
        return type;
    }

    /**
     * 上级部门编码
     */
    public String getParentCode() {
        return parentCode;
    }

    /**
     * 组织展示序列号
     */
    public long getOrder() {
        return order;
    }

    public String getOrgLineName() {
        return orgLineName;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public int getEmployeeCount() {
        return allStaffCount;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        // 有效
        String VALID = "A";
        // 无效
        String INVALID = "F";
    }

    /**
     * Returns null when no chain was supplied, and otherwise returns the stored list itself.
     */
    public List<Organization> getOrganizationLine() {
        if (organizationLine == null) {
            return null;
        }
        return organizationLine.organizations;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OrganizationBelong {
        // 单位地址
        String DIVISION_ADDRESS = "DIVISION_ADDRESS";
        // 条线地址
        String STRIP_LINE_ADDRESS = "STRIP_LINE_ADDRESS";
        // 协同空间
        String COOPERATION_ADDRESS = "COOPERATION_SPACE";
    }

    /**
     * Only code is compared. Two different instances that both have a null code are never equal,
     * which keeps such entries apart in sets.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Organization that = (Organization) o;
        if (this.code == null) {
            return false;
        }
        // TextUtils.equals treats two null strings as equal, but the check above has already
        // returned false for a null code on this side.
        return TextUtils.equals(this.code, that.code);
    }

    /**
     * Mirrors equals. A null code falls back to the identity hash, and that is consistent because
     * such instances equal only themselves.
     */
    @Override
    public int hashCode() {
        if (this.code != null) {
            return this.code.hashCode();
        }
        return super.hashCode();
    }
}
