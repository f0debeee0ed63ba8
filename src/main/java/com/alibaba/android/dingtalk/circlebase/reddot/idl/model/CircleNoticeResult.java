package com.alibaba.android.dingtalk.circlebase.reddot.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * The circle badge as the server sends it: unread notices and their latest time, the user of the
 * red dot, and the unread sticky cards.
 */
public final class CircleNoticeResult implements Marshal {

    @FieldId(1)
    public Integer noticeCount;

    @FieldId(2)
    public Long lastestNoticeTs;

    @FieldId(3)
    public Long uid;

    @FieldId(4)
    public String nick;

    @FieldId(5)
    public String avatarMediaId;

    @FieldId(6)
    public Integer unReadStrickCount;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                noticeCount = (Integer) value;
                break;
            case 2:
                lastestNoticeTs = (Long) value;
                break;
            case 3:
                uid = (Long) value;
                break;
            case 4:
                nick = (String) value;
                break;
            case 5:
                avatarMediaId = (String) value;
                break;
            case 6:
                unReadStrickCount = (Integer) value;
                break;
        }
    }
}
