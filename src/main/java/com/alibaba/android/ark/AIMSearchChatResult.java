package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** A message found by search. */
public class AIMSearchChatResult implements java.io.Serializable {
    public AIMMessage message;
    public ArrayList<AIMSearchHighlightRange> ranges;

    public AIMSearchChatResult() {
    }

    public AIMSearchChatResult(AIMMessage message, ArrayList<AIMSearchHighlightRange> ranges) {
        this.message = message;
        this.ranges = ranges;
    }

    public AIMMessage getMessage() {
        return message;
    }

    public ArrayList<AIMSearchHighlightRange> getRanges() {
        return ranges;
    }
}
