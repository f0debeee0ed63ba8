package com.alibaba.taurus.dingtalkadapter.im.messageviw.mergeforward;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.dingtalkadapter.im.mergeforward.model.MergeForwardModel;
import com.alibaba.taurus.dingtalkadapter.im.mergeforward.model.MergeForwardModelConvert;
import com.alibaba.taurus.dingtalkadapter.im.mergeforward.model.TextMergeForwardModel;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.BaseMessageViewHolder;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.List;

/**
 * Merged chat record (type 6005): the record's title and up to four "sender: text" lines of the
 * forwarded messages.
 */
public abstract class ChatMergeForwardMessageViewHolder extends BaseMessageViewHolder {

    private static final int MAX_SUMMARY_LINES = 4;

    private View recordContainer;
    private TextView recordTitleView;
    private TextView recordSummaryView;

    public ChatMergeForwardMessageViewHolder(boolean isOwner) {
        super(isOwner);
    }

    @Override
    public void initView(Activity act, View itemView) {
        super.initView(act, itemView);
        recordContainer = itemView.findViewById(R.id.container);
        recordTitleView = (TextView) itemView.findViewById(R.id.chatting_merge_forward_title);
        recordSummaryView = (TextView) itemView.findViewById(R.id.chatting_merge_forward_summary);
        recordContainer.setOnLongClickListener(longClickListener);
    }

    @Override
    public void bindMessageContent(Activity act, Message message, int position) {
        if (message.messageContent() instanceof MessageContent.CustomMessageContent) {
            java.util.Map<String, String> extension = ((MessageContent.CustomMessageContent) message.messageContent()).extension();
            recordTitleView.setText(extension != null ? extension.get("title") : null);
            recordSummaryView.setText(buildSummary(extension != null ? extension.get("content") : null));
        }
        super.bindMessageContent(act, message, position);
    }

    /**
     * Lines of the oldest four records, "sender: text"; a record that is not text shows the tip of
     * its type. Content that does not parse gives an empty summary.
     */
    private static String buildSummary(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        StringBuilder summary = new StringBuilder();
        try {
            List<MergeForwardModel> models = MergeForwardModelConvert.convertList(JSON.parseArray(content));
            for (int i = 0; i < models.size() && i < MAX_SUMMARY_LINES; i++) {
                MergeForwardModel model = models.get(i);
                if (i > 0) {
                    summary.append('\n');
                }
                summary.append(model.senderName).append(": ").append(model instanceof TextMergeForwardModel
                        ? ((TextMergeForwardModel) model).text : IMUtils.getMessageTipByType(model.msgContentType));
            }
        } catch (Exception e) {
            IMLogger.logException("ChatMergeForwardMessageViewHolder", "merge forward content parse exception", e);
        }
        return summary.toString();
    }

    @Override
    public String getSummaryContent() {
        return getString(R.string.dt_attachment_type_chat_record);
    }
}
