/*
 * Callback through which OpenSyncHandler delivers each decoded push to listeners registered for
 * its topic.
 */
package com.alibaba.taurus.im.sync.listener;

import com.alibaba.taurus.im.sync.model.OpenPushMessage;

/**
 * 提供给open事件体系的listener.
 * 
 * @see OpenSyncHandler
 */
public interface OpenSyncEventListener {
    public void onPushMessage(OpenPushMessage pushMessage);
}
