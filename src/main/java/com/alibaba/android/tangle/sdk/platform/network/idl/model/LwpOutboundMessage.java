package com.alibaba.android.tangle.sdk.platform.network.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.Map;

/**
 * A message the server pushes down the long link.
 */
public final class LwpOutboundMessage implements Marshal {

    @FieldId(1)
    public String type;

    @FieldId(2)
    public Map<String, String> header;

    @FieldId(3)
    public String body;

    @FieldId(4)
    public Integer status;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                type = (String) value;
                break;
            case 2:
                header = (Map<String, String>) value;
                break;
            case 3:
                body = (String) value;
                break;
            case 4:
                status = (Integer) value;
                break;
        }
    }
}
