package com.alibaba.taurus.widget.highlight;

import android.text.Editable;

import org.xml.sax.Attributes;

/**
 * Handles one element that HtmlParser meets in the source: called with opening true at its start
 * tag, with the element's attributes, and with opening false and null attributes at its end tag.
 */
public interface TagHandler {

    void handleTag(boolean opening, String tag, Editable output, Attributes attributes);
}
