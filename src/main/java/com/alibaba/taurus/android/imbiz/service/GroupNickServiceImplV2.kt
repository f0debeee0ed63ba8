/*
 * Keeps group member nicknames in step between the AIM group service and the local store inherited
 * from GroupNickServiceImpl. Lookups in listGroupNicks drop ids remembered as empty, ask the local
 * cache through getGroupNick, then fetch the missing ids via queryServerMembers and
 * processMembersAsync, merging cached and fetched entries. Nick updates go to the server and, on
 * success, are written locally before the caller is told on the thread pool. Member changes posted
 * by ConversationEventPoster are written locally as they arrive. negativeCacheKeys is shared by
 * the lookup and server-processing paths, which run on different threads, hence the synchronized
 * set.
 */
package com.alibaba.taurus.android.imbiz.service

import com.alibaba.android.ark.AIMError
import com.alibaba.android.ark.AIMGroupGetMembersListener
import com.alibaba.android.ark.AIMGroupMember
import com.alibaba.android.ark.AIMGroupMemberNickUpdateListener
import com.alibaba.android.ark.AIMGroupMemberUpdateNick
import com.alibaba.android.ark.AIMUserId
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.im.rpc.IMRpcServiceImpl
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.im.utils.RpcHandlerUtil
import com.alibaba.wukong.Callback
import com.alibaba.wukong.auth.AuthService
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationChangeListener
import com.alibaba.wukong.im.GroupNickObject
import com.alibaba.wukong.im.MemberRoles
import com.alibaba.wukong.im.adapter.AimServiceManager
import com.alibaba.wukong.im.adapter.service.GroupNickServiceImpl
import com.alibaba.wukong.im.conversation.ConversationEventPoster
import java.util.Collections

class GroupNickServiceImplV2 : GroupNickServiceImpl() {

    private val tag = "GroupNickServiceImplV2"

