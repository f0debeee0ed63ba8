package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** A highlighted span in a search result. */
public class AIMSearchHighlightRange implements java.io.Serializable {
    public int start;
    public int length;

    public AIMSearchHighlightRange() {
    }

    public AIMSearchHighlightRange(int start, int length) {
        this.start = start;
        this.length = length;
    }

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }
}
