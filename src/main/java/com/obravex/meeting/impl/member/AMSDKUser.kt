package com.obravex.meeting.impl.member

import android.text.TextUtils
import com.obravex.meeting.impl.AMSDKMemberType

/**
 * Who a meeting member is, as the member list names it, and the devices through which it is in
 * the meeting (one per device type; the member is online while any of them is).
 */
class AMSDKUser(
    val uuid: String,
    val userId: String?,
    val name: String?,
    val memberType: AMSDKMemberType,
    val roomType: AMSDKMeetingRoomType,
    val avatar: String?,
    val staffId: String?,
    val nickName: String?,
    val department: String?,
    val orgId: String?,
    val orgName: String?,
    val cellPhone: String?,
    val email: String?,
    val extensionPhone: String?,
    val title: String?
) {
    private val deviceList: MutableList<AMSDKMeetingDevice> = ArrayList()

    /** No name and no user id: the member list has not described this member yet. */
    fun isEmpty(): Boolean = TextUtils.isEmpty(name) && TextUtils.isEmpty(userId)

    /** Keeps the devices of the user this one replaces. */
    fun takeDevices(from: AMSDKUser?) {
        if (from == null || from === this) return
        synchronized(deviceList) {
            deviceList.clear()
            deviceList.addAll(from.devices())
        }
    }

    fun updateDevice(msg: AMSDKDeviceMsg) {
        synchronized(deviceList) {
            var device = deviceList.firstOrNull { it.deviceType == msg.deviceType }
            if (device == null) {
                device = AMSDKMeetingDevice(msg.deviceType)
                deviceList.add(device)
            }
            device.update(msg)
        }
    }

    fun devices(): List<AMSDKMeetingDevice> = synchronized(deviceList) { ArrayList(deviceList) }

    fun clearDevices() {
        synchronized(deviceList) { deviceList.clear() }
    }

    override fun toString(): String = "AMSDKUser(uuid=$uuid, userId=$userId, name=$name, devices=${devices().size})"
}
