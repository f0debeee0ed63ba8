package com.alibaba.android.dingtalk.extension.action;

/**
 * An action that an extension point offers to the UI (a menu entry, a setting item, a tab).
 */
public interface EpAction {
}
