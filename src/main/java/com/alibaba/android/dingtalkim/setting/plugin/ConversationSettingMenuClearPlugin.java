package com.alibaba.android.dingtalkim.setting.plugin;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.Map;

/**
 * 清空聊天记录: clears the conversation's local messages after a confirmation.
 */
@RegisterPlugin(value = "im_conversationSetting_menu_clear_plugin", description = "群设置里面的清空聊天记录菜单插件", cacheType = PluginCacheType.NO_CACHE)
public class ConversationSettingMenuClearPlugin extends IMConversationSettingMenuPlugin {

    @Override
    public View createView() {
        if (view != null) {
            return view;
        }
        inflateView(getMenuId());

        TextView textView = (TextView) view.findViewById(R.id.menu_item_title);
        textView.setText(R.string.conversation_list_clear);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(context.activity);
                builder.setMessage(R.string.dt_im_msg_clear_dialog_content);
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearMessages();
                    }
                });
                builder.setLifeCycleEnabled(true).show();
            }
        });
        return view;
    }

    @Override
    public int getMenuId() {
        return R.layout.con_setting_menu_item_anchor;
    }

    /** The entry stays disabled while the clear runs, so it can't be started twice. */
    private void clearMessages() {
        final Conversation conversation = context.conversation;
        if (conversation == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "setting");
        // 16: 零售会话
        if (conversation.tag() == 16L) {
            params.put("isretail", String.valueOf(true));
        }
        DoraemonTools.getInstance().ctrlClicked("ClearMessages_GroupSetting_Click", params);

        showProgress(R.string.conversation_clearing);
        view.setEnabled(false);
        conversation.clear(DoraemonTools.wrapCallback(new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                hideProgress();
                view.setEnabled(true);
                AndTools.showToast(R.string.conversation_clear_success);
            }

            @Override
            public void onException(String code, String reason) {
                hideProgress();
                view.setEnabled(true);
                AndTools.showToast(R.string.conversation_clear_failed);
            }

            @Override
            public void onProgress(Void result, int progress) {
            }
        }, Callback.class, context.activity));
    }
}
