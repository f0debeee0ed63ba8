/*
 * Empty data type; paragraph-space lines carry only a style.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.paragraphspace;

public class ParagraphSpaceData {
}
