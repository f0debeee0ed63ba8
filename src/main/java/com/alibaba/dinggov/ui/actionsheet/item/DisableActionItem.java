package com.alibaba.dinggov.ui.actionsheet.item;

/** An item that is shown but can't be chosen. */
public class DisableActionItem extends NormalActionItem {

    private DisableActionItem(String tag, String title) {
        super(tag, title);
        enabled = false;
    }

    public static DisableActionItem create(String tag, String title) {
        return new DisableActionItem(tag, title);
    }
}
