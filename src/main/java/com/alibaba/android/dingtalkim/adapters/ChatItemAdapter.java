package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.models.MessagesSelectManager;
import com.alibaba.android.dingtalkim.msgprocessor.ChatMessageProcessor;
import com.alibaba.android.dingtalkim.msgprocessor.ChatMessageProcessorManager;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat's message list: each message gets the row holder that its processor creates, and the
 * holders shown are kept by message id so that a message's row can be reached while it is shown.
 */
public class ChatItemAdapter extends BaseAdapter {

    /** Tells the adapter whether its screen is in the foreground. */
    public interface ActivityStatus {
        boolean isStopped();
    }

    private final Activity activity;
    private final ActivityStatus activityStatus;
    private final List<Message> messages = new ArrayList<>();
    private final Map<Long, AbsChatViewHolder> viewHolderMap = new HashMap<>();
    /** A long press on a row, or one that its views hand up to it, opens the chat's menu of the row's message. */
    private final View.OnLongClickListener rowLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View row) {
            AbsChatViewHolder holder = (AbsChatViewHolder) row.getTag();
            return holder.isLongClickEnabled() && activity instanceof ChatMsgBaseActivity
                    && ((ChatMsgBaseActivity) activity).showMessageMenu(holder.getContentView(), holder.getMessage());
        }
    };

    public ChatItemAdapter(Activity activity, ActivityStatus activityStatus) {
        this.activity = activity;
        this.activityStatus = activityStatus;
    }

    public void setMessages(List<Message> list) {
        messages.clear();
        if (list != null) {
            messages.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<Message> getMessages() {
        return messages;
    }

    /** Whether the message at that position is a voice message (types 3 and 252). */
    public boolean isVoiceMessageAt(int position) {
        if (position < 0 || position >= messages.size()) {
            return false;
        }
        Message message = messages.get(position);
        if (message == null || message.messageContent() == null) {
            return false;
        }
        int type = message.messageContent().type();
        return type == 3 || type == 252;
    }

    /** The holders of the rows shown, by message id. */
    public Map<Long, AbsChatViewHolder> getViewHolderMap() {
        return viewHolderMap;
    }

    public boolean isActivityStopped() {
        return activityStatus != null && activityStatus.isStopped();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        Message message = messages.get(position);
        return message != null ? message.messageId() : position;
    }

    /**
     * A row is reused only for a holder of the same class; a recalled message shows the recall
     * notice, and a message that no processor renders gets an empty row. A message that a row
     * shows while the screen is in the foreground is read.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = messages.get(position);
        ChatMessageProcessor processor = ChatMessageProcessorManager.getInstance().findProcessor(message);
        AbsChatViewHolder holder = message.recallStatus() == 1 ? new RecallTipViewHolder()
                : processor != null ? processor.createChatViewHolder(processor.getDisplayType(message)) : null;
        if (holder == null) {
            return convertView instanceof EmptyRow ? convertView : new EmptyRow(parent);
        }
        View view = convertView;
        if (view == null || view.getTag() == null || view.getTag().getClass() != holder.getClass()) {
            view = LayoutInflater.from(activity).inflate(holder.getLayoutId(), parent, false);
            holder.initViews(activity, view);
            view.setOnLongClickListener(rowLongClickListener);
        } else {
            holder = (AbsChatViewHolder) view.getTag();
        }
        Message old = holder.getMessage();
        if (old != null) {
            viewHolderMap.remove(old.messageId());
        }
        holder.bindMessage(activity, 0, message, position);
        MessagesSelectManager selectManager = activity instanceof ChatMsgBaseActivity ? ((ChatMsgBaseActivity) activity).getMessagesSelectManager() : null;
        if (selectManager != null && holder instanceof AbsUserMsgHolder) { // select mode moves the row aside for its check box
            ((AbsUserMsgHolder) holder).setTranslationOffset(selectManager.isSelectMode() ? selectManager.getMaxTranslation() : 0);
        }
        viewHolderMap.put(message.messageId(), holder);
        if (!isActivityStopped() && !MessageUtils.isSpecialReadMessage(message)) { // shown on screen: read (voice and custom-read ones when played or opened)
            message.read();
        }
        return view;
    }

    /** The row of a message that no processor renders: it takes no space. */
    private static final class EmptyRow extends View {
        EmptyRow(ViewGroup parent) {
            super(parent.getContext());
            setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        }
    }
}
