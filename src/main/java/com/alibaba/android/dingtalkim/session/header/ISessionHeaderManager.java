/*
 * Contract for the object that adds, removes, clears and shows Header tokens with data, looks up
 * their holders, and exposes a layout preload manager.
 */
package com.alibaba.android.dingtalkim.session.header;

import com.alibaba.android.dingtalkim.chat.preload.SessionLayoutPreloadManager;
import com.alibaba.android.dingtalkim.session.header.holder.AbsHeaderHolder;

public interface ISessionHeaderManager {
    void addHeader(Header header);

    void removeHeader(Header header);

    void clearAll();

    AbsHeaderHolder getHolder(Header header);

    SessionLayoutPreloadManager getPreloadManager();

    void showHeader(Header header, Object data);
}
