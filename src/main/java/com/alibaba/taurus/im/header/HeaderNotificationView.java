/*
 * Contract for a header notification view that builds and initializes its Android View against a
 * HeaderNotificationController and reports an integer view type and a string identifier.
 */
package com.alibaba.taurus.im.header;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface HeaderNotificationView {
    View createView(Context context, ViewGroup parent, HeaderNotificationController controller);

    void initView(Context context, HeaderNotificationController controller);

    void bindController(HeaderNotificationController controller);

    int getViewType();

    String getIdentifier();
}
