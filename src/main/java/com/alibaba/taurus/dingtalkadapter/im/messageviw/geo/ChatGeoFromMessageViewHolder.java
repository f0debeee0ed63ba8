/*
 * Incoming-side location message holder: it passes false as sentByMe and returns the received
 * bubble layout with the incoming geo sub-layout. It relies on the shared geo base for the map
 * image, location text and tap navigation.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.geo;

import android.app.Activity;
import android.view.View;

import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Message;

public class ChatGeoFromMessageViewHolder extends ChatGeoMessageViewHolder {

    public ChatGeoFromMessageViewHolder() {
        super(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_from;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.taurus_chatting_item_geo_from;
    }

    @Override
    protected void onBindContent(Activity activity, Message message, int position) {

    }

    @Override
    protected void onInitViews(View contentView) {

    }

}
