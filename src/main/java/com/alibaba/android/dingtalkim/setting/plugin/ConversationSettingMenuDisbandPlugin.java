package com.alibaba.android.dingtalkim.setting.plugin;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.wukong.Callback;

/**
 * 解散群: shown to whoever may disband the group (ConversationUtils.canDisbandGroup); after a
 * confirmation the group is disbanded and the user is taken to the home page.
 */
@RegisterPlugin(value = "im_conversationSetting_menu_disband_plugin", description = "群设置里面的解散群菜单插件", cacheType = PluginCacheType.NO_CACHE)
public class ConversationSettingMenuDisbandPlugin extends IMConversationSettingMenuPlugin {

    @Override
    public View createView() {
        if (view != null) {
            return view;
        }
        inflateView(getMenuId());

        TextView textView = (TextView) view.findViewById(R.id.menu_disband);
        textView.setText(R.string.conversation_ban);
        view.findViewById(R.id.tv_disband_group_tip).setVisibility(View.GONE);
        view.setVisibility(ConversationUtils.canDisbandGroup(context.conversation) ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMUtUtils.uploadConversationSpm(context.conversation, "disband_group_click");
                DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(context.activity);
                builder.setMessage(R.string.conversation_disband_tip);
                builder.setPositiveButton(R.string.cancel, null);
                builder.setNegativeButton(R.string.conversation_disband_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        disband();
                    }
                });
                builder.setLifeCycleEnabled(true).show();
            }
        });
        return view;
    }

    @Override
    public int getMenuId() {
        return R.layout.con_setting_menu_item_disband_plugin;
    }

    private void disband() {
        IMUtUtils.uploadConversationSpm(context.conversation, "disband_group_confirm");
        DoraemonTools.getInstance().ctrlClicked("DismissGroup_GroupSetting_Click", createUtParams());
        showProgress(R.string.conversation_disbanding);
        context.conversation.disband(DoraemonTools.wrapCallback(new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                hideProgress();
                MainModuleInterface.getInterfaceImpl().nav2HomePage(context.activity, null);
                context.activity.finish();
            }

            @Override
            public void onException(String code, String reason) {
                hideProgress();
                AndTools.showErrorToast(code, reason);
            }

            @Override
            public void onProgress(Void result, int progress) {
            }
        }, Callback.class, context.activity));
    }
}
