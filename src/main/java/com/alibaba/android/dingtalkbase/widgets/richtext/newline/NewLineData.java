/*
 * Empty data type; newline lines carry only a style.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.newline;

public class NewLineData {
}
