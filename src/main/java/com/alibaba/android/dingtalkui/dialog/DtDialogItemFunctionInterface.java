/*
 * Chainable setter contract for dialog list options; each setter returns the DtDialogItemBuilder
 * so calls can be chained.
 */
package com.alibaba.android.dingtalkui.dialog;

/**
 * 对话框选项组件接口
 */
interface DtDialogItemFunctionInterface {
    long getId();
    DtDialogItemBuilder setId(long id);
    DtDialogItemBuilder setTitle(String title);
    DtDialogItemBuilder setTitleRes(int res);
    DtDialogItemBuilder setLabelEnabled(boolean enabled);
    DtDialogItemBuilder setStyle(DtDialogItemStyleInterface style);
    DtDialogItemBuilder setEnabled(boolean enabled);

}
