/*
 * Outgoing-side location message holder: it passes true as sentByMe and returns the sent bubble
 * layout with the outgoing geo sub-layout. Its hooks are empty, leaving all binding and navigation
 * to the geo base.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.geo;

import android.app.Activity;
import android.view.View;

import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Message;

public class ChatGeoToMessageViewHolder extends ChatGeoMessageViewHolder{

    public ChatGeoToMessageViewHolder() {
        super(true);
    }


    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_to;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.taurus_chatting_item_geo_to;
    }

    @Override
    protected void onBindContent(Activity activity, Message message, int position) {

    }

    @Override
    protected void onInitViews(View contentView) {

    }

}
