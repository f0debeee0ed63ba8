// Stand-in for the maker's Mega ErrorResult: a failed ability call (code and message)
package com.alibaba.ability.result;

public class ErrorResult extends ExecuteResult {
    public final String code;
    public final String msg;

    public ErrorResult(String code) {
        this(code, null);
    }

    public ErrorResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
