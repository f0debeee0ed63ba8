/*
 * Wraps one raw EmployeePosition and exposes values derived from it through transient fields that
 * getters fill lazily. Most getters return the cached field if it is non-null; otherwise they read
 * employeePosition or its govaffairsBaseProperties and store the result. A setter overrides the
 * cache, so a set value wins over the raw position. Organizations come from organizationLine as a
 * HashSet, and getSortedOrganizations orders that set into a parent-to-child chain. Java
 * serialization skips transient fields, so after deserialization only values that can be
 * re-derived from employeePosition and organizationLine come back.
 */
package com.alibaba.dinggov.bundle.contact.model;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.userinterface.R;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Job implements Serializable {
    /***========== {@link EmployeePosition} 原始字段集 ===========***/
    public EmployeePosition employeePosition;
    /**
     * Cache for getLevel. It stays null until derived or set, so a position without a role is
     * re-read on every call.
     */
    private transient JobLevel level;

    /***======== 派生字段（从 {@link EmployeePosition} 中提取、被需要加工的值） ========***/
    /**
     * A=有效, F=无效
     *
     * @see Status
     */
    public String getStatus() {
        // Not cached. This returns null when there is no raw position; otherwise it returns the
        // raw status string, to be compared with the Status constants.
        return employeePosition != null ? employeePosition.status : null;
    }

    /**
     * Filled lazily by getOrganizations. Because this is a HashSet, the list order is lost and
     * entries with the same Organization code collapse into one.
     */
    public transient Set<Organization> organizations;

    /**
     * @see JobLevel
     */
    public JobLevel getLevel() {
        // A null value means "not derived yet", so a set value or an earlier derived value is
        // returned without touching employeePosition.
        if (level != null) {
            return level;
        }
        if (employeePosition != null && employeePosition.govaffairsBaseProperties != null) {
            level = employeePosition.govaffairsBaseProperties.govEmpPosEmployeeRole;
        }
        return level;
    }

    public void setLevel(JobLevel level) {
        this.level = level;
    }

    // 电话号码
    private transient String phone;

    /**
     * Same lazy pattern as getLevel, reading govEmpPosPhoneNo.
     */
    public String getPhone() {
        if (phone != null) {
            return phone;
        }
        if (employeePosition != null && employeePosition.govaffairsBaseProperties != null) {
            phone = employeePosition.govaffairsBaseProperties.govEmpPosPhoneNo;
        }
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    // 传真
    private transient String fax;

    public String getFax() {
        if (fax != null) {
            return fax;
        }
        if (employeePosition != null && employeePosition.govaffairsBaseProperties != null) {
            fax = employeePosition.govaffairsBaseProperties.govEmpPosFaxNo;
        }
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    // 工作职位
    public transient String name;

    public String getName() {
        if (name != null) {
            return name;
        }
        if (employeePosition != null && employeePosition.govaffairsBaseProperties != null) {
            name = employeePosition.govaffairsBaseProperties.govEmpPosJob;
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public transient String orgCode;

    /**
     * Unlike most getters here, this reads employeePosition directly, so it works even when
     * govaffairsBaseProperties is null.
     */
    public String getOrgCode() {
        if (orgCode != null) {
            return orgCode;
        }
        if (employeePosition != null) {
            orgCode = employeePosition.organizationCode;
        }
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    // 工号
    public transient String staffCode;

    /**
     * Also reads employeePosition directly, from employeeCode.
     */
    public String getStaffCode() {
        if (staffCode != null) {
            return staffCode;
        }
        if (employeePosition != null) {
            staffCode = employeePosition.employeeCode;
        }
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    // 工位地址
    private transient String address;

    public String getAddress() {
        if (address != null) {
            return address;
        }
        if (employeePosition != null && employeePosition.govaffairsBaseProperties != null) {
            address = employeePosition.govaffairsBaseProperties.govEmpPosAddress;
        }
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    // 邮箱地址
    private transient String email;

    public String getEmail() {
        if (email != null) {
            return email;
        }
        if (employeePosition != null && employeePosition.govaffairsBaseProperties != null) {
            email = employeePosition.govaffairsBaseProperties.govEmpPosEmail;
        }
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Computed once by getSortedOrganizations and then reused. It is not rebuilt if organizations
     * is later replaced through setOrganizations.
     */
    private transient List<Organization> sortedOrganizations;

    /**
     * Sweeps a working copy of the set repeatedly, for at most as many sweeps as the set had
     * members. In each sweep, an organization without a parent is appended, and an organization
     * whose parentCode equals the code of the last appended entry is also appended. Example: the
     * set holds A (root), B (parent A) and C (parent B), and iteration yields A, C, B. Sweep one
     * appends A, skips C and appends B. Sweep two appends C, giving A, B, C. Organizations still
     * unattached after the last sweep are left out of the result.
     */
    public List<Organization> getSortedOrganizations() {
        if (sortedOrganizations != null) {
            return sortedOrganizations;
        }
        // With no organizations the result is null, and null is not cached, so later calls try
        // again.
        if (this.getOrganizations() == null) {
            return null;
        }

        // A copy is needed because the loop removes entries, and removing from the cached
        // organizations set would change it.
        Set<Organization> organizationSet = new HashSet<>(this.getOrganizations());
        sortedOrganizations = new ArrayList<>();

        // 按父子关系串成链，若一轮都未能挂上任何组织则退回原始顺序
        boolean updated = false;
        int count = organizationSet.size();
        while (organizationSet.size() > 0 && count > 0) {
            Iterator<Organization> iterator = organizationSet.iterator();
            while (iterator.hasNext()) {
                Organization organization = iterator.next();
                // Every root is appended wherever it appears, so several roots can each start a
                // new chain segment.
                if (organization.parentCode == null) {
                    sortedOrganizations.add(organization);
                    iterator.remove();
                    updated = true;
                } else if (sortedOrganizations.isEmpty()) {
                    continue;
                } else if (organization.parentCode.equals(sortedOrganizations.get(sortedOrganizations.size() - 1).code)) {
                    sortedOrganizations.add(organization);
                    iterator.remove();
                    updated = true;
                }
            }
            if (!updated) {
                sortedOrganizations.clear();
                // The fallback order is the HashSet's iteration order, not the server's list
                // order.
                sortedOrganizations.addAll(getOrganizations());
                return sortedOrganizations;
            }
            count--;
        }
        return sortedOrganizations;
    }

    /**
     * @see OrganizationLine
     */
    public OrganizationLine organizationLine;

    /**
     * Raw chain as received, and the only source getOrganizations reads from.
     */
    public static class OrganizationLine implements Serializable {
        public List<Organization> organizations;
    }

    /**
     * Builds the set from organizationLine on first use. It stays null while the line or its list
     * is null.
     */
    public Set<Organization> getOrganizations() {
        if (organizations != null) {
            return organizations;
        }
        if (organizationLine != null && organizationLine.organizations != null) {
            organizations = new HashSet<>(organizationLine.organizations);
        }
        return organizations;
    }

    public void setOrganizations(Set<Organization> organizations) {
        this.organizations = organizations;
    }

    // 工作类型
    public transient JobType type = null;

    /**
     * FULL_TIME for a main job, PART_TIME otherwise. The description is read from Android string
     * resources through DinggovAppContext's application, so that application must be available
     * when this is first called.
     */
    public JobType getType() {
        if (type != null) {
            return type;
        }
        if (this.employeePosition != null) {
            // mainJob=false 表示附属职，mainJob=true 表示主职
            if (this.employeePosition.mainJob) {
                type = new JobType(JobType.Type.FULL_TIME, DinggovAppContext.getApplication().getString(R.string.taurus_user_full_time));
            } else {
                type = new JobType(JobType.Type.PART_TIME, DinggovAppContext.getApplication().getString(R.string.taurus_user_part_time));
            }
        }
        return type;
    }

    public void setType(JobType type) {
        this.type = type;
    }

    // 展示序列号
    private transient long order = Long.MIN_VALUE;

    /**
     * Not cached: whenever employeePosition is non-null, every call recomputes the value and
     * overwrites anything passed to setOrder. A main job gets -1, so it sorts ahead of entries
     * with order 0 or higher. For other jobs the raw orderInOrganization is returned, where 0
     * means natural order. Without a position, this returns the set value or Long.MIN_VALUE. After
     * Java deserialization that field holds 0, because field initializers do not run again.
     */
    public long getOrder() {
        if (employeePosition != null) {
            if (employeePosition.mainJob) {
                order = -1;
            } else {
                order = employeePosition.orderInOrganization;
            }
        }
        return order;
    }

    /**
     * The int is widened to long. It only shows through getOrder while employeePosition is null.
     */
    public void setOrder(int order) {
        this.order = order;
    }

    // 内部机构
    private transient Organization innerOrg = null;

    /**
     * Builds a new Organization with only code and name copied. Every other field keeps its
     * default, for example allStaffCount stays -1.
     */
    public Organization getInnerOrg() {
        if (innerOrg != null) {
            return innerOrg;
        }
        if (employeePosition != null && employeePosition.govaffairsBaseProperties != null && employeePosition.govaffairsBaseProperties.govEmpPosInnerInstitution != null) {
            EmployeePosition.BaseProperty.Org $org = employeePosition.govaffairsBaseProperties.govEmpPosInnerInstitution;
            innerOrg = new Organization();
            innerOrg.code = $org.code;
            innerOrg.name = $org.name;
        }
        return innerOrg;
    }

    public void setInnerOrg(Organization innerOrg) {
        this.innerOrg = innerOrg;
    }

    // 所属单位
    private transient Organization unitOrg = null;

    /**
     * Same as getInnerOrg, but built from govEmpPosUnit.
     */
    public Organization getUnitOrg() {
        if (unitOrg != null) {
            return unitOrg;
        }
        if (employeePosition != null && employeePosition.govaffairsBaseProperties != null && employeePosition.govaffairsBaseProperties.govEmpPosUnit != null) {
            EmployeePosition.BaseProperty.Org $org = employeePosition.govaffairsBaseProperties.govEmpPosUnit;
            unitOrg = new Organization();
            unitOrg.code = $org.code;
            unitOrg.name = $org.name;
        }
        return unitOrg;
    }

    public void setUnitOrg(Organization unitOrg) {
        this.unitOrg = unitOrg;
    }

    // 除主职以外的职位属性
    private transient String otherJobAttributes;

    /**
     * Not guarded by the cache. For a non-main job that has attributes, every call reassigns the
     * value from govJobAttributes.name. In all other cases the previously set or derived value is
     * returned unchanged.
     */
    public String getOtherJobAttributes() {
        if (employeePosition != null && !employeePosition.mainJob
                && employeePosition.govaffairsBaseProperties != null
                && employeePosition.govaffairsBaseProperties.govJobAttributes != null) {
            otherJobAttributes = employeePosition.govaffairsBaseProperties.govJobAttributes.name;
        }
        return otherJobAttributes;
    }

    public void setOtherJobAttributes(String otherJobAttributes) {
        this.otherJobAttributes = otherJobAttributes;
    }

    /**
     * Plain code and name pair. Its code is meant to hold one of the Type values.
     */
    public static class JobPost implements Serializable {
        public String code;
        public String name;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public JobPost() {

        }

        public JobPost(String code, String name) {
            this.code = code;
            this.name = name;
        }

        /**
         * SOURCE retention leaves no trace at runtime. The interface only groups compile-time
         * string constants.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
            // 公务员
            String OFFCIAL = "";
            // 编制公务员
            String PUBLIC_SERVICE = "BIAN_ZHI_GONG_WU_YUAN_BIAN_ZHI";
            // 外包人员
            String OUTSOURCE = "";
            // 未知
            String UNKNOWN = "";
        }
    }

    /**
     * Code and display-text pair. getType creates one with a Type code and a localized desc.
     */
    public static class JobType implements Serializable {
        public String code;
        public String desc;

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        public JobType() {

        }

        public JobType(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        // 全职、兼职等类型(工作也包含附属职，附属职可为兼职)
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
            // 全职
            String FULL_TIME = "FULL_TIME";
            // 兼职
            String PART_TIME = "PART_TIME";
            // 临时工
            String TEMPORARY = "TEMPORARY";
        }
    }

    /**
     * Matches the values returned by getStatus.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        // 有效
        String VALID = "A";
        // 无效
        String INVALID = "F";
    }

    /**
     * Role entry taken as-is from govEmpPosEmployeeRole.
     */
    public static class JobLevel implements Serializable {
        public String code;
        public String name;

        public JobLevel() {

        }

        public JobLevel(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Raw position fields as received; every derived getter above reads from these.
     */
    public static class EmployeePosition implements Serializable {
        // 是否主职
        public boolean mainJob;
        // 工号
        public String employeeCode;
        // 组织编码
        public String organizationCode;
        // 0自然排序，其他兼职顺序
        public long orderInOrganization;
        // 数据状态
        public String status;
        // 政务自定义属性
        public BaseProperty govaffairsBaseProperties;

        /**
         * Government-specific details of the position. Some getters read from them; getUnitOrg and
         * getInnerOrg turn the Org entries into Organization objects.
         */
        public static class BaseProperty implements Serializable {
            // 职位
            public String govEmpPosJob;
            // 联系电话
            public String govEmpPosPhoneNo;
            // 传真
            public String govEmpPosFaxNo;
            // 邮箱
            public String govEmpPosEmail;
            // 地址
            public String govEmpPosAddress;
            // 员工角色
            public JobLevel govEmpPosEmployeeRole;
            // 单位
            public Org govEmpPosUnit;
            // 部门
            public Org govEmpPosDepartment;
            // 内部机构
            public Org govEmpPosInnerInstitution;
            // 虚拟组织
            public Org govEmpPosVirtualOrganization;
            // 其他岗位属性
            public Org govJobAttributes;

            /**
             * Minimal code and name pair. Only these two are copied into an Organization.
             */
            public static class Org implements Serializable {
                // code & name
                public String code;
                public String name;
            }
        }
    }
}
