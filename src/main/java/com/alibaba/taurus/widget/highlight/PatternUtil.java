/*
 * Helpers for search titles marked with literal <red> tags. One strips the tags and undoes
 * Java-style escapes to get plain text. The other turns the tagged string into colored text
 * through HtmlParser.
 */
package com.alibaba.taurus.widget.highlight;

import android.text.SpannedString;
import android.text.TextUtils;

import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.widget.highlight.escape.StringEscapeUtils;

import java.util.ArrayList;
import java.util.List;

public class PatternUtil {
    private static String redTagPattern = "<red>(.+?)<\\/red>";
    private static String redOpenTag = "<red>";
    private static String redCloseTag = "</red>";

    public static String getRealTitle(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        try {
            // Tags are stripped with plain, non-regex replace before unescaping, so
            // "a<red>b</red>" becomes "ab" before any escapes are processed.
            return StringEscapeUtils.unescapeJava(source.replace(redOpenTag, "").replace(redCloseTag, ""));
        } catch (Exception e) {
            // If unescaping throws, the error is logged and the original string is returned with
            // its tags still in place.
            GDLogUtil.errorWithThrowable("search", "getRealTitle", "unescapeJava error", e);
        }
        return source;
    }

    public static CharSequence toSpannable(String source) {
        // Null or empty input gives an empty SpannedString; otherwise the <red> sections are
        // colored by HtmlParser.parseHighlight.
        if (TextUtils.isEmpty(source)) {
            return new SpannedString("");
        }
        return HtmlParser.parseHighlight(source);
    }

    private static List<HighLightItem> splitHighlight(String source, String realTitle) {
        String highlightString = realTitle.replaceAll(redOpenTag, "").replaceAll(redCloseTag, "");

        List<HighLightItem> results = new ArrayList<>();
        if (TextUtils.equals(source, realTitle)) {
            results.add(new HighLightItem(highlightString, true));
            return results;
        }
        int highlightPosition = source.indexOf(realTitle);
        String[] temp = source.split(realTitle);
        if (temp.length == 0) {
            return null;
        }
        if (temp.length > 1) {
            for (int i = 0; i < temp.length; i++) {
                String item = temp[i];
                if (TextUtils.isEmpty(item)) {
                    results.add(new HighLightItem(highlightString, true));
                } else {
                    results.add(new HighLightItem(StringEscapeUtils.unescapeJava(item), false));
                    results.add(new HighLightItem(highlightString, true));
                }
            }
            results.remove(results.size() - 1);
            if (TextUtils.isEmpty(temp[temp.length - 1])) {
                results.add(new HighLightItem(highlightString, true));
            }
        } else {
            if (highlightPosition == 0) {
                results.add(new HighLightItem(highlightString, true));
                results.add(new HighLightItem(StringEscapeUtils.unescapeJava(temp[0]), false));
            } else {
                results.add(new HighLightItem(StringEscapeUtils.unescapeJava(temp[0]), false));
                results.add(new HighLightItem(highlightString, true));
            }
        }
        return results;
    }

    static class HighLightItem {

        public HighLightItem(String text, boolean highlighted) {
            this.text = text;
            this.highlighted = highlighted;
        }

        String text;
        boolean highlighted;
    }

}
