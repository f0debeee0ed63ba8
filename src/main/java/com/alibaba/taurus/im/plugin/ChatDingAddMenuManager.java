/*
 * Registers a plus-menu entry with menu id 6. On click it shows a progress dialog while it checks
 * whether the conversation may receive a new ding. It then either opens the /ding/create route
 * with the conversation attached or shows a toast. registerAddMenu must run first, because it
 * creates the dialog that the handler shows. Both the result path and the error path dismiss the
 * dialog before acting.
 */
package com.alibaba.taurus.im.plugin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.ui.widget.TaurusProgressDialog;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.framework.plugin.Plugin;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.im.base.plugin.ChatAddMenu;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.ConversationUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.taurus.im.utils.ImThrowable;
import com.alibaba.wukong.im.Conversation;

public class ChatDingAddMenuManager {

    private static final String TAG = "ChatDingAddMenuManager";

    private TaurusProgressDialog progressDialog;

    public void registerAddMenu() {
        progressDialog = new TaurusProgressDialog();
        // get() builds a new ChatAddMenu on each call, and all of them share the single
        // addMenuHandler instance.
        BundlePlatform.getService(PluginService.class).addPlugin(ChatAddMenu.class, new Plugin() {
            @Override
            public Object get() {
                return buildMenu();
            }

            public ChatAddMenu buildMenu() {
                return new ChatAddMenu(
                        6,
                        R.string.icn_flash,
                        IMUtils.getDingAppName(),
                        addMenuHandler);
            }
        });
    }

    /**
     * Set when the object is created, so it is already in place when the plugin first builds its
     * menu.
     */
    private ChatAddMenu.ChatAddMenuHandler addMenuHandler = new ChatAddMenu.ChatAddMenuHandler() {
        @Override
        public void onMenuClick(Context context, ChatAddMenu menu, final Conversation conversation) {
            if (null != progressDialog) {
                progressDialog.show(context);
            }
            IMUtils.checkSingleChatOperable(conversation, new IMUtils.ChatDingCheckCallback() {
                @Override
                public void onResult(Boolean canSend, String errorMessage) {
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                    }
                    // When sending is allowed, routes with source type new_ding and the serialized
                    // conversation.
                    if (canSend) {
                        Bundle bundle = new Bundle();
                        bundle.putString("DingSourceType", "new_ding");
                        bundle.putSerializable("DingSourceConversation", conversation);
                        ARouter.getInstance().build("/ding/create").with(bundle).navigation(context);
                    } else {
                        // A null or empty message from the check falls back to the generic failure
                        // text, with the ding name filled in.
                        if (TextUtils.isEmpty(errorMessage)) {
                            ToastUtil.show(context, IMUtils.formatWithDingName(context.getString(R.string.ding_send_check_fail)));
                        } else {
                            ToastUtil.show(context, errorMessage);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                    }
                    // A not_single_chat error means a group. Medium and large groups only get a
                    // closed notice. Smaller groups go to the same route with an extra
                    // contact-selection scene for the group plus sign.
                    if (e instanceof ImThrowable && "not_single_chat".equals(((ImThrowable) e).errorCode)) {
                        if (ConversationUtil.isMediumGroup(conversation) || ConversationUtil.isLargeGroup(conversation)) {
                            ToastUtil.show(context, context.getString(R.string.ding_large_group_close));
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("DingSourceType", "new_ding");
                            bundle.putSerializable("DingSourceConversation", conversation);
                            bundle.putString("ContactRemoteSelectScene", "DING-groupChatInputPlusSign");
                            ARouter.getInstance().build("/ding/create").with(bundle).navigation(context);
                        }
                    } else {
                        // Any other failure, including an ImThrowable with a different code, is
                        // logged and shows the generic failure toast.
                        IMLogger.logException(TAG, "onChatAddMenuClick:", e);
                        ToastUtil.show(context, IMUtils.formatWithDingName(context.getString(R.string.ding_send_check_fail)));
                    }
                }
            });
        }
    };

}