    // Keys (cid + openId) of members the server returned nothing for; skipped on later lookups.
    private val negativeCacheKeys: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())

    /**
     * The listener is registered in the constructor, so member changes are applied from the moment
     * the service exists.
     */
    init {
        ConversationEventPoster.addListener(object: ConversationChangeListener(){
            override fun onMemberChange(conversation: Conversation?, members: MemberRoles?){
                IMLogger.logInfo(tag, "${conversation?.conversationId()},${members?.changeType},${members?.memberVersion}")
                // Changes for any conversation are written with a null callback; roles without a
                // nick object are dropped by extractGroupNicks, so a change with no nicks writes
                // an empty list.
                this@GroupNickServiceImplV2.updateLocalGroupNicks(extractGroupNicks(members), null, false)
            }
        })
    }

    /**
     * If the AIM group service is null the request is skipped and the callback is never invoked.
     */
    override fun updateGroupNick(groupNickObject: GroupNickObject?, callback: Callback<Void>?) {
        val aimGroupService = AimServiceManager.instance.groupService
        val nick = AIMGroupMemberUpdateNick()
        // The user id is the openId as a decimal string in the current auth domain, the same form
        // queryServerMembers builds.
        val uid = AIMUserId(groupNickObject?.openId.toString(), AuthService.getInstance().domain)
        nick.cid = groupNickObject?.conversationId
        nick.nick = groupNickObject?.groupNick
        nick.uid = uid
        nick.operatorNick = groupNickObject?.groupNick

        aimGroupService?.UpdateGroupMemberNick(nick, object : AIMGroupMemberNickUpdateListener {
            override fun OnSuccess(aimGroupMember: AIMGroupMember) {
                // The local store is updated on the listener's thread before the success callback
                // is posted, so a caller reading the cache in onSuccess already sees the new nick.
                this@GroupNickServiceImplV2.updateLocalGroupNick(this@GroupNickServiceImplV2.toGroupNickObject(aimGroupMember))

                ThreadPool.getInstance().post {
                    callback?.onSuccess(null)
                    IMLogger.logDebug(tag, "UpdateGroupMemberNick Success:$aimGroupMember")
                }
            }

            override fun OnFailure(aimError: AIMError) {
                this@GroupNickServiceImplV2.notifyFailure("UpdateGroupMemberNick", aimError, callback)
            }
        })
    }

    /**
     * If the member's uid string is not a number, the parse error is logged and openId is left as
     * the new object holds it; a null uid skips the parse entirely.
     */
    private fun toGroupNickObject(member: AIMGroupMember): GroupNickObject {
        val groupNickObj = GroupNickObject()
        groupNickObj.conversationId = member.cid
        groupNickObj.groupNick = member.groupNick
        groupNickObj.completeIfNecessary()
        if (member.uid != null) {
            try {
                groupNickObj.openId = member.uid.uid.toLong()
            } catch (e: Exception) {
                e.message?.let { IMLogger.logError(tag, it) }
            }
        }
        return groupNickObj
    }

    /**
     * The parameter tag is the operation label and shadows the field, so this.tag is needed to log
     * under the class tag; the error code is passed to the callback as a string.
     */
    private fun notifyFailure(tag: String, aimError: AIMError, callback: Callback<*>?) {
        ThreadPool.getInstance().post {
            callback?.onException(aimError.code.toString(), aimError.reason)
            IMLogger.logError(this.tag, "$tag Fail:$aimError")
        }
    }

    /**
     * Null cid or openIds is reported synchronously, before any cache or server work.
     */
    override fun listGroupNicks(cid: String?, openIds: MutableList<Long>?, callback: Callback<MutableList<GroupNickObject>>?) {
        if (cid == null || openIds == null) {
            callback?.onException("param invalid", "cid or openIds is null")
            return
        }
        // Works on a copy so filtering never changes the caller's list.
        val finalOpenIds: MutableList<Long> = ArrayList(openIds)

        val iterator = finalOpenIds.iterator()
        while (iterator.hasNext()) {
            val item: Long? = iterator.next()
            // The key is cid joined to the decimal id, e.g. cid "c1" and id 42 give "c142".
            if (this.negativeCacheKeys.contains(cid + item)) {
                iterator.remove()
            }
        }
        // When every id is negative-cached the caller gets an empty list without touching cache or
        // server.
        if (finalOpenIds.isEmpty()) {
            callback?.onSuccess(ArrayList(0))
            return
        }

        // Holds partial cache hits so serverCallback can append them after the server's entries.
        val allResults = ArrayList<GroupNickObject>()
        val serverCallback: Callback<MutableList<GroupNickObject>> = object : Callback<MutableList<GroupNickObject>> {
            override fun onProgress(data: MutableList<GroupNickObject>?, progress: Int) {
                callback?.onProgress(data, progress)
            }
            // Example: three ids asked, cache had one, server returns two; the result lists the
            // two server entries, then the cached one.
            override fun onSuccess(data: MutableList<GroupNickObject>?) {
                val result = ArrayList<GroupNickObject>()
                if (data != null && !data.isEmpty()) result.addAll(data)
                if (!allResults.isEmpty()) result.addAll(allResults)
                callback?.onSuccess(result)
            }
            override fun onException(code: String?, reason: String?) {
                callback?.onException(code, reason)
            }
        }
        val cacheCallback: Callback<MutableList<GroupNickObject>> = object : Callback<MutableList<GroupNickObject>> {
            override fun onProgress(data: MutableList<GroupNickObject>?, progress: Int) {
            }
            override fun onSuccess(data: MutableList<GroupNickObject>?) {
                // Only a size match counts as a full cache hit; the ids themselves are not
                // compared.
                if (data == null || finalOpenIds.size != data.size) {
                    val fetchList = ArrayList<Long>()
                    fetchList.addAll(finalOpenIds)
                    val idList = ArrayList<Long>()
                    if (data != null) {
                        allResults.addAll(data)
                        // Entries with openId 0 are not counted as found, so their ids stay in
                        // fetchList. E.g. ids [1,2,3] with cache entries for 1 and 3 fetch only
                        // [2].
                        for (groupNick in data) if (groupNick.openId != 0L) idList.add(groupNick.openId)
                    }
                    if (idList.size > 0) fetchList.removeAll(idList)
                    IMLogger.logInfo(tag, "get from server = $fetchList")
                    this@GroupNickServiceImplV2.queryServerMembers(fetchList, cid, serverCallback)
                } else {
                    IMLogger.logInfo(tag, "get cache success = $finalOpenIds")
                    callback?.onSuccess(data)
                }
            }
            // On a cache error nothing is kept as partial, so every remaining id is fetched.
            override fun onException(code: String?, reason: String?) {
                IMLogger.logError(tag, "get cache exception = $code,$reason")
                this@GroupNickServiceImplV2.queryServerMembers(finalOpenIds, cid, serverCallback)
            }
        }
        this.getGroupNick(cid, finalOpenIds, cacheCallback)
    }

    /**
     * With a null group service no request is made and the callback is never invoked.
     */
    private fun queryServerMembers(openIds: List<Long>?, cid: String, callback: Callback<MutableList<GroupNickObject>>?) {
        val aimGroupService = AimServiceManager.instance.groupService
        val userIds = ArrayList<AIMUserId>()
        if (openIds != null) {
            for (id in openIds) {
                userIds.add(AIMUserId(id.toString(), AuthService.getInstance().domain))
            }
        }
        var requestCallback: IMRpcServiceImpl.LwpRequestTracer.LwpRequestCallback? = null
        if (aimGroupService != null) {
            // Traces the request under the getMembers path, using the id list's string form as the
            // payload.
            requestCallback = RpcHandlerUtil.createRequestCallback("/r/GroupChatMember/getMembers", userIds.toString().toByteArray())
            aimGroupService.GetMembers(cid, userIds, object : AIMGroupGetMembersListener {
                override fun OnRefresh(aimGroupMembers: ArrayList<AIMGroupMember>) {
                    this@GroupNickServiceImplV2.processMembersAsync(cid, openIds, aimGroupMembers, callback)
                    requestCallback?.onSuccess(null, aimGroupMembers.toString())
                }

                // Local results are ignored, so only the refresh answer completes the lookup.
                override fun OnLocal(aimGroupMembers: ArrayList<AIMGroupMember>) {
                }

                override fun OnFailure(aimError: AIMError) {
                    this@GroupNickServiceImplV2.notifyFailure("GetMembers", aimError, callback)
                    requestCallback?.onFailure(aimError.code.toString(), aimError.reason)
                }
            })
        }
    }


    /**
     * An empty server answer marks every requested id as negative, so later lookups skip them; a
     * non-empty answer is stored locally and returned, and ids absent from it are not marked.
     */
    private fun processMembersAsync(cid: String, openIds: List<Long>?, members: ArrayList<AIMGroupMember>, callback: Callback<MutableList<GroupNickObject>>?) {
        ThreadPool.getInstance().post {
            if (members.size == 0) {
                for (id: Long in openIds!!) {
                    this.negativeCacheKeys.add(cid + id)
                }
                callback?.onSuccess(ArrayList(0))
                return@post
            }
            val groupNicks = this.toGroupNickList(members)
            this.updateLocalGroupNicks(groupNicks, null, false)
            callback?.onSuccess(groupNicks)
        }
    }

    private fun toGroupNickList(members: List<AIMGroupMember>): MutableList<GroupNickObject> {
        val result = ArrayList<GroupNickObject>(members.size)
        if (members.size > 0) {
            for (member in members) {
                result.add(this.toGroupNickObject(member))
            }
        }
        return result
    }

    /**
     * Returns the same nick objects held by the roles, after completeIfNecessary, rather than
     * copies.
     */
    private fun extractGroupNicks(roles: MemberRoles?): List<GroupNickObject> {
        if (roles == null || roles.memberList == null) {
            return ArrayList()
        }
        val nicks = ArrayList<GroupNickObject>(roles.memberList.size)
        if (roles.memberList.size > 0) {
            for (role in roles.memberList) {
                if (role?.mGroupNickObject != null) {
                    role.mGroupNickObject!!.completeIfNecessary()
                    nicks.add(role.mGroupNickObject!!)
                }
            }
        }
        return nicks
    }
}
