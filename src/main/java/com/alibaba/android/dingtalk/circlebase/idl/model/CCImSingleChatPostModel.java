package com.alibaba.android.dingtalk.circlebase.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * The post of a single chat peer that the circle shows in the chat: its id, text and action.
 */
public final class CCImSingleChatPostModel implements Marshal {

    @FieldId(1)
    public Long postId;

    @FieldId(2)
    public String content;

    @FieldId(3)
    public String actionText;

    @FieldId(4)
    public String actionUrl;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                postId = (Long) value;
                break;
            case 2:
                content = (String) value;
                break;
            case 3:
                actionText = (String) value;
                break;
            case 4:
                actionUrl = (String) value;
                break;
        }
    }
}
