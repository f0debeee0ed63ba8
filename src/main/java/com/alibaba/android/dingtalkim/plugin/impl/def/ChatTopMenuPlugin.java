/*
 * Registered for the "default" biz code, this plugin has three hooks that all return null, so the
 * base class never replaces loaded data. The top menu shows exactly what the context handler
 * returned. It is hidden when that result has no box list, menu or guide, which includes every
 * failed load.
 */
package com.alibaba.android.dingtalkim.plugin.impl.def;

import android.app.Activity;

import com.alibaba.android.dingtalk.plugin.annotation.Customized;
import com.alibaba.android.dingtalkim.chatcontext.object.TopInteractionBoxObject;
import com.alibaba.android.dingtalkim.chatcontext.object.TopInteractionGuideObject;
import com.alibaba.android.dingtalkim.chatcontext.object.TopInteractionMenuObject;
import com.alibaba.wukong.im.Conversation;

import java.util.Collection;

/**
 * 用于实现聊天页顶部菜单相关功能
 */
@Customized(bizCode = "default")
public class ChatTopMenuPlugin extends BaseChatTopMenuPlugin {

    @Override
    protected Collection<TopInteractionBoxObject> getBoxObjects(Activity activity, final Conversation conversation) {
        return null;
    }

    @Override
    protected TopInteractionMenuObject getMenuObject(Activity activity, final Conversation conversation) {
        return null;
    }

    @Override
    protected TopInteractionGuideObject getGuideObject(Activity activity, final Conversation conversation) {
        return null;
    }
}
