/*
 * A long-click menu item that moves the conversation into a category through CategoryUtil. It is
 * shown only when the context marks the conversation as movable, and also not locked where locking
 * is supported.
 */
package com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin;

import android.app.Activity;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.category.CategoryUtil;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * move plugin
 *
 */
@RegisterPlugin(value = "im_session_menu_move")
public class MenuPluginMoveConversation extends LongClickMenuPlugin {

    @Override
    public boolean isVisible() {
        // When locking is supported, a locked conversation hides the item even if it is movable;
        // for example movable=true and locked=true gives false.
        if (ChatUtil.isLockSupported(context.conversation))
            return !context.locked && context.movable;
        return context.movable;
    }

    @Override
    public CharSequence getTitle() {
        return ContextUtils.getString(R.string.dt_im_category_move);
    }

    @Override
    public void onSelected(Activity activity) {
        CategoryUtil.moveToCategory(activity, context.conversation);
    }
}
