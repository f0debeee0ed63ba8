/*
 * Handles the "do later" action from the chat message menu. For a message in SENT status with a
 * positive server id, it checks whether shortcut entry 105 is switched on, and either sends the
 * message id to the shortcut RPC or shows a dialog pointing to shortcut settings. The RPC callback
 * picks the feedback: a guide dialog on the first successful save, and success or failure toasts
 * after that. On success the message is added to the local shortcut adapter under the same entry
 * id. The click statistic is uploaded on every call to handle, whatever branch ran.
 */
package com.alibaba.android.dingtalkim.menu.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.alibaba.android.dingtalk.permission.compat.util.common.ToastUtils;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.FlavorConfigUtils;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsDialog;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.shortcut.ShortcutConstant;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.rpc.RpcCenter;
import com.alibaba.android.dingtalkim.shortcut.ShortcutModuleImpl;
import com.alibaba.android.dingtalkim.shortcut.unreadmanager.data.adapter.ShortcutItemAdapterFactory;
import com.alibaba.android.dingtalkim.shortcut.unreadmanager.data.adapter.ShortcutMessageAdapter;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.android.dingtalkim.utils.IMNavigator;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Collections;

public class MenuDoLaterHandler implements ChatMenuHandler {
    private static final String GLOBAL_CONFIG_VALUE = "global";

    @Override
    public void handle(final Context context, Conversation conversation, Message message, long cid,
                       ChatMsgMenuContext chatMsgMenuContext, MenuObject menuObject) {
        // A null message, an unsent message or one with an id of 0 or less skips both branches and
        // only writes a trace line, so the user gets no toast or dialog.
        if (message != null && message.status() == Message.MessageStatus.SENT && message.messageId() > 0) {
            // 105 为稍后处理消息的快捷入口ID
            if(ShortcutModuleImpl.getInstance().isItemSwitchedOn(105L)) {
                addToLater(context, message);
            } else {
                showSwitchOffDialog(context);
            }
        } else {
            IMTraceUtils.trace(null, "MenuDoLaterHandler add fail");
        }

        // This runs after both branches, including the failure trace, so every menu tap is counted
        // whether or not anything was saved.
        DoraemonTools.getStatistics().uploadClickPropsWithSpmD(null, "chat_msg_later_click", null, "a2o5v.12290095");
    }

    private void  addToLater(final Context context, final Message message){
        // The RPC takes the id as a decimal string, for example messageId 123456 becomes "123456".
        final String msgId = String.valueOf(message.messageId());
        RpcCenter.getInstance().getShortcutRpc().addDoLaterMessage(msgId, new ApiEventListener() {
            @Override
            public void onProgress(Object o, int i) {
            }

            @Override
            public void onDataReceived(Object o) {
                // The payload is read as the Boolean save result, so a request that returns false
                // still arrives here and is shown as a failure toast by showSaveResult.
                showSaveResult((Boolean) o);
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                // Errors reported through onException show the raw error message from the RPC, not
                // one of the localized strings used in showSaveResult.
                ToastUtils.show(context, errorMsg);
            }

            public void showSaveResult(Boolean tmp) {
                // The flag defaults to true, so the guide dialog is shown on the first successful
                // save until the flag has been stored as false. That save also updates the local
                // list.
                if (ConvertVoUtil.toBoolean(tmp) && PreferenceUtils.getAppBoolean("shortcut_do_later_guide", true)) {
                    // 首次使用时弹出引导弹窗，之后改为toast提示
                    showAddedGuideDialog(context);
                    // Clearing the flag right after the dialog makes every later successful save
                    // take the toast branch.
                    PreferenceUtils.putAppBoolean("shortcut_do_later_guide", false);
                    ShortcutMessageAdapter guideAdapter = ShortcutItemAdapterFactory.getAdapter(ShortcutMessageAdapter.class);
                    // The guide branch adds the message to the local list itself, because the else
                    // branch, which also does this, is skipped on this path.
                    guideAdapter.addMessages(105L, Collections.singletonList(message));
                } else {
                    boolean result = ConvertVoUtil.toBoolean(tmp);
                    // One lookup serves both outcomes: the "added" tip on success and the generic
                    // save-failed text otherwise.
                    String guideStr = ContextUtils.getString(result ? R.string.im_dolater_added_tip : R.string.dt_save_failed);
                    if (result) {
                        DtToastTool.showSuccess(guideStr, Toast.LENGTH_SHORT);
                        ShortcutMessageAdapter adapter = ShortcutItemAdapterFactory.getAdapter(ShortcutMessageAdapter.class);
                        // The local list under entry 105 changes only after the server reports
                        // success, so a failed save leaves it as it was.
                        adapter.addMessages(105L, Collections.singletonList(message));
                    } else {
                        DtToastTool.showFailure(guideStr, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * Shown instead of saving, so nothing is stored for this tap even if the user then turns the
     * entry on.
     */
    private void showSwitchOffDialog(final Context context) {
        DDAlertDialog.Builder builder = new DDAlertDialog.Builder(context);
        builder.setTitle(R.string.im_dolater_switchoff_alert_title);
        builder.setMessage(R.string.im_dolater_switchoff_alert_message);
        builder.setPositiveButton(R.string.dt_do_later_feature_open_immediately, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens shortcut settings with 0L and the DO_LATER_MENU source, then closes the
                // dialog. The message is not saved from here.
                IMNavigator.navToShortcutSetting(context, 0L, ShortcutConstant.NavSettingSource.DO_LATER_MENU);
                dialog.dismiss();
            }
        });
        // The negative button only closes the dialog and stores nothing.
        builder.setNegativeButton(R.string.dt_common_set_not_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showAddedGuideDialog(Context context) {
        AdsDialog dialog = new AdsDialog(context);
        // The image depends on the flavor config. When the configured value equals "global", the
        // lite image string is used; otherwise the default image is used.
        String imgUrl = GLOBAL_CONFIG_VALUE.equals(FlavorConfigUtils.getString12(R.string.do_later_dialog_img_config)) ?
                ContextUtils.getString(R.string.dt_im_later_added_alert_image_lite) :
                ContextUtils.getString(R.string.dt_im_later_added_alert_image);
        dialog.setImageUrl(imgUrl);
        dialog.setHeadline(ContextUtils.getString(R.string.im_dolater_added_tip));
        dialog.setContent(ContextUtils.getString(R.string.dt_im_later_added_alert_message));
        dialog.setConfirmText(ContextUtils.getString(R.string.dt_common_i_know));
        dialog.setClosable(false);
        dialog.show();
    }
}
