package com.alibaba.taurus.im.base.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** A sync message with a binary body. */
public final class BytesMsgModel implements Marshal {

    /** Id of the message. */
    @FieldId(1)
    public String msgId;

    /** Business channel the message belongs to. */
    @FieldId(2)
    public String bizChannel;

    /** Server time of the message; the channel syncs from it. */
    @FieldId(3)
    public Long msgTime;

    /** The raw message body. */
    @FieldId(4)
    public byte[] payload;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                msgId = (String) value;
                break;
            case 2:
                bizChannel = (String) value;
                break;
            case 3:
                msgTime = value == null ? null : ((Number) value).longValue();
                break;
            case 4:
                payload = (byte[]) value;
                break;
            default:
                break;
        }
    }
}
