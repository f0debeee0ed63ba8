/*
 * Keeps the meeting's roster of participant clients, keyed by uuid, and turns incoming user-list
 * and device messages into state changes on those clients plus events to registered status
 * listeners. User messages enter through onUsersMsg (init, add, remove, kick, ringing, main
 * speaker) and device messages through onDeviceMsg (online, offline, mute, ringing, stream,
 * network quality). Media-stream and screen-share streams add or drop extra clients keyed by
 * stream id. A main-looper handler drives a 60-second ringing timeout and a 500 ms debounced
 * member-list refresh. Time-stamped status messages can be discarded when older than the last
 * member list or the client's own last stamp, and an internal OnlineStatusDelegate listener counts
 * distinct visible online users.
 */
package com.obravex.meeting.impl.member

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.obravex.mediasdk.stream.AMRTCMediaStream
import com.obravex.meeting.api.AMSDKNetworkStatus
import com.obravex.meeting.api.member.AMSDKClientListEvent
import com.obravex.meeting.api.member.AMSDKClientStatusChangeListener
import com.obravex.meeting.api.member.AMSDKClientType
import com.obravex.meeting.api.member.AMSDKMeetingClient
import com.obravex.meeting.api.member.AMSDKStatusEvent
import com.obravex.meeting.impl.AMSDKMemberType
import com.obravex.meeting.impl.loggor.AMSDKLogger
import com.obravex.meeting.impl.loggor.AMSDKMonitor
import com.obravex.meeting.impl.manager.AMSDKMeetingManagerImpl
import com.obravex.meeting.impl.status.AMSDKBaseClientMessageBridge
import com.obravex.meeting.impl.status.AMSDKStateResponse
import com.obravex.meeting.impl.utils.AMSDKSchedulerUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.properties.Delegates

/**
 * existClients are copied in and have their status reset. A self client with no user info is
 * created when selfMemberUuid is given but not among them.
 */
