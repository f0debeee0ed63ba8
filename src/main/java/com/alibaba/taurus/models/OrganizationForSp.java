/*
 * Serializable snapshot of an organization node whose fields are mapped to fixed JSON keys through
 * fastjson annotations. Two static factories fill it from an Organization or from an
 * OrganizationItem. Equality and hashing go by code alone, so two snapshots of the same
 * organization collapse into one entry in a hash-based set or map.
 */
package com.alibaba.taurus.models;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.taurus.model.OrganizationItem;

import java.io.Serializable;

/**
 * 组织的 sp 序列化专用
 */

public class OrganizationForSp  implements Serializable {
    /**
     * 直属这个组织父节点的code
     */
    @JSONField(name = "parentCode")
    public String parentCode;
    /**
     * Stored under the JSON key parentName and filled only by the Organization factory.
     */
    @JSONField(name = "parentName")
    public String  parentName;
    /**
     * 组织名称
     */
    @JSONField(name = "organizationName")
    public String  name;
    /**
     * 组织编码
     */
    @JSONField(name = "organizationCode")
    public String  code;
    /**
     * 组织所属单位编码
     */
    @JSONField(name = "belongUnitCode")
    public String  unitCode;
    /**
     * 组织所属单位名称
     */
    @JSONField(name = "organizationBelongTo")
    public String  organizationBelongTo;
    /**
     * 类型编码
     */
    @JSONField(name = "defaultTypeCode")
    public String  type;
    /**
     * 类型名称
     */
    @JSONField(name = "defaultTypeName")
    public String  typeName;
    @JSONField(name = "status")
    public String  status;
    @JSONField(name = "displayOrder")
    public long order;
    @JSONField(name = "organizationNameLine")
    public String  orgLineName;
    @JSONField(name = "cascadeOrganizationEmployeeCount")
    public int    allStaffCount;
    /**
     * Assigned by reference from the source Organization, so the snapshot and its source share one
     * OrganizationLine object.
     */
    @JSONField(name = "organizationLine")
    public Organization.OrganizationLine organizationLine;
    @JSONField(name = "leaf")
    public boolean leaf;
    @JSONField(name = "employeeIn")
    public boolean employeeIn;

    public boolean isEmployeeIn() {
        return employeeIn;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getParentName() {
        return parentName;
    }

    public String getType() {
        return type;
    }

    public String getParentCode() {
        return parentCode;
    }

    public long getOrder() {
        return order;
    }

    public int getAllStaffCount() {
        return allStaffCount;
    }

    public String getOrgLineName() {
        return orgLineName;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public Organization.OrganizationLine getOrganizationLine() {
        return organizationLine;
    }

    /**
     * Copies every field except organizationBelongTo from the Organization. A null input gives an
     * empty instance whose code is null.
     */
    public static OrganizationForSp getOrganizationForSp(Organization organization) {
        OrganizationForSp ef = new OrganizationForSp();
        if (organization == null) {
            return ef;
        }
        ef.parentCode = organization.parentCode;
        ef.parentName = organization.parentName;
        ef.name = organization.name;
        ef.code = organization.code;
        ef.unitCode = organization.unitCode;
        ef.type = organization.type;
        ef.typeName = organization.typeName;
        ef.status = organization.status;
        ef.order = organization.order;
        ef.orgLineName = organization.orgLineName;
        ef.allStaffCount = organization.allStaffCount;
        ef.organizationLine = organization.organizationLine;
        ef.leaf = organization.leaf;
        ef.employeeIn = organization.employeeIn;
        return ef;
    }

    /**
     * Copies only name, organizationBelongTo, code and leaf. Every other field keeps its default
     * of null, 0 or false, and a null input gives an empty instance.
     */
    public static OrganizationForSp getOrganizationForSp(OrganizationItem organization) {
        OrganizationForSp ef = new OrganizationForSp();
        if (organization == null) {
            return ef;
        }
        ef.name = organization.organizationName;
        ef.organizationBelongTo = organization.organizationBelongTo;
        ef.code = organization.organizationCode;
        ef.leaf = organization.leaf;
        return ef;
    }

    /**
     * Two instances are equal when their codes match, whatever their other fields hold. For
     * example, a snapshot built from an Organization equals one built from an OrganizationItem
     * with the same code.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OrganizationForSp that = (OrganizationForSp) o;
        return code.equals(that.code);
    }

    /**
     * Hashes only code, keeping hash-based collections consistent with equals.
     */
    @Override
    public int hashCode() {
        return code.hashCode();
    }
}
