package com.alibaba.dingtalk.oabase.models;

/**
 * The work bench that was loaded last: an organization (oaType 1, by orgId) or a shortcut
 * (oaType 2).
 */
public class OALoadModel {
    public int oaType;
    public long orgId;
    public ShortcutObject shortcutObject;
}
