/*
 * Holds one chat search filter: keywords to match, keywords to exclude, and a start and end time.
 * Two filters are equal when both times match and each keyword list holds the same elements in any
 * order. The count of each element must also match, so duplicates are significant.
 */
package com.alibaba.taurus.im.chatsearch.filter;

import java.util.ArrayList;
import java.util.List;

public class ChatSearchFilterCondition {
    public List<String> keywords = new ArrayList<String>(5);
    public List<String> excludedKeywords = new ArrayList<String>(3);
    public long startTime;
    public long endTime;

    public ChatSearchFilterCondition() {
    }

    /**
     * Both lists are copied, so later changes to the caller's lists do not reach this filter. A
     * null argument leaves the empty default list in place.
     */
    public ChatSearchFilterCondition(List<String> keywords, long startTime, long endTime, List<String> excludedKeywords) {
        this.startTime = startTime;
        this.endTime = endTime;
        if (keywords != null) {
            this.keywords = new ArrayList<String>(keywords);
        }
        if (excludedKeywords != null) {
            this.excludedKeywords = new ArrayList<String>(excludedKeywords);
        }
    }


    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ChatSearchFilterCondition)) {
            return false;
        }
        boolean result = true;
        ChatSearchFilterCondition other = (ChatSearchFilterCondition) object;

        // The non-short-circuit &= checks every field even after a mismatch, but the result is the
        // same as chaining with &&.
        result &= containsSameElements(this.keywords, other.keywords);
        result &= (other.startTime == this.startTime);
        result &= (other.endTime == this.endTime);
        result &= (containsSameElements(this.excludedKeywords, other.excludedKeywords));
        return result;
    }

    /**
     * This is an order-insensitive multiset comparison. Each target element removes one equal
     * entry from a copy of compared, and any miss fails. For example, [a, a, b] against [a, b, b]
     * has equal sizes but fails at the second b. Two null lists are equal, and a single null list
     * is not.
     */
    private boolean containsSameElements(List<String> compared, List<String> target) {
        if (target == null && compared == null) {
            return true;
        }
        if (target == null || compared == null || target.size() != compared.size()) {
            return false;
        }
        List<String> remaining = new ArrayList<String>(compared);
        for (String s : target) {
            if (!remaining.remove(s)) {
                return false;
            }
        }
        return true;
    }

}
