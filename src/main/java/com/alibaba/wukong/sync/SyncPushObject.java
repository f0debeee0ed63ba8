/*
 * Flattens a sync push into the four plain fields that status listeners receive: whether its extra
 * type is TYPE_TOO_LONG_TWO, its reconnect and has-more flags, and its data count. A null model
 * yields false, false, false and 0.
 */
package com.alibaba.wukong.sync;

import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.sync.util.SyncPushUtils;

public class SyncPushObject {

    public boolean isTooLong2;

    public boolean isReconnect;

    public boolean hasMore;

    public int size;

    public static SyncPushObject fromModel(SyncPushModel model) {
        SyncPushObject object = new SyncPushObject();
        if (model != null) {
            object.isTooLong2 = SyncPushUtils.getExtraType(model) == SyncService.TYPE_TOO_LONG_TWO;
            object.isReconnect = SyncPushUtils.isReconnect(model);
            object.hasMore = SyncPushUtils.hasMore(model);
            object.size = SyncPushUtils.getDataCount(model);
        }
        return object;
    }

    @Override
    public String toString() {
        return "{isTooLong2=" + isTooLong2 + ", isReconnect=" + isReconnect + ", hasMore=" + hasMore
                + ", size=" + size + "}";
    }
}
