package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A data object of the contact service, serialised field by field by CardStyleObject$$Scheme.
 */
public class CardStyleObject implements Serializable {

    public String bgColor;
    public String btnBlockColor;
    public boolean canChange;
    public String nameBlockColor;
    public String orgThemeId;
    public String qrColor;
    public String telBlockColor;
    public String theme;
    public Map<String, String> themeConfig;
    public String titleBlockColor;
}
