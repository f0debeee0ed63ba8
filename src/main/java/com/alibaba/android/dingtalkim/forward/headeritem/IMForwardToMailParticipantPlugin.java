/*
 * Adds a "mail participant" entry to the header grid, but only in single mode when the forward
 * page was opened from an email send. On click it opens the mail participant chooser through
 * MailInterface and finishes the forward page once that call reports success. onInit fills the
 * mail fields only for the two recognised mail-to-chat action types; otherwise they stay null and
 * are passed on as null.
 */
package com.alibaba.android.dingtalkim.forward.headeritem;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.views.AdaptiveGridLayout;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;

public class IMForwardToMailParticipantPlugin extends AbsIMForwardBasePlugin {

    private boolean fromEmailSend = false;

    /**
     * mail chat
     */
    private String mailFilePath;
    private String mailServerId;
    private String mailAccountName;

    @Override
    public void onInit() {
        // Both comparisons read the same extra. TextUtils.equals accepts null, so a missing action
        // type simply skips the block.
        if (TextUtils.equals("intent_key_send_mail_to_chat_action_type", intent.getStringExtra("android.intent.mail.EXTRA_ACTION_TYPE")) ||
                TextUtils.equals("intent_key_send_mail_file_to_chat_action_type", intent.getStringExtra("android.intent.mail.EXTRA_ACTION_TYPE"))) {
            mailServerId = intent.getStringExtra("intent_key_mail_server_id");
            mailFilePath = intent.getStringExtra("intent_key_mail_file_path");
            mailAccountName = intent.getStringExtra("intent_key_mail_account_name");
        }
        fromEmailSend = context.mFromEmailSend;
    }

    @Override
    public AdaptiveGridLayout.GridLayoutObject buildItem(boolean isAll) {
        // In every other case this method yields null, so this plugin adds no item.
        if (!isAll && fromEmailSend) {//比如只有mail chat 才有这个需求
            if (participantItem == null) {
                participantItem = createItem(
                        ContextUtils.getString(R.string.dt_mail_participant),
                        ContextUtils.getString(R.string.icon_mail_chat),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openParticipantChooser();
                            }
                        }
                );
            }
            return participantItem;
        }
        return null;
    }

    private AdaptiveGridLayout.GridLayoutObject participantItem;

    /**
     * 打开邮件联系人选择页
     */
    private void openParticipantChooser() {
        Bundle bundle = new Bundle();
        // The limit is fixed at 30 here and is not read from the intent.
        bundle.putInt("count_limit", 30);
        bundle.putString("activity_identify", "mail_detail_chat");
        bundle.putString("title", ContextUtils.getString(R.string.act_create_conversation));
        bundle.putString("file_url", mailFilePath);

        MailInterface.getInterfaceImpl().nav2ChooseParticipant(activity, mailAccountName, mailServerId, bundle, new ApiEventListener<Void>() {

            @Override
            public void onDataReceived(Void result) {
                // On success the forward page is closed.
                finishOnSuccess(result);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                // A failure is only logged, and the forward page stays open.
                TraceUtils.logTraceError("im", null, StringUtils.concat(new String[]{"forward cmail participant fail code,", errorCode, " reason,", errorMsg}));
            }

            private void finishOnSuccess(Void result) {
                // The finish is posted to the main looper, so it runs there whichever thread
                // delivers the callback.
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                });
            }
        });

        // The click is recorded as soon as the request is made, before its outcome is known.
        DoraemonTools.getStatistics().ctrlClicked("mail_2chat_part");
    }

}
