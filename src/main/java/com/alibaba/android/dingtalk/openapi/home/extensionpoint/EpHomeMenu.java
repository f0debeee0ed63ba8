/*
 * Base for home menu plugins that tell which menu they belong to, toolbar or more, and open
 * themselves through launch; bound data is ignored.
 */
package com.alibaba.android.dingtalk.openapi.home.extensionpoint;

import android.content.Context;

import com.alibaba.android.dingtalk.extension.action.EpSortMenu;

public abstract class EpHomeMenu extends EpSortMenu {
    public enum MenuType {
        TOOLBAR_MSG,
        MORE,
    }

    public static interface HomeMenuContext {
    }

    public void initContext(HomeMenuContext context) {
    }

    public final void onBind(Void data) {
    }

    @Override
    public void bindData(Object data) {
        // Only null passes the Void cast, and onBind does nothing with it.
        onBind((Void) data);
    }

    public abstract void launch(Context context);

    public abstract MenuType getMenuType();
}
