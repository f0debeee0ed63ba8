package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

/**
 * A robot of a group: its user id, name and icon, as the robots table keeps them, and the page
 * where its settings are made when it has one of its own.
 */
public class BotModelObject implements Serializable {
    public long botUid;
    public String name;
    public String icon;
    /** The robot's own settings page, or empty to use the app's robot page. */
    public String directSettingBotURL;
}
