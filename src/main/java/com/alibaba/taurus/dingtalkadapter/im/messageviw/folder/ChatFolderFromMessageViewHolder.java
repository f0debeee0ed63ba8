/*
 * Incoming-side folder message holder: it passes false as sentByMe to the shared folder base and
 * supplies the received bubble layout with the folder sub-layout. Both hooks are empty, so all
 * binding comes from the base.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.folder;

import android.app.Activity;
import android.view.View;

import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Message;

public class ChatFolderFromMessageViewHolder extends ChatFolderMessageViewHolder{
    public ChatFolderFromMessageViewHolder() {
        super(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_from;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.taurus_chatting_item_folder_from;
    }

    @Override
    protected void onBindContent(Activity activity, Message message, int position) {

    }

    @Override
    protected void onInitViews(View contentView) {

    }
}
