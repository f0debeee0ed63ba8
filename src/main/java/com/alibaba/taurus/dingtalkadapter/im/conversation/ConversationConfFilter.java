/*
 * Removes one conversation from both raw and display conversation lists: the one whose id is built
 * from the current uid and the value of DTMeetingModuleInterface.getMeetingAssistantCid(). An
 * optional wrapped filter runs first, so the removal applies to that filter's output. getConfCid
 * rebuilds the id on every call by joining the two ids in ascending order.
 */
package com.alibaba.taurus.dingtalkadapter.im.conversation;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.taurus.tele.api.DTMeetingModuleInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.adapter.Utils;

import java.util.Iterator;
import java.util.List;

/**
 * 屏蔽会议助手会话
 */
public class ConversationConfFilter implements IMInterface.ConversationFilter {
    /**
     * Optional filter that runs before this one; it stays null when the no-argument constructor is
     * used.
     */
    private IMInterface.ConversationFilter filter = null;

    public ConversationConfFilter() {
    }

    public ConversationConfFilter(IMInterface.ConversationFilter filter) {
        this.filter = filter;
    }

    @Override
    public void filter(List<Conversation> data) {
        // The wrapped filter runs first, so this filter removes from the list that filter has
        // already shaped.
        if (filter  != null)
            filter.filter(data);

        Iterator<Conversation> it = data.iterator();
        String confCid = getConfCid();
        while (it.hasNext()) {
            Conversation con = it.next();
            if ((TextUtils.equals(con.conversationId(), confCid))) {
                it.remove();
                // Stops at the first match, so only one conversation with that id is removed even
                // if the list holds duplicates.
                break;
            }
        }
    }

    @Override
    public void filterDisplay(List<DingtalkConversation> data) {
        if (filter  != null)
            filter.filterDisplay(data);

        Iterator<DingtalkConversation> it = data.iterator();
        String confCid = getConfCid();
        while (it.hasNext()) {
            DingtalkConversation con = it.next();
            if ((TextUtils.equals(con.mConversation.conversationId(), confCid))) {
                it.remove();
                break;
            }
        }
    }

    /**
     * Puts the smaller id first, so either argument order gives the same id: (5, 3) and (3, 5)
     * both give "3:5", and equal ids give "5:5".
     */
    public String getCidFromUid(long myUid, long targetUid) {
        String cid;
        if(myUid < targetUid) {
            cid = myUid + ":" + targetUid;
        } else {
            cid = targetUid + ":" + myUid;
        }
        return cid ;
    }

    public String getConfCid() {
        long uid = Utils.getCurrentUid();
        // This value is used as the peer uid of the one-to-one conversation id.
        long meetAssistUid = DTMeetingModuleInterface.getMeetingAssistantCid();
        String cid = getCidFromUid(uid, meetAssistUid);
        return cid;
    }

}
