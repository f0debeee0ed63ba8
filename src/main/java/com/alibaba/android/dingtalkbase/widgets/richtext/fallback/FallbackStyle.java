/*
 * Empty style type, since fallback lines never set a style.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.fallback;

public class FallbackStyle {
}
