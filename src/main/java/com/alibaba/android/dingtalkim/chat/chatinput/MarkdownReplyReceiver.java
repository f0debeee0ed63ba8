/*
 * Turns a broadcast about a markdown message into a quoted reply in the chat input. onReceive
 * checks the action string, the Message payload, quotability and ban state in turn and drops the
 * broadcast at the first failure. It then builds the reply through the proxy, shows it in the text
 * manager's response panel, merges mentions and appended text, and finishes direct service-group
 * replies. The response panel manager is kept in a field so the close listener attached to the
 * reply can dismiss it later.
 */
package com.alibaba.android.dingtalkim.chat.chatinput;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.IntentUtils;
import com.alibaba.android.dingtalkbase.widgets.views.CommonResponsePanelManager;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.svcgrp.SvcGrpReplyInfo;
import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyInfo;
import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.util.HashMap;

/**
 * markdown消息回复的广播接收器
 */
public class MarkdownReplyReceiver extends BroadcastReceiver {

    private final Context context;
    private final IChatInputProxy proxy;
    /**
     * Set on each shown reply; close listeners read it when they fire, so a listener from an
     * earlier reply dismisses whichever panel was stored last.
     */
    private CommonResponsePanelManager responsePanelManager;

    public MarkdownReplyReceiver(Context context, IChatInputProxy proxy) {
        this.context = context;
        this.proxy = proxy;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a proxy there is nowhere to put a reply, so the broadcast is ignored.
        if (proxy == null) {
            return;
        }
        String actionStr = null;
        try {
            // Each extra is read in its own try, so a read that throws leaves the default value
            // and the checks below drop the broadcast.
            actionStr = intent.getStringExtra("user_name");
        } catch (Exception ignore) {
            // no op
        }
        if (TextUtils.isEmpty(actionStr)) {
            return;
        }
        // 解析intent数据
        Serializable ser = null;
        try {
            ser = intent.getSerializableExtra("message");
        } catch (Exception ignored) {
            // no op
        }
        if (!(ser instanceof Message)) {
            return;
        }
        Message msg = (Message) ser;
        // Messages that MarkdownReplyUtils deems unquotable for this action are ignored.
        if (!MarkdownReplyUtils.isQuotable(msg, actionStr)) {
            return;
        }
        // A banned user only gets a toast, and nothing is inserted.
        if (proxy.isBanned()) {
            AndTools.showToast(R.string.dt_banned_cannot_do_this_operation);
            return;
        }
        // 服务群标记
        boolean fromServiceGroup = intent.getBooleanExtra("extra_from_svc_grp", false);
        boolean replyDirectly = intent.getBooleanExtra("extra_reply_directly", false);
        SvcGrpReplyInfo.AnswerResult answerResult = null;
        if (fromServiceGroup) {
            // 提取服务群解析标记
            long resultMessageId = 0L;
            try {
                // A missing id gives -1 and a thrown read leaves 0; either value goes into
                // AnswerResult unchanged.
                resultMessageId = intent.getLongExtra("result_msg_id", -1L);
            } catch (Exception ignored) {
                // no op
            }
            String answerId = null;
            try {
                answerId = intent.getStringExtra("result_answer_id");
            } catch (Exception e) {
                // no op
            }
            // answerResult is non-null only for service-group broadcasts, and that later selects
            // the panel flag and the direct reply.
            answerResult = new SvcGrpReplyInfo.AnswerResult(resultMessageId, answerId, replyDirectly);
        }

        // 其他插入操作是否要加@信息
        boolean needAppendMentionInfo = IntentUtils.getBooleanExtra(intent, "intent_key_need_append_at_info", true);

        // 创建新回复
        MarkdownReplyInfo newReply = proxy.createMarkdownReply(msg, actionStr, answerResult);
        // A null or invalid reply skips the panel and close listener, but the at-map merge and
        // text append below still run.
        if (newReply != null && newReply.isValid()) {
            // 展示回复内容
            TextInputManager inputManager = proxy.getTextInputManager();
            if (inputManager != null) {
                responsePanelManager = inputManager.getResponsePanelManager();
                if (responsePanelManager != null) {
                    // 1: 文本输入模式
                    proxy.setInputMode(1);
                    // The third argument is true only for service-group replies not sent directly:
                    // service group with replyDirectly false gives true, replyDirectly true gives
                    // false, and no service group gives false.
                    responsePanelManager.show(newReply.content, newReply,
                            answerResult != null && !replyDirectly, true, true);
                    // 添加 @ 信息
                    if (needAppendMentionInfo) {
                        // Mentions are copied into a new map before the reply's own map is
                        // cleared, so the text manager keeps them; a reply with {42: "name"}
                        // leaves that entry in the manager and an empty map on the reply.
                        if (newReply.mentions != null && !newReply.mentions.isEmpty()) {
                            inputManager.setMentionMap(new HashMap<>(newReply.mentions));
                            newReply.mentions.clear();
                        } else {
                            // A reply without mentions clears whatever mention map the manager
                            // held before.
                            inputManager.setMentionMap(null);
                        }
                    }
                }
            }
            newReply.setReplyCloseListener(new MarkdownReplyInfo.ReplyCloseListener() {
                @Override
                public void onReplyClose() {
                    if (responsePanelManager == null) {
                        return;
                    }
                    // The typed text is captured before dismiss and the mode reset and written
                    // back afterwards with the cursor at its end, so it survives closing the
                    // reply.
                    EditText editTextView = null;
                    String content = null;
                    InputPanelView panelView = proxy.getInputPanelView();
                    if (panelView != null) {
                        editTextView = proxy.getInputPanelView().getSendMessageEditText();
                        if (editTextView != null && editTextView.getText() != null) {
                            content = editTextView.getText().toString();
                        }
                    }
                    //关闭回复模式，关闭回复输入框
                    responsePanelManager.dismiss();
                    proxy.resetInputMode(0);
                    if (editTextView != null && !TextUtils.isEmpty(content)) {
                        editTextView.setText(content);
                        editTextView.setSelection(content.length());
                    }
                }
            });
        }
        // Without an edit text, the mention merge and text append are skipped.
        if (proxy.getInputPanelView() == null || proxy.getInputPanelView().getSendMessageEditText() == null) {
            return;
        }
        // 添加 @ 信息，需要在插入文本之前执行
        try {
            // The unchecked cast and putAll sit in a catch-all, so a wrong type or a null at-map
            // is ignored.
            HashMap<Long, String> map = (HashMap<Long, String>) IntentUtils.getSerializableExtra(intent, "intent_key_at_uid_map");
            if (map != null) {
                proxy.getAtUidMap().putAll(map);
            }
        } catch (Throwable ignored) {
            // no op
        }
        // 回复并同时插入文字
        String text = IntentUtils.getStringExtra(intent, "send_text");
        if (!TextUtils.isEmpty(text)) {
            // Emotion codes in the text become spans before the text is appended.
            SpannableString spannableString = EmotionUtils.parseEmotion(this.context, text);
            proxy.getInputPanelView().appendEditContent(spannableString);
        }
        // 直接回复
        if (answerResult != null && replyDirectly) {
            proxy.finishDirectReply();
        }
    }
}
