package com.alibaba.android.dingtalkim.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.menu.IChatMenu;
import com.alibaba.android.dingtalkim.topic.object.MenuPopupPosition;

import java.util.List;

/**
 * Where and how a message's menu is shown: the view or position it is shown at, which menus and
 * emotions it may hold, and, for a selection in a text, the selected text.
 */
public class ChatMsgMenuContext {

    /** Ids of the only menus to show; empty or null shows all. */
    public List<Integer> menuIds;
    /** Types of the only menus to show; empty or null shows all. */
    public List<Integer> menuTypes;
    /** Emotions shown above the menus. */
    public List<String> emotionNames;
    public String selectedText;
    public boolean isSelectCopy;
    public boolean isPartSelect;
    public boolean isCustomMenu;
    /** The popup doesn't take focus, so the input keeps it. */
    public boolean disableFocus;
    public IChatMenu chatMenu;
    /** The view the menu is shown at; without one, the menu is shown at popupPosition. */
    public View anchorView;
    public MenuPopupPosition popupPosition;

    private Activity activity;
    private TextView textView;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
