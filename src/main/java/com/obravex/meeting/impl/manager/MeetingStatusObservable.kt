/*
 * Acts as a property delegate that passes each newly assigned meeting status to the manager's
 * meeting callback, so the callback learns every status change.
 */
package com.obravex.meeting.impl.manager

import com.obravex.meeting.api.AMSDKMeetingStatus
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class MeetingStatusObservable(
    // Captured with the delegate but never read
    capturedInitialValue: Any?,
    initialValue: AMSDKMeetingStatus,
    private val manager: AMSDKMeetingManagerImpl
) : ObservableProperty<AMSDKMeetingStatus>(initialValue) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: AMSDKMeetingStatus,
        newValue: AMSDKMeetingStatus
    ) {
        // Runs after every assignment, even when the new value equals the old one, and receives
        // only the new value.
        manager.meetingCallback.onMeetingStatusChange(newValue)
    }
}
