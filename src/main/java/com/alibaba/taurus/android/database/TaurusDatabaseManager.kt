/*
 * Keeps one Room database per user id, caches it in a map keyed by a hashed file name, and returns
 * that cached instance on later calls. getDatabase builds each instance under a shared lock the
 * first time it is asked for. The build registers migrations that jump straight from each older
 * schema version to DATABASE_VERSION. Versions 7 through 26 rebuild their tables through
 * recreateSchema, and versions 1 through 6 through downgradeSchema; both drop tables and recreate
 * them with raw SQL, so rows in the dropped tables are discarded. The global, device-level
 * database takes the same path with a fixed user id.
 */
package com.alibaba.taurus.android.database

import android.util.Log
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.dinggov.util.MD5Util

/**
 * The constructor is private, so the only manager is the lazy instance in the companion, and every
 * caller in the process shares the databases map below.
 */
class TaurusDatabaseManager private constructor() {
    /**
     * Maps the hashed database file name, not the raw user id, to its built database. It is read
     * and written only inside synchronized(LOCK) in getDatabase. The 2 is an initial capacity, not
     * a limit.
     */
    private val databases: MutableMap<String, TaurusRoomDatabase> = HashMap(2)

    /**
     * Holds the process-wide constants and the lazily created singleton. SYNCHRONIZED mode means
     * that concurrent first accesses still create only one manager.
     */
    companion object {
        /**
         * 单例对象
         */
        val instance: TaurusDatabaseManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TaurusDatabaseManager() }

        /**
         * 当前使用的数据库版本号
         */
        const val DATABASE_VERSION = 27

        /**
         * 日志Tag
         */
        private const val LOG_TAG = "TaurusDatabase"

        /**
         * 数据库名称前缀
         */
        private const val DATABASE_NAME_PREFIX = "TaurusDatabase_"

        /**
         * 全局类数据库名称
         */
        private const val GLOBAL_USER_ID = "Global"

        /**
         * 数据库使能标识
         */
        private const val DATABASE_ENABLE_KEY = "database_enable"

