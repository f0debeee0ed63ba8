package com.alibaba.android.dingtalk.userbase.model.bizcard;

import java.io.Serializable;
import java.util.Map;

/**
 * A data object of the contact service, serialised field by field by CardOrgThemeObject$$Scheme.
 */
public class CardOrgThemeObject implements Serializable {

    public boolean active;
    public String bgMediaId;
    public String color;
    public boolean defaultTheme;
    public long id;
    public String logoMediaId;
    public long orgId;
    public String templates;
    public Map<String, String> themeConfig;
    public int type;
}
