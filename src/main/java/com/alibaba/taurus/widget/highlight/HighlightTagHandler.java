/*
 * Turns one named tag (by default "red", matched case-insensitively) into foreground-color spans
 * on the text being built. An opening tag pushes the current output length onto a stack. The
 * matching close pops that offset and colors everything from it to the current end, so nested tags
 * pair innermost first. Tags with any other name are ignored.
 */
package com.alibaba.taurus.widget.highlight;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.alibaba.dinggov.util.GDLogUtil;

import java.util.Stack;

import org.xml.sax.Attributes;

public class HighlightTagHandler implements TagHandler {

    private String tagName = "red";
    private int color;

    public HighlightTagHandler(int color) {
        this.color = color;
    }

    public HighlightTagHandler(int color, String tagName) {
        this.color = color;
        this.tagName = tagName;
    }

    public HighlightTagHandler() {
        this(Color.RED);
    }


    @Override
    public void handleTag(boolean opening, String tag, Editable output, Attributes attributes) {
        if (opening) {
            handleStartTag(tag, output, attributes);
        } else {
            handleEndTag(tag, output, attributes);
        }
    }

    private void handleStartTag(String tag, Editable output, Attributes attributes) {
        if (tag.equalsIgnoreCase(tagName)) {
            pushStart(output, attributes);
        }
    }

    private void handleEndTag(String tag, Editable output, Attributes attributes) {
        if (tag.equalsIgnoreCase(tagName)) {
            applyRedSpan(output);
        }
    }

    /**
     * Created on the first opening tag; holds one start offset for each tag still open.
     */
    private Stack<Integer> redStarts;

    private void pushStart(Editable output, Attributes attributes) {
        if (null == redStarts) {
            redStarts = new Stack<>();
        }
        int length = output.length();
        redStarts.push(length);
    }

    private void applyRedSpan(Editable output) {
        // For "a<red>bc</red>", the start is 1 and the end is 3, so "bc" gets the span. A close
        // with no open tag pops an empty or absent stack; the exception is logged and no span is
        // added.
        try {
            int start = redStarts.pop();
            ForegroundColorSpan mSpan = new ForegroundColorSpan(color);
            output.setSpan(mSpan, start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            GDLogUtil.errorWithThrowable("Utils", "handlerEndRed", "error", e);
        }
    }
}
