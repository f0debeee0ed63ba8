/*
 * Room access to schedule_info: single and batch inserts, batch delete, and reads by date_desc, by
 * calendar_id, by uid, or just the first rows up to a limit, several of them also offered as
 * LiveData.
 */
package com.alibaba.taurus.android.database.schedule.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.alibaba.taurus.android.database.schedule.model.ScheduleEntity

@Dao
interface ScheduleDao {

    @Insert
    fun insertScheduleEntity(staff: ScheduleEntity): Long

    @Insert
    fun insertScheduleEntityList(staffs: List<ScheduleEntity>): List<Long>

    @Delete
    fun deleteScheduleEntityList(staffs: List<ScheduleEntity>)

    @Query("select * from schedule_info where date_desc=:date")
    fun getScheduleList(date: String): MutableList<ScheduleEntity>

    @Query("select * from schedule_info where uid=:calendarId")
    fun getScheduleEntity(calendarId: String): ScheduleEntity?

    @Query("select * from schedule_info where calendar_id=:calendarId")
    fun getScheduleLiveData(calendarId: String): LiveData<ScheduleEntity?>

    /**
     * Room expands the list into one bind parameter per element; an empty list matches no rows.
     */
    @Query("select * from schedule_info where date_desc in (:date)")
    fun getScheduleLists(date: List<String>): MutableList<ScheduleEntity>

    @Query("select * from schedule_info where calendar_id in (:calendarId)")
    fun getScheduleList(calendarId: List<String>): MutableList<ScheduleEntity>

    /**
     * With no order by, SQLite decides which rows fill the limit and in what order.
     */
    @Query("select * from schedule_info LIMIT :limit")
    fun getScheduleEntity(limit: Int): MutableList<ScheduleEntity>

    @Query("select * from schedule_info LIMIT :limit")
    fun getScheduleEntityLiveData(limit: Int): LiveData<MutableList<ScheduleEntity>>

}
