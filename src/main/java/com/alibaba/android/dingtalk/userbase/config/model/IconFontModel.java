package com.alibaba.android.dingtalk.userbase.config.model;

/**
 * The icon-font icon of an entry plug-in (BaseEntryPlugin.getIcon). No caller in the tree reads a
 * field of it yet.
 */
public class IconFontModel {
}
