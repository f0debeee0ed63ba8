package com.alibaba.android.dingtalkbase.utils.span;

/** Where an @mention of a user stands in a text: the user and the [start, end) range of the nick. */
public class AtNickSpec {
    public final long userId;
    public final int start;
    public final int end;

    public AtNickSpec(long userId, int start, int end) {
        this.userId = userId;
        this.start = start;
        this.end = end;
    }
}
