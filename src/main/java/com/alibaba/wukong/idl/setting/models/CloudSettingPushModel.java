package com.alibaba.wukong.idl.setting.models;

import java.io.Serializable;
import java.util.List;

/** Settings that the server pushes, with the settings version they bring the user to. */
public class CloudSettingPushModel implements Serializable {
    public List<CloudSettingModel> cloudSettings;
    public Long latestVersion;
}
