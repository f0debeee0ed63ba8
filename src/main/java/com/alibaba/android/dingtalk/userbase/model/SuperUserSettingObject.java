package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A data object of the contact service, serialised field by field by SuperUserSettingObject$$Scheme.
 */
public class SuperUserSettingObject implements Serializable {

    public boolean open;
    public List<String> permitStaffIds;
    public Map<String, Integer> protectSwitch;
}
