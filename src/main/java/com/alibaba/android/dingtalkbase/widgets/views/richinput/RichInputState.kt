/*
 * Lifecycle states of the rich input; isActive groups the two editing states.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput

enum class RichInputState {
    Hide, // 隐藏状态
    Banned, // 禁止状态
    Inactive, // 未激活状态
    ActiveNormal, // 编辑状态 普通模式
    ActiveFullScreen; // 编辑状态 全屏模式

    companion object {
        fun isActive(state: RichInputState): Boolean {
            // True only for ActiveNormal and ActiveFullScreen.
            return ActiveNormal === state || ActiveFullScreen === state
        }
    }
}
