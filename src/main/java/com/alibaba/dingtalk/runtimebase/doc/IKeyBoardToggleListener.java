/*
 * Callback told whether the soft keyboard was just shown (true) or hidden (false).
 */
package com.alibaba.dingtalk.runtimebase.doc;

public interface IKeyBoardToggleListener {

    void onKeyBoardToggle(boolean isShow);
}
