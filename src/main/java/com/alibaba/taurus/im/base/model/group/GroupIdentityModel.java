package com.alibaba.taurus.im.base.model.group;

/**
 * 群身份的基础信息
 *
 */
public class GroupIdentityModel {

    /** 群身份id*/
    public long   groupIdentityId;
    /** 群身份名称*/
    public String groupIdentityName;
    /** 群身份描述*/
    public String groupIdentityDescription;
    /** 群身份扩展字段*/
    public String groupIdentityExtension;
    /** 群cid*/
    public String cid;
    /** 群身份创建者*/
    public String creator;
    /** 群身份最后修改者*/
    public String modifier;
    /** 群身份创建时间*/
    public long   gmtCreate;
    /** 群身份修改时间*/
    public long   gmtModified;
    /** 群身份版本号*/
    public long   version;
}
