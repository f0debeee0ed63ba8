/*
 * Routes one binary sync payload to the ISyncReceiveHandler that SyncAdapter has for its object
 * type, then runs that handler on the WKManager executor. Depending on the handler's type filter
 * the payload is passed raw or as the filter's model type, and it is wrapped in SyncData for
 * packaged handlers. handleData does no listener delivery and sends no server ack.
 */
package com.alibaba.taurus.im.sync.handler;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener;
import com.alibaba.taurus.im.sync.SyncManager;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.im.base.TraceUtil;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncData;
import com.alibaba.wukong.sync.base.ISyncReceiveHandler;
import com.alibaba.wukong.sync.impl.SyncAdapter;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.pack.common.CastFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfDataHandler extends BaseDataHandler<Object> {
    private static final String TAG = "ConfDataHandler";
    private static final String SYNC_TAG = "ConfDataHandler";
    @Override
    void handleModel(Object object) {
        TraceUtil.logWarnTagged(TAG, "conf ack invoke");
    }

    /**
     * Groups the items bound for one receive handler together with the ack that is passed to it.
     */
    static class ParsedEntity {
        private final List<Object> items = new ArrayList<Object>();
        private SyncAck ack;

        public ParsedEntity(SyncAck ack) {
            this.ack = ack;
        }

        public void add(Object o) {
            items.add(o);
        }
    }

    @Override
    public void handleData(AIMSyncData aimSyncData) {
        IMLogger.logDebug(TAG, "[SYNC] handleData");
        // The map is local to one call and gets at most one entry, so each call dispatches to at
        // most one handler.
        final Map<ISyncReceiveHandler<Object>, ParsedEntity> handlerMap = new HashMap<ISyncReceiveHandler<Object>, ParsedEntity>();
        // A payload with no binary data is dropped before any handler lookup.
        if (aimSyncData.binaryData == null) {
            TraceUtil.logWarnTagged(TAG, "[SYNC] parse data is null");
            return;
        }
        int objectType = Utils.a(aimSyncData.objectType);

        // If no handler exists for the type, the payload is dropped with a warning.
        ISyncReceiveHandler<Object> handler = SyncAdapter.getSyncHandlers(objectType);
        if (handler == null) {
            TraceUtil.logWarnTagged(TAG, "[SYNC] parse data handler not exist type=" + objectType);
            return;
        }

        try {
            Object data;
            // Raw-data handlers get the binary payload unchanged; others get the object returned
            // for the model type their filter gives for this object type.
            if (handler.getTypeFilter().isRawData()) {
                //原始数据
                data = aimSyncData.binaryData;
            } else {
                data = CastFactory.a("p").a(aimSyncData.binaryData, handler.getTypeFilter().getModelType(objectType));
            }
            ParsedEntity entity = handlerMap.get(handler);
            // Always true on the single pass, so a new SyncAck is made with a null first argument
            // and the object type as a string, e.g. type 7 gives "7".
            if (entity == null) {
                TraceUtil.logWarnTagged(TAG, " entity == null");
                entity = new ParsedEntity(new SyncAck(null, Integer.toString(objectType)));
                handlerMap.put(handler, entity);
            }
            // Packaged handlers receive each item wrapped together with its object type.
            if (handler.isPackaged()) {
                entity.add(new SyncData(objectType, data));
            } else {
                entity.add(data);
            }
        } catch (Exception e) {
            // When this catch runs nothing was added to the map, so the loop below dispatches
            // nothing.
            TraceUtil.logWarnTagged(TAG, "[SYNC] parse data err, model not matched type=" + objectType + " " + e.getMessage());
        }

        // 对所有的数据处理器进行分发
        for (final Map.Entry<ISyncReceiveHandler<Object>, ParsedEntity> entry : handlerMap.entrySet()) {
            final ISyncReceiveHandler<Object> receiveHandler = entry.getKey();
            final ParsedEntity parsed = entry.getValue();

            // onReceived runs on the executor, so handleData may return before the handler has
            // seen the items.
            WKManager.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    TraceUtils.logTrace("[TAG] Sync task", "[SYNC] dispatch handler " + receiveHandler.getTypeFilter().getObjectTypes().toString(), "base");
                    receiveHandler.onReceived(parsed.items, parsed.ack);
                }
            });
        }
    }

    @Override
    public void onTooLong2() {
        List<OnMsgReceivedListener<Object>> listeners = SyncManager.getInstance().getMsgListeners(getModelClass());
        // An exception from a listener stops the loop and propagates to the caller.
        if (listeners != null) {
            for (OnMsgReceivedListener<Object> listener : listeners) {
                listener.onTooLong2();
            }
        }
    }

    @Override
    public Class<Object> getModelClass() {
        return Object.class;
    }



}
