package com.alibaba.dinggov.bundle.account.login;

/** A yes-or-no answer of the account server, such as whether an SMS code was right. */
public class BoolResult {
    public boolean result;

    public boolean isResult() {
        return result;
    }
}
