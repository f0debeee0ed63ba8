/*
 * Plain data holder carrying one public boolean field, op, and no behavior.
 */
package com.alibaba.taurus.avmeeting.live.model;

public class LiveNumChangeResult {
    public boolean op;
}
