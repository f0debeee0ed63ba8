/*
 * Callback for local UI actions that other modules must handle; its one method does nothing by
 * default.
 */
package com.example.sw_sdk.init;

import androidx.fragment.app.Fragment;

/// 本地状态改变，需要通知其他模块的回调
public interface SwLocalOperateCallback {
    default void onSelectChatImage(Fragment fragment, int requestCode) {
    }
}
