package com.alibaba.android.dingtalkim.base.shortcut.object;

import java.io.Serializable;

/** Whether one shortcut item is switched on (status 1) or off (0). */
public class ToolbarConfigObject implements Serializable {
    public long mItemId;
    public int mStatus;
}
