package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

/**
 * One link of a system message: the span from loc of len characters, drawn in color (a "#rrggbb"
 * string), and what a tap does (action) with url.
 */
public class SystemLinkElementDo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int loc;
    public int len;
    public String color;
    public int action;
    public String url;
}
