package com.alibaba.android.dingtalkim.base.shortcut.object;

import java.io.Serializable;
import java.util.Map;

/** An event that a shortcut item sends to the mini app behind it, with its parameters. */
public class EventChannelObject implements Serializable {
    public Map<String, String> params;
}
