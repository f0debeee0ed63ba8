package com.alibaba.taurus.dingtalkadapter.im.messageviw.audio;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.widgets.voice.SimpleVoicePlayerListenerAdapter;
import com.alibaba.android.dingtalkbase.widgets.voice.VoicePlayer;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.audio.model.AudioTranslateManager;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.audio.model.AudioTranslateTaskManager;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class ChatFromAudioMessageViewHolder extends ChatAudioMessageViewHolder {

    private Message lastMessage;
    private TextView redPointView = null;

    public ChatFromAudioMessageViewHolder() {
        super(false);
        VoicePlayer.getInstance().addListener(voicePlayerListener);
    }

    @Override
    protected void onViewCreated(final View rootView) {
        redPointView = (TextView) itemView.findViewById(R.id.chatting_redpoint_icon);
    }

    @Override
    protected void onBindExtra(Activity activity, Message message, MessageContent.AudioContent msgProp, int position) {
        boolean isTranslated = false;
        if (activity instanceof ChatMsgBaseActivity) {
            AudioTranslateManager translateManager = AudioTranslateTaskManager.getInstance()
                    .getTranslateManager();
            if (null != translateManager) {
                AudioTranslateManager.VoiceTranslateMessageExt state = translateManager
                        .getMessageExt(message);
                if (null != state) {
                    // 2: translation done
                    if (state.state == 2) {
                        isTranslated = true;
                    }
                }
            }
        }
        Drawable drawable = null;
        if (!message.iHaveRead() && !isTranslated) {
            redPointView.setCompoundDrawablePadding(AndTools.dipToPixel(activity, 3.0F));
            drawable = activity.getResources().getDrawable(R.drawable.red_dot_icon);
        }
        redPointView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        this.lastMessage = message;
    }

    @Override
    public int getLayoutId() {
        return com.alibaba.taurus.im.kit.R.layout.chatting_item_from;
    }

    @Override
    public int getSubLayoutId() {
        return com.alibaba.taurus.im.kit.R.layout.chatting_item_from_voice;
    }

    @Override
    protected void onTouchDown() {
        if (voicePlayContainer != null) {
            voicePlayContainer.setBackgroundResource(R.drawable.im_chatfrom_bg_pressed);
        }
    }

    @Override
    protected void getNickPlugin() {
        if (voicePlayContainer != null) {
            voicePlayContainer.setBackgroundResource(R.drawable.im_chatfrom_bg_normal);
        }
    }

    private VoicePlayer.VoicePlayerListener voicePlayerListener = new SimpleVoicePlayerListenerAdapter() {

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void onStart(Object id) {
            if (lastMessage != null && String.valueOf(lastMessage.messageId()).equals(id)) {

                redPointView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    };
}
