/*
 * Keeps a concurrent set of status listeners and delivers org-id change notifications to each of
 * them on the UI thread.
 */
package com.alibaba.android.dingtalkim.encrypt.encryptbox

import com.alibaba.doraemon.utils.CallbackUtils
import java.util.concurrent.CopyOnWriteArraySet

class EncryptBoxStatusEventPoster {

    /**
     * CopyOnWriteArraySet ignores duplicate adds and iterates over a snapshot, so listeners can be
     * added or removed on other threads while a notification loop runs.
     */
    private val listeners = CopyOnWriteArraySet<EncryptBoxStatusListener>()

    fun updateListener(
            listener: EncryptBoxStatusListener?,
            add: Boolean) {
        if (listener != null) {
            if (add) {
                listeners.add(listener)
            } else {
                listeners.remove(listener)
            }
        }
    }

    fun notifyOrgIdsChanged(orgIdList: List<Long?>) {
        // The set is read only when the posted Runnable runs, so listeners added or removed before
        // then are reflected in that delivery.
        CallbackUtils.runOnUiThread(Runnable {
            if (listeners.isEmpty()) {
                return@Runnable
            }
            for (listener in listeners) {
                listener?.onOrgIdsChanged(orgIdList)
            }
        })
    }

}
