package com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** A corrected translation of a message, given by a member. */
public final class CorrectionModel implements Marshal {

    @FieldId(1)
    public String conversationId;

    @FieldId(2)
    public long msgId;

    /** The language of the translation. */
    @FieldId(3)
    public String targetLanguageCode;

    @FieldId(4)
    public String translation;

    /** The one who gave the correction. */
    @FieldId(5)
    public long providerOpenId;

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
                targetLanguageCode = (String) value;
                break;
            case 4:
                translation = (String) value;
                break;
            case 5:
                providerOpenId = value == null ? 0L : ((Number) value).longValue();
                break;
            default:
        }
    }
}
