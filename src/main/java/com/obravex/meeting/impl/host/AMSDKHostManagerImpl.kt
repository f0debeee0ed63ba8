/*
 * Keeps the host-side state of a meeting and turns host actions into "meeting_control" messages on
 * the meeting's message channel. That state is which members are hosts, the meeting-wide
 * permission set, and a per-client permission cache. Outgoing actions fetch the channel through
 * getMessageChannel, send a body built with json, and change local state only inside the
 * acknowledgement callback. Incoming server notifications enter through the public notify and on
 * methods, which parse fastjson bodies, update hostDetails, clientPermissions or permissionEntity,
 * and forward events to hostCallBack. That callback posts each event through
 * AMSDKSchedulerUtils.runOnMainThread. initHostInfo seeds the state before onMeetingJoined can
 * announce this member as an online host, and reset clears the caches and the listener.
 */
package com.obravex.meeting.impl.host

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.obravex.meeting.api.AMSDKActionCallBack
import com.obravex.meeting.api.AMSDKErrorCode
import com.obravex.meeting.api.host.AMSDKClientPermission
import com.obravex.meeting.api.host.AMSDKClientPermissionCallBack
import com.obravex.meeting.api.host.AMSDKHostCallBack
import com.obravex.meeting.api.host.AMSDKHostDetail
import com.obravex.meeting.api.host.AMSDKHostManager
import com.obravex.meeting.api.host.AMSDKMeetingPermission
import com.obravex.meeting.api.host.AMSDKMeetingPermissionCallBack
import com.obravex.meeting.api.host.AMSDKPermission
import com.obravex.meeting.api.host.AMSDKPermissionCheckCallBack
import com.obravex.meeting.api.host.AMSDKRemindMessage
import com.obravex.meeting.api.member.AMSDKMeetingClient
import com.obravex.meeting.api.utils.AMSDKProguardKeep
import com.obravex.meeting.impl.entity.AMSDKMeetingInfo
import com.obravex.meeting.impl.loggor.AMSDKLogger
import com.obravex.meeting.impl.loggor.AMSDKMonitor
import com.obravex.meeting.impl.manager.AMSDKMeetingManagerImpl
import com.obravex.meeting.impl.member.AMSDKInternalMeetingClient
import com.obravex.meeting.impl.status.AMSDKChannelMsgBody
import com.obravex.meeting.impl.status.AMSDKInternalMessageChannel
import com.obravex.meeting.impl.status.AMSDKMessageCallBack
import com.obravex.meeting.impl.status.AMSDKWSMessageResponse
import com.obravex.meeting.impl.utils.AMSDKActionMainThreadCallBack
import com.obravex.meeting.impl.utils.AMSDKSchedulerUtils
import com.obravex.meeting.impl.utils.checkInt
import com.obravex.meeting.impl.utils.checkString
import com.obravex.meeting.impl.utils.json

import java.io.Serializable
import java.util.ArrayList
import java.util.UUID

/**
 * meetingManager supplies everything outside this class that the code touches: client lookup, the
 * publisher client, the message bridge and its channel, the member manager and the inner meeting
 * status.
 */
class AMSDKHostManagerImpl(private val meetingManager: AMSDKMeetingManagerImpl): AMSDKHostManager {

    companion object {

        private const val logTag = "AMSDKHostManager"
        /**
         * These key strings appear in four places: outgoing request bodies, incoming privilege
         * objects, permissioncheck responses and permissionapply operationType values.
         * getPermissionKey and parsePermission translate between them and AMSDKPermission.
         */
        private const val unAudioMuteKey = "unAudioMute"
        private const val unVideoMuteKey = "unVideoMute"
        private const val chatKey = "chat"
        private const val shareKey = "share"

        /**
         * The lock lives in the companion object, so it is one monitor shared by every instance.
         * Both setClientPermission acknowledgement paths hold it while merging the server result
         * into clientPermissions.
         */
        private val lock = Any()

        /**
         * Compares only the audio, video and share flags, because the cached client permission has
         * no chat field. A missing old entry always counts as a change. Example: cached
         * (audio=true, video=false, share=true) against an entity of (true, false, true,
         * chat=false) returns false, so the chat difference is ignored.
         */
        private fun isPermissionChanged(
            oldPermission: AMSDKClientPermission?,
            newEntity: AMSDKPermissionEntity
        ): Boolean {
            return if (oldPermission == null) {
                true
            } else {
                oldPermission.unMuteAudio != newEntity.unAudioMute
                        || oldPermission.unMuteVideo != newEntity.unVideoMute
                        || oldPermission.share != newEntity.share
            }
        }

        /**
         * Builds the per-client cache object from an entity and drops its chat flag.
         */
        private fun createInternalClientPermission(newEntity: AMSDKPermissionEntity): AMSDKInternalClientPermission {
            return AMSDKInternalClientPermission(
                newEntity.unAudioMute,
                newEntity.unVideoMute,
                newEntity.share
            )
        }

        /**
         * Unlike the client permission, the meeting permission carries all four flags, chat
         * included.
         */
        private fun createMeetingPermission(newEntity: AMSDKPermissionEntity): AMSDKMeetingPermission {
            return AMSDKMeetingPermission(
                newEntity.unAudioMute,
                newEntity.unVideoMute,
                newEntity.share,
                newEntity.chat
            )
        }

        /**
         * Logs a rejected host request and records it as a monitor "apiError" event, with the
         * action name filed under "url". The acknowledgement callbacks call it before passing the
         * failure on to the caller.
         */
        internal fun reportHostMessageFailed(action: String, code: String, msg: String) {
            AMSDKLogger.warn(logTag) { "报告主持人消息错误 { action: $action, code: $code, msg: $msg }" }
            AMSDKMonitor.event(
                "conference",
                "apiError",
                mapOf("url" to action, "errCode" to code, "errMsg" to msg)
            )
        }

        /**
         * Records a non-fatal problem, such as an unparsable notification or a missing channel, as
         * a "hostWarn" monitor event; code and msg may be null.
         */
        private fun reportHostWarn(action: String, code: String?, msg: String?, throwable: Exception? = null) {
            AMSDKLogger.warn(logTag, throwable) { "报告主持人消息警告 { action: $action, code: $code, msg: $msg }" }
            AMSDKMonitor.event(
                "conference",
                "hostWarn",
                mapOf("action" to action, "warnCode" to code, "warnMsg" to msg)
            )
        }

    }

