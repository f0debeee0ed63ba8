/*
 * Wraps a list of log item strings in one object.
 */
package com.alibaba.taurus.android.vipmonitor.filter.model;

import java.util.List;

public final class LogCommitItems {
    public List<String> logCommitItems;
}
