/*
 * Outgoing-side folder message holder: it passes true as sentByMe and supplies the sent bubble
 * layout with the outgoing folder sub-layout. Its two hooks are empty, so the base does all view
 * lookup, binding and click handling.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.folder;

import android.app.Activity;
import android.view.View;

import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Message;

public class ChatFolderToMessageViewHolder extends ChatFolderMessageViewHolder{
    public ChatFolderToMessageViewHolder() {
        super(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_to;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.taurus_chatting_item_folder_to;
    }

    @Override
    protected void onBindContent(Activity activity, Message message, int position) {

    }

    @Override
    protected void onInitViews(View contentView) {

    }
}