    /**
     * Returns null when the bridge or its channel is absent. In that case it first emits a
     * hostWarn event and passes UNEXPECTED_STATUS to errorBlock. Callers end with "?: return" or
     * "?.sendMessage", so nothing is sent and errorBlock is the only signal the caller receives.
     */
    private fun getMessageChannel(action: String, errorBlock: ((String, String) -> Unit)? = null): AMSDKInternalMessageChannel? {
        val channel = meetingManager.getClientMessageBridge()?.getMessageChannel()
        if (channel == null) {
            reportMissingChannel(action)
            errorBlock?.invoke(AMSDKErrorCode.UNEXPECTED_STATUS.name, "meeting channel is null")
        }
        return channel
    }

    /**
     * Caches the last known permission per client UUID. Entries are replaced wholesale by
     * updateClientPermission and mutated in place by applyPermission.
     */
    private val clientPermissions = HashMap<String, AMSDKInternalClientPermission>()

    // keyed by memberUUID
    private val hostDetails = hashMapOf<String, AMSDKHostDetail>()

    /**
     * This is a single wrapper whose inner callBack can be swapped at any time by setHostCallBack
     * or cleared by reset. Events raised while no listener is set are dropped.
     */
    private val hostCallBack: AMSDKHostMainThreadCallBackImpl by lazy {
        AMSDKHostMainThreadCallBackImpl(null)
    }

    /**
     * Holds the meeting-wide permission set. It is replaced by initHostInfo, patched key by key by
     * notifyMeetingPermissionChanged and applyPermission, and read by getMeetingPermission.
     */
    internal var permissionEntity = AMSDKPermissionEntity()

    /**
     * A null permissionEntity keeps the current one. Host entries are added to or overwritten in
     * hostDetails, but hosts absent from the list are not removed.
     */
    fun initHostInfo(
        permissionEntity: AMSDKPermissionEntity?,
        hostInfoList: List<AMSDKMeetingInfo.AMSDKHostInfo>?
    ) {
        this.permissionEntity = permissionEntity ?: this.permissionEntity
        hostInfoList?.forEach {
            // The old entry is dropped before the UUID check below. As a result, a listed host
            // whose memberUUID is empty never gets a new entry.
            if (hostDetails.containsKey(it.memberUUID)) {
                hostDetails.remove(it.memberUUID)
            }
            // Missing empId or displayName is stored as an empty string, so AMSDKHostDetail fields
            // are never null here.
            if (!TextUtils.isEmpty(it.memberUUID)) {
                hostDetails[it.memberUUID] = AMSDKHostDetail(
                    it.empId ?: "", it.displayName ?: "", it.memberUUID
                )
            }
        }
        AMSDKLogger.debug(logTag) {
            "initHostInfo permission:${JSON.toJSONString(this.permissionEntity)} ${JSON.toJSONString(hostDetails)}"
        }
    }

    /**
     * Clears the caches and detaches the listener. It leaves permissionEntity as it is, so the
     * previous meeting's values stay in place until the next initHostInfo supplies new ones.
     */
    fun reset() {
        clientPermissions.clear()
        hostDetails.clear()
        hostCallBack.callBack = null
    }

    /**
     * This method returns true when the cached entry was created or changed, and false for a null
     * entity or an unchanged audio/video/share triple. Callbacks fire only for a real change to an
     * existing entry with notify set and a known client, one callback per differing flag. Example:
     * old (audio=false, video=true, share=false) and new (true, true, false) yield one
     * onClientPermissionChanged(UnMuteAudio, true).
     */
    @Synchronized
    fun updateClientPermission(
        clientUuid: String,
        newEntity: AMSDKPermissionEntity?,
        notify: Boolean = false
    ): Boolean {
        // A null entity is reported as "no change", so callers see the same result as for
        // identical permissions.
        newEntity ?: return false
        val oldPermission = clientPermissions[clientUuid]
        if (!isPermissionChanged(oldPermission, newEntity)) {
            return false
        }
        val newPermission = createInternalClientPermission(newEntity)
        // The entry is replaced by a new object rather than edited. Any object handed out earlier
        // keeps the old values.
        clientPermissions.remove(clientUuid)
        clientPermissions[clientUuid] = newPermission
        val client = meetingManager.getClient(clientUuid)
        AMSDKLogger.debug(logTag) { "updateClientPermission 客户端权限:$client -> ${JSON.toJSONString(newPermission)}" }
        // A first-time entry is stored silently, because there is nothing to compare against.
        // notify=false is used when the change came from this client's own acknowledged request.
        if (oldPermission == null
            || !notify
            || client == null) {
            return true
        }
        if (oldPermission.unMuteAudio != newPermission.unMuteAudio) {
            hostCallBack.onClientPermissionChanged(client,
                AMSDKPermission.UnMuteAudio,
                newPermission.unMuteAudio
            )
        }
        if (oldPermission.unMuteVideo != newPermission.unMuteVideo) {
            hostCallBack.onClientPermissionChanged(client,
                AMSDKPermission.UnMuteVideo,
                newPermission.unMuteVideo
            )
        }
        if (oldPermission.share != newPermission.share) {
            hostCallBack.onClientPermissionChanged(client, AMSDKPermission.ShareScreen, newPermission.share)
        }
        return true
    }

    /**
     * Handles a server push of one member's permissions and always asks updateClientPermission to
     * notify. Bodies without a UUID or privilege object are ignored, and parse errors are only
     * logged.
     */
    fun notifyClientPermissionChanged(body: String?) {
        try {
            val notify = JSON.parseObject(body, AMSDKClientPermissionNotify::class.java)
            if (notify == null
                || TextUtils.isEmpty(notify.memberUUID)
                || notify.memberPrivilege == null) {
                return
            }
            // The non-null assertion holds because the empty check above has already returned for
            // a null or empty memberUUID.
            updateClientPermission(notify.memberUUID!!, notify.memberPrivilege, true)
        } catch (e : Exception) {
            AMSDKLogger.warn(logTag) { "notifyClientPermissionChanged异常" }
        }
    }

    /**
     * Swapping only the inner listener keeps hostCallBack itself stable. Events already posted to
     * the main thread still reach the listener that was current when they were raised.
     */
    override fun setHostCallBack(callBack: AMSDKHostCallBack) {
        hostCallBack.callBack = callBack
    }

