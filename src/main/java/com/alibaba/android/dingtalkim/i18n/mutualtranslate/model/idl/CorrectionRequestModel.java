package com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** A member's request that the translation of a message be corrected. */
public final class CorrectionRequestModel implements Marshal {

    @FieldId(1)
    public String conversationId;

    @FieldId(2)
    public long msgId;

    /** The one who asks for the correction. */
    @FieldId(3)
    public long requestOpenId;

    /** The language the message was translated into. */
    @FieldId(4)
    public String targetLanguageCode;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                conversationId = (String) value;
                break;
            case 2:
                msgId = value == null ? 0L : ((Number) value).longValue();
                break;
            case 3:
                requestOpenId = value == null ? 0L : ((Number) value).longValue();
                break;
            case 4:
                targetLanguageCode = (String) value;
                break;
            default:
        }
    }
}
