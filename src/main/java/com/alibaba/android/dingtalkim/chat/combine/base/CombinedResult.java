package com.alibaba.android.dingtalkim.chat.combine.base;

/**
 * What a combiner did with an element: the aggregate it produced or extended, and a flag (0 not
 * combined, 1 a new aggregate created, 2 added to an existing aggregate).
 */
public class CombinedResult<T, K> {

    public final K combinedModel;
    public final int flag;

    public CombinedResult(K combinedModel, int flag) {
        this.combinedModel = combinedModel;
        this.flag = flag;
    }
}
