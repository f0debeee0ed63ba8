/*
 * Style type parameter for TextLineInfo; it declares no members.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.text;

public class TextStyle {

}
