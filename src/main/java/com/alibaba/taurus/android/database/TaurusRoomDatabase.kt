/*
 * Declares the Room database as an abstract class with one abstract accessor per DAO, covering JS
 * data, users, calendars, schedules, traces, message reads, IM links, config, contacts, encrypted
 * file metadata, Ding read info, diagnosis data and file uploads. Room supplies the concrete
 * subclass, so callers reach every DAO through one database object.
 */
package com.alibaba.taurus.android.database

import androidx.room.RoomDatabase

import com.alibaba.taurus.android.database.config.dao.ConfigDao
import com.alibaba.taurus.android.database.diagnosis.dao.DiagnosisDataDao
import com.alibaba.taurus.android.database.ding.dao.DingReadInfoDao
import com.alibaba.taurus.android.database.disk.dao.EncryptFileMetaDao
import com.alibaba.taurus.android.database.js.dao.JsDataDao
import com.alibaba.taurus.android.database.message.dao.IMFullLinkDao
import com.alibaba.taurus.android.database.message.dao.MessageReadDao
import com.alibaba.taurus.android.database.metax.dao.UploadFileDataDao
import com.alibaba.taurus.android.database.schedule.dao.CalendarDao
import com.alibaba.taurus.android.database.schedule.dao.ScheduleDao
import com.alibaba.taurus.android.database.trace.dao.TraceDao
import com.alibaba.taurus.android.database.user.dao.ContactDao
import com.alibaba.taurus.android.database.user.dao.UserDao

/**
 * Under Room, the generated subclass creates each DAO when its accessor is first called and
 * returns that same object on later calls.
 */
abstract class TaurusRoomDatabase : RoomDatabase() {
    abstract fun jsDataDao(): JsDataDao
    abstract fun userDao(): UserDao
    abstract fun calendarDao(): CalendarDao
    abstract fun scheduleDao(): ScheduleDao
    abstract fun traceDao(): TraceDao
    abstract fun messageReadDao(): MessageReadDao
    abstract fun imFullLinkDao(): IMFullLinkDao
    abstract fun configDao(): ConfigDao
    abstract fun contactDao(): ContactDao

    abstract fun encryptFileMetaDao(): EncryptFileMetaDao

    abstract fun dingReadInfoDao(): DingReadInfoDao

    abstract fun diagnosisDataDao(): DiagnosisDataDao

    abstract fun uploadFileDataDao(): UploadFileDataDao
}
