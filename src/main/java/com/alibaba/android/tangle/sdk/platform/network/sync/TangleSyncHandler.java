/*
 * Receives batches of wrapped outbound messages from the sync channel and passes their contents on
 * to SyncHandler.receiveMessage. The batch is acknowledged first. Every wrapper's message list is
 * then flattened into one list of ReceiveMessage objects. Null wrappers, and messages that
 * LwpOutboundMessageObject.fromMessage turns into null, are dropped along the way. The callback
 * given to SyncHandler only logs success or failure, so the outcome of delivery never affects the
 * acknowledgement already sent.
 */
package com.alibaba.android.tangle.sdk.platform.network.sync;

import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.tangle.sdk.platform.monitor.LogPriority;
import com.alibaba.android.tangle.sdk.platform.monitor.TraceUtils;
import com.alibaba.android.tangle.sdk.platform.network.ErrorModel;
import com.alibaba.android.tangle.sdk.platform.network.LwpOutboundMessageWrapper;
import com.alibaba.android.tangle.sdk.platform.network.ReceiveMessage;
import com.alibaba.android.tangle.sdk.platform.network.ReceiveMessageCallback;
import com.alibaba.android.tangle.sdk.platform.network.ReceiveMessageContext;
import com.alibaba.android.tangle.sdk.platform.network.ReceiveMessageData;
import com.alibaba.android.tangle.sdk.platform.network.SyncHandler;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.LwpOutboundMessage;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.LwpOutboundMessageObject;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncParaDataHandler;

import java.util.ArrayList;
import java.util.List;

public class TangleSyncHandler extends SyncParaDataHandler<LwpOutboundMessageWrapper> {

    public TangleSyncHandler(){
        // Subscribes under the topic id held in TangleSync.syncId and tells the base handler the
        // element type of the lists it will deliver.
        super(TangleSync.syncId, LwpOutboundMessageWrapper.class);
    }

    @Override
    public void onReceived(final List<LwpOutboundMessageWrapper> datas, SyncAck syncAck) {

        ArrayList<ReceiveMessage> messages = null;

        // A null batch is logged as size 0 rather than failing on datas.size().
        TraceUtils.logInfo("[TangleSyncHandler] onReceived size=" + (datas != null ? String.valueOf(datas.size()) : "0"));

        // The ack is sent before any conversion, so a batch that converts to no messages, or whose
        // delivery later fails, is still acknowledged.
        if(syncAck != null){
            syncAck.success();
        }

        messages = collectReceiveMessages(datas);
        // When nothing survives conversion, SyncHandler is not called at all, so empty batches
        // produce no receive call.
        if(CollectionUtils.isEmpty(messages)){
            return;
        }

        TraceUtils.logMessage(LogPriority.V, "[TangleSyncHandler] invoke tangle sdk onReceiveMessage method.");


        ReceiveMessageCallback callback = new ReceiveMessageCallback() {
            @Override
            public void onReceived(ReceiveMessageContext context) {
                TraceUtils.logMessage(LogPriority.V, "[TangleSyncHandler] onReceived syncAck.onSuccess");
            }

            @Override
            public void onFailure(ReceiveMessageContext context, ErrorModel errorModel) {
                TraceUtils.logInfo("[TangleSyncHandler] onReceived syncAck.onFailure " + (errorModel == null ? "null" : errorModel.toString()));
            }
        };
        // Each batch gets its own fresh, empty context.
        ReceiveMessageContext context = new ReceiveMessageContext();
        ReceiveMessageData messageData = new ReceiveMessageData(context, messages);
        SyncHandler.receiveMessage(messageData, callback);
    }

    /**
     * Never returns null: a null or empty input yields a new empty list. For example, three
     * messages where fromMessage returns null for one give a list of two, in input order.
     */
    private ArrayList<ReceiveMessage> toReceiveMessages(List<LwpOutboundMessage> messages){
        if(CollectionUtils.isEmpty(messages)){
            return new ArrayList<ReceiveMessage>();
        }
        ArrayList<ReceiveMessage> receiveMessages = new ArrayList<ReceiveMessage>(messages.size());
        for(LwpOutboundMessage message: messages){
            LwpOutboundMessageObject outboundMessageObject = LwpOutboundMessageObject.fromMessage(message);
            if(null == outboundMessageObject){
                continue;
            }
            receiveMessages.add(outboundMessageObject.getReceiveMessage());
        }
        return receiveMessages;
    }

    /**
     * Concatenates the converted lists of all wrappers in batch order and never returns null.
     */
    private ArrayList<ReceiveMessage> collectReceiveMessages(List<LwpOutboundMessageWrapper> datas){
        if(CollectionUtils.isEmpty(datas)){
            return new ArrayList<ReceiveMessage>();
        }

        List<ReceiveMessage> messages = new ArrayList<ReceiveMessage>();
        for(LwpOutboundMessageWrapper wrapper: datas){
            if(null == wrapper){
                continue;
            }
            List<ReceiveMessage> receiveMessages = toReceiveMessages(wrapper.messages);
            if(CollectionUtils.isEmpty(receiveMessages)){
                continue;
            }
            messages.addAll(receiveMessages);
        }
        // The cast holds because messages was created as an ArrayList above.
        return (ArrayList<ReceiveMessage>) messages;
    }
}
