/*
 * Replaces bracketed emotion codes in text with the strings an emotion parser returns.
 * replaceToEnglish splits a Spannable at each ImageSpan, translates each piece with
 * translateEmotionCodes, and puts the spans back over the translated ranges. Any other input, or a
 * Spannable that throws, goes straight through translateEmotionCodes and loses its spans. Which
 * parser is used is checked again at every closing bracket.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.alibaba.android.dingtalkbase.widgets.DynamicDefaultEmotionParser;
import com.alibaba.android.dingtalkbase.widgets.EmotionParser;
import com.alibaba.android.dingtalkbase.widgets.WaterMarkHelper;

/**
 *  表情工具集
 */
public class EmotionUtils {

    /**
     * 替换文本中的表情代码，并保留其中的 ImageSpan
     *
     * @param source 待替换字符串
     * @return 替换结果(存在异常则返回不带 span 的替换结果)
     */
    public static CharSequence replaceToEnglish(final CharSequence source){
        if(source instanceof Spannable){
            try {
                SpannableStringBuilder result = new SpannableStringBuilder();
                ImageSpan[] spans = ((Spannable)source).getSpans(0, source.length(), ImageSpan.class);
                if (null != spans) {
                    // Source offset where the next untranslated piece begins; spans are taken in
                    // the order getSpans returns them.
                    int lastEnd = 0;
                    for(ImageSpan span: spans){
                        int start = ((Spannable)source).getSpanStart(span);
                        int end = ((Spannable)source).getSpanEnd(span);
                        result.append(translateEmotionCodes(source.subSequence(lastEnd, start)));
                        // The span text is translated on its own, so its new range runs from this
                        // length to the builder length after the append.
                        int newStart = result.length();
                        result.append(translateEmotionCodes(source.subSequence(start, end)));

                        result.setSpan(span, newStart, result.length(), ((Spannable)source).getSpanFlags(span));
                        lastEnd = end;
                    }
                    result.append(translateEmotionCodes(source.subSequence(lastEnd, source.length())));
                }else {
                    result.append(translateEmotionCodes(source));
                }
                return result;
            } catch (RuntimeException e) {
                // Execution falls through to the plain translation below, so the caller still gets
                // text, just without spans.
                AlarmUtil.sendBaseAlarmDefault(StringUtils.concatStrings("[EmotionUtils]replaceToEnglish failed, ", e.getMessage()));
            }
        }
        return translateEmotionCodes(source);
    }

    public static boolean isReplaceableChar(char c) {
        return !WaterMarkHelper.isValidXmlChar(c) && WaterMarkHelper.isNonEmojiChar(c);
    }

    public static CharSequence translateEmotionCodes(final CharSequence source){
        StringBuilder result = new StringBuilder();
        if (null != source) {
            final char END_QUOTE = ']';
            // start is the index of the '[' in source and is used to cut the candidate code;
            // startLen is the builder length just after that '[' was copied. Both are needed
            // because earlier replacements shift builder offsets away from source offsets.
            int start = -1;
            int startLen = -1;

            for (int i = 0; i < source.length(); i++) {
                char cur = source.charAt(i);
                result.append(cur);
                if (cur ==  '['){
                    startLen = result.length();
                    start = i;
                } else if (start  > -1) {
                    if (cur == END_QUOTE) {
                        CharSequence  temp = source.subSequence(start, i + 1);
                        String txt = DynamicDefaultEmotionParser.getInstance().isEnabled() ? DynamicDefaultEmotionParser.getInstance().parseEmotion(temp.toString())
                                                                                                  : EmotionParser.parseEmotion(temp.toString());
                        if (!TextUtils.isEmpty(txt)) {
                            // Example: for "a[x]b", '[' sets start 1 and startLen 2; at ']' the
                            // code "[x]" is parsed, and if it yields "X" the builder "a[x" is cut
                            // to "a" and becomes "aX", then "b" gives "aXb". On an empty result
                            // start stays set, so a later ']' retries a longer code from the same
                            // '['.
                            result.setLength(startLen - 1);
                            result.append(txt);
                            start = -1;
                        }
                    }
                }
            }

        }
        return result.toString();
    }

}
