package com.alibaba.android.dingtalk.userbase.idl.ownness;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/**
 * A user's personal status (in a meeting, on leave, ...), its time span and auto replies.
 */
public final class UserOwnnessModel implements Marshal {

    @FieldId(1)
    public String uniqueKey;

    @FieldId(2)
    public Integer type;

    @FieldId(3)
    public String icon;

    @FieldId(4)
    public String status;

    @FieldId(5)
    public Long startTime;

    @FieldId(6)
    public Long endTime;

    @FieldId(7)
    public Integer autoReply;

    @FieldId(8)
    public Integer bizUpdate;

    @FieldId(9)
    public List<AutoReplyTextModel> replyTextList;

    @FieldId(10)
    public String extension;

    @FieldId(11)
    public String emojiKey;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                uniqueKey = (String) value;
                break;
            case 2:
                type = (Integer) value;
                break;
            case 3:
                icon = (String) value;
                break;
            case 4:
                status = (String) value;
                break;
            case 5:
                startTime = (Long) value;
                break;
            case 6:
                endTime = (Long) value;
                break;
            case 7:
                autoReply = (Integer) value;
                break;
            case 8:
                bizUpdate = (Integer) value;
                break;
            case 9:
                replyTextList = (List) value;
                break;
            case 10:
                extension = (String) value;
                break;
            case 11:
                emojiKey = (String) value;
                break;
        }
    }
}
