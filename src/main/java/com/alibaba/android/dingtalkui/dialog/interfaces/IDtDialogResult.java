package com.alibaba.android.dingtalkui.dialog.interfaces;

/** Takes the value the user chose or typed in a dialog. */
public interface IDtDialogResult<T> {
    void onResult(T t);
}
