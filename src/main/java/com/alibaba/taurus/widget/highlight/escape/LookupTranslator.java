/*
 * Replaces the longest key from a fixed table that starts at a given index of the input, writing
 * its mapped value and returning how many chars it used. A return of 0 means no key starts there,
 * which lets AggregateTranslator try its next translator.
 */
package com.alibaba.taurus.widget.highlight.escape;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;

public class LookupTranslator extends CharSequenceTranslator {

    private final HashMap<String, String> lookupMap;
    /**
     * Holds the first char of every key; this cheap check skips the substring lookups at most
     * positions.
     */
    private final HashSet<Character> prefixSet;
    private final int minLength;
    private final int maxLength;

    /**
     * Define the lookup table to be used in translation
     *  
     * @param lookup key/value pairs of the lookup table
     */
    public LookupTranslator(final CharSequence[]... lookup) {
        lookupMap = new HashMap<String, String>();
        prefixSet = new HashSet<Character>();
        // With a null or empty table these stay at Integer.MAX_VALUE and 0, the prefix set stays
        // empty, and translate always returns 0.
        int _minLength = Integer.MAX_VALUE;
        int _maxLength = 0;
        if (lookup != null) {
            for (final CharSequence[] seq : lookup) {
                // A repeated key keeps the value of its last pair. Each pair needs at least two
                // entries and a non-empty key.
                lookupMap.put(seq[0].toString(), seq[1].toString());
                prefixSet.add(seq[0].charAt(0));
                final int sz = seq[0].length();
                if (sz < _minLength) {
                    _minLength = sz;
                }
                if (sz > _maxLength) {
                    _maxLength = sz;
                }
            }
        }
        minLength = _minLength;
        maxLength = _maxLength;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int translate(final CharSequence input, final int index, final Writer out) throws IOException {
        if (prefixSet.contains(input.charAt(index))) {
        int max = maxLength;
        // Clamp so subSequence never runs past the end: at index 3 of a 5-char input with
        // maxLength 4, only lengths 2 down to minLength are tried.
        if (index + max > input.length()) {
            max = input.length() - index;
        }
        // descend so as to get a greedy algorithm
        for (int i = max; i >= minLength; i--) {
            final CharSequence subSeq = input.subSequence(index, index + i);
            final String result = (String) lookupMap.get(subSeq.toString());
            if (result != null) {
                out.write(result);
                return i;
            }
            }
        }
        return 0;
    }
}
