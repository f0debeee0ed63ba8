/*
 * Lets a tap on a call-result chat message start a new call with the same people. After the parent
 * class binds the view, a click listener sends taps to handleCallClick. It parses the message as a
 * ConfStateDo, collects the participant ids other than the current user, and invites them to a
 * voice or video call chosen by the record's type. It then logs the tap with that type and passes
 * the message to handleClickInteraction.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.call;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.dingtalk.telebase.models.ConfStateDo;
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.conf.ChatConfResultFromHolder;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChatCallResultFromMsgViewHolder extends ChatConfResultFromHolder {


    @Override
    public void bindMessageContent(Activity activity, final Message message, int pos) {
        super.bindMessageContent(activity, message, pos);
        if (contentView != null) {
            // The lambda captures the message from this bind, so each rebind of a recycled holder
            // replaces the listener with one for the new message.
            contentView.setOnClickListener(view -> ChatCallResultFromMsgViewHolder.this.handleCallClick(message, view));
        }
    }

    private void handleCallClick(Message message, View view) {
        if (message == null) {
            return;
        }
        Object content = DingtalkMessageUtils.parseContent(message);
        // Non-call content is ignored, so neither the invite nor handleClickInteraction runs.
        if (!(content instanceof ConfStateDo)) {
            return;
        }
        ConfStateDo confStateDo = (ConfStateDo) content;
        Long[] uids = confStateDo.users;
        // The ids are turned into strings because inviteUsers takes a list of strings. A null
        // users array gives an empty list rather than an error.
        ArrayList<String> uidList = new ArrayList<>();
        if (uids != null) {
            // call everyone from the record except the current user
            for (Long uid : uids) {
                if (uid != UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                    uidList.add(uid.toString());
                }
            }
        }

        // An unavailable meeting module ends the handler here, so neither the statistic nor
        // handleClickInteraction runs.
        if (!MeetingModuleInterface.isAvailable()) {
            return;
        }
        // Type 0 means voice and 1 means video. Any other type invites nobody, but the handler
        // still goes on to log and to handleClickInteraction.
        if (confStateDo.type == 0) {
            MeetingModuleInterface.getImpl().inviteUsers(activity, "voiceCall", uidList);
        } else if (confStateDo.type == 1) {
            MeetingModuleInterface.getImpl().inviteUsers(activity, "videoCall", uidList);
        } else if (confStateDo.type == 2) {
        } else {
        }

        Map<String, String> ctrlArgs = new HashMap<>();
        // The raw type number is logged as text, for example "1" for a video record.
        ctrlArgs.put("format", String.valueOf(confStateDo.type));
        DoraemonTools.getStatistics().ctrlClicked("chat_msg_recall_click", ctrlArgs);
        handleClickInteraction(message);
    }

}
