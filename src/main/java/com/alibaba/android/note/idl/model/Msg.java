package com.alibaba.android.note.idl.model;

import com.alibaba.wukong.idl.im.models.ContentModel;
import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** One chat message to save into a note: its id, the sender's shown name and, for decrypted text, its content. */
public final class Msg implements Marshal {

    @FieldId(1)
    public Long msgId;

    @FieldId(2)
    public String senderName;

    @FieldId(3)
    public ContentModel content;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                msgId = (Long) value;
                break;
            case 2:
                senderName = (String) value;
                break;
            case 3:
                content = (ContentModel) value;
                break;
            default:
        }
    }
}
