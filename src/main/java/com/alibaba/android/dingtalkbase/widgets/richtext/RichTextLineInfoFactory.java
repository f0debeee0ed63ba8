/*
 * Turns a line type code from RichTextConstant into a new LineInfo subclass instance. It passes
 * the same code to the constructor, so getType reports it back. The instance holds no data or
 * style until they are set or parsed.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext;

import android.util.AndroidRuntimeException;

import com.alibaba.android.dingtalkbase.widgets.richtext.code.CodeLineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.divider.DividerLineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.fallback.FallbackLineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.image.ImageLineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.list.ListLineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.newline.NewLineLineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.paragraphspace.ParagraphSpaceLineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.quote.QuoteLineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.table.TableLineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.text.TextLineInfo;

public class RichTextLineInfoFactory {

    /**
     * Makes a new object on every call; the chain checks the ten codes in order, e.g. 8 returns a
     * ListLineInfo and 10 a CodeLineInfo.
     */
    public static LineInfo createLineInfo(int type) {
        if (type == RichTextConstant.TYPE_TEXT) {
            return new TextLineInfo(RichTextConstant.TYPE_TEXT);
        } else if (type == RichTextConstant.TYPE_IMAGE) {
            return new ImageLineInfo(RichTextConstant.TYPE_IMAGE);
        } else if (type == RichTextConstant.TYPE_QUOTE) {
            return new QuoteLineInfo(RichTextConstant.TYPE_QUOTE);
        } else if (type == RichTextConstant.TYPE_FALLBACK) {
            return new FallbackLineInfo(RichTextConstant.TYPE_FALLBACK);
        } else if (type == RichTextConstant.TYPE_NEW_LINE) {
            return new NewLineLineInfo(RichTextConstant.TYPE_NEW_LINE);
        } else if (type == RichTextConstant.TYPE_PARAGRAPH_SPACE) {
            return new ParagraphSpaceLineInfo(RichTextConstant.TYPE_PARAGRAPH_SPACE);
        } else if (type == RichTextConstant.TYPE_DIVIDER) {
            return new DividerLineInfo(RichTextConstant.TYPE_DIVIDER);
        } else if (type == RichTextConstant.TYPE_LIST) {
            return new ListLineInfo(RichTextConstant.TYPE_LIST);
        } else if (type == RichTextConstant.TYPE_TABLE) {
            return new TableLineInfo(RichTextConstant.TYPE_TABLE);
        } else if (type == RichTextConstant.TYPE_CODE) {
            return new CodeLineInfo(RichTextConstant.TYPE_CODE);
        }

        // Any other code, such as 0 or 11, ends in an AndroidRuntimeException, which is unchecked
        // and so propagates unless a caller catches it.
        throw new AndroidRuntimeException("create LineInfo error, type = " + type);
    }

}
