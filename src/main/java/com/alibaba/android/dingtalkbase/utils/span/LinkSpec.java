package com.alibaba.android.dingtalkbase.utils.span;

/** A link found in a text: its url and the [start, end) range it covers. */
public class LinkSpec {
    public String url;
    public int start;
    public int end;
}
