package com.quatenex.meetingsdk.utils;

/**
 * Gets the visible window height and the keyboard height from KeyBoardHeightUtilsVVC after layout
 * changes.
 */
public interface KeyBoardHeightChangeListener {

    /*
     * 软键盘显示隐藏监听
     * @param windowHeight   window高度
     * @param keyboardHeight 键盘高度
     */
    void onKeyBoardHeightChanged(int windowHeight, int keyboardHeight);

    /*
     * 是否弹出软键盘
     */
    boolean isSoftInputShowed();
}
