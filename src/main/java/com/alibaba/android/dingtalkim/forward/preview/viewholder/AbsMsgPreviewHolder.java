/*
 * Adds a message to the preview holder: the message is bound only after the superclass has
 * inflated the view and bound its children, and a click anywhere on the root view passes that same
 * message to onItemClick.
 */
package com.alibaba.android.dingtalkim.forward.preview.viewholder;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public abstract class AbsMsgPreviewHolder extends AbsPreviewHolder {

    public AbsMsgPreviewHolder(Activity activity, final Message message) {
        super(activity);
        bindMessage(message);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(message);
            }
        });
    }

    protected abstract void onItemClick(Message message);

    protected abstract void bindMessage(Message message);
}
