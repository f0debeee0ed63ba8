/*
 * A business type with its log lines; DataHandler serializes each to JSON.
 */
package com.alibaba.taurus.android.vipmonitor.filter.model;

import java.util.List;

public final class LogCommitItem {
    public String bizType;
    public List<String> logs;
}
