package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

/**
 * The links of a system message: its type and style, and the spans of its text that open a link
 * when tapped.
 */
public class SystemLinkDo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int type;
    public int style;
    public SystemLinkElementDo[] links;
}
