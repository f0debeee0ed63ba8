package com.alibaba.android.dingtalkim.base.plugins;

/**
 * The outcome of a pre-send check: whether the text may be sent, and a result for the caller,
 * which is the text itself when it passed and a hint to show when it did not.
 */
public class CheckResult {
    public boolean passed;
    public String bizResult;
}
