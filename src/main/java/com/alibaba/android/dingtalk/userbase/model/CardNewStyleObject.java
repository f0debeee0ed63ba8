package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by CardNewStyleObject$$Scheme.
 */
public class CardNewStyleObject implements Serializable {

    public String bgColor;
    public String bgMaskColor;
    public String bgMediaId;
    public String btnBlockColor;
    public String btnEURL;
    public String iconMediaId;
    public String nameBlockColor;
    public String orgThemeId;
    public String qrColor;
    public String telBlockColor;
    public String titleBlockColor;
}
