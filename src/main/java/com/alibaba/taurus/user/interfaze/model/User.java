/*
 * Serializable user model with public fields, whose identity depends only on accountId.
 * getMainOrgPositionCode fills in the main-position organization code lazily from the position
 * line.
 */
package com.alibaba.taurus.user.interfaze.model;

import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * @Description 通用用户Bean 需要新增字段时，可在此处新增
 **/
public class User implements Serializable {
    public static class SimpleOrganization implements Serializable{
        public String orgCode;
        public String orgName;
        public String type;
    }

    public String name;
    public String accountId;
    public boolean exist;
    public String avatar;
    public String memo;
    public String displayName;
    public String accountNamespace;
    public String queryedDomainTag;
    public String queryedDomain;
    public String queryDomain;
    public boolean specialAttention;
    public Staff.VisibilityModel visibilityServiceTypeModel;
 public String mainPositionOrgCode;
    public List<SimpleOrganization> mainPositionLine;

    public String nameFullPinyin;
    public String nameShortPinyin;

    /**
     * 最后修改时间
     */
    public long lastModifyTime;

    /**
     * 拥有者信息
     */
    public Ownness ownness;

    /**
     * If mainPositionOrgCode is null and mainPositionLine has entries, copies the last entry's
     * orgCode into the field and returns it. For example, a line of [root, dept, team] yields
     * team's code. With a null or empty line, it returns null and leaves the field unset.
     */
    public String getMainOrgPositionCode() {

        if(mainPositionOrgCode == null){
            //mainPositionOrgCode为空时，取主岗位链中最后一个组织的orgCode
            if(mainPositionLine!=null && !mainPositionLine.isEmpty()){
                mainPositionOrgCode = mainPositionLine.get(mainPositionLine.size()-1).orgCode;
            }
        }

        return mainPositionOrgCode;
    }


    /**
     * Compares only accountId. Two users with the same accountId but different names are equal,
     * and two users whose accountId is null are also equal.
     */
    @Override
    public boolean equals(Object o) {
        // 1. 自反性
        if (this == o) return true;

        // 2. 类型检查
        if (o == null || getClass() != o.getClass()) return false;

        // 3. 类型转换
        User user = (User) o;

        return Objects.equals(accountId, user.accountId);
    }

    /**
     * Hashes accountId alone, which matches equals, so equal users always produce the same hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(accountId);
    }
}
