package com.alibaba.taurus.widget.highlight.escape;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Rewrites a text piece by piece: translate(input, index, out) writes the replacement of what
 * starts at index and returns how many chars it consumed, or 0 to leave that char as it is.
 */
public abstract class CharSequenceTranslator {

    public abstract int translate(CharSequence input, int index, Writer out) throws IOException;

    /**
     * The whole input translated; null stays null.
     */
    public final String translate(final CharSequence input) {
        if (input == null) {
            return null;
        }
        StringWriter out = new StringWriter(input.length() * 2);
        try {
            int pos = 0;
            while (pos < input.length()) {
                int consumed = translate(input, pos, out);
                if (consumed == 0) {
                    // Keeps a surrogate pair together when nothing matched at its first half.
                    char c = input.charAt(pos);
                    out.write(c);
                    pos++;
                    if (Character.isHighSurrogate(c) && pos < input.length() && Character.isLowSurrogate(input.charAt(pos))) {
                        out.write(input.charAt(pos));
                        pos++;
                    }
                } else {
                    pos += consumed;
                }
            }
        } catch (IOException e) {
            // A StringWriter does not throw.
            throw new IllegalStateException(e);
        }
        return out.toString();
    }
}
