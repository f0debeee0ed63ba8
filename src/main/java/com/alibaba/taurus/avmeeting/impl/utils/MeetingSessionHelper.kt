/*
 * Derives per-participant meeting state (video streaming, poor network, camera open) from an
 * AMSDKMeetingClient and formats a user's main position as an org path; isVideoStreaming and
 * isCameraOpen both build on isNetworkPoor.
 */
package com.alibaba.taurus.avmeeting.impl.utils

import android.text.TextUtils

import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.taurus.user.interfaze.model.User
import com.obravex.meeting.api.AMSDKNetworkQuality
import com.obravex.meeting.api.member.AMSDKMeetingClient
import com.obravex.meeting.impl.member.AMSDKMeetingClientImpl
import com.obravex.meeting.impl.member.AMSDKMeetingDevice
import com.obravex.meeting.impl.member.AMSDKUser

object MeetingSessionHelper {
	fun isVideoStreaming(client: AMSDKMeetingClient): Boolean {
		return client.isVideoOn && !isNetworkPoor(client)
	}

	fun isNetworkPoor(client: AMSDKMeetingClient): Boolean {
		MeetingLogger.logVerbose(MeetingSessionManager.logTag, "client " + client.userId + " network quality = " + client.networkQuality)
		// Only GRADE_ONE and GRADE_ZERO count as poor; every other grade passes.
		return client.networkQuality == AMSDKNetworkQuality.GRADE_ONE || client.networkQuality == AMSDKNetworkQuality.GRADE_ZERO
	}

	fun isCameraOpen(client: AMSDKMeetingClient): Boolean {
		// This network-based value survives only if the cast or reflection below throws.
		var result = !isNetworkPoor(client)
		try {
			val user = (client as AMSDKMeetingClientImpl).getUser()
			// Reads the private deviceList field of AMSDKUser by reflection; a client that is not
			// an AMSDKMeetingClientImpl throws at the cast and keeps the fallback.
			val field = AMSDKUser::class.java.getDeclaredField("deviceList")
			field.isAccessible = true
			val deviceList = field.get(user) as? List<AMSDKMeetingDevice>
			// Open if any device has vmute false; a null list gives true, an empty list false, and
			// network quality no longer matters.
			result = deviceList?.any { !it.vmute } ?: true
			MeetingLogger.logDebug(MeetingSessionManager.logTag, "  " + client.getName() + "  cameraStatus： " + result)
		} catch (e: Exception) {
			MeetingLogger.logError(MeetingSessionManager.logTag, "isCameraOpen reflect error = $e")
		}
		return result
	}

	fun formatMainPosition(user: User): String {
		val positions = user.mainPositionLine
		if (positions != null) {
			// Drops TENANT entries and empty org names, then keeps the last two; example: orgs A,
			// B, C give B-C.
			val names = positions.filter { location ->
				!TextUtils.equals(location.type, "TENANT") && !TextUtils.isEmpty(location.orgName)
			}.map { it.orgName }.let { orgs ->
				if (orgs.size > 2) orgs.subList(orgs.size - 2, orgs.size) else orgs
			}
			// Returns empty here because reduce would throw on an empty list.
			if (names.isEmpty()) {
				return ""
			}
			return names.reduce { s1, s2 -> "$s1-$s2" }
		}
		return ""
	}
}