class AMSDKMemberManager(
    private val meetingManager: AMSDKMeetingManagerImpl,
    private var selfMemberUuid: String?,
    existClients: Map<String, AMSDKInternalMeetingClient>?
) {
    companion object {
        const val TAG = "AMSDKMemberManager"

        private const val MSG_RINGING_TIMEOUT = 101

        /**
         * 60 * 1000 = 60000 ms. This is both the delay of each timeout message and the age a
         * ringing entry must reach before it expires.
         */
        private const val RINGING_TIMEOUT_MS = 60 * 1000L

        private const val MSG_UPDATE_MEMBER_LIST = 102
        /**
         * Debounce window for the member-list refresh. Each online event from a client without
         * user info re-posts the refresh, so a burst collapses into one request 500 ms after the
         * last event.
         */
        private const val UPDATE_MEMBER_LIST_DELAY_MS = 500L
    }

    /**
     * Keys are member uuids, and also stream ids for clients created by addMediaStreamClient and
     * onScreenShareStart.
     */
    private val clients = ConcurrentHashMap<String, AMSDKInternalMeetingClient>()

    /**
     * Copy-on-write, so listeners can be added or removed while another thread is iterating them
     * during a fan-out.
     */
    private val statusListeners = CopyOnWriteArrayList<AMSDKClientStatusChangeListener>()

    /**
     * Guards compound read-modify-notify sequences on clients. The listener callbacks made inside
     * it run while the lock is held.
     */
    private val lock = Any()

    private val onlineStatusDelegate = OnlineStatusDelegate()

    /**
     * Remembered so that the previous main speaker's flag can be cleared when a new one arrives.
     */
    private var mainSpeakerClient: AMSDKInternalMeetingClient? = null
    @Volatile
    private var memberListInited = false
    private var hostUuid: String? = null
    private var hostUserId: String? = null
    /**
     * Read by getHostClient. It is seeded from setHostInfo and then moved to whichever client
     * addMemberToList finds to match the host.
     */
    private var localClientUuid: String? = null

    @Volatile
    private var memberListTimeStamp = 0L

    /**
     * Turns the stamp-based drop check on or off. It starts enabled, and each change is logged.
     */
    internal var openStateDropStrategy: Boolean by Delegates.observable(true) { _, _, newStatus ->
        AMSDKLogger.info(TAG) { "update message drop strategy, openStateDropStrategy:${newStatus}" }
    }

    /**
     * Only these four types go through the stamp-based drop check. Ringing, talking, stream-ready
     * and network-quality messages are never dropped.
     */
    private val dropCheckDeviceMsgTypes = arrayListOf(
        AMSDKDeviceMsgType.TYPE_ONLINE, AMSDKDeviceMsgType.TYPE_OFFLINE, AMSDKDeviceMsgType.TYPE_MUTE, AMSDKDeviceMsgType.TYPE_VMUTE
    )

    /**
     * Set when the handler actually issues a member-list refresh. onDeviceMsg uses it to decide
     * whether a refresh is already in flight.
     */
    private var lastMemberUpdateTime = 0L

    /**
     * Uuids that already triggered the pending refresh, so the same client does not re-post it.
     * Guarded by its own monitor, and cleared when the refresh message fires or on release.
     */
    private val pendingUpdateUuids = arrayListOf<String>()

    /**
     * Set when a remote screen share starts and cleared when a share stops.
     */
    var screenShareStreamId: String? = null

    init {
        // Registered first so the online counter sees every list and status event this manager
        // emits.
        addStatusListener(onlineStatusDelegate)
        existClients?.let { clients.putAll(it) }
        // Carried-over clients start with reset status, so online and other states are rebuilt
        // from new device messages.
        clients.entries.forEach { it.value.resetStatus() }

        // The self placeholder makes clients non-empty right away, so isInited then depends only
        // on memberListInited.
        if (selfMemberUuid != null && !clients.containsKey(selfMemberUuid)) {
            val selfRealClient = AMSDKMeetingClientImpl(meetingManager.hashCode(), null, true)
            selfRealClient.setUuid(selfMemberUuid!!)
            clients[selfMemberUuid!!] = selfRealClient
        }
    }

    /**
     * Also seeds localClientUuid, so getHostClient works before any member list has arrived.
     */
    fun setHostInfo(userId: String?, uuid: String?) {
        hostUserId = userId
        hostUuid = uuid
        localClientUuid = uuid
    }

    fun addStatusListener(userStateChangeListener: AMSDKClientStatusChangeListener) {
        statusListeners.add(userStateChangeListener)
    }

    fun removeStatusListener(userStateChangeListener: AMSDKClientStatusChangeListener) {
        statusListeners.remove(userStateChangeListener)
    }

    fun registerOnlineUserListener(listener: OnlineUserChangeListener?) {
        onlineStatusDelegate.setOnlineUserListener(listener)
    }

    /**
     * Render views are removed and the map is cleared on the main thread, so that part may finish
     * after this returns. Pending handler messages, pending refresh uuids and listeners are
     * dropped right away.
     */
    fun release() {
        selfMemberUuid = ""
        AMSDKSchedulerUtils.runOnMainThread {
            clients.entries.forEach { it.value.removeAllRenderView() }
            synchronized(lock) {
                clients.clear()
            }
        }
        checkHandler.removeCallbacksAndMessages(null)
        synchronized(pendingUpdateUuids) {
            pendingUpdateUuids.clear()
        }
        statusListeners.clear()
    }

    /**
     * Two modes. When the status says to match by uuid, only a uuid comparison counts, and an
     * empty hostUuid means no match. Otherwise a uuid comparison is used when both uuids are
     * present, and the userId comparison only when either is empty. Example: with hostUuid "h" and
     * clientUuid "c", the result is false even if the userIds are equal.
     */
    private fun matchesHost(userId: String?, clientUuid: String?): Boolean {
        if (meetingManager.innerStatus.isMatchHostByUuid()) {
            if (!TextUtils.isEmpty(hostUuid)) {
                if (!TextUtils.isEmpty(clientUuid)) {
                    return TextUtils.equals(clientUuid, hostUuid)
                }
            }
            return false
        }
        if (!TextUtils.isEmpty(hostUuid)) {
            if (!TextUtils.isEmpty(clientUuid)) {
                return TextUtils.equals(clientUuid, hostUuid)
            }
        }
        return if (!TextUtils.isEmpty(hostUserId)) {
            if (!TextUtils.isEmpty(userId)) {
                TextUtils.equals(userId, hostUserId)
            } else false
        } else false
    }

    /**
     * Emits STATUS_VIDEO for the given client to all listeners while holding the lock.
     */
    fun notifyClientVideoChange(client: AMSDKMeetingClient) {
        synchronized(lock) {
            statusListeners.forEach { it.onClientStatusChange(client, AMSDKStatusEvent.STATUS_VIDEO) }
        }

    }

    /**
     * The info flag carries onDeviceMsg's needNotify. Ringing is always cleared because the device
     * came online. With notification off, a RINGING event is still sent if the client had been
     * ringing, so listeners can drop their ringing state. With it on, only STATUS_ONLINE is sent.
     */
    private fun addUserDevice(deviceMsg: AMSDKDeviceMsg, info: Boolean) {
        val realClient = getClient(deviceMsg.uuid)
        AMSDKLogger.info(TAG) { "add user device with realClient is exist=${realClient != null}, uuid=${deviceMsg.uuid}" }
        synchronized(lock) {
            if (realClient != null) {
                val isOnLine = realClient.isOnline()
                realClient.updateDevice(deviceMsg)
                AMSDKLogger.debug(TAG) { "add user device: change online status from $isOnLine to ${realClient.isOnline()} $this client=$realClient, deviceMsg=$deviceMsg, needNotify=$info" }
                val ringing = realClient.isRinging()
                realClient.setRinging(false)
                if (!info) {
                    if (ringing) {
                        statusListeners.forEach { it.onClientStatusChange(realClient, AMSDKStatusEvent.STATUS_RINGING) }
                    }
                    return
                }
                statusListeners.forEach { it.onClientStatusChange(realClient, AMSDKStatusEvent.STATUS_ONLINE) }
            } else {
                AMSDKLogger.warn(TAG) {
                    "add user device but user can't find uuid is ${deviceMsg.uuid}"
                }
            }
        }
    }

    /**
     * STATUS_ONLINE is emitted only when the device update actually flipped the client's online
     * state. Otherwise RINGING is emitted if it had been ringing, and if neither changed nothing
     * is emitted.
     */
    private fun removeUserDevice(deviceMsg: AMSDKDeviceMsg) {
        AMSDKLogger.info(TAG) {
            "remove user device ${deviceMsg.uuid} device msg $deviceMsg"
        }
        synchronized(lock) {
            val realClient = getClient(deviceMsg.uuid) ?: return
            AMSDKLogger.debug(TAG) { "remove user device: realClient = $realClient" }
            val isOnLine = realClient.isOnline()
            val ringing = realClient.isRinging()
            realClient.updateDevice(deviceMsg)
            realClient.setRinging(false)
            val onLine = realClient.isOnline()
            if (isOnLine != onLine) {
                statusListeners.forEach { it.onClientStatusChange(realClient, AMSDKStatusEvent.STATUS_ONLINE) }
            } else if (ringing) {
                statusListeners.forEach {
                    it.onClientStatusChange(
                        realClient,
                        AMSDKStatusEvent.STATUS_RINGING
                    )
                }
            } else {
                AMSDKLogger.warn(TAG) { "remove user update is here, isOnline$isOnLine onLine$onLine ringing$ringing" }
            }

        }
    }

    /**
     * Applies the device message to a known client and clears ringing. The given event is emitted
     * only when info is true, and unknown uuids are ignored.
     */
    private fun updateUserState(deviceMsg: AMSDKDeviceMsg, event: AMSDKStatusEvent, info: Boolean) {
        AMSDKLogger.debug(TAG) { "update user device, deviceMsg = $deviceMsg" }
        synchronized(lock) {
            val realClient = getClient(deviceMsg.uuid)
            if (realClient != null) {
                realClient.updateDevice(deviceMsg)
                realClient.setRinging(false)
                AMSDKLogger.debug(TAG) { "update user device completed: $realClient" }
                if (info) {
                    statusListeners.forEach { it.onClientStatusChange(realClient, event) }
                }
            } else {
                AMSDKLogger.debug(TAG) { "update user device failed, get client is empty" }
            }
        }
    }

    /**
     * The client is marked kicked under the lock, and the resulting action runs outside it. If the
     * kicked client is the publisher, the meeting is left through dispatchLeaveRoom and no
     * listener event is sent.
     */
    private fun kickClient(uuid: String?) {
        val kickClient = synchronized(lock) {
            getClient(uuid)?.apply {
                this.markKicked()
            }
        }

        if (kickClient != null) {
            if (kickClient.isPublisher()) {
                meetingManager.dispatchLeaveRoom("103", null, "user has been removed")
            } else {
                statusListeners.forEach { it.onClientStatusChange(kickClient, AMSDKStatusEvent.STATUS_ONLINE) }
            }
        }
    }

    /**
     * Entries with an empty uuid are skipped. Processing stops at the first removed publisher. In
     * that case the meeting is left, no EVENT_REMOVE is sent for the clients removed before it,
     * and later entries stay in the map.
     */
    private fun removeMembers(clientMsgList: List<AMSDKUserMsg>) {
        if (isEmptyList(clientMsgList)) {
            AMSDKLogger.debug(TAG) { "remove member with empty list" }
            return
        }

        val removeUsers = arrayListOf<AMSDKInternalMeetingClient>()

        var isPubLeave = false

        synchronized(lock) {
            for (userMsg in clientMsgList) {
                if (TextUtils.isEmpty(userMsg.uuid)) {
                    AMSDKLogger.errorWithoutThrowable(TAG) { "add member but uuid is null or empty" }
                    continue
                }

                val removeClient = clients.remove(userMsg.uuid)
                if (removeClient != null) {
                    removeUsers.add(removeClient)
                    if (removeClient.isPublisher()) {
                        isPubLeave = true
                        break
                    }
                }
            }

        }

        if (isPubLeave) {
            meetingManager.dispatchLeaveRoom("105", null, "user has been removed")
        } else {
            // Sent even when removeUsers is empty, for example when none of the uuids were known.
            statusListeners.forEach { it.onClientListChange(removeUsers, AMSDKClientListEvent.EVENT_REMOVE) }
        }
    }

    /**
     * Returns the created or updated clients in input order, skipping empty uuids. updateRinging
     * re-enters the same lock, which works because JVM monitors are reentrant.
     */
    private fun addMembers(clientMsgList: List<AMSDKUserMsg>): List<AMSDKMeetingClient> {
        val result: MutableList<AMSDKMeetingClient> = ArrayList()

        if (isEmptyList(clientMsgList)) {
            AMSDKLogger.debug(TAG) { "add member with empty list" }
            return result
        }

        synchronized(lock) {
            clientMsgList.forEach {
                if (TextUtils.isEmpty(it.uuid)) {
                    AMSDKLogger.errorWithoutThrowable(TAG) { "add member but uuid is null or empty" }
                    return@forEach
                }

                val user = addMemberToList(it)

                result.add(user)

                // Only a ringing entry starts ringing here. A non-ringing entry leaves any
                // existing ringing state untouched.
                if (it.isRinging) {
                    updateRinging(it)
                }
            }
        }

        return result
    }

    /**
     * Synchronizes on this manager instance, not on lock. The count check guards against a cleared
     * map even after INIT was seen.
     */
    @Synchronized
    fun isInited(): Boolean {
        AMSDKLogger.debug(TAG) { "check is init userNum:${clients.size}" }
        return clients.size > 0 && memberListInited
    }

    private fun isEmptyList(list: List<*>?) = list == null || list.isEmpty()

    /**
     * Builds a fresh user record from the message. A known client gets its user, permission,
     * hidden flag, host flag and message updated in place. An unknown uuid gets a new client,
     * marked as self when it equals selfMemberUuid. The host match may move localClientUuid to
     * this client.
     */
    private fun addMemberToList(clientUserMsg: AMSDKUserMsg): AMSDKMeetingClient {
        val user = AMSDKUser(
            clientUserMsg.uuid,
            clientUserMsg.empId,
            clientUserMsg.userName,
            clientUserMsg.memberType,
            clientUserMsg.roomType,
            clientUserMsg.avatarUrl,
            clientUserMsg.empId,
            clientUserMsg.userIdShow,
            clientUserMsg.deptName,
            null,
            clientUserMsg.deptNameSplit,
            clientUserMsg.cellphone,
            clientUserMsg.email,
            clientUserMsg.extensionPhone,
            clientUserMsg.jobDesc
        )
        val client = getClient(clientUserMsg.uuid)
        val isHost = matchesHost(user.userId, clientUserMsg.uuid)

        AMSDKLogger.debug(TAG) { "add member new:${client == null} $user $clientUserMsg" }

        return if (client != null) {
            client.updateUser(user)
            clientUserMsg.memberPrivilege?.let {
                meetingManager.hostManager.updateClientPermission(clientUserMsg.uuid, it)
            }

            if (isHost) localClientUuid = client.uuid

            clientUserMsg.isHide?.let {
                client.setHidden(it)
            }

            client.setHost(isHost)
            client.updateUserMsg(clientUserMsg)
            client
        } else {
            // Compares with selfMemberUuid, so a self uuid seen here creates the self client if
            // the constructor did not.
            val isSelf = TextUtils.equals(selfMemberUuid, clientUserMsg.uuid)
            val realClient = AMSDKMeetingClientImpl(meetingManager.hashCode(), user, isSelf)
            realClient.setHost(isHost)
            realClient.updateUserMsg(clientUserMsg)
            clientUserMsg.isHide?.let {
                realClient.setHidden(it)
            }
            if (isHost) localClientUuid = realClient.uuid

            clients[clientUserMsg.uuid] = realClient

            clientUserMsg.memberPrivilege?.let {
                meetingManager.hostManager.updateClientPermission(clientUserMsg.uuid, it)
            }
            realClient
        }
    }

    /**
     * Drops the first 7 characters of the feed id. A stream id shorter than 7 characters makes
     * substring throw.
     */
    private fun getClientByFeedId(feedId: String): AMSDKInternalMeetingClient? {
        return getClient(feedId.substring(7))
    }

    fun getUuidFromFeedId(feedId: String): String {
        // the uuid follows a 7-character feed id prefix
        return if (TextUtils.isEmpty(feedId)) {
            ""
        } else feedId.substring(7)
    }

    /**
     * True only for a known client whose room type is MCU. Empty or unknown uuids give false.
     */
    fun isMcuClient(clientUuid: String?): Boolean {
        if (TextUtils.isEmpty(clientUuid)) {
            return false
        }

        val client = getClient(clientUuid)
        return client?.getRoomType() == AMSDKMeetingRoomType.MEETING_MCU
    }

    fun isSelf(uuid: String?): Boolean {
        return TextUtils.equals(selfMemberUuid, uuid)
    }

    fun getSelfUuid(): String? {
        return selfMemberUuid
    }

    /**
     * An empty map is returned as the live backing map, while a non-empty one is returned as a
     * HashMap snapshot.
     */
    fun getClientMap(): Map<String, AMSDKInternalMeetingClient> {
        return if (clients.isEmpty()) clients else {
            val result = HashMap<String, AMSDKInternalMeetingClient>()
            result.putAll(clients)
            result
        }
    }

    /**
     * Snapshot of the current values, so callers can iterate while the map changes.
     */
    fun getClientList(): List<AMSDKMeetingClient> {
        val list = arrayListOf<AMSDKMeetingClient>()
        list.addAll(clients.values)
        return list
    }

    /**
     * filterValues builds a map of every match before the first is taken. Which match comes first
     * follows ConcurrentHashMap iteration order, which is unspecified.
     */
    fun findClient(predicate: (AMSDKMeetingClient) -> Boolean): AMSDKMeetingClient? {
        return clients.filterValues(predicate).values.firstOrNull()
    }

    fun getOnlineClientList(): List<AMSDKMeetingClient> {
        val list = arrayListOf<AMSDKMeetingClient>()
        list.addAll(clients.values.filter { it.isOnline() })
        return list
    }

    fun getClient(uuid: String?): AMSDKInternalMeetingClient? {
        // ConcurrentHashMap rejects null keys, so null is answered here without a lookup.
        return if (uuid == null) null else clients[uuid]
    }

    fun getClientByTrimmedId(uuid: String?): AMSDKInternalMeetingClient? {
        // Looks up the uuid minus its last character. Example: "abc1" finds the client under
        // "abc".
        return if (uuid == null || uuid.isEmpty()) null else clients[uuid.substring(0, uuid.length - 1)]
    }

    /**
     * Routes one device message by type. The client is looked up once, before any change. The
     * default msgTimeStamp of -1 skips the drop check, and needNotify controls whether listeners
     * hear about the change.
     */
    fun onDeviceMsg(
        deviceMsg: AMSDKDeviceMsg,
        mediaStream: AMRTCMediaStream?,
        needNotify: Boolean = true,
        msgTimeStamp: Long = -1
    ) {
        val client = getClient(deviceMsg.uuid)
        when (deviceMsg.msgType) {
            AMSDKDeviceMsgType.TYPE_ONLINE -> {
                if (checkDropStatusMessage(client, deviceMsg.msgType, msgTimeStamp)) return

                addUserDevice(deviceMsg, needNotify)
                // Uses the client found before addUserDevice, so nothing is attached when the uuid
                // was unknown.
                mediaStream?.let { updateClientStream(client, it) }
                if (client != null) {
                    // A TYPE_USER client that comes online with empty or missing user info
                    // triggers a debounced member-list refresh.
                    var nullUser = client.getUser()?.isEmpty() ?: true
                    if (nullUser) {
                        if (client.getClientType() == AMSDKClientType.TYPE_USER) {
                            AMSDKLogger.info(TAG) { "client user info invalidate, try update member list when receive online event" }
                            // True when a refresh fired within the last 500 ms and another is
                            // still queued. In that case the queued one will already cover this
                            // client.
                            val memberListUpdateRecently =
                                System.currentTimeMillis() - lastMemberUpdateTime <= UPDATE_MEMBER_LIST_DELAY_MS && checkHandler.hasMessages(
                                    MSG_UPDATE_MEMBER_LIST
                                )
                            if (!memberListUpdateRecently) {
                                if (pendingUpdateUuids.contains(client.uuid)) return

                                synchronized(pendingUpdateUuids) {
                                    pendingUpdateUuids.add(client.uuid)
                                }
                                // Replacing any queued refresh restarts the 500 ms delay, so rapid
                                // events yield one request.
                                checkHandler.apply {
                                    removeMessages(MSG_UPDATE_MEMBER_LIST)
                                    val msg = obtainMessage(MSG_UPDATE_MEMBER_LIST)
                                    sendMessageDelayed(msg, UPDATE_MEMBER_LIST_DELAY_MS)
                                }

                            }
                        }
                    }
                }
            }
            AMSDKDeviceMsgType.TYPE_OFFLINE -> {
                if (checkDropStatusMessage(client, deviceMsg.msgType, msgTimeStamp)) return

                // An offline event for the publisher never changes its state here.
                if (client != null && client.isPublisher()) {
                    AMSDKLogger.warn(TAG) { "skip publisher offline event" }
                    return
                }

                // An offline event on a screen-share stream only updates the client's state and
                // reports it as STATUS_ONLINE. The device is not removed and the stream is kept.
                if (AMSDKMeetingDevice.isShareStream(mediaStream?.streamId)) {
                    updateUserState(deviceMsg, AMSDKStatusEvent.STATUS_ONLINE, needNotify)
                } else {
                    removeUserDevice(deviceMsg)
                    client?.setMediaStream(null)
                }
            }
            AMSDKDeviceMsgType.TYPE_MUTE -> {
                if (checkDropStatusMessage(client, deviceMsg.msgType, msgTimeStamp)) return

                updateUserState(deviceMsg, AMSDKStatusEvent.STATUS_AUDIO, needNotify)
            }
            AMSDKDeviceMsgType.TYPE_VMUTE -> {
                if (checkDropStatusMessage(client, deviceMsg.msgType, msgTimeStamp)) return

                updateUserState(deviceMsg, AMSDKStatusEvent.STATUS_VIDEO, needNotify)
            }
            AMSDKDeviceMsgType.TYPE_RINGING -> {
                updateUserState(deviceMsg, AMSDKStatusEvent.STATUS_RINGING, needNotify)
            }
            AMSDKDeviceMsgType.TYPE_TALKING -> {
                updateUserState(deviceMsg, AMSDKStatusEvent.STATUS_TALKING, needNotify)
            }
            AMSDKDeviceMsgType.TYPE_STREAM_READY -> {
                updateUserState(deviceMsg, AMSDKStatusEvent.STATUS_STREAM_READY, needNotify)
                AMSDKLogger.info(TAG) { "setMediaStream: ${deviceMsg.uuid}" }
                // Applied after the state update. A null stream clears the stream of a
                // non-publisher but leaves a publisher's stream in place.
                updateClientStream(client, mediaStream)
            }
            AMSDKDeviceMsgType.TYPE_NETWORK_QUALITY -> {
                // Weak networks are also reported to the monitor, with the client's name and uuid
                // and the quality ordinal. Every quality message still updates state.
                if (deviceMsg.networkStatus == AMSDKNetworkStatus.WEAK) {
                    AMSDKMonitor.event(
                        "conference",
                        "weakNet",
                        mapOf(
                            "level" to "info",
                            "eventUserName" to client?.name,
                            "eventUserUuid" to client?.uuid,
                            "netStatus" to deviceMsg.networkStatus.toString(),
                            "networkQuality" to deviceMsg.networkQuality.ordinal.toString()
                        )
                    )
                }
                updateUserState(deviceMsg, AMSDKStatusEvent.STATUS_NETWORK_QUALITY, needNotify)
            }

        }
    }

    /**
     * Null, zero and negative stamps are ignored, so the last positive stamp stays in force.
     */
    private fun updateMemberListTimeStamp(messageTimeStamp: Long?) {
        messageTimeStamp?.let {
            if (it > 0) {
                memberListTimeStamp = messageTimeStamp
                AMSDKLogger.debug(TAG) { "update message drop strategy with memberList timeStamp:${messageTimeStamp}" }
            }
        }
    }

    /**
     * Checks run in order: strategy enabled, positive stamp, type subject to the check, not older
     * than the member list, then the client's own per-type stamp. Example: with
     * memberListTimeStamp 1000, a mute stamped 900 is dropped, while one stamped 1200 is compared
     * with the client's audio stamp. Accepting a message records its stamp on the client as a side
     * effect.
     */
    private fun checkDropStatusMessage(client: AMSDKMeetingClient?, type: AMSDKDeviceMsgType, timeStamp: Long): Boolean {
        if (!openStateDropStrategy) return false

        if (timeStamp <= 0) return false

        if (!dropCheckDeviceMsgTypes.contains(type)) return false

        if (timeStamp <= memberListTimeStamp) {
            AMSDKLogger.debug(TAG) { "check message drop strategy, timeStamp is later than last memberList message, type:$type, lastMemberList:$memberListTimeStamp" }
            return true
        }

        // Clients that are not AMSDKMeetingClientImpl have no per-type stamps, so their messages
        // are never dropped past the member-list check.
        val realClient = client as? AMSDKMeetingClientImpl
        if (realClient == null) {
            AMSDKLogger.debug(TAG) { "check message drop strategy, client is null" }
            return false
        }

        when (type) {

            AMSDKDeviceMsgType.TYPE_MUTE -> {
                if (realClient.isExpiredMessage(type, timeStamp)) {
                    AMSDKLogger.debug(TAG) { "check message drop strategy with client(${realClient.uuid}) aMute message, $timeStamp, drop" }
                    return true
                } else {
                    realClient.updateAudioTimeStamp(timeStamp)
                }
            }
            AMSDKDeviceMsgType.TYPE_VMUTE -> {
                if (realClient.isExpiredMessage(type, timeStamp)) {
                    AMSDKLogger.debug(TAG) { "check message drop strategy with client(${realClient.uuid}) vMute message, $timeStamp, drop" }
                    return true
                } else {
                    realClient.updateVideoTimeStamp(timeStamp)
                }
            }
            // Online and offline share one stamp, so an offline older than the last accepted
            // online is dropped, and the reverse also holds.
            AMSDKDeviceMsgType.TYPE_OFFLINE, AMSDKDeviceMsgType.TYPE_ONLINE -> {
                if (realClient.isExpiredMessage(type, timeStamp)) {
                    AMSDKLogger.debug(TAG) { "check message drop strategy with client(${realClient.uuid}) online message, $timeStamp, drop" }
                    return true
                } else {
                    realClient.updateOnlineTimeStamp(timeStamp)
                }
            }
            else -> return false
        }
        return false
    }

    /**
     * A publisher's stream is only replaced, never cleared. Other clients take the given value
     * even when it is null.
     */
    private fun updateClientStream(client: AMSDKInternalMeetingClient?, mediaStream: AMRTCMediaStream?) {
        if (client != null && client.isPublisher()) {
            mediaStream?.let {
                client.setMediaStream(it)
            }
        } else {
            client?.setMediaStream(mediaStream)
        }
    }

    /**
     * Creates a client keyed by the stream id if none exists. It then feeds a synthetic ONLINE and
     * then a STREAM_READY device message, both with notification on and no timestamp, so neither
     * can be dropped.
     */
    fun addMediaStreamClient(mediaStream: AMRTCMediaStream): AMSDKInternalMeetingClient {
        var client = getClient(mediaStream.streamId)
        if (client == null) {
            client = AMSDKMeetingClientImpl(
                meetingManager.hashCode(),
                mediaStream,
                isSelf(mediaStream.streamId),
                true,
                false
            )
            clients[mediaStream.streamId] = client
        }
        onDeviceMsg(
            AMSDKDeviceMsg(
                AMSDKDeviceMsgType.TYPE_ONLINE,
                AMSDKInternalDeviceType.DEVICE_MCU,
                true,
                uuid = mediaStream.streamId,
                isStreamReady = false,
                isScreenShare = false
            ),
            mediaStream
        )
        onDeviceMsg(
            AMSDKDeviceMsg(
                AMSDKDeviceMsgType.TYPE_STREAM_READY,
                AMSDKInternalDeviceType.DEVICE_MCU,
                true,
                uuid = mediaStream.streamId,
                isStreamReady = true,
                isScreenShare = false
            ),
            mediaStream
        )

        return client
    }

    /**
     * Removes the client keyed by the stream id and emits STATUS_ONLINE for it, so listeners can
     * re-read its state.
     */
    fun removeMediaStreamClient(mediaStream: AMRTCMediaStream): AMSDKInternalMeetingClient? {
        val removeClient = clients.remove(mediaStream.streamId)
        if (removeClient != null) {
            statusListeners.forEach { it.onClientStatusChange(removeClient, AMSDKStatusEvent.STATUS_ONLINE) }
        }
        return removeClient
    }

    /**
     * The stream is cleared, the status reset and listeners notified before the client is removed,
     * so listeners still find it in the map during the callback. The monitor action is recorded
     * even when no client is found.
     */
    fun onScreenShareStop(mediaStream: AMRTCMediaStream): AMSDKInternalMeetingClient? {
        val client = getClient(mediaStream.streamId)
        AMSDKMonitor.action(
            "conference",
            "remoteScreenShareStop",
            mapOf(
                "level" to "info",
                "shareMemberUuid" to (client?.uuid ?: mediaStream.streamId)
            )
        )

        if (client == null) {
            AMSDKLogger.warn(TAG) { "onScreenShareStop, but not find related client" }
        } else {
            screenShareStreamId = null
            client.setMediaStream(null)
            client.resetStatus()
            statusListeners.forEach { it.onClientStatusChange(client, AMSDKStatusEvent.STATUS_ONLINE) }
            clients.remove(client.uuid)
        }
        return client
    }

    /**
     * The sharer is found by stripping the feed prefix from the stream id. The share client is
     * keyed by the full stream id and flagged as self when the sharer is the publisher. A new
     * share client copies the sharer's user info and host flag. Either way, listeners get
     * STATUS_ONLINE.
     */
    fun onScreenShareStart(mediaStream: AMRTCMediaStream): AMSDKInternalMeetingClient {
        val feedId = mediaStream.streamId
        val shareClient = getClientByFeedId(feedId)
        val isShareByPublisherStreamId = shareClient?.isPublisher() ?: false
        var client = getClient(mediaStream.streamId)
        AMSDKMonitor.action(
            "conference",
            "remoteScreenShareStart",
            mapOf(
                "level" to "info",
                "shareMemberUuid" to shareClient?.uuid
            )
        )
        screenShareStreamId = mediaStream.streamId
        if (client == null) {
            client = AMSDKMeetingClientImpl(meetingManager.hashCode(), mediaStream, isShareByPublisherStreamId, false, true)
            val shareUser = shareClient?.getUser()
            if (shareUser != null) {
                client.updateUser(shareUser)
            }
            client.setHost(matchesHost(shareUser?.userId, shareClient?.uuid))
            clients[mediaStream.streamId] = client
            client.setScreenSharing(true)
            statusListeners.forEach { it.onClientStatusChange(client, AMSDKStatusEvent.STATUS_ONLINE) }
        } else {
            client.setScreenSharing(true)
            client.setMediaStream(mediaStream)
            statusListeners.forEach { it.onClientStatusChange(client, AMSDKStatusEvent.STATUS_ONLINE) }
        }
        return client
    }

    /**
     * INIT only builds the roster, and INIT_NOTIFY separately sends the whole list as EVENT_INIT,
     * which is what seeds the online counter. CHECK_MEMBER_LIST refreshes privileges and hidden
     * flags for known members. It re-adds unknown members and TYPE_USER clients that lack user
     * info, without sending a list event.
     */
    fun onUsersMsg(msgType: AMSDKUserMsgType, clientUserMsgList: List<AMSDKUserMsg>, stateResponse: AMSDKStateResponse?) {
        when (msgType) {
            AMSDKUserMsgType.INIT -> {
                updateMemberListTimeStamp(stateResponse?.eventDataTimeStamp)
                // Later INIT messages still advance the member-list stamp but do not rebuild the
                // roster.
                if (!isInited()) {
                    addMembers(clientUserMsgList)
                    memberListInited = true
                    AMSDKLogger.info(TAG) { "onUsersMsg, finish init member list" }
                }
            }
            AMSDKUserMsgType.INIT_NOTIFY -> {
                statusListeners.forEach {
                    it.onClientListChange(getClientList(), AMSDKClientListEvent.EVENT_INIT)
                }
            }
            AMSDKUserMsgType.CHECK_MEMBER_LIST -> {
                updateMemberListTimeStamp(stateResponse?.eventDataTimeStamp)

                val invalidateClient = mutableListOf<AMSDKUserMsg>()
                for (user in clientUserMsgList) {
                    if (!clients.containsKey(user.uuid)) {
                        invalidateClient.add(user)
                    } else {
                        val client = clients[user.uuid]
                        val clientUser = client?.getUser()
                        var nullUser = clientUser?.isEmpty() ?: true
                        if (nullUser) {
                            if (client?.getClientType() == AMSDKClientType.TYPE_USER) {
                                invalidateClient.add(user)
                            }
                        }

                        user.memberPrivilege?.let {
                            meetingManager.hostManager.updateClientPermission(user.uuid, it)
                        }

                        user.isHide?.let {
                            client?.setHidden(it)
                        }
                    }
                }
                if (invalidateClient.isNotEmpty()) {
                    AMSDKLogger.debug(TAG) { "check member list, invalidate clients: $invalidateClient" }
                    addMembers(invalidateClient)
                }
            }
            AMSDKUserMsgType.ADD_MEMBER -> {
                AMSDKLogger.info(TAG) { "add member request: $clientUserMsgList" }
                val clientList = addMembers(clientUserMsgList)
                // No EVENT_ADD is sent when every entry was skipped.
                if (clientList.isNotEmpty()) {
                    statusListeners.forEach {
                        it.onClientListChange(clientList, AMSDKClientListEvent.EVENT_ADD)
                    }
                }
            }
            AMSDKUserMsgType.REMOVE_MEMBER -> removeMembers(clientUserMsgList)
            AMSDKUserMsgType.KICK -> {
                for (user: AMSDKUserMsg in clientUserMsgList) {
                    kickClient(user.uuid)
                }
            }
            AMSDKUserMsgType.RINGING -> {
                for (user: AMSDKUserMsg in clientUserMsgList) {
                    updateRinging(user)
                }
            }
            AMSDKUserMsgType.MAIN_SPEAKER_CHANGE -> {
                if (clientUserMsgList.isNotEmpty()) {
                    // Only the last entry counts. An unknown uuid leaves the current main speaker
                    // unchanged.
                    val mainSpeaker = clientUserMsgList.last()
                    val client = getClient(mainSpeaker.uuid) ?: return
                    this.mainSpeakerClient?.setMainSpeaker(false)

                    client.setMainSpeaker(true)
                    this.mainSpeakerClient = client

                    statusListeners.forEach {
                        it.onClientStatusChange(client, AMSDKStatusEvent.STATUS_MAIN_SPEAKER)
                    }
                }

            }
            else -> {
            }
        }
    }

    /**
     * A ringing message starts tracking only when the uuid is not already tracked. A non-ringing
     * one stops tracking. Either way the flag is set and RINGING is emitted for known clients, so
     * a fresh start emits RINGING twice, once from startRinging.
     */
    private fun updateRinging(userMsg: AMSDKUserMsg) {
        synchronized(lock) {

            val info = getClient(userMsg.uuid)

            if (info != null) {
                if (userMsg.isRinging) {
                    if (!checkRingingItems.containsKey(userMsg.uuid)) {
                        startRinging(info)
                    }
                } else {
                    checkRingingItems.remove(info.uuid)
                }
                info.setRinging(userMsg.isRinging)
                statusListeners.forEach { it.onClientStatusChange(info, AMSDKStatusEvent.STATUS_RINGING) }
            }
        }
    }

    fun getSelfClient(): AMSDKMeetingClient? {
        return getClient(getSelfUuid())
    }

    fun getHostClient(): AMSDKMeetingClient? {

        return getClient(localClientUuid)
    }

    /**
     * Records the start time for the timeout check. Each call posts one more timeout message, and
     * each message scans all tracked entries.
     */
    fun startRinging(realClient: AMSDKInternalMeetingClient) {
        realClient.setRinging(true)
        synchronized(lock) {
            statusListeners.forEach { it.onClientStatusChange(realClient, AMSDKStatusEvent.STATUS_RINGING) }
        }
        checkRingingItems[realClient.uuid] = System.currentTimeMillis()
        checkHandler.sendEmptyMessageDelayed(MSG_RINGING_TIMEOUT, RINGING_TIMEOUT_MS)
    }

    /**
     * Does nothing for a client that is not ringing. Otherwise it clears the flag, notifies
     * listeners and stops tracking.
     */
    fun stopRinging(client: AMSDKInternalMeetingClient) {
        if (!client.isRinging()) {
            return
        }
        client.setRinging(false)
        synchronized(lock) {
            statusListeners.forEach { it.onClientStatusChange(client, AMSDKStatusEvent.STATUS_RINGING) }
        }
        checkRingingItems.remove(client.uuid)
    }

    /**
     * Expired entries are those at least 60000 ms old. Example: an entry started at 0 and checked
     * at 60000 expires. Clients that came online or are no longer known are skipped. The rest get
     * synthetic non-ringing messages through onUsersMsg, which clears their flag and tracking.
     */
    private fun checkRingingTimeout() {
        val current = System.currentTimeMillis()
        var tmpUsers: MutableList<AMSDKUserMsg>? = null
        val ringings = checkRingingItems.filter { entry ->
            current - entry.value >= RINGING_TIMEOUT_MS
        }

        for (entry in ringings) {
            val uuid = entry.key
            if (tmpUsers == null) {
                tmpUsers = ArrayList()
            }
            val client = getClient(uuid)
            if (client != null) {
                if (client.isOnline()) continue
                tmpUsers.add(
                    AMSDKUserMsg(
                        uuid,
                        memberType = AMSDKMemberType.MEMBER_INNER,
                        roomType = AMSDKMeetingRoomType.MEETING_NORMAL,
                        isRinging = false
                    )
                )
            } else continue
        }
        if (tmpUsers != null) {
            onUsersMsg(AMSDKUserMsgType.RINGING, tmpUsers, null)
        }
    }

    /**
     * Maps uuid to ringing start time in milliseconds.
     */
    private val checkRingingItems by lazy { HashMap<String, Long>() }

    /**
     * Runs on the main looper, so both timeouts execute on the main thread. The refresh is skipped
     * when the meeting is not joined, but the pending uuids are still cleared.
     */
    val checkHandler by lazy {
        Handler(Looper.getMainLooper(), Handler.Callback {
            when (it.what) {
                MSG_RINGING_TIMEOUT -> checkRingingTimeout()
                MSG_UPDATE_MEMBER_LIST -> {
                    synchronized(pendingUpdateUuids) {
                        pendingUpdateUuids.clear()
                    }
                    if (!meetingManager.isMeetingJoined()) return@Callback true
                    lastMemberUpdateTime = System.currentTimeMillis()
                    (meetingManager.clientMessageBridge as? AMSDKBaseClientMessageBridge)?.updateMemberListStatus()
                }
            }
            true
        })
    }

    /**
     * Keeps a count of distinct online clients of user or meeting-room type, excluding hidden
     * ones, and reports changes to the registered listener.
     */
    class OnlineStatusDelegate : AMSDKClientStatusChangeListener {

        private var onlineCount = 0
        private var onlineUserListener: OnlineUserChangeListener? = null
        private val onlineUuids = arrayListOf<String>()//为避免重复统计在线数量，客户端需记录上次在线列表

        /**
         * A listener registered after users are already online gets the current count at once.
         */
        fun setOnlineUserListener(listener: OnlineUserChangeListener?) {
            onlineUserListener = listener
            if (onlineCount != 0) {
                onlineUserListener?.onOnlineUserChange(onlineCount)
            }
        }

        /**
         * The initial list is counted without calling the listener.
         */
        override fun onClientListChange(list: List<AMSDKMeetingClient>, event: AMSDKClientListEvent) {
            if (event == AMSDKClientListEvent.EVENT_INIT) {
                list.forEach {
                    if (it.isOnline()) {
                        updateOnlineCount(it, false)
                    }
                }
            }
        }

        /**
         * Hidden clients are skipped entirely, so a client that becomes hidden while counted stays
         * counted. Example: client A online twice is counted once, and A going offline brings the
         * count back down by one.
         */
        private fun updateOnlineCount(client: AMSDKMeetingClient, needCalc: Boolean) {
            if (client.getClientType() == AMSDKClientType.TYPE_MEETING_ROOM || client.getClientType() == AMSDKClientType.TYPE_USER) {
                if (client.isHidden) {
                    return
                }
                if (client.isOnline()) {
                    if (!onlineUuids.contains(client.uuid)) {
                        onlineCount += 1
                        onlineUuids.add(client.uuid)
                    }
                } else {
                    if (onlineUuids.remove(client.uuid)) {
                        onlineCount -= 1
                    }
                }

                if (needCalc) {
                    onlineUserListener?.onOnlineUserChange(onlineCount)
                }
            }
        }

        /**
         * Only STATUS_ONLINE events can change the count.
         */
        override fun onClientStatusChange(client: AMSDKMeetingClient, event: AMSDKStatusEvent) {
            when (event) {
                AMSDKStatusEvent.STATUS_ONLINE -> {
                    updateOnlineCount(client, true)
                }
                else -> {
                }
            }
        }

    }
}