    /**
     * Reads the host from the "masterMemberInfo" string field of the body. A parse failure leaves
     * hostInfo null, so the method logs it and returns without changing anything.
     */
    @Synchronized
    fun notifyHostOnlineEvent(body: String?) {
        var hostInfo: AMSDKMeetingInfo.AMSDKHostInfo? = null
        try {
            val bodyJson = JSON.parseObject(body)
            val mastertInfo = bodyJson.getString("masterMemberInfo")
            hostInfo = JSON.parseObject(mastertInfo, AMSDKMeetingInfo.AMSDKHostInfo::class.java)
        } catch (e : Exception) {
            AMSDKLogger.warn(logTag) { "notifyHostOnlineEvent异常" }
        }

        AMSDKLogger.info(logTag) { "notifyHostOnlineEvent $hostInfo" }
        hostInfo ?: return
        val memberUUId = hostInfo.memberUUID ?: return
        // The host detail is recorded even when the client is not yet known locally. Only the
        // onHostJoined callback depends on the client lookup.
        updateHostDetail(memberUUId, hostInfo.displayName, hostInfo.empId)
        val client = meetingManager.getClient(hostInfo.memberUUID)
        if (client != null) {
            hostCallBack.onHostJoined(client)
        }
    }

    /**
     * Reads appointmentPrivilege as a string and parses it again as its own JSON object. Each of
     * the four keys present in it overwrites permissionEntity, and only the keys whose value
     * differs are collected. Example: stored share=true, chat=true and incoming
     * {"share":"false","chat":"true"} give one callback with changedItems [ShareScreen] and the
     * full updated permission.
     */
    fun notifyMeetingPermissionChanged(body: String?) {
        try {
            val appointmentPrivilege = JSON.parseObject(body).getString("appointmentPrivilege")
            // This return leaves the method entirely, so the member list refresh at the end is
            // skipped. An exception, by contrast, is caught and the refresh still runs.
            if (TextUtils.isEmpty(appointmentPrivilege)) {
                return
            }
            val privilegeJson = JSON.parseObject(appointmentPrivilege)
            // The list is created lazily by whichever key first differs. It stays null when
            // nothing changed, and then no callback fires.
            var changedItems: ArrayList<AMSDKPermission>? = null
            getBooleanOrNull(privilegeJson, unAudioMuteKey)?.let {
                if (permissionEntity.unAudioMute != it) {
                    changedItems = arrayListOf()
                    changedItems?.add(AMSDKPermission.UnMuteAudio)
                }
                permissionEntity.unAudioMute = it
            }
            getBooleanOrNull(privilegeJson, unVideoMuteKey)?.let {
                if (permissionEntity.unVideoMute != it) {
                    changedItems = changedItems ?: arrayListOf()
                    changedItems?.add(AMSDKPermission.UnMuteVideo)
                }
                permissionEntity.unVideoMute = it
            }
            getBooleanOrNull(privilegeJson, shareKey)?.let {
                if (permissionEntity.share != it) {
                    changedItems = changedItems ?: arrayListOf()
                    changedItems?.add(AMSDKPermission.ShareScreen)
                }
                permissionEntity.share = it
            }
            getBooleanOrNull(privilegeJson, chatKey)?.let {
                if (permissionEntity.chat != it) {
                    changedItems = changedItems ?: arrayListOf()
                    changedItems?.add(AMSDKPermission.Chat)
                }
                permissionEntity.chat = it
            }

            if (changedItems?.isNotEmpty() == true) {
                hostCallBack.onMeetingPermissionChanged(createMeetingPermission(permissionEntity), changedItems!!)
            }
        } catch (e : Exception) {
            AMSDKLogger.warn(logTag) { "notifyMeetingPermissionChanged异常" }
        }
        // The refresh runs after every parsed or failed notification, whether or not anything
        // changed.
        notifyMemberListUpdated()
    }

    /**
     * Returns null for a missing JSONObject, a missing key or an empty value, which lets callers
     * keep the existing flag. Any other text is true only if it equals "true" ignoring case. For
     * example "TRUE" gives true, while "1" or "yes" give false.
     */
    private fun getBooleanOrNull(privilegeJson: JSONObject?, key: String): Boolean? {
        val valueStr: String? = privilegeJson?.getString(key)
        return if (TextUtils.isEmpty(valueStr)) {
            null
        } else {
            valueStr.equals("true", true)
        }
    }

    /**
     * A host counts as joined only when its UUID resolves to a client that reports isOnline. Hosts
     * in hostDetails with no local client are skipped.
     */
    override fun hasHostJoined(): Boolean {
        hostDetails.forEach {
            if (meetingManager.getClient(it.value.memberUUID)?.isOnline() == true) {
                return true
            }
        }
        return false
    }

    /**
     * Sends all three client flags in one memberprivilegeupdate request. On acknowledgement the
     * cache is merged from the server's reply rather than from the requested values.
     */
    override fun setClientPermission(
        clientUuid: String,
        permission: AMSDKClientPermission,
        callBack: AMSDKActionCallBack?
    ) {
        val actionCallBack = if (callBack != null)
            AMSDKActionMainThreadCallBack(callBack) else null
        // Without a channel, the failure reaches the caller only if a callback was given;
        // otherwise the call ends silently.
        val channel = getMessageChannel("setClientPermission") { code, msg ->
            actionCallBack?.onFailed(
                code,
                msg
            )
        } ?: return
        AMSDKLogger.info(logTag) { "setClientPermission $permission" }
        channel.sendMessage(
            AMSDKChannelMsgBody(
                "meeting_control",
                "memberprivilegeupdate",
                json {
                    put("memberUUID", clientUuid)
                    put("unAudioMute", permission.unMuteAudio)
                    put("unVideoMute", permission.unMuteVideo)
                    put("share", permission.share)
                }
            ),
            object : AMSDKMessageCallBack {
                override fun onSuccess(body: String?) {
                    // Takes the companion-wide lock so concurrent acknowledgements merge into
                    // clientPermissions one at a time.
                    synchronized(lock) {
                        handleSetClientPermissionResult(clientUuid, body, actionCallBack)
                    }
                }

                override fun onFailed(code: String, msg: String) {
                    reportHostMessageFailed("memberprivilegeupdate", code, msg)
                    actionCallBack?.onFailed(code, msg)
                }

            }
        )
    }

