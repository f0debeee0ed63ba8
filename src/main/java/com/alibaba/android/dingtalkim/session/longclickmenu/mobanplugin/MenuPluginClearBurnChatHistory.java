/*
 * Provides a long-click menu entry that clears a conversation's messages in one of two modes,
 * chosen by IMGrayUtil.isClearBothChatRecordsEnabled. When the flag is on, the entry shows a
 * two-line title and calls removeBurnChatAndClearMsg behind a loading dialog guarded by a
 * 30-second timeout. Otherwise it cancels the notification, resets the unread count, clears the
 * messages and strips the local mention and anchor markers. Both callbacks are wrapped by
 * EventButlerUtil.wrapCallback together with the activity. A single timeoutTask is shared across
 * calls, and each new clear cancels any pending timeout before posting again.
 */
package com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.EventButlerUtil;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.Map;

@RegisterPlugin("im_session_menu_clean_burn_chat_history")
public class MenuPluginClearBurnChatHistory extends LongClickMenuPlugin {

    private static final String TAG = "LongClickMenuClearBurnChatHistory";

    /**
     * 30 seconds, expressed in milliseconds (30000) for postDelayed.
     */
    private static final int TIMEOUT_MILLIS = 30 * 1000;

    /**
     * One instance is reused for every clear; its activity is overwritten each time one starts.
     */
    private ClearChatHistoryTimeout timeoutTask = new ClearChatHistoryTimeout();

    @Override
    public CharSequence getTitle() {
        if (IMGrayUtil.isClearBothChatRecordsEnabled()) {
            String title = ContextUtils.getString(R.string.dt_clear_both_chatting_records);
            String titleHint = ContextUtils.getString(R.string.dt_clear_both_chatting_records_hint);
            // The text is title, newline, hint; with a title of length 6, red covers indices 0 to
            // 6, the newline sits at 6, and the grey 10dp style covers index 7 to the end.
            String pureString = DDStringBuilderProxy.getDDStringBuilder().append(title).append("\n").append(titleHint).toString();
            SpannableString spanStr = new SpannableString(pureString);
            spanStr.setSpan(new ForegroundColorSpan(ContextUtils.getColor(R.color.ui_common_red1_color)), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(ContextUtils.getColor(R.color.chat_item_gis_text_color)), title.length() + 1, pureString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            int textSize = AndTools.dp2px(null, 10);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize);
            spanStr.setSpan(sizeSpan, title.length() + 1, pureString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            return spanStr;
        }
        return ContextUtils.getString(R.string.conversation_list_clear);
    }

    @Override
    public void onSelected(final Activity activity) {
        // Checks the same flag as getTitle, so the action always matches the label that was shown.
        if (IMGrayUtil.isClearBothChatRecordsEnabled()) {
            clearBurnChatHistory(activity);
        } else {
            clearChatHistory(activity);
        }
    }

    private void clearBurnChatHistory(final Activity activity) {
        // Without a conversation nothing happens, and no dialog or timeout is started.
        if (this.context.conversation == null){
            return;
        }
        // The loading dialog and the timeout are only set up for an IMBaseActivity; any other
        // activity clears with no dialog and no timeout.
        if (activity instanceof IMBaseActivity) {
            MainLooperHandler.getInstance().removeCallbacks(timeoutTask);
            IMBaseActivity dtbActivity = (IMBaseActivity)activity;
            dtbActivity.showLoadingDialog();
            // Tapping outside cannot dismiss the dialog, so it stays until the callback or the
            // timeout closes it.
            dtbActivity.setCanceledOnTouchOutside(false);
            timeoutTask.setActivity(activity);
            MainLooperHandler.getInstance().postDelayed(timeoutTask, TIMEOUT_MILLIS);
        }
        this.context.conversation.removeBurnChatAndClearMsg(true, EventButlerUtil.wrapCallback(new Callback<Void>(){

            @Override
            public void onSuccess(Void arg0) {
                if (activity instanceof IMBaseActivity) {
                    IMBaseActivity dtbActivity = (IMBaseActivity)activity;
                    dtbActivity.dismissLoadingDialog();
                }
                // Cancelling the timeout here keeps the no-network toast from appearing after the
                // clear has already finished.
                MainLooperHandler.getInstance().removeCallbacks(timeoutTask);
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, "removeBurnChatAndClearMsg fail when clearHistoryMessages, code:", code, "reason:", reason);
                if (activity instanceof IMBaseActivity) {
                    IMBaseActivity dtbActivity = (IMBaseActivity)activity;
                    dtbActivity.dismissLoadingDialog();
                }
                MainLooperHandler.getInstance().removeCallbacks(timeoutTask);
                AndTools.showErrorToast(code, reason);
            }

            @Override
            public void onProgress(Void arg0, int arg1) {
            }

        }, Callback.class, activity));
    }

    private void clearChatHistory(Activity activity){
        // Unlike the burn-chat path, this one reads the conversation directly and needs
        // context.conversation to be non-null.
        final Conversation conversation = this.context.conversation;
        // The notification is cancelled and the unread count reset before clearing, so both happen
        // even if the clear later fails.
        MainModuleInterface.getInterfaceImpl().cancelConversationNotification(conversation.conversationId());
        if (conversation.unreadMessageCount() > 0) {
            conversation.resetUnreadCount();
        }
        conversation.clear(EventButlerUtil.wrapCallback(new Callback<Void>(){
            @Override
            public void onSuccess(Void arg0) {
                conversation.updateAtMeStatus(false);//更新@提醒标记
                // The extras map is edited in place and written back through updateLocalExtras; if
                // the map is null, the markers are left untouched.
                Map<String, String> extension = conversation.localExtras();
                if (extension != null) {
                    conversation.localExtras().remove("at_uid");//删除@提醒标记
                    extension.remove("anchorType");//删除锚点类型
                    extension.remove("anchorMessageId");//删除锚点消息Id
                    extension.remove("messageCreateTime");//删除锚点消息createTime
                    conversation.updateLocalExtras(extension);
                }
                AndTools.showToast(R.string.conversation_clear_success);
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, "clear fail when clearHistoryMessages, code:", code, "reason:", reason);
                AndTools.showToastMessage(reason);
            }

            @Override
            public void onProgress(Void arg0, int arg1) {
            }

        }, Callback.class, activity));
        // The click statistic is recorded as soon as the clear starts, before its result is known.
        DoraemonTools.getStatistics().ctrlClicked("SessionFragment", "chatlist_delete_one_session", null);
    }

    /**
     * Runs if the clear has not answered within TIMEOUT_MILLIS: it closes the dialog and shows a
     * no-network toast, but the clear request itself is not cancelled.
     */
    class ClearChatHistoryTimeout implements Runnable { //超时情况
        Activity activity;

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // If the activity is gone, no dialog or toast is touched.
            if(!AndTools.isActivityAvailable(activity)) {
                // don't refresh if activity is not rendering
                return;
            }
            if (activity instanceof IMBaseActivity) {
                IMBaseActivity dtbActivity = (IMBaseActivity) activity;
                dtbActivity.dismissLoadingDialog();
            }
            AndTools.showToast(R.string.dt_im_no_network_exp);
        }

    }
}
