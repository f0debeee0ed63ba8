package com.alibaba.taurus.todotask.aninterface;

public final class R {

    private R() {
    }

}
