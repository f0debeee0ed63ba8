package com.alibaba.taurus.dingtalkadapter.im.messageviw.audio;

import com.alibaba.taurus.im.kit.R;

public class ChatToAudioMessageViewHolder extends ChatAudioMessageViewHolder {

    public ChatToAudioMessageViewHolder() {
        super(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_to;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.chatting_item_to_voice;
    }

    @Override
    protected void onTouchDown() {
        if (itemView.findViewById(R.id.voice_play_view_container) != null) {
            itemView.findViewById(R.id.voice_play_view_container).setBackgroundResource(R.drawable.im_chatto_bg_pressed);
        }
    }

    @Override
    protected void getNickPlugin() {
        if (itemView.findViewById(R.id.voice_play_view_container) != null) {
            itemView.findViewById(R.id.voice_play_view_container).setBackgroundResource(R.drawable.im_chatto_bg_normal);
        }
    }
}
