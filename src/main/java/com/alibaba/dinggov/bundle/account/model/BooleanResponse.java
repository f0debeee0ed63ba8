/*
 * Wraps a single boolean result, which is false until set.
 */
package com.alibaba.dinggov.bundle.account.model;

public class BooleanResponse {
    public boolean result;
}
