package com.alibaba.android.dingtalkim.base.shortcut.object;

import java.io.Serializable;
import java.util.List;

/**
 * A chat's toolbar as the server gives it: its buttons, its version, the time its cached copy
 * expires (milliseconds), and whether the server sent it in degraded form, which is not stored.
 */
public class ToolbarObject implements Serializable {
    public List<ToolbarItemObject> mItems;
    public long mVersion;
    public long mCacheExpiredMs;
    public boolean isDegrade;
}
