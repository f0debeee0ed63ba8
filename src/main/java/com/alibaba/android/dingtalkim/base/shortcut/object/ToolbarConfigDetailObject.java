package com.alibaba.android.dingtalkim.base.shortcut.object;

import java.io.Serializable;
import java.util.List;

/** The switch states of the shortcut items; null configs when the server sent none. */
public class ToolbarConfigDetailObject implements Serializable {
    public List<ToolbarConfigObject> mConfigs;
}
