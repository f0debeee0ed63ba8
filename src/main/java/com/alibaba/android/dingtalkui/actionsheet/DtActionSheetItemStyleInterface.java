package com.alibaba.android.dingtalkui.actionsheet;

/** The look of one action sheet row, as resource ids (colours and dimensions). */
public interface DtActionSheetItemStyleInterface {
    int getIconFontColorRes();

    int getContentTextColorRes();

    int getContentTextSizeRes();

    int getFootnoteTextColorRes();

    int getFootnoteTextSizeRes();
}
