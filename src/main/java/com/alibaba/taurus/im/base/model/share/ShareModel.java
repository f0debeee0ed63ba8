package com.alibaba.taurus.im.base.model.share;

import java.io.Serializable;

/** What is shared into a chat, with the scenes the contact picker opens in. */
public abstract class ShareModel implements Serializable {
    /** Picker scene for the share. */
    public String selectScene;
    /** Picker scene used when the share stays inside the organization. */
    public String localSelectScene;
    /** Hides the comment box of the share dialog. */
    public boolean hideComment;
    /** Name of the app the share comes from, shown on link cards. */
    public String sourceAppName;
}
