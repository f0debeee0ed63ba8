/*
 * Wraps raw text as a commonmark Document holding a single literal Text node, returning null for
 * empty or null text.
 */
package com.alibaba.android.dingtalkim.mdrender.util;

import android.text.TextUtils;

import org.commonmark.node.Document;
import org.commonmark.node.Node;
import org.commonmark.node.Text;

public class MdErrorParseUtils {


    /**
     * text -> document
     */
    public static Node textToDocument(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        Document document = new Document();
        document.appendChild(new Text(text));
        return document;
    }

}
