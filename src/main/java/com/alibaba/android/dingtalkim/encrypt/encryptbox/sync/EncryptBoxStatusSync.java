/*
 * Receives encrypt-box status pushes from the sync channel and mirrors them into
 * BoxStatusDataCenter. A normal batch is converted from IDL models and merged with update, while a
 * too-long signal clears the data center instead. Each handler acknowledges in a finally block, so
 * the sync stream is acked even when the data center call throws.
 */
package com.alibaba.android.dingtalkim.encrypt.encryptbox.sync;

import com.alibaba.android.dingtalkim.encrypt.encryptbox.datasource.BoxStatusDataCenter;
import com.alibaba.android.dingtalkim.encrypt.encryptbox.idl.model.EncryptBoxStatusModel;
import com.alibaba.android.dingtalkim.encrypt.encryptbox.object.EncryptBoxStatusObject;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncEventListener;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import java.util.List;


public class EncryptBoxStatusSync extends SyncDataHandler<EncryptBoxStatusModel> implements SyncEventListener {
    private final static String TAG = "EncryptBoxStatusSync";
    private final static int SYNC_ID = 42003;

    /**
     * Registers with the base handler under SyncType.SYNC_A, the "42" key and SYNC_ID. It also
     * adds itself as a stream event listener for the same type and key, so constructing the object
     * is enough to wire it up.
     */
    public EncryptBoxStatusSync() {
        super(SyncType.SYNC_A, "42", SYNC_ID, EncryptBoxStatusModel.class);
        IMModule.getInstance().getService(SyncService.class).addStreamEventListener(SyncType.SYNC_A, "42", this);
    }

    @Override
    public void onReceived(List<EncryptBoxStatusModel> models, SyncAck ack) {
        // A null list is logged as size zero but is still passed on to fromIdl.
        IMTraceUtils.trace(TAG, "EncryptBoxStatusSync onReceived size = ", (models != null ? models.size() : 0));
        try {
            BoxStatusDataCenter.instance.update(EncryptBoxStatusObject.fromIdl(models));
        } finally {
            ack.success();
        }
    }

    @Override
    public void onTooLong2(SyncAck ack) {
        try {
            IMTraceUtils.trace(TAG, "EncryptBoxStatusSync onTooLong2");
            // Clears every cached box status, because this signal carries no model list to apply.
            BoxStatusDataCenter.instance.clear();
        } finally {
            ack.success();
        }
    }
}
