package com.alibaba.taurus.im.base.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** A notification pushed through sync. */
public final class NotificationModel implements Marshal {

    /** Id of the notification. */
    @FieldId(1)
    public String msgId;

    /** Business channel of the notification. */
    @FieldId(2)
    public String bizChannel;

    /** Order of the notification; the channel syncs from it. */
    @FieldId(3)
    public Long order;

    /** The notification body, JSON. */
    @FieldId(4)
    public String payload;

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
                order = value == null ? null : ((Number) value).longValue();
                break;
            case 4:
                payload = (String) value;
                break;
            default:
                break;
        }
    }
}
