package com.alibaba.taurus.widget.highlight.escape;

import java.io.IOException;
import java.io.Writer;

/**
 * Undoes Java string escapes in the highlight text that search results carry.
 */
public class StringEscapeUtils {

    /**
     * A backslash and u with four hex digits (more u's allowed) becomes that char, a backslash and
     * up to three octal digits (up to 377) becomes that char.
     */
    private static final CharSequenceTranslator NUMBER_UNESCAPER = new CharSequenceTranslator() {
        @Override
        public int translate(CharSequence input, int index, Writer out) throws IOException {
            int length = input.length();
            if (input.charAt(index) != '\\' || index + 1 >= length) {
                return 0;
            }
            int i = index + 1;
            if (input.charAt(i) == 'u') {
                while (i < length && input.charAt(i) == 'u') {
                    i++;
                }
                if (i + 4 > length) {
                    throw new IllegalArgumentException("Less than 4 hex digits in unicode value: '"
                            + input.subSequence(index, length) + "' due to end of CharSequence");
                }
                CharSequence hex = input.subSequence(i, i + 4);
                try {
                    out.write((char) Integer.parseInt(hex.toString(), 16));
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Unable to parse unicode value: " + hex, e);
                }
                return i + 4 - index;
            }
            int end = i;
            int max = input.charAt(i) <= '3' ? 3 : 2;
            while (end < length && end - i < max && input.charAt(end) >= '0' && input.charAt(end) <= '7') {
                end++;
            }
            if (end == i) {
                return 0;
            }
            out.write(Integer.parseInt(input.subSequence(i, end).toString(), 8));
            return end - index;
        }
    };

    public static final CharSequenceTranslator UNESCAPE_JAVA = new AggregateTranslator(
            NUMBER_UNESCAPER,
            new LookupTranslator(
                    new String[]{"\\b", "\b"},
                    new String[]{"\\n", "\n"},
                    new String[]{"\\t", "\t"},
                    new String[]{"\\f", "\f"},
                    new String[]{"\\r", "\r"}),
            new LookupTranslator(
                    new String[]{"\\\\", "\\"},
                    new String[]{"\\\"", "\""},
                    new String[]{"\\'", "'"},
                    new String[]{"\\", ""}));

    public static String unescapeJava(final String input) {
        return UNESCAPE_JAVA.translate(input);
    }
}
