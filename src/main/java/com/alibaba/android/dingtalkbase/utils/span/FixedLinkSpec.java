package com.alibaba.android.dingtalkbase.utils.span;

/**
 * A link found in a text with its scheme fixed: sourceLink is the text as written, link (and url)
 * the address to open, with "http://" put in front where the text gave no scheme.
 */
public class FixedLinkSpec extends LinkSpec {
    public String link;
    public String sourceLink;
}
