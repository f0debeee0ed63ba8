package com.alibaba.android.dingtalkim.base.shortcut.object;

import java.io.Serializable;
import java.util.Map;

/**
 * One button of a chat's toolbar: its id, the url it opens, the one-time tip and red dot shown on
 * it (each remembered as read under its key), and extension values that are JSON strings.
 */
public class ToolbarItemObject implements Serializable {
    public long mItemId;
    public String mActionUrl;
    public String tipsText;
    public String tipsKey;
    public String redDotKey;
    public Map<String, String> extension;
}
