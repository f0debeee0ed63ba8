/*
 * Room access to calendar_info: single and batch inserts, batch delete, and a date_time range
 * query for one user_id, returned either directly or as LiveData.
 */
package com.alibaba.taurus.android.database.schedule.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.alibaba.taurus.android.database.schedule.model.CalendarEntity

@Dao
interface CalendarDao {

    @Insert
    fun insertCalendarEntity(staff: CalendarEntity): Long

    @Insert
    fun insertCalendarEntityList(staffs: List<CalendarEntity>): List<Long>

    @Delete
    fun deleteCalendarEntityList(staffs: List<CalendarEntity>)

    /**
     * Both bounds are inclusive and compared as text, so the range holds only if every date_time
     * uses one fixed-width, sortable format.
     */
    @Query("select * from calendar_info where date_time >= :startDate and date_time <= :endDate and user_id = :userId")
    fun getCalendarListByDate(startDate: String, endDate: String, userId: String): MutableList<CalendarEntity>

    @Query("select * from calendar_info where date_time >= :startDate and date_time <= :endDate and user_id = :userId")
    fun getCalendarListLiveDataByDate(startDate: String, endDate: String, userId: String): LiveData<MutableList<CalendarEntity>>
}
