package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * The server's parse of a url shared in a conversation: the url and, when the link has one, the
 * interactive card that it shows as (callers only check that the card is there).
 */
public final class UrlShareModel implements Marshal {

    @FieldId(1)
    public String url;

    @FieldId(2)
    public Object shareActionCardModel;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                url = (String) value;
                break;
            case 2:
                shareActionCardModel = value;
                break;
            default:
                break;
        }
    }
}
