/*
 * Room entity for calendar_info rows keyed by date_time, each with a user_id and string start and
 * end timestamps.
 */
package com.alibaba.taurus.android.database.schedule.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "calendar_info", indices = [Index(value = ["date_time", "user_id"], unique = true)])
class CalendarEntity {
    @PrimaryKey
    @ColumnInfo(name = "date_time")
    var dateTime: String = ""

    @ColumnInfo(name = "user_id")
    var userId: String? = ""

    /**
     * The column is named startDate while the property is startTimeStamp, so SQL must use
     * startDate.
     */
    @ColumnInfo(name = "startDate")
    var startTimeStamp: String? = ""

    @ColumnInfo(name = "endTimeStamp")
    var endTimeStamp: String? = ""
}