    /**
     * Single-flag variant that sends only memberUUID and one permission key. getPermissionKey maps
     * Chat to "chat", so a chat change can be requested per client too, even though the client
     * cache has no chat field.
     */
    override fun setClientPermission(clientUuid: String, permission: AMSDKPermission, can: Boolean, callBack: AMSDKActionCallBack?) {
        val actionCallBack = if (callBack != null)
            AMSDKActionMainThreadCallBack(callBack) else null
        val channel = getMessageChannel("setClientPermission") { code, msg ->
            actionCallBack?.onFailed(
                code,
                msg
            )
        } ?: return
        val permissionKey = getPermissionKey(permission)
        AMSDKLogger.info(logTag) { "setClientPermission $permission $permissionKey $can" }
        channel.sendMessage(
            AMSDKChannelMsgBody(
                "meeting_control",
                "memberprivilegeupdate",
                json {
                    put("memberUUID", clientUuid)
                    put(permissionKey, can)
                }
            ),
            object : AMSDKMessageCallBack {
                override fun onSuccess(body: String?) {
                    synchronized(lock) {
                        handleSetClientPermissionResult(clientUuid, body, actionCallBack)
                    }
                }

                override fun onFailed(code: String, msg: String) {
                    reportHostMessageFailed("memberprivilegeupdate", code, msg)
                    actionCallBack?.onFailed(code, msg)
                }

            }
        )
    }


    /**
     * Starts from the cached flags and overlays any flag present in the reply's memberPrivilege
     * object. It then stores the result with notify=false, so the host's own change triggers no
     * onClientPermissionChanged. Example: cached (false, true, false) and reply
     * {"unAudioMute":"true"} store (true, true, false).
     */
    private fun handleSetClientPermissionResult(
        clientUUId: String,
        body: String?,
        actionCallBack: AMSDKActionCallBack?
    ) {
        val internalClientPermission = clientPermissions[clientUUId]
        if (internalClientPermission != null) {
            // If the body yields no memberPrivilege object, getBooleanOrNull returns null for
            // every key, so the cached values are stored unchanged.
            val bodyJson = JSON.parseObject(body)
            val jsonObject = bodyJson?.getJSONObject("memberPrivilege")
            val permissionEntity = AMSDKPermissionEntity()
            permissionEntity.unAudioMute = internalClientPermission.unMuteAudio
            permissionEntity.unVideoMute = internalClientPermission.unMuteVideo
            permissionEntity.share = internalClientPermission.share
            getBooleanOrNull(jsonObject, unAudioMuteKey)?.let {
                permissionEntity.unAudioMute = it
            }
            getBooleanOrNull(jsonObject, unVideoMuteKey)?.let {
                permissionEntity.unVideoMute = it
            }
            getBooleanOrNull(jsonObject, shareKey)?.let {
                permissionEntity.share = it
            }
            updateClientPermission(clientUUId, permissionEntity)
            actionCallBack?.onSuccess()
        } else {
            AMSDKLogger.warn(logTag) { "setClientPermission操作没找到内部成员权限" }
            actionCallBack?.onSuccess()
        }
    }

    /**
     * Changes one meeting-wide flag. The local permissionEntity and client caches are updated only
     * once the server acknowledges, through AMSDKMeetingPermissionCallBackHandle.
     */
    override fun setMeetingPermission(permission: AMSDKPermission, can: Boolean, callBack: AMSDKActionCallBack) {
        val actionCallBack = AMSDKActionMainThreadCallBack(callBack)
        val channel = getMessageChannel(
            "setMeetingPermission") { code, msg ->
            actionCallBack.onFailed(
                code,
                msg
            )
        } ?: return
        // This when covers every AMSDKPermission value without an else branch, so adding an enum
        // value makes this stop compiling until a key is chosen.
        val permissionKey = when (permission) {
            AMSDKPermission.ShareScreen -> shareKey
            AMSDKPermission.UnMuteVideo -> unVideoMuteKey
            AMSDKPermission.UnMuteAudio -> unAudioMuteKey
            AMSDKPermission.Chat -> chatKey
        }
        channel.sendMessage(
            AMSDKChannelMsgBody(
                "meeting_control",
                "appointmentprivilegeupdate",
                json {
                    put(permissionKey, can)
                }),
            AMSDKMeetingPermissionCallBackHandle(permission, actionCallBack)
        )
    }

    /**
     * Merges into an existing entry, where null arguments keep the stored empId or displayName, or
     * creates one with empty strings in place of nulls.
     */
    private fun updateHostDetail(memberUUID: String, displayName: String?, empId: String?) {
        if (hostDetails.containsKey(memberUUID)) {
            val hostDetail = hostDetails[memberUUID]
            if (hostDetail != null) {
                hostDetail.empId = empId ?: hostDetail.empId
                hostDetail.displayName = displayName ?: hostDetail.displayName
            }
        } else {
            hostDetails[memberUUID] = AMSDKHostDetail(empId ?: "", displayName ?: "", memberUUID)
        }
    }

    /**
     * Asks the server to make a member a co-host. The local hostDetails entry is added only after
     * acknowledgement, and only if the member is a known client.
     */
    override fun makeCoHost(memberUuid: String, callBack: AMSDKActionCallBack) {
        val actionCallBack = AMSDKActionMainThreadCallBack(callBack)
        getMessageChannel("makeCoHost") { code, msg ->
            actionCallBack.onFailed(
                code,
                msg
            )
        }?.sendMessage(
            AMSDKChannelMsgBody("meeting_control",
                "appointmentmasterset",
                json { put("memberUUID", memberUuid) }
            ),
            object : AMSDKMessageCallBack {
                // Unlike removeCoHost, success here does not refresh the member list.
                override fun onSuccess(body: String?) {
                    val client = meetingManager.getClient(memberUuid)
                    if (client != null) {
                        updateHostDetail(client.getUuid(), client.getName(), client.getUserId())
                    }
                    actionCallBack.onSuccess()
                }

                override fun onFailed(code: String, msg: String) {
                    reportHostMessageFailed("appointmentmasterset", code, msg)
                    actionCallBack.onFailed(
                        code,
                        msg
                    )
                }
            })
    }

