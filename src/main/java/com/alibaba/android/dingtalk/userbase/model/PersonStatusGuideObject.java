/*
 * A plain serializable holder pairing a person status with guide settings: an enable flag, text
 * and an int icon value.
 */
package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

public class PersonStatusGuideObject implements Serializable{
    public PersonStatusObject mStatus;
    public boolean mGuideEnable;
    public String mGuideText;
    public int mGuideIcon;
}
