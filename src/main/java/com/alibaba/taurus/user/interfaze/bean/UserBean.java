/*
 * Serializable view of one person's profile as seen by the current viewer. Fields with the viewee
 * prefix describe the person shown, and fields with the view prefix describe the viewing side.
 * Most attributes are RichLabel objects that carry visibility, sensitivity, code, name and value.
 * Positions and strip-line paths list organization placements, and each OperationLabel reports a
 * result flag and an error message for one contact operation.
 */
package com.alibaba.taurus.user.interfaze.bean;

import com.alibaba.dinggov.bundle.contact.model.Organization;

import java.io.Serializable;
import java.util.List;

public class UserBean implements Serializable {
    /**
     * 该类中非基本类型的属性全为了兼容接口提供的格式，在子维度的key不与基础维度的key相同。
     */

    /**
     * 被查看对象的租户Id
     */
    public String vieweeTenantId;
    /**
     * 被查看对象是否存在当前租户中
     */
    public Boolean vieweeExist = true;
    /**
     * 被查看对象租户状态
     */
    public RichLabel vieweeEmployeeStatus;
    /**
     * 被查看对象所属租户的code（unitCode）
     */
    public String vieweeDomainCode;
    /**
     * 被查看对象Tag
     */
    public String vieweeDomainTag;

    public String vieweeEmployeeCode;
    /**
     * 被查看对象关联云上accountId
     */
    public String vieweeAccountId;

    /**
     * 查看对象的租户Id
     */
    public String viewTenantId;
    /**
     * 当前登录租户
     */
    public String viewDomainCode;

    /**
     * The view fields mirror the viewee fields with the same suffix, but for the viewing side.
     */
    public String viewDomainTag;

    public String viewAccountId;

    /**
     * 接口数据异常标记
     */
    public Boolean dataError;
    /**
     * 接口数据异常文案
     */
    public String dataErrorMsg;
    /**
     * （登录态下可判断）是否是好友关系
     */
    public Boolean contact;
    /**
     * 展示名-设置备注之后名字
     */
    public RichLabel displayName;
    /**
     * 备注信息
     */
    public RichLabel memo;
    /**
     * 当前人姓名
     */
    public RichLabel name;
    /**
     * 全拼
     */
    public RichLabel nameFullPinyin;
    /**
     * 头像
     */
    public RichLabel avatar;
    /**
     * 性别
     */
    public RichLabel gender;
    /**
     * 电话region
     */
    public RichLabel cellphoneAreaCode;
    /**
     * 电话number
     */
    public RichLabel cellphoneNumber;
    /**
     * 电话短号
     */
    public RichLabel cellphoneShortNumber;
    /**
     * 阿里邮箱
     */
    public RichLabel alimail;
    /**
     * 阿里邮箱状态
     */
    public RichLabel alimailStatus;
    /**
     * 好友状态
     * ALIEN:陌生人
     */
    public RichLabel contactStatus;
    /**
     * 警告信息
     */
    public RichLabel warningMsg;
    /**
     * 可视化区域 组织架构
     */
    public List<PositionsBean> positions;

    /**
     * Each entry pairs a domain code with an organization name line and the organizations along
     * that line.
     */
    public List<UserBean.StripLinePathBean> stripLineAddressPath;
    /**
     * 特殊关注
     */
    public Boolean specialAttention = false;

    /**
     * 统一响应：组件操作
     */
    public OperationLabel opCall;
    /**
     * The op fields all use OperationLabel, so every operation has the same result and errorMsg
     * pair; result is boxed and may be null.
     */
    public OperationLabel opAudioVideo;
    public OperationLabel opDing;
    public OperationLabel opSendMessage;
    public OperationLabel opMemo;
    public OperationLabel opDeleteContact;

    public static class StripLinePathBean implements Serializable {
        public String domainCode;
        public String organizationNameLine;
        public List<Organization> organizations;
    }

    public static class OperationLabel implements Serializable {
        public Boolean result;
        public String errorMsg;
    }

    /**
     * visible and sensitive are boxed and unset by default, so readers must handle null as well as
     * true and false.
     */
    public static class RichLabel implements Serializable {
        public Boolean visible;
        public Boolean sensitive;
        /**
         * 属性key，唯一标识常量
         */
        public String code;
        /**
         * 属性名称，通用展示，进行国际化处理，不进行国际化处理，则展示为server返回的name
         */
        public String name;
        /**
         * 属性值。最小粒度常量。
         */
        public String value;
    }


    /**
     * One placement of the person. The fixed RichLabel fields cover the standard attributes, and
     * extProperties holds any further labels as a list.
     */
    public static class PositionsBean implements Serializable {
        /**
         * 是否主岗位
         */
        public Boolean mainJob;
        public RichLabel department;
        public RichLabel innerInstitution;
        public RichLabel unit;
        public RichLabel phoneNumber;
        public RichLabel job;
        public RichLabel email;
        public RichLabel organization;
        public RichLabel address;
        public RichLabel jobAttributes;
        public RichLabel virtualOrganization;
        //支撑扩展
        public List<RichLabel> extProperties;
    }
}