    /**
     * A client that is not a host may read only its own cached permission. A host may read any
     * cached client. When the host asks about an uncached client, onFailed is called.
     */
    override fun getClientPermission(clientUuid: String, callBack: AMSDKClientPermissionCallBack) {
        // With no publisher client, selfUUID is null. That takes the non-host branch, and because
        // null never equals clientUuid, the result is always the failure callback.
        val publisherClient = meetingManager.getPublisherClient()
        val selfUUID = publisherClient?.getUuid()
        val permissionCallBackImpl = AMSDKClientPermissionCallBackImpl(callBack)
        // Host status is decided from hostDetails alone, so this member must have been recorded as
        // a host by initHostInfo, a host notification or onSetToHostNotify.
        if (!hostDetails.containsKey(selfUUID)) {
            if (selfUUID == clientUuid
                && clientPermissions[selfUUID] != null) {
                permissionCallBackImpl.onSuccess(clientPermissions[selfUUID]!!)
            } else {
                permissionCallBackImpl.onFailed(
                    AMSDKErrorCode.UNEXPECTED_STATUS.name,
                    "not host client, please use getClientPermission to check your permission"
                )
            }

        } else if (clientPermissions[clientUuid] != null) {
            permissionCallBackImpl.onSuccess(clientPermissions[clientUuid]!!)
        } else {
            permissionCallBackImpl.onFailed(
                AMSDKErrorCode.UNEXPECTED_STATUS.name,
                "client permission not found"
            )
        }
    }

    /**
     * Asks the server whether this client holds one permission. The same key string is sent as
     * operationType and later read back from the reply by AMSDKPermissionQueryCallback.
     */
    override fun checkClientPermission(permission: AMSDKPermission, callBack: AMSDKPermissionCheckCallBack) {
        val actionCallBack = AMSDKMainThreadCheckPermissionCallBackImpl(callBack)
        getMessageChannel("checkClientPermission") { code, msg ->
            actionCallBack.onFailed(
                permission,
                code,
                msg
            )
        }?.sendMessage(AMSDKChannelMsgBody(
            "meeting_control",
            "permissioncheck",
            json { put("operationType", getPermissionKey(permission)) }
        ),
            AMSDKPermissionQueryCallback(permission, getPermissionKey(permission), actionCallBack)
        )
    }

    /**
     * createMeetingPermission runs inside the posted block, so the callback sees permissionEntity
     * as it is when the main thread runs, not as it was at the call.
     */
    override fun getMeetingPermission(callBack: AMSDKMeetingPermissionCallBack) {
        AMSDKSchedulerUtils.runOnMainThread {
            callBack.onSuccess(createMeetingPermission(permissionEntity))
        }
    }

    /**
     * A UUID counts as a host exactly when it has a hostDetails entry; online state is not
     * checked.
     */
    fun isHostClient(clientUUID: String): Boolean {
        return hostDetails.containsKey(clientUUID)
    }

    /**
     * Only a member already recorded as a host announces itself with masteronlinenotify. The reply
     * and any failure are ignored, and the empty error block means a missing channel only produces
     * the hostWarn event.
     */
    fun onMeetingJoined() {
        val selfUUID = meetingManager.getMemberManager().getSelfUuid()
        AMSDKLogger.info(logTag) { "onMeetingJoined $selfUUID  ${JSON.toJSONString(hostDetails)}" }
        if (!hostDetails.containsKey(selfUUID)) return
        getMessageChannel("hostOnlineBroadCast") { _, _ -> }?.sendMessage(AMSDKChannelMsgBody("meeting_control",
            "masteronlinenotify",
            null),
            object : AMSDKMessageCallBack {
                override fun onSuccess(body: String?) {

                }

                override fun onFailed(code: String, msg: String) {

                }
            })
    }


    private fun reportMissingChannel(action: String) {
        reportHostWarn(action, null, "messageChannel is empty")
    }


    override fun lockMeeting(callBack: AMSDKActionCallBack) {
        changeMeetingLockStatus(true, callBack)
    }

    override fun unlockMeeting(callBack: AMSDKActionCallBack) {
        changeMeetingLockStatus(false, callBack)
    }

    /**
     * Shared by lockMeeting and unlockMeeting. The inner meeting status changes only after the
     * server accepts the request, so a rejected request leaves the local lock flag as it was.
     */
    private fun changeMeetingLockStatus(lockStatus: Boolean, callBack: AMSDKActionCallBack) {
        val actionCallBack = AMSDKActionMainThreadCallBack(callBack)
        getMessageChannel("changeMeetingLockStatus") { code, msg ->
            actionCallBack.onFailed(
                code,
                msg
            )
        }?.sendMessage(AMSDKChannelMsgBody("meeting_control",
            "appointmentlockupdate",
            json {
                put("appointmentLockFlag", lockStatus)
            }),
            object : AMSDKMessageCallBack {
                override fun onSuccess(body: String?) {
                    AMSDKLogger.debug(logTag) { "changeMeetingLockStatus $body" }
                    meetingManager.getInnerStatus().setMeetingLocked(lockStatus)
                    actionCallBack.onSuccess()
                }

                override fun onFailed(code: String, msg: String) {
                    reportHostMessageFailed("appointmentlockupdate", code, msg)
                    actionCallBack.onFailed(
                        code,
                        msg
                    )
                }

            })
    }

    /**
     * Asks the server to remove a co-host. hostDetails is not changed here; the entry is removed
     * when notifyHostRecycled arrives.
     */
    override fun removeCoHost(clientUuid: String, callBack: AMSDKActionCallBack) {
        val actionCallBack = AMSDKActionMainThreadCallBack(callBack)
        getMessageChannel("removeCoHost") { code, msg ->
            actionCallBack.onFailed(
                code,
                msg
            )
        }?.sendMessage(AMSDKChannelMsgBody("meeting_control",
            "appointmentmasterrecycle",
            json { put("memberUUID", clientUuid) }),
            object : AMSDKMessageCallBack {
                override fun onSuccess(body: String?) {
                    actionCallBack.onSuccess()
                    notifyMemberListUpdated()
                }

                override fun onFailed(code: String, msg: String) {
                    reportHostMessageFailed("appointmentmasterrecycle", code, msg)
                    actionCallBack.onFailed(
                        code,
                        msg
                    )
                }

            })
    }

    /**
     * Answers the server's set-to-host request by sending back its request id. The reply and any
     * failure are ignored.
     */
    private fun confirmSetToHost(reqID: String) {
        getMessageChannel("confirmSetToHost")?.sendMessage(
            AMSDKChannelMsgBody(
                "meeting_control",
                "appointmentmastersetconfirm",
                null, reqID, true
            ),
            object : AMSDKMessageCallBack {
                override fun onSuccess(body: String?) {

                }

                override fun onFailed(code: String, msg: String) {

                }
            }
        )
    }

