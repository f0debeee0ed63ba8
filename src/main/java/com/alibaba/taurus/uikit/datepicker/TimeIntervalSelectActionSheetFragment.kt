/*
 * Holds file-private key strings named for an interval's start and end.
 */
package com.alibaba.taurus.uikit.datepicker

private const val startKey = "start"
private const val endKey = "end"
