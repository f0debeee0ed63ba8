/*
 * Carries the key text of one classified frame; SKIP and STOP hold the same empty string and, with
 * no equals override, are told apart only as distinct instances.
 */
package com.alibaba.android.dingtalk.anrcanary.base.aggre;

class Result {

    public static final Result SKIP = new Result("");

    public static final Result STOP = new Result("");

    private final String value;

    public Result(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