    /**
     * Only audio, video and share can be requested. Chat fails at once on the main thread with
     * UNEXPECTED_STATUS and sends nothing, while a null callBack makes the rejection silent.
     */
    override fun requestPermission(permission: AMSDKPermission, callBack: AMSDKActionCallBack?) {
        val operationType = when(permission) {
            AMSDKPermission.UnMuteAudio -> unAudioMuteKey
            AMSDKPermission.UnMuteVideo -> unVideoMuteKey
            AMSDKPermission.ShareScreen -> shareKey
            else -> {
                callBack?.run {
                    AMSDKSchedulerUtils.runOnMainThread {
                        this.onFailed(AMSDKErrorCode.UNEXPECTED_STATUS.name, "permission can not be requested")
                    }
                }
                return
            }
        }
        requestPermissionOperation(operationType, callBack)
    }

    /**
     * Sends permissionapply with the key as operationType. On a reply it only relays success or
     * failure, and no local state changes.
     */
    private fun requestPermissionOperation(operationType: String, callBack: AMSDKActionCallBack?) {
        val actionCallBack = if (callBack != null)
            AMSDKActionMainThreadCallBack(callBack) else null
        getMessageChannel("requestPermissionOperation") { code, msg ->
            actionCallBack?.onFailed(
                code,
                msg
            )
        }?.sendMessage(AMSDKChannelMsgBody(
            "meeting_control",
            "permissionapply",
            json { put("operationType", operationType) }
        ),
            object : AMSDKMessageCallBack {
                override fun onSuccess(body: String?) {
                    actionCallBack?.onSuccess()
                }

                override fun onFailed(code: String, msg: String) {
                    actionCallBack?.onFailed(code, msg)
                }

            }
        )
    }

    /**
     * Called when the server makes this member a host. It records the publisher client as a host,
     * confirms, and refreshes the member list. Without a publisher client it returns before
     * confirming.
     */
    fun onSetToHostNotify(body: String?, message: AMSDKWSMessageResponse) {
        val publisherClient = meetingManager.getPublisherClient() ?: return
        updateHostDetail(publisherClient.getUuid(), publisherClient.getName(), publisherClient.getUserId())
        // A message without a request id is confirmed with a freshly generated random UUID
        // instead.
        val requestId = message.getRequestId() ?: UUID.randomUUID().toString()
        confirmSetToHost(requestId)
        notifyMemberListUpdated()
    }


    /**
     * Turns a member's permissionapply notification into onPermissionRequested. parsePermission
     * also accepts "chat", which requestPermission itself never sends.
     */
    fun onPermissionApplyNotify(body: String?, response: AMSDKWSMessageResponse) {
        try {
            val entity = JSON.parseObject(body, AMSDKPermissionApplyEntity::class.java)
            if (entity == null) return
            val timestamp = entity.applyTime
            val client = meetingManager.getClient(entity.memberUUID)
            val permission = parsePermission(entity.operationType)
            // Requests from unknown members or with unknown operation types are dropped without a
            // warning.
            if (client == null || permission == null) {
                return
            }
            hostCallBack.onPermissionRequested(client, permission, timestamp)
        } catch (e : Exception) {
            reportHostWarn("permissionapplymasternotify", null, body, e)
        }
    }

    /**
     * Applies hide or unhide to every listed member known to the member manager.
     */
    fun onMemberHiddenNotifyEvent(body: String?, message: AMSDKWSMessageResponse) {
        try {
            // The payload is taken from body first, then message.getBody(), then
            // message.getData(). The method returns when all three are null.
            val notify = body ?: message.getBody() ?: message.getData() ?: return
            val jsonObject = JSON.parseObject(notify)
            val isHide = jsonObject.getBoolean("isHide")
            val memberList = jsonObject.getJSONArray("memberList")
            if (isHide == null
                || memberList == null
                || memberList.isEmpty()) {
                AMSDKLogger.warn(logTag) { "onMemberHiddenNotify异常 isHide: $isHide, memberList: $memberList" }
                return
            }
            val clients = arrayListOf<AMSDKInternalMeetingClient>()
            // Each array element is turned into a UUID string with toString. Unknown members are
            // skipped without stopping the loop.
            memberList.forEach {
                val clientUUID = it.toString()
                val client = meetingManager.getMemberManager().getClient(clientUUID)
                if (client == null) {
                    return@forEach
                }
                client.setHidden(isHide)
                clients.add(client)
            }
            // This fires even when no listed member was found locally, in which case clients is an
            // empty list.
            hostCallBack.onClientVisibilityChanged(clients, isHide)
        } catch (e : Exception) {
            AMSDKLogger.warn(logTag, e) { "onMemberHiddenNotify异常" }
        }
    }

    /**
     * Only "masterRemind" notifications are forwarded. importantLevel and mobileShowTime are
     * passed 3 and 10 alongside their keys, and the text fields are passed empty strings.
     */
    fun onRemindNotifyMessage(body: String?, response: AMSDKWSMessageResponse) {
        try {
            AMSDKLogger.debug(logTag) { "onRemindNotifyMessage body: $body" }
            val json = JSON.parseObject(body)
            val remindType = json.checkString("remindType", "")
            if (remindType != "masterRemind") {
                return
            }
            val remindMsg = AMSDKRemindMessage(
                json.checkInt("importantLevel", 3),
                json.checkString("originNameZh", ""),
                json.checkString("originNameEn", ""),
                json.checkString("detailMsgZh", ""),
                json.checkString("detailMsgEn", ""),
                json.checkInt("mobileShowTime", 10)
            )
            // A reminder with neither a Chinese nor an English detail text is dropped.
            if (remindMsg.getDetailZh().isNullOrEmpty() && remindMsg.getDetailEn().isNullOrEmpty()) {
                return
            }
            hostCallBack.onHostRemindMessage(remindMsg)
        } catch (e : Exception) {
            reportHostWarn("permissionapplymasternotify", null, body, e)
        }
    }

    /**
     * Inverse of getPermissionKey. Any other string, null included, yields null, which callers
     * treat as unknown.
     */
    private fun parsePermission(type: String?): AMSDKPermission? {
        return when (type) {
            unAudioMuteKey -> AMSDKPermission.UnMuteAudio
            unVideoMuteKey -> AMSDKPermission.UnMuteVideo
            chatKey -> AMSDKPermission.Chat
            shareKey -> AMSDKPermission.ShareScreen
            else -> null
        }
    }