        // Monitor that guards databases. It is held for the whole lookup-and-build in getDatabase,
        // so two threads asking for the same user cannot both build and store an instance. It
        // covers only this process; other processes share the data through the same file name.
        private val LOCK = Any()
    }

    /**
     * 获取数据库对象
     * <p>数据库对象为进程内进程间的单例模式</p>
     */
    fun getDatabase(userId: String): TaurusRoomDatabase {
        // The name is hashed outside the lock because it reads no shared state. The same userId
        // always yields the same name, so every call with "Global" hits the same map entry and the
        // same file.
        val databaseName = getDatabaseName(userId)
        synchronized(LOCK) {
            // On a hit the cached instance is returned and the builder is never touched. On a miss
            // one instance is built and cached, so each name is built at most once per process.
            var database = databases[databaseName]
            if (database == null) {
                // Room keeps the file under databaseName in the application's database directory.
                // build() does not open it, so the migrations registered below run later, on the
                // first real access.
                val builder: RoomDatabase.Builder<TaurusRoomDatabase> = Room.databaseBuilder(
                    DinggovAppContext.getApplication(),
                    TaurusRoomDatabase::class.java,
                    databaseName
                )

                // Lets instances of this same database file in other processes see each other's
                // table changes, so observers in one process are invalidated by writes made in
                // another.
                builder.enableMultiInstanceInvalidation()

                // Registers twenty migrations, 7→27 through 26→27, and each goes straight to
                // DATABASE_VERSION. Because every older version has one direct step to the target,
                // Room runs exactly one migration per upgrade. A file at version 12 runs only the
                // 12→27 object, which calls recreateSchema once; a file already at 27 runs none.
                for (version in 7 until DATABASE_VERSION) {
                    builder.addMigrations(object : Migration(version, DATABASE_VERSION) {
                        override fun migrate(database: SupportSQLiteDatabase) {
                            GDLogUtil.error(LOG_TAG, "TaurusDatabase", "save:$version")
                            // version is captured per loop iteration, so each migration object
                            // logs its own start version before it rebuilds the tables.
                            recreateSchema(database)
                        }
                    })
                }

                // Versions 1 through 6 get the same direct jump to DATABASE_VERSION but run
                // downgradeSchema. The two ranges meet at 7 without overlapping, so each start
                // version has exactly one migration registered.
                for (version in 1 until 7) {
                    builder.addMigrations(object : Migration(version, DATABASE_VERSION) {
                        override fun migrate(database: SupportSQLiteDatabase) {
                            Log.e("jdoe", "lowerVersion:$version")
                            GDLogUtil.error(LOG_TAG, "TaurusDatabase", "lowerVersion:$version")
                            downgradeSchema(database)
                        }
                    })
                }

                // A file whose stored version is above DATABASE_VERSION has no migration
                // registered here. What Room does in that case is decided when the file is opened,
                // not at this build() call.
                database = builder.build()
                // The instance is stored only after build() returns, so if the builder throws,
                // nothing is cached and the next call tries again.
                databases[databaseName] = database

            }
            return database
        }
    }

    /**
     * 获取全局数据库对象
     * <p>设备级数据库为进程内进程间的单例模式</p>
     */
    val database: TaurusRoomDatabase
        get() = getDatabase(GLOBAL_USER_ID)

    /**
     * 获取数据库名称
     */
    private fun getDatabaseName(userId: String): String {
        // The user id is prefixed before hashing, so the file name is the MD5Util digest of, for
        // example, "TaurusDatabase_Global". An empty userId still gives a name: the digest of the
        // prefix alone.
        return MD5Util.getStringMD5(DATABASE_NAME_PREFIX + userId)
    }

    /**
     * 删除旧表，创建新表
     */
    private fun recreateSchema(database: SupportSQLiteDatabase) {
        // In SQLite, dropping a table also drops its indexes. That is why the plain CREATE INDEX
        // statements below, which lack IF NOT EXISTS, do not collide with an earlier definition.
        database.execSQL("DROP TABLE IF EXISTS `DingReadInfoPO`")
        // StaffEntity is dropped here but has no CREATE statement below, so the table is absent
        // after this migration.
        database.execSQL("DROP TABLE IF EXISTS `StaffEntity`")
        database.execSQL("DROP TABLE IF EXISTS `ContactEntity`")
        database.execSQL("DROP TABLE IF EXISTS `ConfigEntity`")
        database.execSQL("DROP TABLE IF EXISTS `ScheduleEntity`")
        database.execSQL("DROP TABLE IF EXISTS `CalendarEntity`")
        database.execSQL("DROP TABLE IF EXISTS `UserBaseEntity`")
        database.execSQL("DROP TABLE IF EXISTS `TraceEntity`")
        database.execSQL("DROP TABLE IF EXISTS `MessageReadEntity`")
        database.execSQL("DROP TABLE IF EXISTS `IMFullLinkNodeEntity`")
        database.execSQL("DROP TABLE IF EXISTS `EncryptFileMetaEntity`")
        database.execSQL("DROP TABLE IF EXISTS `DiagnosisDataEntity`")
        database.execSQL("DROP TABLE IF EXISTS `UploadFileInfo`")

        // Each CREATE must give the columns, types, nullability, keys and index names that Room
        // expects for the matching entity at DATABASE_VERSION. After migrate returns, Room checks
        // the schema, and a mismatch makes the open fail.
        database.execSQL("CREATE TABLE IF NOT EXISTS `DingReadInfoPO` (`dingId` TEXT NOT NULL, `sourceId` TEXT NOT NULL, `readInfo` TEXT NOT NULL, PRIMARY KEY(`dingId`))")
        database.execSQL("CREATE  INDEX `index_DingReadInfoPO_dingId` ON `DingReadInfoPO` (`dingId`)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `ContactEntity` (`uid` TEXT NOT NULL, `contactId` TEXT NOT NULL, `tenantId` TEXT NOT NULL, `contactContent` TEXT NOT NULL, PRIMARY KEY(`uid`))")
        database.execSQL("CREATE  INDEX `index_ContactEntity_contactId` ON `ContactEntity` (`contactId`)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `ConfigEntity` (`module` TEXT NOT NULL, `namespace` TEXT NOT NULL, `key` TEXT NOT NULL, `value` TEXT NOT NULL, `md5` TEXT NOT NULL, PRIMARY KEY(`module`, `namespace`, `key`))")
        database.execSQL("CREATE  INDEX `index_ConfigEntity_module_namespace_key` ON `ConfigEntity` (`module`, `namespace`, `key`)")
        // This statement is split across two string literals joined with +. The first literal ends
        // with a comma, so the joined column list stays valid SQL.
        database.execSQL("CREATE TABLE IF NOT EXISTS `ScheduleEntity` (`dateDesc` TEXT NOT NULL, `uid` INTEGER NOT NULL, `calendarId` TEXT NOT NULL, `bizId` TEXT, `sourceName` TEXT, `otherAttends` TEXT, `sourceType` TEXT, `location` TEXT, `subject` TEXT, `organizer` TEXT, `startDateTimeStamp` TEXT, `endDateTimeStamp` TEXT, `attendNum` INTEGER, `acceptedNum` INTEGER, `unconfirmedNum` INTEGER, `removeFlag` INTEGER, `conflictFlag` INTEGER," +
                "`confirmStatus` TEXT, `meetingStatus` TEXT, `description` TEXT, `rejectedNum` INTEGER, `meetingTypeName` TEXT, `creatorUserId` TEXT, `creatorUserName` TEXT, `creatorUserPhone` TEXT, `creatorUserAvatar` TEXT, `loginAccountFlag` INTEGER, `agentType` TEXT, `eventType` TEXT, `joinPassword` TEXT, `calendarTypeName` TEXT, PRIMARY KEY(`dateDesc`, `calendarId`))")
        database.execSQL("CREATE TABLE IF NOT EXISTS `CalendarEntity` (`dateTime` TEXT NOT NULL, `userId` TEXT, `startTimeStamp` TEXT, `endTimeStamp` TEXT, PRIMARY KEY(`dateTime`))")
        database.execSQL("CREATE  INDEX `index_CalendarEntity_dateTime` ON `CalendarEntity` (`dateTime`)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `UserBaseEntity` (`uid` TEXT NOT NULL, `lastModifiedTime` INTEGER NOT NULL, `accountId` TEXT, `name` TEXT, `nameFullPinyin` TEXT, `nameShortPinyin` TEXT, `avatar` TEXT, `memo` TEXT, `exist` INTEGER, `mainPositionLineNames` TEXT, `queryDomain` TEXT, `queryedDomain` TEXT, `queryedDomainTag` TEXT, `ownness` TEXT, `specialAttention` INTEGER, `accountNamespace` TEXT, PRIMARY KEY(`uid`))")
        database.execSQL("CREATE  INDEX `index_UserBaseEntity_uid` ON `UserBaseEntity` (`uid`)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `TraceEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `traceId` TEXT NOT NULL, `collectTime` INTEGER NOT NULL, `expiration` INTEGER NOT NULL, `content` TEXT)")
        database.execSQL("CREATE  INDEX `index_TraceEntity_id` ON `TraceEntity` (`id`)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `MessageReadEntity` (`cid` TEXT NOT NULL, `mid` TEXT NOT NULL, `readStatusInfo` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`cid`, `mid`))")
        database.execSQL("CREATE  INDEX `index_MessageReadEntity_cid_mid` ON `MessageReadEntity` (`cid`, `mid`)")
        database.execSQL("CREATE  INDEX `index_MessageReadEntity_cid` ON `MessageReadEntity` (`cid`)")
        // room_master_table is Room's bookkeeping table for the schema identity hash. It is
        // created only if absent and never dropped, so an existing row survives until Room writes
        // the new hash after the migration.
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `IMFullLinkNodeEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tcid` TEXT NOT NULL, `nodeInfo` TEXT NOT NULL)")
        database.execSQL("CREATE  INDEX `index_IMFullLinkNodeEntity_tcid` ON `IMFullLinkNodeEntity` (`tcid`)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `EncryptFileMetaEntity` (`sourceFileMd5` TEXT NOT NULL, `encryptFileMd5` TEXT NOT NULL, `sourceFilePath` TEXT NOT NULL, `encryptFilePath` TEXT NOT NULL, `acl` TEXT NOT NULL, `cwk` TEXT NOT NULL, PRIMARY KEY(`encryptFileMd5`))")
        database.execSQL("CREATE  INDEX `index_EncryptFileMetaEntity_encryptFileMd5` ON `EncryptFileMetaEntity` (`encryptFileMd5`)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `DiagnosisDataEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `traceId` TEXT NOT NULL, `traceTime` TEXT NOT NULL, `traceModule` TEXT NOT NULL, `traceType` TEXT NOT NULL, `networkQuality` TEXT NOT NULL, `rtTime` REAL NOT NULL)")
        database.execSQL("CREATE  INDEX `index_DiagnosisDataEntity_traceId` ON `DiagnosisDataEntity` (`traceId`)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `UploadFileInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `targetPath` TEXT, `zipPath` TEXT, `fileCreateTime` INTEGER, `fileType` TEXT, `mediaId` TEXT, `stage` INTEGER, `msg` TEXT)")
        // Unlike most indexes here, this one uses IF NOT EXISTS, so the statement would also
        // succeed if the index were already present.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_UploadFileInfo_id` ON `UploadFileInfo` (`id`)")

        GDLogUtil.error(LOG_TAG, "TaurusDatabase", "onUpgrade saveJsDao");
    }

    /**
     * 低版本（1~6）升级处理：删除旧表，创建新表
     */
    private fun downgradeSchema(database: SupportSQLiteDatabase) {
        // Unlike recreateSchema, this path also drops and recreates JsDataEntity, so the two table
        // lists differ.
        database.execSQL("DROP TABLE IF EXISTS `DingReadInfoPO`")
        // Follows the same drop-then-create order as recreateSchema, so the unguarded CREATE INDEX
        // statements meet no leftover index. StaffEntity is again dropped without being recreated.
        database.execSQL("DROP TABLE IF EXISTS `StaffEntity`")
        database.execSQL("DROP TABLE IF EXISTS `ContactEntity`")
        database.execSQL("DROP TABLE IF EXISTS `ConfigEntity`")
        database.execSQL("DROP TABLE IF EXISTS `ScheduleEntity`")
        database.execSQL("DROP TABLE IF EXISTS `CalendarEntity`")
        database.execSQL("DROP TABLE IF EXISTS `JsDataEntity`")
        database.execSQL("DROP TABLE IF EXISTS `UserBaseEntity`")
        database.execSQL("DROP TABLE IF EXISTS `TraceEntity`")
        database.execSQL("DROP TABLE IF EXISTS `MessageReadEntity`")
        database.execSQL("DROP TABLE IF EXISTS `IMFullLinkNodeEntity`")
        database.execSQL("DROP TABLE IF EXISTS `EncryptFileMetaEntity`")
        database.execSQL("DROP TABLE IF EXISTS `DiagnosisDataEntity`")
        // UploadFileInfo is not in this drop list. Its CREATE TABLE and CREATE INDEX below both
        // use IF NOT EXISTS, so a table of that name that already exists keeps its rows and
        // definition.
        database.execSQL("CREATE TABLE IF NOT EXISTS `DingReadInfoPO` (`dingId` TEXT NOT NULL, `sourceId` TEXT NOT NULL, `readInfo` TEXT NOT NULL, PRIMARY KEY(`dingId`))")
        database.execSQL("CREATE  INDEX `index_DingReadInfoPO_dingId` ON `DingReadInfoPO` (`dingId`)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `ContactEntity` (`uid` TEXT NOT NULL, `contactId` TEXT NOT NULL, `tenantId` TEXT NOT NULL, `contactContent` TEXT NOT NULL, PRIMARY KEY(`uid`))")
        database.execSQL("CREATE  INDEX `index_ContactEntity_contactId` ON `ContactEntity` (`contactId`)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `ConfigEntity` (`module` TEXT NOT NULL, `namespace` TEXT NOT NULL, `key` TEXT NOT NULL, `value` TEXT NOT NULL, `md5` TEXT NOT NULL, PRIMARY KEY(`module`, `namespace`, `key`))")
        database.execSQL("CREATE  INDEX `index_ConfigEntity_module_namespace_key` ON `ConfigEntity` (`module`, `namespace`, `key`)")
        // Here the ScheduleEntity statement is a single literal, and its columns and key match the
        // split statement in recreateSchema.
        database.execSQL("CREATE TABLE IF NOT EXISTS `ScheduleEntity` (`dateDesc` TEXT NOT NULL, `uid` INTEGER NOT NULL, `calendarId` TEXT NOT NULL, `bizId` TEXT, `sourceName` TEXT, `otherAttends` TEXT, `sourceType` TEXT, `location` TEXT, `subject` TEXT, `organizer` TEXT, `startDateTimeStamp` TEXT, `endDateTimeStamp` TEXT, `attendNum` INTEGER, `acceptedNum` INTEGER, `unconfirmedNum` INTEGER, `removeFlag` INTEGER, `conflictFlag` INTEGER, `confirmStatus` TEXT, `meetingStatus` TEXT, `description` TEXT, `rejectedNum` INTEGER, `meetingTypeName` TEXT, `creatorUserId` TEXT, `creatorUserName` TEXT, `creatorUserPhone` TEXT, `creatorUserAvatar` TEXT, `loginAccountFlag` INTEGER, `agentType` TEXT, `eventType` TEXT, `joinPassword` TEXT, `calendarTypeName` TEXT, PRIMARY KEY(`dateDesc`, `calendarId`))")
        database.execSQL("CREATE TABLE IF NOT EXISTS `CalendarEntity` (`dateTime` TEXT NOT NULL, `userId` TEXT, `startTimeStamp` TEXT, `endTimeStamp` TEXT, PRIMARY KEY(`dateTime`))")
        database.execSQL("CREATE  INDEX `index_CalendarEntity_dateTime` ON `CalendarEntity` (`dateTime`)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `JsDataEntity` (`jsKey` TEXT NOT NULL, `jsValue` TEXT NOT NULL, `timeStamp` TEXT NOT NULL, PRIMARY KEY(`jsKey`))")
        // The UNIQUE index sits on the primary key column itself, so a duplicate jsKey is rejected
        // by both constraints. The plain CREATE succeeds because the table was dropped just above.
        database.execSQL("CREATE UNIQUE INDEX `index_JsDataEntity_jsKey` ON `JsDataEntity` (`jsKey`)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `UserBaseEntity` (`uid` TEXT NOT NULL, `lastModifiedTime` INTEGER NOT NULL, `accountId` TEXT, `name` TEXT, `nameFullPinyin` TEXT, `nameShortPinyin` TEXT, `avatar` TEXT, `memo` TEXT, `exist` INTEGER, `mainPositionLineNames` TEXT, `queryDomain` TEXT, `queryedDomain` TEXT, `queryedDomainTag` TEXT, `ownness` TEXT, `specialAttention` INTEGER, `accountNamespace` TEXT, PRIMARY KEY(`uid`))")
        database.execSQL("CREATE  INDEX `index_UserBaseEntity_uid` ON `UserBaseEntity` (`uid`)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `TraceEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `traceId` TEXT NOT NULL, `collectTime` INTEGER NOT NULL, `expiration` INTEGER NOT NULL, `content` TEXT)")
        database.execSQL("CREATE  INDEX `index_TraceEntity_id` ON `TraceEntity` (`id`)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `MessageReadEntity` (`cid` TEXT NOT NULL, `mid` TEXT NOT NULL, `readStatusInfo` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`cid`, `mid`))")
        database.execSQL("CREATE  INDEX `index_MessageReadEntity_cid_mid` ON `MessageReadEntity` (`cid`, `mid`)")
        database.execSQL("CREATE  INDEX `index_MessageReadEntity_cid` ON `MessageReadEntity` (`cid`)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `IMFullLinkNodeEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tcid` TEXT NOT NULL, `nodeInfo` TEXT NOT NULL)")
        database.execSQL("CREATE  INDEX `index_IMFullLinkNodeEntity_tcid` ON `IMFullLinkNodeEntity` (`tcid`)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `EncryptFileMetaEntity` (`sourceFileMd5` TEXT NOT NULL, `encryptFileMd5` TEXT NOT NULL, `sourceFilePath` TEXT NOT NULL, `encryptFilePath` TEXT NOT NULL, `acl` TEXT NOT NULL, `cwk` TEXT NOT NULL, PRIMARY KEY(`encryptFileMd5`))")
        database.execSQL("CREATE  INDEX `index_EncryptFileMetaEntity_encryptFileMd5` ON `EncryptFileMetaEntity` (`encryptFileMd5`)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `DiagnosisDataEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `traceId` TEXT NOT NULL, `traceTime` TEXT NOT NULL, `traceModule` TEXT NOT NULL, `traceType` TEXT NOT NULL, `networkQuality` TEXT NOT NULL, `rtTime` REAL NOT NULL)")
        database.execSQL("CREATE  INDEX `index_DiagnosisDataEntity_traceId` ON `DiagnosisDataEntity` (`traceId`)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `UploadFileInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `targetPath` TEXT, `zipPath` TEXT, `fileCreateTime` INTEGER, `fileType` TEXT, `mediaId` TEXT, `stage` INTEGER, `msg` TEXT)")
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_UploadFileInfo_id` ON `UploadFileInfo` (`id`)")
        // This path creates room_master_table last, after all entity tables, while recreateSchema
        // creates it midway. The order does not matter, because no statement refers to it.
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Both rebuild paths log this same message, so this line alone does not show which one
        // ran; the start-version message logged in getDatabase does.
        GDLogUtil.error(LOG_TAG, "TaurusDatabase", "onUpgrade saveJsDao");
    }
}
