package com.alibaba.android.dingtalkim.session.header;

import android.view.View;

/**
 * The session page's "stickHeaderInHeaders" slot: a view taken from one of the header manager's
 * holders that stays on top while the list scrolls.
 */
public interface SessionStickHeaderHolderInterface {

    void setSessionHeaderManager(SessionHeaderManagerV4 manager);

    /** The view to keep on top, or null when its holder is not shown. */
    View getView();
}
