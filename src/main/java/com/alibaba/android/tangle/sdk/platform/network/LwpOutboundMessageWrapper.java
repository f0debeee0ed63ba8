package com.alibaba.android.tangle.sdk.platform.network;

import com.alibaba.android.tangle.sdk.platform.network.idl.model.LwpOutboundMessage;
import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/**
 * One sync package of the tangle topic: the messages the server pushed down in it.
 */
public final class LwpOutboundMessageWrapper implements Marshal {

    @FieldId(1)
    public List<LwpOutboundMessage> messages;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                messages = (List<LwpOutboundMessage>) value;
                break;
        }
    }
}
