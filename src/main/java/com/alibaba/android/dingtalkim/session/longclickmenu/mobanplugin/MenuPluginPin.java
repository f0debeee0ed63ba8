/*
 * A long-click menu item that toggles the pinned state of a conversation through IMApiImpl. It is
 * visible only when the pin gray switch and session efficient mode are both on. The title and the
 * requested state both come from ConversationUtils.isPinned, read when the menu is built and again
 * when the item is selected.
 */
package com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.EventButlerUtil;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.rpc.IMApiImpl;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin(value = "im_session_menu_pin")
/**
 * pin menu plugin
 *
 */
public class MenuPluginPin extends LongClickMenuPlugin {


    @Override
    public boolean isVisible() {
        // Both conditions must hold; if either the gray switch or efficient mode is off, the item
        // is hidden.
        return IMGrayUtil.isConversationPinEnabled() && IMInterface.getInterfaceImpl().isSessionEfficientModeOpen();
    }

    @Override
    public CharSequence getTitle() {
        if (ConversationUtils.isPinned(context.conversation)) {
            return ContextUtils.getString(R.string.dt_convlist_unpin_conversation);
        } else {
            return ContextUtils.getString(R.string.dt_convlist_pin_conversation);
        }
    }

    @Override
    public void onSelected(Activity activity) {
        // The state is captured before the request, so the success toast describes the change
        // asked for: false means it was just pinned.
        final boolean pinned = ConversationUtils.isPinned(context.conversation);
        // On success a toast names the direction of the change, and on failure an error toast
        // shows the code and reason; progress is ignored.
        ApiEventListener<Void> apiEventListener = new ApiEventListener<Void>() {
            @Override
            public void onDataReceived(Void data) {
                if (!pinned) {
                    AndTools.showToast(R.string.dt_convlist_pin_conversation_tips);
                } else {
                    AndTools.showToast(R.string.dt_convlist_unpin_conversation_tips);
                }
            }

            @Override
            public void onException(String code, String reason) {
                AndTools.showErrorToast(code, reason);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }
        };

        // Requests the opposite of the captured state, and the listener is wrapped for the
        // activity with EventButlerUtil before it is passed in.
        IMApiImpl.getInstance().setConversationPinned(context.conversation.conversationId(), !pinned, EventButlerUtil.wrapForActivity(apiEventListener, ApiEventListener.class, activity));
    }
}
