/*
 * Holds a message's raw text with search highlight ranges and turns them into a tagged string.
 * Subclasses supply getContent, which hasValidHighlights checks against text before
 * getHighlightedText wraps each range in red tags.
 */
package com.alibaba.taurus.models;

import android.text.TextUtils;

import com.alibaba.taurus.im.base.model.search.IMSearchHighlightRange;

import java.util.List;

/**
 * 文本消息体，文件消息体的基类
 */

public abstract class BaseChatMsgModel {
    /**
     * 消息的原始文本
     */
    public String text;
    /**
     * 高亮信息
     */
    public List<IMSearchHighlightRange> highlightRanges;

    /**
     * True only when there is at least one range, text is non-empty, getContent is empty or equal
     * to text, and every range ends inside text. For example, text "hello" with start 3 and length
     * 3 fails because 6 > 5.
     */
    public boolean hasValidHighlights() {
        if (highlightRanges == null || highlightRanges.isEmpty()) {
            return false;
        }

        if (TextUtils.isEmpty(text)) {
            return false;
        }

        if (!TextUtils.isEmpty(getContent()) && !TextUtils.equals(getContent(), text)) {
            return false;
        }

        for (IMSearchHighlightRange range : highlightRanges) {
            if (range.getStart() + range.getLength() > text.length()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Falls back to getContent when text is empty, and to getContent or else text when highlights
     * are invalid. For example, text "hello world" with range start 6 and length 5 gives "hello
     * <red>world</red>".
     */
    public String getHighlightedText() {
        if (TextUtils.isEmpty(text)) {
            return getContent();
        }

        if (hasValidHighlights()) {
            StringBuilder sb = new StringBuilder(text);
            // 从后往前替换，避免前面的替换改变后面高亮区间的位置
            try {
                for (int i = highlightRanges.size() - 1; i >= 0; i--) {
                    String colorStr = "<red>" + text.substring((int) highlightRanges.get(i).getStart(), (int) highlightRanges.get(i).getStart() + (int) highlightRanges.get(i).getLength()) + "</red>";
                    sb.replace((int) highlightRanges.get(i).getStart(), (int) highlightRanges.get(i).getStart() + (int) highlightRanges.get(i).getLength(), colorStr);
                }
            } catch (Exception e) {
                // Any exception from the offsets, such as a negative start, returns the plain text
                // with no tags.
                return text;
            }
            return sb.toString();
        } else {
            if (!TextUtils.isEmpty(getContent())) {
                return getContent();
            } else {
                return text;
            }
        }
    }

    public abstract String getContent();

}
