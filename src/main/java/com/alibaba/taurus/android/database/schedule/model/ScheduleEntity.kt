/*
 * Room entity for schedule_info: one row per schedule item, keyed by a numeric uid, grouped by
 * date_desc and calendar_id, and unique on start time plus biz_id. Most fields are nullable
 * strings, counts and flags with empty, zero or false defaults, and toString prints every field on
 * one line.
 */
package com.alibaba.taurus.android.database.schedule.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Two rows may share a start time only when biz_id differs; SQLite treats NULLs as distinct in
 * unique indexes, so rows with a null biz_id never clash here.
 */
@Entity(
    tableName = "schedule_info",
    indices = [Index(value = ["start_date_timestamp", "biz_id"], unique = true)]
)
class ScheduleEntity {
    @PrimaryKey
    @ColumnInfo(name = "uid")
    var uid: Long = 0

    /**
     * ScheduleDao matches date_desc exactly for its per-date lists, so callers must pass strings
     * in the same format as the stored values.
     */
    @ColumnInfo(name = "date_desc")
    var dateDesc: String = ""

    @ColumnInfo(name = "calendar_id")
    var calendarId: String = ""

    @ColumnInfo(name = "biz_id")
    var bizId: String? = ""

    @ColumnInfo(name = "source_name")
    var sourceName: String? = ""

    @ColumnInfo(name = "other_attends")
    var otherAttends: String? = ""

    @ColumnInfo(name = "source_type")
    var sourceType: String? = ""

    @ColumnInfo(name = "location")
    var location: String? = ""

    @ColumnInfo(name = "subject")
    var subject: String? = ""

    @ColumnInfo(name = "organizer")
    var organizer: String? = ""

    /**
     * Stored as text, so the unique index compares strings exactly; the same instant written in
     * two formats would not count as a duplicate.
     */
    @ColumnInfo(name = "start_date_timestamp")
    var startDateTimeStamp: String? = ""

    @ColumnInfo(name = "end_date_timestamp")
    var endDateTimeStamp: String? = ""

    /**
     * Room stores these Int and Boolean fields as INTEGER, with Booleans as 0 or 1 and null as
     * NULL.
     */
    @ColumnInfo(name = "attend_num")
    var attendNum: Int? = 0


    @ColumnInfo(name = "accepted_num")
    var acceptedNum: Int? = 0


    @ColumnInfo(name = "unconfirmed_num")
    var unconfirmedNum: Int? = 0


    @ColumnInfo(name = "remove_flag")
    var removeFlag: Boolean? = false

    @ColumnInfo(name = "conflict_flag")
    var conflictFlag: Boolean? = false


    @ColumnInfo(name = "confirm_status")
    var confirmStatus: String? = ""


    @ColumnInfo(name = "meeting_status")
    var meetingStatus: String? = ""


    @ColumnInfo(name = "description")
    var description: String? = ""


    @ColumnInfo(name = "rejected_num")
    var rejectedNum: Int? = 0


    @ColumnInfo(name = "meeting_type_name")
    var meetingTypeName: String? = ""


    @ColumnInfo(name = "creator_user_id")
    var creatorUserId: String? = ""


    @ColumnInfo(name = "creator_user_name")
    var creatorUserName: String? = ""


    @ColumnInfo(name = "creator_user_phone")
    var creatorUserPhone: String? = ""


    @ColumnInfo(name = "creator_user_avatar")
    var creatorUserAvatar: String? = ""


    @ColumnInfo(name = "login_account_flag")
    var loginAccountFlag: Boolean? = false


    @ColumnInfo(name = "agent_type")
    var agentType: String? = ""


    @ColumnInfo(name = "event_type")
    var eventType: String? = ""


    @ColumnInfo(name = "join_password")
    var joinPassword: String? = ""

    @ColumnInfo(name = "calendar_type_name")
    var calendarTypeName: String? = ""

    /**
     * Prints every column in one line, starting with dateDesc and uid rather than following
     * declaration order.
     */
    override fun toString(): String {
        return "ScheduleEntity(dateDesc='$dateDesc', uid=$uid, calendarId='$calendarId', bizId=$bizId, sourceName=$sourceName, otherAttends=$otherAttends, sourceType=$sourceType, location=$location, subject=$subject, organizer=$organizer, startDateTimeStamp=$startDateTimeStamp, endDateTimeStamp=$endDateTimeStamp, attendNum=$attendNum, acceptedNum=$acceptedNum, unconfirmedNum=$unconfirmedNum, removeFlag=$removeFlag,conflictFlag = $conflictFlag, confirmStatus=$confirmStatus, meetingStatus=$meetingStatus, description=$description, rejectedNum=$rejectedNum, meetingTypeName=$meetingTypeName, creatorUserId=$creatorUserId, creatorUserName=$creatorUserName, creatorUserPhone=$creatorUserPhone, creatorUserAvatar=$creatorUserAvatar, loginAccountFlag=$loginAccountFlag, agentType=$agentType, eventType=$eventType, joinPassword=$joinPassword, calendarTypeName=$calendarTypeName)"
    }

}
