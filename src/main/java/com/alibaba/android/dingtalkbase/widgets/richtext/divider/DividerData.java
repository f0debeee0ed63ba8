/*
 * Empty data type for divider lines, which parse only a style.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.divider;

public class DividerData {
}
