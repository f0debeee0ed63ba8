/*
 * Forwards group nickname requests to a shared data center obtained from ModuleCenter when the
 * instance is created. Callback-based reads, deletes and batch updates run on the user executor.
 * Sync lookups and single updates run on the calling thread. Listener registration goes to the
 * event poster singleton and the pinyin helper goes to the pinyin manager singleton.
 */
package com.alibaba.wukong.im.adapter.service

import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.GroupNickListener
import com.alibaba.wukong.im.GroupNickObject
import com.alibaba.wukong.im.GroupNickService
import com.alibaba.wukong.im.adapter.groupnick.GroupNickDataCenter
import com.alibaba.wukong.im.adapter.groupnick.GroupNickEventPoster
import com.alibaba.wukong.im.context.IMContext
import com.alibaba.wukong.im.context.ModuleCenter
import com.alibaba.wukong.im.groupnick.ConvertPinyinManager

open class GroupNickServiceImpl : GroupNickService {
    /**
     * Resolved once per instance and visible to subclasses.
     */
    protected val dataCenter: GroupNickDataCenter = ModuleCenter.getInstance().getGroupNickDataCenter()

    override fun addGroupNickListener(groupNickListener: GroupNickListener) {
        GroupNickEventPoster.getInstance().addListener(groupNickListener)
    }

    override fun getGroupNick(cid: String?, uid: Long, callback: Callback<GroupNickObject>) {
        // A null cid is reported at once on the caller's thread, with an empty code, before any
        // work is queued.
        if (cid == null) {
            callback.onException("", "cid is null")
            return
        }
        IMContext.getInstance().userExecutor.execute {
            dataCenter.fetch(cid, uid, callback)
        }
    }

    override fun getGroupNick(cid: String?, uidList: MutableList<Long>, callback: Callback<MutableList<GroupNickObject>>) {
        if (cid == null) {
            callback.onException("", "cid is null")
            return
        }
        IMContext.getInstance().userExecutor.execute {
            dataCenter.fetchAll(cid, uidList, callback)
        }
    }

    override fun getGroupNickSync(cid: String?, uid: Long, onlyFromCache: Boolean): GroupNickObject? {
        // With onlyFromCache true only the cache is read; otherwise find is called, and
        // onlyFromCache is always false there.
        return if (cid == null) null else if (onlyFromCache) {
            dataCenter.getCached(cid, uid)
        } else {
            dataCenter.find(cid, uid, onlyFromCache)
        }
    }

    override fun removeGroupNick(cid: String?, uid: Long, callback: Callback<Void>) {
        // Unlike getGroupNick, a null cid returns silently and the callback is never invoked.
        if (cid == null) return
        IMContext.getInstance().userExecutor.execute {
            dataCenter.delete(cid, uid, callback)
        }
    }

    override fun removeGroupNickListener(groupNickListener: GroupNickListener) {
        GroupNickEventPoster.getInstance().removeListener(groupNickListener)
    }

    override fun setConvertPinyinManager(convertPinyinHelper: ConvertPinyinManager.ConvertPinyinHelper) {
        ConvertPinyinManager.getInstance().setConvertPinyinHelper(convertPinyinHelper)
    }

    override fun updateLocalGroupNicks(groupNickObjects: List<GroupNickObject>, callback: Callback<Int>?, isForceOverride: Boolean) {
        IMContext.getInstance().userExecutor.execute {
            dataCenter.updateAll(groupNickObjects, callback, isForceOverride)
        }
    }

    /**
     * Runs synchronously on the caller's thread, with no callback and without forcing an override.
     */
    fun updateLocalGroupNick(groupNickObject: GroupNickObject?) {
        dataCenter.update(groupNickObject, null, false)
    }

    /**
     * Does nothing; the callback is never invoked.
     */
    override fun listGroupNicks(cid: String?, openIds: MutableList<Long>?, callback: Callback<MutableList<GroupNickObject>>?) {
    }

    /**
     * Does nothing; the callback is never invoked.
     */
    override fun updateGroupNick(groupNickObject: GroupNickObject?, callback: Callback<Void>?) {
    }
}
