/*
 * Processes window payloads in the same way as SysMsgDataHandler. It decodes with the "p" codec,
 * defaults a missing time to 0, logs time regressions per bizType, object type and channel, and
 * acknowledges the message through handleModel. It then stores the last sync time and delivers the
 * model to accepting listeners. Unlike SysMsgDataHandler, it always caches the model afterwards.
 * onTooLong forwards the signal to the listeners for this class.
 */
package com.alibaba.taurus.im.sync.handler;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.base.idl.WindowModel;
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener;
import com.alibaba.taurus.im.sync.SyncManager;
import com.alibaba.taurus.im.utils.IMLogger;
import com.selrovel.pack.common.CastFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification消息push模型处理类
 */
public class WindowDataHandler extends BaseDataHandler<WindowModel> {
    private static final String LOG_TAG = "NotificationDataHandler";

    @Override
    public void handleData(AIMSyncData data) {
        List<OnMsgReceivedListener> listeners = SyncManager.getInstance().getMsgListeners(getDataClass());
        if (data != null) {
            try {
                WindowModel window =
                        CastFactory.a("p").a(data.getBinaryData(), WindowModel.class);
                // Null becomes 0, so the comparison below cannot fail on unboxing.
                if (window.msgTime == null) {
                    window.msgTime = 0L;
                }
                // 消息时间戳回滚时仅记录错误日志
                if (window.msgTime < SyncManager.getInstance().getLastSyncTime(data.bizType,
                          data.objectType, window.bizChannel)) {
                    IMLogger.logError(LOG_TAG, window.bizChannel + "#" + window.msgId
                              + " error msgTime:" + window.msgTime + ", "
                              + SyncManager.getInstance().getLastSyncTime(data.bizType,
                              data.objectType, window.bizChannel));
                }
                // The ack goes out before the sync time is stored and before listeners run, so a
                // listener failure does not withhold it. If handleModel throws, storing, delivery
                // and caching are all skipped.
                handleModel(window);
                // Written even when the time went backwards, replacing the later stored value.
                SyncManager.getInstance().setLastSyncTime(data.bizType, data.objectType,
                          window.bizChannel, window.msgTime);

                List<WindowModel> v = new ArrayList<>(1);
                v.add(window);

                IMLogger.logError(LOG_TAG, "handleData: " + JSON.toJSONString(v));
                // A null listener list only skips delivery; caching below still happens.
                if (listeners != null) {
                    for (OnMsgReceivedListener listener : listeners) {
                        try {
                            if (listener.accept(window)) {
                                listener.onReceivedSyncData(new ArrayList<>(v));
                            }
                        } catch (Exception e) {
                            IMLogger.logException(LOG_TAG, "onReceivedSyncData:", e);
                        }
                    }
                }
                // Cached unconditionally, so a model already delivered to listeners is also kept
                // in SyncManager's cache.
                SyncManager.getInstance().cacheMessages(getDataClass(), v);
            } catch (Throwable e) {
                IMLogger.logException(LOG_TAG, "handleData:", e);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alibaba.taurus.im.sync.handler.SyncDataHandler#onTooLong()
     */
    @Override
    public void onTooLong() {
        // Listeners are not individually guarded; one throwing stops the rest and propagates to
        // the caller.
        List<OnMsgReceivedListener> listeners = SyncManager.getInstance().getMsgListeners(getDataClass());
        if (listeners != null) {
            for (OnMsgReceivedListener listener : listeners) {
                listener.onTooLong();
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alibaba.taurus.im.sync.handler.SyncDataHandler#getDataClass()
     */
    @Override
    public Class<WindowModel> getDataClass() {
        return WindowModel.class;
    }

    /**
     * Hook called from handleData before storage and delivery; it acknowledges by channel and
     * message id through the inherited sendAck.
     */
    @Override
    void handleModel(WindowModel window) {
        sendAck(window.bizChannel, window.msgId);
    }
}
