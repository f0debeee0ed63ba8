package com.alibaba.wukong.idl.setting.models;

import java.io.Serializable;

/** A cloud setting as the server sends it. */
public class CloudSettingModel implements Serializable {
    public String domainId;
    public Long openId;
    public String moduleName;
    public String key;
    public String settingValue;
    public Integer effectScope;
}
