package com.alibaba.android.dingtalkim.session.plugin;

import android.widget.ListView;

/**
 * The session page's "session_list_empty_view_slot": shows or hides the empty view of a tab's
 * list.
 */
public interface SessionListEmptyViewPlugin {

    /**
     * @return true when the plug-in handled the empty view of this tab (else the page's default)
     */
    boolean handleEmptyView(boolean visible, int tab, ListView listView);
}
