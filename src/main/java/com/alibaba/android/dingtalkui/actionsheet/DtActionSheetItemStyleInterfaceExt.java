package com.alibaba.android.dingtalkui.actionsheet;

/** A row style that also gives colour values, which win over the colour resources. */
public interface DtActionSheetItemStyleInterfaceExt extends DtActionSheetItemStyleInterface {
    int getIconFontColor();

    int getContentTextColor();

    int getFootnoteTextColor();
}
