/*
 * Resolves the receive handler for an object type by delegating to the shared SyncHandlerHolder
 * instance.
 */
package com.alibaba.wukong.sync.impl;

import com.alibaba.wukong.sync.base.ISyncReceiveHandler;
import com.alibaba.wukong.sync.base.SyncHandlerHolder;

public class SyncAdapter {

    /****
     *  获得ISyncReceiveHandler
     * @param objectType
     * @return
     */

    public static ISyncReceiveHandler<Object> getSyncHandlers(int objectType) {
        return SyncHandlerHolder.INSTANCE.getHandler(objectType);
    }
}
