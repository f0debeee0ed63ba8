/*
 * Decodes a sync payload into a ConvVipMsgModel and offers it to each message listener SyncManager
 * holds for that class. It then caches the model with SyncManager whether or not any listener
 * accepted it. onTooLong does nothing for this type.
 */
package com.alibaba.taurus.im.sync.handler;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.im.base.idl.ConvVipMsgModel;
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener;
import com.alibaba.taurus.im.sync.SyncManager;
import com.selrovel.pack.common.CastFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 特别关注push模型处理类
 */
public class SpecialFocusDataHandler implements SyncDataHandler<ConvVipMsgModel> {
    private static final String LOG_TAG = "SpecialFocusDataHandler";

    @Override
    public void handleData(AIMSyncData data) {
        // The listener list is fetched before the null check on data, so it is read even when the
        // payload is absent.
        List<OnMsgReceivedListener> listeners = SyncManager.getInstance().getMsgListeners(getDataClass());
        if (data != null) {
            try {
                ConvVipMsgModel model =
                        CastFactory.a("j").a(data.getBinaryData(), ConvVipMsgModel.class);
                // A one-element list; each accepting listener gets its own copy, so a listener
                // changing its list does not alter what others receive or what is cached.
                List<ConvVipMsgModel> models = new ArrayList<>(1);
                models.add(model);

                GDLogUtil.error("TaurusIm", LOG_TAG, "handleData: " + model.timestamp);
                if (listeners != null) {
                    for (OnMsgReceivedListener listener : listeners) {
                        try {
                            // accept lets each listener filter the model before it is delivered; a
                            // throw from either call is logged and the loop continues.
                            if (listener.accept(model)) {
                                listener.onReceivedSyncData(new ArrayList<>(models));
                            }
                        } catch (Exception e) {
                            GDLogUtil.errorWithThrowable("TaurusIm", LOG_TAG,
                                    "onReceivedSyncData:", e);
                        }
                    }
                }
                // Caching runs even after successful delivery and even with no listeners; a decode
                // failure skips both delivery and caching.
                SyncManager.getInstance().cacheMessages(getDataClass(), models);
            } catch (Throwable e) {
                GDLogUtil.errorWithThrowable("TaurusIm", LOG_TAG, "handleData:", e);
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.alibaba.taurus.im.sync.handler.SyncDataHandler#getDataClass()
     */
    @Override
    public Class<ConvVipMsgModel> getDataClass() {
        return ConvVipMsgModel.class;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.alibaba.taurus.im.sync.handler.SyncDataHandler#onTooLong()
     */
    @Override
    public void onTooLong() {

    }

}