    /**
     * Gives the wire key for each permission value. The when has no else branch, so every enum
     * value must be mapped here.
     */
    private fun getPermissionKey(permission: AMSDKPermission): String {
        return when (permission) {
            AMSDKPermission.UnMuteAudio -> unAudioMuteKey
            AMSDKPermission.UnMuteVideo -> unVideoMuteKey
            AMSDKPermission.Chat -> chatKey
            AMSDKPermission.ShareScreen -> shareKey
        }
    }

    /**
     * Copies only the named flag from the server's entity into permissionEntity and into every
     * cached client permission. Each cached entry is mutated in place and no client callbacks
     * fire. Chat touches only the meeting set, because client entries lack that field.
     */
    private fun applyPermission(permission: AMSDKPermission, newEntity: AMSDKPermissionEntity) {
        when (permission) {
            AMSDKPermission.UnMuteAudio -> {
                permissionEntity.unAudioMute = newEntity.unAudioMute
                clientPermissions.forEach { internalClientPermission ->
                    internalClientPermission.value.unMuteAudio = newEntity.unAudioMute
                }
            }
            AMSDKPermission.UnMuteVideo -> {
                permissionEntity.unVideoMute = newEntity.unVideoMute
                clientPermissions.forEach { (_, clientPermission) ->
                    clientPermission.unMuteVideo = newEntity.unVideoMute
                }
            }
            AMSDKPermission.ShareScreen -> {
                permissionEntity.share = newEntity.share
                clientPermissions.forEach { (_, internalClientPermission) ->
                    internalClientPermission.share = newEntity.share
                }
            }
            AMSDKPermission.Chat -> {
                permissionEntity.chat = newEntity.chat
            }
        }
    }

    /**
     * A body without appointmentLockFlag parses to the DTO default of false and so marks the
     * meeting unlocked. Parse failures only print a stack trace, and the status and callback are
     * left unchanged.
     */
    fun notifyMeetingLockStatusChanged(body: String?) {
        try {
            val notify = JSON.parseObject(body, AMSDKHostNotify::class.java)
            meetingManager.getInnerStatus().setMeetingLocked(notify.appointmentLockFlag)
            AMSDKLogger.debug(logTag) { "notifyMeetingLockStatusChanged ${notify.appointmentLockFlag}" }
            hostCallBack.onMeetingLockStatusChanged(notify.appointmentLockFlag)
        } catch (logException : Exception) {
            logException.printStackTrace()
        }
    }

    /**
     * Records the new host from masterMemberInfo and reports onHostChanged if the client is known.
     * The member list refresh runs after success and failure alike.
     */
    fun notifyHostSet(body: String?) {
        try {
            AMSDKLogger.debug(logTag) { "notifyHostSet $body" }
            val bodyJson = JSON.parseObject(body)
            val mastertInfo = bodyJson.getString("masterMemberInfo")
            val hostInfo = JSON.parseObject(mastertInfo, AMSDKMeetingInfo.AMSDKHostInfo::class.java)
            if (hostInfo != null) {
                updateHostDetail(hostInfo.memberUUID, hostInfo.displayName, hostInfo.empId)
                val client = meetingManager.getClient(hostInfo.memberUUID)
                if (client != null) {
                    hostCallBack.onHostChanged(client)
                }
            }
        } catch (e: Exception) {
            reportHostWarn("appointmentmastersetnotify", null, body, e)
        }
        notifyMemberListUpdated()
    }



    /**
     * Asks the message bridge to run its "updateMemberListInternal" function. Nothing happens when
     * the bridge is absent.
     */
    private fun notifyMemberListUpdated() {
        meetingManager.getClientMessageBridge()?.onInternalFunction("updateMemberListInternal")
    }

    /**
     * Removes the host from hostDetails and reports it through the same onHostChanged callback
     * that notifyHostSet uses. The listener therefore has to check host status, for example
     * through isHostClient, to tell the two apart.
     */
    fun notifyHostRecycled(body: String?) {
        try {
            AMSDKLogger.debug(logTag) { "notifyHostRecycled $body" }
            val bodyJson = JSON.parseObject(body)
            val mastertInfo = bodyJson.getString("masterMemberInfo")
            val hostInfo = JSON.parseObject(mastertInfo, AMSDKMeetingInfo.AMSDKHostInfo::class.java)
            if (hostInfo != null) {
                hostDetails.remove(hostInfo.memberUUID)
                val client = meetingManager.getClient(hostInfo.memberUUID)
                if (client != null) {
                    hostCallBack.onHostChanged(client)
                }
            }
        } catch (e: Exception) {
            reportHostWarn("appointmentmasterrecyclenotify", null, body, e)
        }
        notifyMemberListUpdated()
    }

    /**
     * Echoes the incoming request id back as appointmentmasterrecycleconfirm. The reply and any
     * failure are ignored.
     */
    fun confirmHostRecycled(body: String?, response: AMSDKWSMessageResponse) {
        getMessageChannel("confirmHostRecycled")?.sendMessage(
            AMSDKChannelMsgBody(
                "meeting_control",
                "appointmentmasterrecycleconfirm",
                null, response.getRequestId(), true
            ),
            object : AMSDKMessageCallBack {
                override fun onSuccess(body: String?) {

                }

                override fun onFailed(code: String, msg: String) {

                }
            }
        )
    }

    /**
     * Each method reads callBack once and posts the event to the main thread. A null listener
     * drops the event, and a listener cleared after posting still receives it.
     */
    private class AMSDKHostMainThreadCallBackImpl(var callBack: AMSDKHostCallBack?): AMSDKHostCallBack {
        override fun onHostJoined(client: AMSDKMeetingClient) {
            callBack?.run {
                AMSDKSchedulerUtils.runOnMainThread { this.onHostJoined(client) }
            }
        }

        override fun onHostChanged(newHost: AMSDKMeetingClient) {
            callBack?.run {
                AMSDKSchedulerUtils.runOnMainThread { this.onHostChanged(newHost) }
            }
        }

        override fun onPermissionRequested(
            applicant: AMSDKMeetingClient,
            permission: AMSDKPermission,
            timestamp: Long
        ) {
            callBack?.run {
                AMSDKSchedulerUtils.runOnMainThread { this.onPermissionRequested(applicant, permission, timestamp) }
            }
        }

