/*
 * Gives the outgoing-side holder the same tap-to-call-again behaviour as the incoming one, on top
 * of ChatConfResultToHolder. Binding installs a click listener whose handler parses the message,
 * skips anything that isn't a ConfStateDo, and builds string ids of every participant except the
 * current user. Those ids are passed to inviteUsers as a voice or video call, chosen by the
 * record's type.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.call;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.dingtalk.telebase.models.ConfStateDo;
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.conf.ChatConfResultToHolder;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;

public class ChatCallResultToMsgViewHolder extends ChatConfResultToHolder {
    private static final String TAG = ChatCallResultToMsgViewHolder.class.getSimpleName();


    @Override
    public void bindMessageContent(Activity activity, final Message message, int pos) {
        super.bindMessageContent(activity, message, pos);
        if (contentView != null) {
            // The listener is replaced on every bind, so it always refers to the message currently
            // shown.
            contentView.setOnClickListener(view -> ChatCallResultToMsgViewHolder.this.handleCallClick(message, view));
        }
    }

    private void handleCallClick(Message message, View view) {
        if (message == null) {
            return;
        }
        Object content = DingtalkMessageUtils.parseContent(message);
        // A null parse result also fails this instanceof check, so unparseable content does
        // nothing.
        if (!(content instanceof ConfStateDo)) {
            return;
        }
        ConfStateDo confStateDo = (ConfStateDo) content;
        Long[] uids = confStateDo.users;
        // If users is null, the list stays empty and inviteUsers may be reached with no one to
        // invite.
        ArrayList<String> uidList = new ArrayList<>();
        if (uids != null) {
            // call everyone from the record except the current user
            for (Long uid : uids) {
                if (uid != UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                    uidList.add(uid.toString());
                }
            }
        }
        // Unlike the incoming holder, this one logs nothing and never calls handleClickInteraction.
        if (!MeetingModuleInterface.isAvailable()) {
            return;
        }
        // Only types 0 (voice) and 1 (video) start an invite. Any other value makes the tap do
        // nothing.
        if (confStateDo.type == 0) {
            MeetingModuleInterface.getImpl().inviteUsers(activity, "voiceCall", uidList);
        } else if (confStateDo.type == 1) {
            MeetingModuleInterface.getImpl().inviteUsers(activity, "videoCall", uidList);
        } else if (confStateDo.type == 2) {
        } else {
        }

    }

}
