package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Filter of local messages. */
public class AIMMsgFilter implements java.io.Serializable {
    public ArrayList<AIMMsgContentFilter> contentFilters;
    public boolean includeRecalled;
    public boolean includeDeleted;

    public AIMMsgFilter() {
    }

    public AIMMsgFilter(ArrayList<AIMMsgContentFilter> contentFilters, boolean includeRecalled, boolean includeDeleted) {
        this.contentFilters = contentFilters;
        this.includeRecalled = includeRecalled;
        this.includeDeleted = includeDeleted;
    }

    public ArrayList<AIMMsgContentFilter> getContentFilters() {
        return contentFilters;
    }

    public boolean getIncludeRecalled() {
        return includeRecalled;
    }

    public boolean getIncludeDeleted() {
        return includeDeleted;
    }
}