        override fun onClientPermissionChanged(
            client: AMSDKMeetingClient,
            permission: AMSDKPermission,
            can: Boolean
        ) {
            callBack?.run {
                AMSDKSchedulerUtils.runOnMainThread { this.onClientPermissionChanged(client, permission, can) }
            }
        }

        override fun onHostRemindMessage(msg: AMSDKRemindMessage) {
            callBack?.run {
                AMSDKSchedulerUtils.runOnMainThread { this.onHostRemindMessage(msg) }
            }
        }

        override fun onClientVisibilityChanged(clients: List<AMSDKMeetingClient>, hidden: Boolean) {
            callBack?.run {
                AMSDKSchedulerUtils.runOnMainThread { this.onClientVisibilityChanged(clients, hidden) }
            }
        }

        override fun onMeetingLockStatusChanged(lockStatus: Boolean) {
            callBack?.run {
                AMSDKSchedulerUtils.runOnMainThread { this.onMeetingLockStatusChanged(lockStatus) }
            }
        }

        override fun onMeetingPermissionChanged(
            permission: AMSDKMeetingPermission,
            changedItems: List<AMSDKPermission>
        ) {
            callBack?.run {
                AMSDKSchedulerUtils.runOnMainThread { this.onMeetingPermissionChanged(permission, changedItems) }
            }
        }

    }

    /**
     * Posts getClientPermission results to the main thread, so callers receive them there even
     * when answered synchronously from the cache.
     */
    private class AMSDKClientPermissionCallBackImpl(private val callBack: AMSDKClientPermissionCallBack): AMSDKClientPermissionCallBack {

        override fun onSuccess(permission: AMSDKClientPermission) {
            AMSDKSchedulerUtils.runOnMainThread {
                callBack.onSuccess(permission)
            }
        }

        override fun onFailed(code: String, msg: String?) {
            AMSDKSchedulerUtils.runOnMainThread {
                callBack.onFailed(code, msg)
            }
        }

    }

    /**
     * Posts permission check results to the main thread. AMSDKPermissionQueryCallback uses it both
     * for server replies and for the missing-channel failure.
     */
    internal class AMSDKMainThreadCheckPermissionCallBackImpl(private val callBack: AMSDKPermissionCheckCallBack): AMSDKPermissionCheckCallBack {

        override fun onSuccess(permission: AMSDKPermission, can: Boolean) {
            AMSDKSchedulerUtils.runOnMainThread {
                callBack.onSuccess(permission, can)
            }
        }

        override fun onFailed(permission: AMSDKPermission, code: String, msg: String?) {
            AMSDKSchedulerUtils.runOnMainThread {
                callBack.onFailed(permission, code, msg)
            }
        }

    }

    /**
     * Inner class so that applyPermission can update this manager's permissionEntity and client
     * caches once the server accepts a meeting permission change.
     */
    internal inner class AMSDKMeetingPermissionCallBackHandle(private val permission: AMSDKPermission, private val callBack: AMSDKActionCallBack): AMSDKMessageCallBack {
        val hostManager get() = this@AMSDKHostManagerImpl

        override fun onSuccess(body: String?) {
            try {
                AMSDKLogger.debug(logTag) { "setMeetingPermission handleSuccess: $body" }
                val appointmentPrivilege = JSON.parseObject(body).getString("appointmentPrivilege")
                val newEntity = JSON.parseObject(appointmentPrivilege, AMSDKPermissionEntity::class.java)
                // The reply's appointmentPrivilege is parsed into a full entity, but
                // applyPermission copies only the one flag that was requested.
                applyPermission(permission, newEntity)
                AMSDKLogger.debug(logTag) { "setMeetingPermission applyPermission: $this" }
            } catch (e: Exception) {
                reportHostWarn("appointmentprivilegeupdate", null, body, e)
            } finally {
                callBack.onSuccess()
            }
        }

        override fun onFailed(code: String, msg: String) {
            reportHostMessageFailed("appointmentprivilegeupdate", code, msg)
            callBack.onFailed(code, msg)
        }

    }

    /**
     * Reads the granted flag from the reply under the same key that was sent as operationType.
     */
    private class AMSDKPermissionQueryCallback(
        private val permission: AMSDKPermission,
        private val operationType: String,
        private val callBack: AMSDKPermissionCheckCallBack
    ) : AMSDKMessageCallBack {

        override fun onSuccess(body: String?) {
            AMSDKLogger.debug(logTag) { "checkClientPermission handleSuccess: $body" }
            // A missing key, a non-boolean value or an unparsable body all count as not granted
            // rather than as a failure.
            val granted = try {
                JSON.parseObject(body).getBoolean(operationType) ?: false
            } catch (e: Exception) {
                false
            }
            callBack.onSuccess(permission, granted)
        }

        override fun onFailed(code: String, msg: String) {
            // This one failure code is turned into a successful "not granted" answer and is not
            // reported as an API error. Every other code goes to the monitor and then to onFailed.
            if (code == "94001") {
                callBack.onSuccess(permission, false)
            } else {
                reportHostMessageFailed("permissioncheck", code, msg)
                callBack.onFailed(permission, code, msg)
            }
        }

    }

    /**
     * Mutable overrides let applyPermission change cached entries in place. updateClientPermission
     * replaces entries instead.
     */
    private class AMSDKInternalClientPermission(
        _unMuteAudio: Boolean,
        _unMuteVideo: Boolean,
        _share: Boolean
    ): AMSDKClientPermission() {

        override var unMuteAudio: Boolean = _unMuteAudio

        override var unMuteVideo: Boolean = _unMuteVideo

        override var share: Boolean = _share

    }

    /**
     * fastjson fills these nullable fields by name from the clientprivilege notification.
     * notifyClientPermissionChanged ignores bodies where either field stays null.
     */
    private class AMSDKClientPermissionNotify : AMSDKProguardKeep, Serializable {
        var memberUUID: String? = null
        var memberPrivilege: AMSDKPermissionEntity? = null
    }

    /**
     * The false default applies whenever the lock notification omits appointmentLockFlag.
     */
    private class AMSDKHostNotify : AMSDKProguardKeep, Serializable {
        var appointmentLockFlag = false
    }

    /**
     * Defaults of 0 and empty strings stand for absent fields. An empty memberUUID or
     * operationType then fails the client lookup or parsePermission, and the request is dropped.
     */
    private class AMSDKPermissionApplyEntity : AMSDKProguardKeep, Serializable {
        var applyTime = 0L
        var operationType = ""
        var memberUUID = ""
    }


}
