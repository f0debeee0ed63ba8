package com.alibaba.dinggov.bundle.contact.condition;

/** One page of the special-attention list, filtered by a keyword. */
public class AttentionCondition {
    public String nextIndex;
    public int pageSize = 20;
    public boolean returnTotalSize = true;
    public String keyword;
}
