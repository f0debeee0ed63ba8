package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

/**
 * One row of a robot conversation's setting menu: type 0 opens linkUrl, any other type is a
 * switch whose state (value "1" on, "0" off) is saved under bizId.
 */
public class BotSettingMenuObject implements Serializable {
    public String bizId;
    public String title;
    public int type;
    public String linkUrl;
    public String value;
}
