// Stand-in for the maker's instant-patch PatchResult: the outcome of applying a patch (0 applied, 1 already applied, other codes failed) and its message
package com.android.alibaba.ip.common;

public class PatchResult {
    public final int resCode;
    public final String msg;

    public PatchResult(int resCode, String msg) {
        this.resCode = resCode;
        this.msg = msg;
    }
}
