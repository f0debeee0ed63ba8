/*
 * Badge state for the circle entry. fromIdl builds each part only when the notice result carries a
 * positive value: notice unread count and timestamp, red dot user info, and strick card unread
 * count. Parts that are not built stay null. The getters then add up the unread parts, and return
 * 0 when a part is absent.
 */
package com.alibaba.android.dingtalk.circlebase.reddot.idl.object;

import com.alibaba.android.dingtalk.circlebase.reddot.idl.model.CircleNoticeResult;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

public class CircleBadgeObject {

    //关注触达的未读数和时间戳
    private CircleUnreadObject noticeUnread;

    //关注触达的红点信息
    private CircleReddotObject reddot;

    //strick卡片消息的未读数
    private CircleUnreadObject strickUnread;

    //角标数
    private int badgeCount;

    public CircleUnreadObject getNoticeUnread() {
        return noticeUnread;
    }

    public CircleReddotObject getReddot() {
        return reddot;
    }

    public void setNoticeUnread(CircleUnreadObject noticeUnread) {
        this.noticeUnread = noticeUnread;
    }

    public void setReddot(CircleReddotObject reddot) {
        this.reddot = reddot;

    }

    public CircleUnreadObject getStrickUnread() {
        return strickUnread;
    }

    public void setStrickUnread(CircleUnreadObject strickUnread) {
        this.strickUnread = strickUnread;
    }

    /**
     * Returns null for a null result. A part whose value is zero or negative is left null rather
     * than filled with zeros, so callers test the part for null to know whether it exists.
     */
    public static CircleBadgeObject fromIdl(CircleNoticeResult circleBadgeObject){
        if(circleBadgeObject==null){
            return null;
        }

        CircleBadgeObject object = new CircleBadgeObject();
        if(ConvertVoUtil.toInt(circleBadgeObject.noticeCount) > 0 ) {
            CircleUnreadObject unreadObject = new CircleUnreadObject();
            unreadObject.setCount(ConvertVoUtil.toInt(circleBadgeObject.noticeCount));
            unreadObject.setLatestTs(ConvertVoUtil.toLong(circleBadgeObject.lastestNoticeTs));
            object.setNoticeUnread(unreadObject);
        }

        // A red dot is built only for a positive uid; nick and avatar media id are copied as they
        // are.
        if(ConvertVoUtil.toLong(circleBadgeObject.uid) > 0 ){
            CircleReddotObject reddot = new CircleReddotObject();
            reddot.setUid(ConvertVoUtil.toLong(circleBadgeObject.uid));
            reddot.setNick(circleBadgeObject.nick);
            reddot.setAvatarMediaId(circleBadgeObject.avatarMediaId);
            object.setReddot(reddot);
        }

        if (ConvertVoUtil.toInt(circleBadgeObject.unReadStrickCount) > 0) {
            CircleUnreadObject strickUnread = new CircleUnreadObject();
            strickUnread.setCount(circleBadgeObject.unReadStrickCount);
            object.setStrickUnread(strickUnread);
        }

        return object;
    }


    /**
     * Adds notice and strick counts, for example 3 notices and 2 strick cards give 5; the red dot
     * and badgeCount are not counted.
     */
    public int getUnreadCount() {
        int res = 0;
        if (this.noticeUnread != null) {
            res += this.noticeUnread.getCount();
        }

        if (this.strickUnread != null) {
            res += this.strickUnread.getCount();
        }

        return res;
    }

    /**
     * Only notice unread carries a timestamp, so this is 0 when there are no unread notices.
     */
    public long getLatestNoticeTs() {
        long res = 0;
        if (this.noticeUnread != null) {
            res = this.noticeUnread.getLatestTs();
        }
        return res;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }
}
