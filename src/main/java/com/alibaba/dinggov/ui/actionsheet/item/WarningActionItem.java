package com.alibaba.dinggov.ui.actionsheet.item;

/** An item for an action that can't be undone, such as exit or delete: its title is red. */
public class WarningActionItem extends NormalActionItem {

    private WarningActionItem(String tag, String title) {
        super(tag, title);
        textColor = 0xFFF54A45;
    }

    public static WarningActionItem create(String tag, String title) {
        return new WarningActionItem(tag, title);
    }
}
