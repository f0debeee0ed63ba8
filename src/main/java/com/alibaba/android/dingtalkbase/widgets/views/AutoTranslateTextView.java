/*
 * A text view that, outside a Chinese UI language, rewrites bracketed emotion tokens in the text
 * it is given into English text before display. setText hands the text to replaceToEnglish, which
 * for a Spannable splits it at every ParcelableSpan boundary, translates each piece with
 * replaceStringToEnglish and reattaches the spans at the shifted offsets. Any error during
 * translation falls back to the untranslated text.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.text.ParcelableSpan;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.widget.TextView;

import java.util.TreeSet;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.DynamicDefaultEmotionParser;
import com.alibaba.android.dingtalkbase.widgets.EmotionParser;
import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconTextView;

/**
 * 自动翻译TextView <br>
 * 支持内置表情符号自动翻译 <br>
 * 可通过{@link #setAutoTranslateEnabled(boolean)}控制是否自动翻译
 * 
 */
@Deprecated
public class AutoTranslateTextView extends EmojiconTextView {

    /**
     * Any setText call made from a superclass constructor sees this as false, since field
     * initializers run only after super() returns, so such text is shown untranslated.
     */
    private boolean autoTranslateEnabled = true;

    public AutoTranslateTextView(Context context) {
        super(context);
    }

    public AutoTranslateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTranslateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Disabled translation, empty text and a Chinese UI language all pass the text through
        // unchanged.
        if (!autoTranslateEnabled || TextUtils.isEmpty(text) || AndTools.isChineseLanguage()) {
            super.setText(text, type);
            return;
        }

        try {
            super.setText(replaceToEnglish(text), type);
        } catch (Throwable t) {
            // A Throwable, not just an Exception, is caught, so any parser failure still leaves
            // the original text displayed before the message is logged.
            super.setText(text, type);
            TraceUtils.logTraceError("dingtalkbase", null, StringUtils.concat(new String[]{"AutoTranslateTextView setText error=", t.getMessage()}));
        }
    }

    public void setAutoTranslateEnabled(boolean enabled) {
        this.autoTranslateEnabled = enabled;
    }

    /**
     * 替换指定字符为英文字符串
     *
     * @param text 待替换文本
     * @return 替换后得到的文本
     */
    public static CharSequence replaceStringToEnglish(CharSequence text) {
        // Characters are copied one by one; when a complete token is recognised, the copy is cut
        // back to just before its '[' and the English text is appended instead. Null input gives
        // an empty string, and the result is always a plain String, so spans are lost. Example:
        // for "a[x]b", if the parser maps "[x]" to "Y", the result is "aYb".
        final StringBuilder emojString = new StringBuilder();
        int start = -1;
        int preLength = -1;
        if (text != null) {
            String englishString = null;
            int length = text.length();
            for (int index = 0; index < length; index++) {
                char c = text.charAt(index);
                emojString.append(c);
                if (c == '[') {
                    // preLength counts the '[' itself, hence the cut to preLength - 1 below.
                    preLength = emojString.length();
                    start = index;
                } else {
                    // Only the latest '[' counts, so in "[a[b]" just "[b]" is looked up.
                    if (start > -1 && c == ']') {
                        CharSequence span = text.subSequence(start, index + 1);
                        if (DynamicDefaultEmotionParser.getInstance().isEnabled()) {
                            englishString = DynamicDefaultEmotionParser.getInstance().toEnglishText(span.toString());
                        } else {
                            englishString = EmotionParser.toEnglishText(span.toString());
                        }
                        // An unknown token leaves start set, so a later ']' before any new '['
                        // retries the longer span from the same '['.
                        if (!TextUtils.isEmpty(englishString)) {
                            emojString.setLength(preLength - 1);
                            emojString.append(englishString);
                            start = -1;
                        }
                    }
                }
            }
        }

        return emojString.toString();
    }

    /**
     * 替换指定字符为英文字符串
     *
     * @param text 待替换文本
     * @return 替换后得到的文本
     */
    public static CharSequence replaceToEnglish(CharSequence text) {
        if (text instanceof Spannable) {
            SpannableStringBuilder out = new SpannableStringBuilder();

            int len = text.length();
            int pos = 0;

            Spannable spanned = (Spannable) text;
            ParcelableSpan[] spans = spanned.getSpans(0, len, ParcelableSpan.class);
            if (spans != null) {
                // Boundaries include 0 and the length and stay sorted, so consecutive entries cut
                // the text into pieces that no span starts or ends inside.
                TreeSet<Integer> bounds = new TreeSet<Integer>();
                bounds.add(0);
                bounds.add(len);
                for (ParcelableSpan span : spans) {
                    bounds.add(spanned.getSpanStart(span));
                    bounds.add(spanned.getSpanEnd(span));
                }
                SparseIntArray offsets = new SparseIntArray();
                for (int bound : bounds) {
                    // Each piece between span boundaries is translated on its own, so a bracket
                    // token cut by a span boundary is not replaced.
                    out.append(replaceStringToEnglish(text.subSequence(pos, bound)));
                    // Maps each input boundary to its offset in the output. Example: "hi [x]
                    // there" with a span over "there" (7 to 12); if "[x]" becomes "Y", offsets are
                    // 0→0, 7→5 and 12→10, and the span is set on 5 to 10.
                    offsets.put(bound, out.length());
                    pos = bound;
                }
                // Each span object is attached to the new builder with its original flags.
                for (ParcelableSpan span : spans) {
                    out.setSpan(span, offsets.get(spanned.getSpanStart(span)),
                            offsets.get(spanned.getSpanEnd(span)), spanned.getSpanFlags(span));
                }
                out.append(replaceStringToEnglish(text.subSequence(pos, text.length())));
            } else {
                out.append(replaceStringToEnglish(text));
            }

            return out;
        } else {
            return replaceStringToEnglish(text);
        }
    }
}
