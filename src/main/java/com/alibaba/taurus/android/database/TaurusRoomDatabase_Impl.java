/*
 * Defines a Room database of thirteen SQLite tables, each served by one data-access interface, and
 * the open helper that creates, upgrades and checks them. createOpenHelper wraps a RoomOpenHelper
 * around a delegate that holds every table's CREATE, DROP and schema-check steps for schema
 * version 27. The same thirteen table names appear in the create list, the drop list, the
 * invalidation tracker and clearAllTables, so adding, renaming or removing a table means editing
 * each of those places and the expected schema in onValidateSchema together. Each DAO accessor
 * builds its implementation on first use, passing this database, and caches it in a volatile field
 * that all threads share.
 */
package com.alibaba.taurus.android.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.alibaba.taurus.android.database.config.dao.ConfigDao;
import com.alibaba.taurus.android.database.config.dao.ConfigDao_Impl;
import com.alibaba.taurus.android.database.diagnosis.dao.DiagnosisDataDao;
import com.alibaba.taurus.android.database.diagnosis.dao.DiagnosisDataDao_Impl;
import com.alibaba.taurus.android.database.ding.dao.DingReadInfoDao;
import com.alibaba.taurus.android.database.ding.dao.DingReadInfoDao_Impl;
import com.alibaba.taurus.android.database.disk.dao.EncryptFileMetaDao;
import com.alibaba.taurus.android.database.disk.dao.EncryptFileMetaDao_Impl;
import com.alibaba.taurus.android.database.js.dao.JsDataDao;
import com.alibaba.taurus.android.database.js.dao.JsDataDao_Impl;
import com.alibaba.taurus.android.database.message.dao.IMFullLinkDao;
import com.alibaba.taurus.android.database.message.dao.IMFullLinkDao_Impl;
import com.alibaba.taurus.android.database.message.dao.MessageReadDao;
import com.alibaba.taurus.android.database.message.dao.MessageReadDao_Impl;
import com.alibaba.taurus.android.database.metax.dao.UploadFileDataDao;
import com.alibaba.taurus.android.database.metax.dao.UploadFileDataDao_Impl;
import com.alibaba.taurus.android.database.schedule.dao.CalendarDao;
import com.alibaba.taurus.android.database.schedule.dao.CalendarDao_Impl;
import com.alibaba.taurus.android.database.schedule.dao.ScheduleDao;
import com.alibaba.taurus.android.database.schedule.dao.ScheduleDao_Impl;
import com.alibaba.taurus.android.database.trace.dao.TraceDao;
import com.alibaba.taurus.android.database.trace.dao.TraceDao_Impl;
import com.alibaba.taurus.android.database.user.dao.ContactDao;
import com.alibaba.taurus.android.database.user.dao.ContactDao_Impl;
import com.alibaba.taurus.android.database.user.dao.UserDao;
import com.alibaba.taurus.android.database.user.dao.UserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class whose accessors hand out one DAO instance per interface for the life of
 * this object; every DAO is built with this instance as its database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TaurusRoomDatabase_Impl extends TaurusRoomDatabase {
  // Cached DAO instances, one per accessor below, each null until its accessor first runs. They
  // are volatile so that the unlocked null check in an accessor sees a fully built object when
  // another thread created it inside the lock.
  private volatile DingReadInfoDao dingReadInfoDao;

  private volatile ContactDao contactDao;

  private volatile ConfigDao configDao;

  private volatile ScheduleDao scheduleDao;

  private volatile CalendarDao calendarDao;

  private volatile UserDao userDao;

  private volatile JsDataDao jsDataDao;

  private volatile TraceDao traceDao;

  private volatile MessageReadDao messageReadDao;

  private volatile IMFullLinkDao imFullLinkDao;

  private volatile EncryptFileMetaDao encryptFileMetaDao;

  private volatile DiagnosisDataDao diagnosisDataDao;

  private volatile UploadFileDataDao uploadFileDataDao;

  // Called by the base class with the builder's configuration to get the helper that opens the
  // SQLite file. Opening that helper drives the delegate below: createAllTables for a new file,
  // migrations or dropAllTables plus createAllTables for an older version, onValidateSchema after
  // either, and onOpen last.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 27 given to the delegate is the schema version SQLite stores in the file; an
    // older stored version triggers migration. The two strings passed after the delegate are the
    // identity hashes RoomOpenHelper compares with the value in room_master_table when the file
    // opens; if neither matches, opening fails with IllegalStateException, so the first must stay
    // identical to the hash written in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(27) {
      // Builds the full schema on an empty file. Every statement uses IF NOT EXISTS, so running it
      // again after dropAllTables or on a partly built file adds only what is missing and never
      // fails on an existing table.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The index on dingId duplicates the primary key column, yet it must be kept:
        // onValidateSchema expects exactly this index by name, and dropping it here alone would
        // fail validation on the next open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DingReadInfoPO` (`dingId` TEXT NOT NULL, `sourceId` TEXT NOT NULL, `readInfo` TEXT NOT NULL, PRIMARY KEY(`dingId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DingReadInfoPO_dingId` ON `DingReadInfoPO` (`dingId`)");
        // Rows are keyed by uid alone; contactId has a separate non-unique index, so several uids
        // may share one contactId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactEntity` (`uid` TEXT NOT NULL, `contactId` TEXT NOT NULL, `tenantId` TEXT NOT NULL, `contactContent` TEXT NOT NULL, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ContactEntity_contactId` ON `ContactEntity` (`contactId`)");
        // Primary key is the triple module, namespace, key, so writing the same triple twice hits
        // the key constraint. The index repeats those three columns in the same order, matching
        // the key positions 1, 2 and 3 checked in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ConfigEntity` (`module` TEXT NOT NULL, `namespace` TEXT NOT NULL, `key` TEXT NOT NULL, `value` TEXT NOT NULL, `md5` TEXT NOT NULL, PRIMARY KEY(`module`, `namespace`, `key`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ConfigEntity_module_namespace_key` ON `ConfigEntity` (`module`, `namespace`, `key`)");
        // Composite key is dateDesc plus calendarId, so one calendarId may have a row per
        // dateDesc. uid is a NOT NULL INTEGER but outside the key, and this table has no secondary
        // index, which onValidateSchema reflects with an empty index set.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ScheduleEntity` (`dateDesc` TEXT NOT NULL, `uid` INTEGER NOT NULL, `calendarId` TEXT NOT NULL, `bizId` TEXT, `sourceName` TEXT, `otherAttends` TEXT, `sourceType` TEXT, `location` TEXT, `subject` TEXT, `organizer` TEXT, `startDateTimeStamp` TEXT, `endDateTimeStamp` TEXT, `attendNum` INTEGER, `acceptedNum` INTEGER, `unconfirmedNum` INTEGER, `removeFlag` INTEGER, `conflictFlag` INTEGER, `confirmStatus` TEXT, `meetingStatus` TEXT, `description` TEXT, `rejectedNum` INTEGER, `meetingTypeName` TEXT, `creatorUserId` TEXT, `creatorUserName` TEXT, `creatorUserPhone` TEXT, `creatorUserAvatar` TEXT, `loginAccountFlag` INTEGER, `agentType` TEXT, `eventType` TEXT, `joinPassword` TEXT, `calendarTypeName` TEXT, PRIMARY KEY(`dateDesc`, `calendarId`))");
        // Keyed by dateTime only, with a matching non-unique index; the other three columns allow
        // NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CalendarEntity` (`dateTime` TEXT NOT NULL, `userId` TEXT, `startTimeStamp` TEXT, `endTimeStamp` TEXT, PRIMARY KEY(`dateTime`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_CalendarEntity_dateTime` ON `CalendarEntity` (`dateTime`)");
        // jsKey is both primary key and the column of the unique index on the next line, so a
        // second row with the same jsKey is rejected.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JsDataEntity` (`jsKey` TEXT NOT NULL, `jsValue` TEXT NOT NULL, `timeStamp` TEXT NOT NULL, PRIMARY KEY(`jsKey`))");
        // This is the only index in the schema declared UNIQUE; onValidateSchema marks it unique
        // too, and the two must change together or validation fails.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_JsDataEntity_jsKey` ON `JsDataEntity` (`jsKey`)");
        // Sixteen columns, keyed by uid; only uid and lastModifiedTime are NOT NULL, so readers
        // must expect NULL in the other fourteen.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserBaseEntity` (`uid` TEXT NOT NULL, `lastModifiedTime` INTEGER NOT NULL, `accountId` TEXT, `name` TEXT, `nameFullPinyin` TEXT, `nameShortPinyin` TEXT, `avatar` TEXT, `memo` TEXT, `exist` INTEGER, `mainPositionLineNames` TEXT, `queryDomain` TEXT, `queryedDomain` TEXT, `queryedDomainTag` TEXT, `ownness` TEXT, `specialAttention` INTEGER, `accountNamespace` TEXT, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_UserBaseEntity_uid` ON `UserBaseEntity` (`uid`)");
        // id is an AUTOINCREMENT integer key, so SQLite assigns ids that increase and are not
        // reused after deletes; traceId, collectTime and expiration must all be supplied.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TraceEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `traceId` TEXT NOT NULL, `collectTime` INTEGER NOT NULL, `expiration` INTEGER NOT NULL, `content` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TraceEntity_id` ON `TraceEntity` (`id`)");
        // Composite key cid plus mid; readStatusInfo is the only nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageReadEntity` (`cid` TEXT NOT NULL, `mid` TEXT NOT NULL, `readStatusInfo` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`cid`, `mid`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_MessageReadEntity_cid_mid` ON `MessageReadEntity` (`cid`, `mid`)");
        // A second index on cid alone sits beside the composite one above; both are named in
        // onValidateSchema, so removing either here without changing the check breaks validation.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_MessageReadEntity_cid` ON `MessageReadEntity` (`cid`)");
        // Auto-increment id; tcid is indexed but not unique, so many node rows may share one tcid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `IMFullLinkNodeEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tcid` TEXT NOT NULL, `nodeInfo` TEXT NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_IMFullLinkNodeEntity_tcid` ON `IMFullLinkNodeEntity` (`tcid`)");
        // Keyed by encryptFileMd5, with all six columns NOT NULL, so an insert must supply every
        // field.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EncryptFileMetaEntity` (`encryptFileMd5` TEXT NOT NULL, `sourceFileMd5` TEXT NOT NULL, `sourceFilePath` TEXT NOT NULL, `encryptFilePath` TEXT NOT NULL, `acl` TEXT NOT NULL, `cwk` TEXT NOT NULL, PRIMARY KEY(`encryptFileMd5`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_EncryptFileMetaEntity_encryptFileMd5` ON `EncryptFileMetaEntity` (`encryptFileMd5`)");
        // rtTime is the only REAL column in the schema; every other column here is NOT NULL text
        // apart from the auto-increment id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DiagnosisDataEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `traceId` TEXT NOT NULL, `traceTime` TEXT NOT NULL, `traceModule` TEXT NOT NULL, `traceType` TEXT NOT NULL, `networkQuality` TEXT NOT NULL, `rtTime` REAL NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DiagnosisDataEntity_traceId` ON `DiagnosisDataEntity` (`traceId`)");
        // Apart from the auto-increment id, every column allows NULL, including the INTEGER
        // columns fileCreateTime and stage.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UploadFileInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `targetPath` TEXT, `zipPath` TEXT, `fileCreateTime` INTEGER, `fileType` TEXT, `mediaId` TEXT, `stage` INTEGER, `msg` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_UploadFileInfo_id` ON `UploadFileInfo` (`id`)");
        // Room's bookkeeping table holding the identity hash that RoomOpenHelper reads on each
        // open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row, so rerunning createAllTables after a
        // destructive rebuild overwrites the stored hash instead of adding another row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '02bc5aa5394d78fc2b5e18b86dcac658')");
      }

      // Runs on a destructive rebuild, when the stored version has no migration path and the
      // configuration allows dropping data; RoomOpenHelper then calls createAllTables. All
      // thirteen tables are dropped, taking their indexes with them; room_master_table is left in
      // place and its row is rewritten by createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DingReadInfoPO`");
        _db.execSQL("DROP TABLE IF EXISTS `ContactEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ConfigEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ScheduleEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `CalendarEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `JsDataEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `UserBaseEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `TraceEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `MessageReadEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `IMFullLinkNodeEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `EncryptFileMetaEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `DiagnosisDataEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `UploadFileInfo`");
        // Callbacks are told only after every drop has run, so a callback sees the empty database;
        // a null callback list means none were registered with the builder.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called after createAllTables has built a brand-new file; it only forwards to registered
      // callbacks in registration order, and the tables already exist when they run.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Last step of opening, after creation or migration and schema checks. Order matters: the
      // handle is stored and invalidation tracking started before user callbacks, so a callback
      // that queries through this database uses the live handle and its writes are observed.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is the base-class field the rest of the database works through; until this
        // assignment it holds no opened handle.
        mDatabase = _db;
        // Prepares change tracking on this connection for the tables named in
        // createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations touch the file; DBUtil.dropFtsSyncTriggers removes full-text sync
      // triggers found in the file so migration statements don't fire them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing is rebuilt after migrating, since the invalidation tracker is given no full-text
      // shadow tables and no views.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the schema this code expects with what SQLite reports, one table at a time in a
      // fixed order, and stops at the first mismatch. A false result makes RoomOpenHelper throw
      // IllegalStateException with the message, so the database does not open; a true result lets
      // opening continue.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Map capacity is the column count of the table. Each expected schema below is built from
        // a column map keyed by column name, a foreign-key set and an index set.
        final HashMap<String, TableInfo.Column> _columnsDingReadInfoPO = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are name, SQLite type affinity, NOT NULL flag, 1-based position in the
        // primary key with 0 meaning not part of it, default value, and origin; here dingId is the
        // sole key column, so position 1.
        _columnsDingReadInfoPO.put("dingId", new TableInfo.Column("dingId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDingReadInfoPO.put("sourceId", new TableInfo.Column("sourceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDingReadInfoPO.put("readInfo", new TableInfo.Column("readInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // None of the thirteen tables declares foreign keys, so each foreign-key set stays empty
        // and must still match the empty set read back.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDingReadInfoPO = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDingReadInfoPO = new HashSet<TableInfo.Index>(1);
        // Index arguments are name, unique flag, column list and sort order per column; this
        // non-unique index must match the CREATE INDEX statement in name and columns.
        _indicesDingReadInfoPO.add(new TableInfo.Index("index_DingReadInfoPO_dingId", false, Arrays.asList("dingId"), Arrays.asList("ASC")));
        final TableInfo _infoDingReadInfoPO = new TableInfo("DingReadInfoPO", _columnsDingReadInfoPO, _foreignKeysDingReadInfoPO, _indicesDingReadInfoPO);
        // TableInfo.read queries SQLite for the live table's columns, foreign keys and indexes;
        // for a missing table it yields an info with no columns, which fails the comparison.
        final TableInfo _existingDingReadInfoPO = TableInfo.read(_db, "DingReadInfoPO");
        // Equality covers the table name, columns, foreign keys and indices; on the first
        // difference the method returns at once, and tables later in the sequence are not checked.
        if (!_infoDingReadInfoPO.equals(_existingDingReadInfoPO)) {
          // The message names the table and its model class, then prints the expected and found
          // schemas so a failed migration can be diagnosed from the thrown exception.
          return new RoomOpenHelper.ValidationResult(false, "DingReadInfoPO(com.alibaba.taurus.android.database.ding.model.DingReadInfoPO).\n"
                  + " Expected:\n" + _infoDingReadInfoPO + "\n"
                  + " Found:\n" + _existingDingReadInfoPO);
        }
        // ContactEntity check: four NOT NULL text columns with uid as the only key column.
        final HashMap<String, TableInfo.Column> _columnsContactEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsContactEntity.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactEntity.put("contactId", new TableInfo.Column("contactId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactEntity.put("tenantId", new TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactEntity.put("contactContent", new TableInfo.Column("contactContent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactEntity = new HashSet<TableInfo.Index>(1);
        _indicesContactEntity.add(new TableInfo.Index("index_ContactEntity_contactId", false, Arrays.asList("contactId"), Arrays.asList("ASC")));
        final TableInfo _infoContactEntity = new TableInfo("ContactEntity", _columnsContactEntity, _foreignKeysContactEntity, _indicesContactEntity);
        final TableInfo _existingContactEntity = TableInfo.read(_db, "ContactEntity");
        if (!_infoContactEntity.equals(_existingContactEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ContactEntity(com.alibaba.taurus.android.database.user.model.ContactEntity).\n"
                  + " Expected:\n" + _infoContactEntity + "\n"
                  + " Found:\n" + _existingContactEntity);
        }
        // ConfigEntity check; the key positions 1, 2 and 3 on module, namespace and key must
        // follow the order in PRIMARY KEY(module, namespace, key).
        final HashMap<String, TableInfo.Column> _columnsConfigEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsConfigEntity.put("module", new TableInfo.Column("module", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigEntity.put("namespace", new TableInfo.Column("namespace", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigEntity.put("key", new TableInfo.Column("key", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigEntity.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigEntity.put("md5", new TableInfo.Column("md5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfigEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfigEntity = new HashSet<TableInfo.Index>(1);
        _indicesConfigEntity.add(new TableInfo.Index("index_ConfigEntity_module_namespace_key", false, Arrays.asList("module", "namespace", "key"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoConfigEntity = new TableInfo("ConfigEntity", _columnsConfigEntity, _foreignKeysConfigEntity, _indicesConfigEntity);
        final TableInfo _existingConfigEntity = TableInfo.read(_db, "ConfigEntity");
        if (!_infoConfigEntity.equals(_existingConfigEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ConfigEntity(com.alibaba.taurus.android.database.config.model.ConfigEntity).\n"
                  + " Expected:\n" + _infoConfigEntity + "\n"
                  + " Found:\n" + _existingConfigEntity);
        }
        // Thirty-one entries, one for each column in the ScheduleEntity CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsScheduleEntity = new HashMap<String, TableInfo.Column>(31);
        // dateDesc is key position 1 and calendarId below is position 2, matching PRIMARY
        // KEY(dateDesc, calendarId).
        _columnsScheduleEntity.put("dateDesc", new TableInfo.Column("dateDesc", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // NOT NULL flag true with key position 0: required, but not part of the key.
        _columnsScheduleEntity.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("calendarId", new TableInfo.Column("calendarId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // From here to the end of this map every column is nullable, matching the CREATE statement
        // where only the first three columns carry NOT NULL.
        _columnsScheduleEntity.put("bizId", new TableInfo.Column("bizId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("sourceName", new TableInfo.Column("sourceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("otherAttends", new TableInfo.Column("otherAttends", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("sourceType", new TableInfo.Column("sourceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("organizer", new TableInfo.Column("organizer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("startDateTimeStamp", new TableInfo.Column("startDateTimeStamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("endDateTimeStamp", new TableInfo.Column("endDateTimeStamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("attendNum", new TableInfo.Column("attendNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("acceptedNum", new TableInfo.Column("acceptedNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("unconfirmedNum", new TableInfo.Column("unconfirmedNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("removeFlag", new TableInfo.Column("removeFlag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("conflictFlag", new TableInfo.Column("conflictFlag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("confirmStatus", new TableInfo.Column("confirmStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("meetingStatus", new TableInfo.Column("meetingStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("rejectedNum", new TableInfo.Column("rejectedNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("meetingTypeName", new TableInfo.Column("meetingTypeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("creatorUserId", new TableInfo.Column("creatorUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("creatorUserName", new TableInfo.Column("creatorUserName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("creatorUserPhone", new TableInfo.Column("creatorUserPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("creatorUserAvatar", new TableInfo.Column("creatorUserAvatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("loginAccountFlag", new TableInfo.Column("loginAccountFlag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("agentType", new TableInfo.Column("agentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("eventType", new TableInfo.Column("eventType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("joinPassword", new TableInfo.Column("joinPassword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduleEntity.put("calendarTypeName", new TableInfo.Column("calendarTypeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScheduleEntity = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 0 and no entries, because the table is created with no secondary index; adding
        // an index to the CREATE statement requires adding it here.
        final HashSet<TableInfo.Index> _indicesScheduleEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScheduleEntity = new TableInfo("ScheduleEntity", _columnsScheduleEntity, _foreignKeysScheduleEntity, _indicesScheduleEntity);
        final TableInfo _existingScheduleEntity = TableInfo.read(_db, "ScheduleEntity");
        if (!_infoScheduleEntity.equals(_existingScheduleEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ScheduleEntity(com.alibaba.taurus.android.database.schedule.model.ScheduleEntity).\n"
                  + " Expected:\n" + _infoScheduleEntity + "\n"
                  + " Found:\n" + _existingScheduleEntity);
        }
        // CalendarEntity check: only dateTime is NOT NULL and it is key position 1.
        final HashMap<String, TableInfo.Column> _columnsCalendarEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsCalendarEntity.put("dateTime", new TableInfo.Column("dateTime", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEntity.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEntity.put("startTimeStamp", new TableInfo.Column("startTimeStamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEntity.put("endTimeStamp", new TableInfo.Column("endTimeStamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCalendarEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCalendarEntity = new HashSet<TableInfo.Index>(1);
        _indicesCalendarEntity.add(new TableInfo.Index("index_CalendarEntity_dateTime", false, Arrays.asList("dateTime"), Arrays.asList("ASC")));
        final TableInfo _infoCalendarEntity = new TableInfo("CalendarEntity", _columnsCalendarEntity, _foreignKeysCalendarEntity, _indicesCalendarEntity);
        final TableInfo _existingCalendarEntity = TableInfo.read(_db, "CalendarEntity");
        if (!_infoCalendarEntity.equals(_existingCalendarEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "CalendarEntity(com.alibaba.taurus.android.database.schedule.model.CalendarEntity).\n"
                  + " Expected:\n" + _infoCalendarEntity + "\n"
                  + " Found:\n" + _existingCalendarEntity);
        }
        // JsDataEntity check: all three columns NOT NULL, key on jsKey.
        final HashMap<String, TableInfo.Column> _columnsJsDataEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsJsDataEntity.put("jsKey", new TableInfo.Column("jsKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJsDataEntity.put("jsValue", new TableInfo.Column("jsValue", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJsDataEntity.put("timeStamp", new TableInfo.Column("timeStamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJsDataEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJsDataEntity = new HashSet<TableInfo.Index>(1);
        // Unique flag true, mirroring CREATE UNIQUE INDEX; a non-unique expectation would not
        // equal the live index.
        _indicesJsDataEntity.add(new TableInfo.Index("index_JsDataEntity_jsKey", true, Arrays.asList("jsKey"), Arrays.asList("ASC")));
        final TableInfo _infoJsDataEntity = new TableInfo("JsDataEntity", _columnsJsDataEntity, _foreignKeysJsDataEntity, _indicesJsDataEntity);
        final TableInfo _existingJsDataEntity = TableInfo.read(_db, "JsDataEntity");
        if (!_infoJsDataEntity.equals(_existingJsDataEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "JsDataEntity(com.alibaba.taurus.android.database.js.model.JsDataEntity).\n"
                  + " Expected:\n" + _infoJsDataEntity + "\n"
                  + " Found:\n" + _existingJsDataEntity);
        }
        // UserBaseEntity check with sixteen columns; lastModifiedTime is the only required non-key
        // column.
        final HashMap<String, TableInfo.Column> _columnsUserBaseEntity = new HashMap<String, TableInfo.Column>(16);
        _columnsUserBaseEntity.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBaseEntity.put("lastModifiedTime", new TableInfo.Column("lastModifiedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBaseEntity.put("accountId", new TableInfo.Column("accountId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBaseEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBaseEntity.put("nameFullPinyin", new TableInfo.Column("nameFullPinyin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBaseEntity.put("nameShortPinyin", new TableInfo.Column("nameShortPinyin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBaseEntity.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBaseEntity.put("memo", new TableInfo.Column("memo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBaseEntity.put("exist", new TableInfo.Column("exist", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBaseEntity.put("mainPositionLineNames", new TableInfo.Column("mainPositionLineNames", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBaseEntity.put("queryDomain", new TableInfo.Column("queryDomain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBaseEntity.put("queryedDomain", new TableInfo.Column("queryedDomain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBaseEntity.put("queryedDomainTag", new TableInfo.Column("queryedDomainTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBaseEntity.put("ownness", new TableInfo.Column("ownness", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBaseEntity.put("specialAttention", new TableInfo.Column("specialAttention", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBaseEntity.put("accountNamespace", new TableInfo.Column("accountNamespace", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserBaseEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserBaseEntity = new HashSet<TableInfo.Index>(1);
        _indicesUserBaseEntity.add(new TableInfo.Index("index_UserBaseEntity_uid", false, Arrays.asList("uid"), Arrays.asList("ASC")));
        final TableInfo _infoUserBaseEntity = new TableInfo("UserBaseEntity", _columnsUserBaseEntity, _foreignKeysUserBaseEntity, _indicesUserBaseEntity);
        final TableInfo _existingUserBaseEntity = TableInfo.read(_db, "UserBaseEntity");
        if (!_infoUserBaseEntity.equals(_existingUserBaseEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "UserBaseEntity(com.alibaba.taurus.android.database.user.model.UserBaseEntity).\n"
                  + " Expected:\n" + _infoUserBaseEntity + "\n"
                  + " Found:\n" + _existingUserBaseEntity);
        }
        // TraceEntity check; id is INTEGER key position 1, and its separate index
        // index_TraceEntity_id is also expected.
        final HashMap<String, TableInfo.Column> _columnsTraceEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsTraceEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTraceEntity.put("traceId", new TableInfo.Column("traceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTraceEntity.put("collectTime", new TableInfo.Column("collectTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTraceEntity.put("expiration", new TableInfo.Column("expiration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTraceEntity.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTraceEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTraceEntity = new HashSet<TableInfo.Index>(1);
        _indicesTraceEntity.add(new TableInfo.Index("index_TraceEntity_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoTraceEntity = new TableInfo("TraceEntity", _columnsTraceEntity, _foreignKeysTraceEntity, _indicesTraceEntity);
        final TableInfo _existingTraceEntity = TableInfo.read(_db, "TraceEntity");
        if (!_infoTraceEntity.equals(_existingTraceEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "TraceEntity(com.alibaba.taurus.android.database.trace.model.TraceEntity).\n"
                  + " Expected:\n" + _infoTraceEntity + "\n"
                  + " Found:\n" + _existingTraceEntity);
        }
        // MessageReadEntity check; cid and mid take key positions 1 and 2 and timestamp is a
        // required INTEGER.
        final HashMap<String, TableInfo.Column> _columnsMessageReadEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsMessageReadEntity.put("cid", new TableInfo.Column("cid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageReadEntity.put("mid", new TableInfo.Column("mid", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageReadEntity.put("readStatusInfo", new TableInfo.Column("readStatusInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageReadEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageReadEntity = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 2 for the two indexes this table carries; both must be present in the live
        // file.
        final HashSet<TableInfo.Index> _indicesMessageReadEntity = new HashSet<TableInfo.Index>(2);
        _indicesMessageReadEntity.add(new TableInfo.Index("index_MessageReadEntity_cid_mid", false, Arrays.asList("cid", "mid"), Arrays.asList("ASC", "ASC")));
        _indicesMessageReadEntity.add(new TableInfo.Index("index_MessageReadEntity_cid", false, Arrays.asList("cid"), Arrays.asList("ASC")));
        final TableInfo _infoMessageReadEntity = new TableInfo("MessageReadEntity", _columnsMessageReadEntity, _foreignKeysMessageReadEntity, _indicesMessageReadEntity);
        final TableInfo _existingMessageReadEntity = TableInfo.read(_db, "MessageReadEntity");
        if (!_infoMessageReadEntity.equals(_existingMessageReadEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "MessageReadEntity(com.alibaba.taurus.android.database.message.MessageReadEntity).\n"
                  + " Expected:\n" + _infoMessageReadEntity + "\n"
                  + " Found:\n" + _existingMessageReadEntity);
        }
        // IMFullLinkNodeEntity check: three NOT NULL columns with id as key.
        final HashMap<String, TableInfo.Column> _columnsIMFullLinkNodeEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsIMFullLinkNodeEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMFullLinkNodeEntity.put("tcid", new TableInfo.Column("tcid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMFullLinkNodeEntity.put("nodeInfo", new TableInfo.Column("nodeInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIMFullLinkNodeEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIMFullLinkNodeEntity = new HashSet<TableInfo.Index>(1);
        _indicesIMFullLinkNodeEntity.add(new TableInfo.Index("index_IMFullLinkNodeEntity_tcid", false, Arrays.asList("tcid"), Arrays.asList("ASC")));
        final TableInfo _infoIMFullLinkNodeEntity = new TableInfo("IMFullLinkNodeEntity", _columnsIMFullLinkNodeEntity, _foreignKeysIMFullLinkNodeEntity, _indicesIMFullLinkNodeEntity);
        final TableInfo _existingIMFullLinkNodeEntity = TableInfo.read(_db, "IMFullLinkNodeEntity");
        if (!_infoIMFullLinkNodeEntity.equals(_existingIMFullLinkNodeEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "IMFullLinkNodeEntity(com.alibaba.taurus.android.database.message.IMFullLinkNodeEntity).\n"
                  + " Expected:\n" + _infoIMFullLinkNodeEntity + "\n"
                  + " Found:\n" + _existingIMFullLinkNodeEntity);
        }
        // EncryptFileMetaEntity check: all six columns required text, keyed by encryptFileMd5.
        final HashMap<String, TableInfo.Column> _columnsEncryptFileMetaEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsEncryptFileMetaEntity.put("encryptFileMd5", new TableInfo.Column("encryptFileMd5", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEncryptFileMetaEntity.put("sourceFileMd5", new TableInfo.Column("sourceFileMd5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEncryptFileMetaEntity.put("sourceFilePath", new TableInfo.Column("sourceFilePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEncryptFileMetaEntity.put("encryptFilePath", new TableInfo.Column("encryptFilePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEncryptFileMetaEntity.put("acl", new TableInfo.Column("acl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEncryptFileMetaEntity.put("cwk", new TableInfo.Column("cwk", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEncryptFileMetaEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEncryptFileMetaEntity = new HashSet<TableInfo.Index>(1);
        _indicesEncryptFileMetaEntity.add(new TableInfo.Index("index_EncryptFileMetaEntity_encryptFileMd5", false, Arrays.asList("encryptFileMd5"), Arrays.asList("ASC")));
        final TableInfo _infoEncryptFileMetaEntity = new TableInfo("EncryptFileMetaEntity", _columnsEncryptFileMetaEntity, _foreignKeysEncryptFileMetaEntity, _indicesEncryptFileMetaEntity);
        final TableInfo _existingEncryptFileMetaEntity = TableInfo.read(_db, "EncryptFileMetaEntity");
        if (!_infoEncryptFileMetaEntity.equals(_existingEncryptFileMetaEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "EncryptFileMetaEntity(com.alibaba.taurus.android.database.disk.model.EncryptFileMetaEntity).\n"
                  + " Expected:\n" + _infoEncryptFileMetaEntity + "\n"
                  + " Found:\n" + _existingEncryptFileMetaEntity);
        }
        // DiagnosisDataEntity check with seven NOT NULL columns.
        final HashMap<String, TableInfo.Column> _columnsDiagnosisDataEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsDiagnosisDataEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiagnosisDataEntity.put("traceId", new TableInfo.Column("traceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiagnosisDataEntity.put("traceTime", new TableInfo.Column("traceTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiagnosisDataEntity.put("traceModule", new TableInfo.Column("traceModule", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiagnosisDataEntity.put("traceType", new TableInfo.Column("traceType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiagnosisDataEntity.put("networkQuality", new TableInfo.Column("networkQuality", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Affinity REAL must match the declared type; a migration that recreates rtTime as INTEGER
        // or TEXT would fail here.
        _columnsDiagnosisDataEntity.put("rtTime", new TableInfo.Column("rtTime", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDiagnosisDataEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDiagnosisDataEntity = new HashSet<TableInfo.Index>(1);
        _indicesDiagnosisDataEntity.add(new TableInfo.Index("index_DiagnosisDataEntity_traceId", false, Arrays.asList("traceId"), Arrays.asList("ASC")));
        final TableInfo _infoDiagnosisDataEntity = new TableInfo("DiagnosisDataEntity", _columnsDiagnosisDataEntity, _foreignKeysDiagnosisDataEntity, _indicesDiagnosisDataEntity);
        final TableInfo _existingDiagnosisDataEntity = TableInfo.read(_db, "DiagnosisDataEntity");
        if (!_infoDiagnosisDataEntity.equals(_existingDiagnosisDataEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "DiagnosisDataEntity(com.alibaba.taurus.android.database.diagnosis.model.DiagnosisDataEntity).\n"
                  + " Expected:\n" + _infoDiagnosisDataEntity + "\n"
                  + " Found:\n" + _existingDiagnosisDataEntity);
        }
        // UploadFileInfo check; only id is required, as key position 1.
        final HashMap<String, TableInfo.Column> _columnsUploadFileInfo = new HashMap<String, TableInfo.Column>(8);
        _columnsUploadFileInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileInfo.put("targetPath", new TableInfo.Column("targetPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileInfo.put("zipPath", new TableInfo.Column("zipPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileInfo.put("fileCreateTime", new TableInfo.Column("fileCreateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileInfo.put("fileType", new TableInfo.Column("fileType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileInfo.put("mediaId", new TableInfo.Column("mediaId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileInfo.put("stage", new TableInfo.Column("stage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFileInfo.put("msg", new TableInfo.Column("msg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadFileInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadFileInfo = new HashSet<TableInfo.Index>(1);
        _indicesUploadFileInfo.add(new TableInfo.Index("index_UploadFileInfo_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoUploadFileInfo = new TableInfo("UploadFileInfo", _columnsUploadFileInfo, _foreignKeysUploadFileInfo, _indicesUploadFileInfo);
        final TableInfo _existingUploadFileInfo = TableInfo.read(_db, "UploadFileInfo");
        if (!_infoUploadFileInfo.equals(_existingUploadFileInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "UploadFileInfo(com.alibaba.taurus.android.database.metax.model.UploadFileInfo).\n"
                  + " Expected:\n" + _infoUploadFileInfo + "\n"
                  + " Found:\n" + _existingUploadFileInfo);
        }
        // Reached only when all thirteen tables matched; the null message is unused on success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "02bc5aa5394d78fc2b5e18b86dcac658", "cc7b266053df292313fb50f5f39b3288");
    // The SQLite helper configuration reuses the builder's context and file name and routes every
    // lifecycle event to the RoomOpenHelper built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the concrete SQLite helper is chosen
    // there; this method only supplies its name and callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Sets up change notification for exactly the thirteen tables, so observers of any of them are
  // told when writes commit; a table missing from this list would never notify its observers.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Empty because no full-text table is declared, so no table has a shadow content table to map.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the database defines no views that would depend on base tables.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Names must match the CREATE TABLE names exactly, case included, since the tracker refers to
    // tables by these strings.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DingReadInfoPO","ContactEntity","ConfigEntity","ScheduleEntity","CalendarEntity","JsDataEntity","UserBaseEntity","TraceEntity","MessageReadEntity","IMFullLinkNodeEntity","EncryptFileMetaEntity","DiagnosisDataEntity","UploadFileInfo");
  }

  // Deletes every row of all thirteen tables in one transaction while keeping their schema, then
  // compacts the file. It must not run on the main thread and needs a writable connection.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // the deletes and VACUUM below can take long.
    super.assertNotMainThread();
    // Opening the writable database may itself trigger creation, migration and validation through
    // the delegate above if the file is not yet open.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction; if any DELETE throws, success is never marked,
      // endTransaction rolls every table back, and the finally block still runs before the
      // exception propagates.
      super.beginTransaction();
      // The order of deletes does not matter, because no table declares foreign keys that could
      // reject a delete.
      _db.execSQL("DELETE FROM `DingReadInfoPO`");
      _db.execSQL("DELETE FROM `ContactEntity`");
      _db.execSQL("DELETE FROM `ConfigEntity`");
      _db.execSQL("DELETE FROM `ScheduleEntity`");
      _db.execSQL("DELETE FROM `CalendarEntity`");
      _db.execSQL("DELETE FROM `JsDataEntity`");
      _db.execSQL("DELETE FROM `UserBaseEntity`");
      _db.execSQL("DELETE FROM `TraceEntity`");
      _db.execSQL("DELETE FROM `MessageReadEntity`");
      _db.execSQL("DELETE FROM `IMFullLinkNodeEntity`");
      _db.execSQL("DELETE FROM `EncryptFileMetaEntity`");
      _db.execSQL("DELETE FROM `DiagnosisDataEntity`");
      _db.execSQL("DELETE FROM `UploadFileInfo`");
      // Marking success here, before the finally block, is what makes endTransaction commit
      // instead of rolling back.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction begun above; when the caller already held an outer transaction, this
      // closes only the nested level and the outer one stays open.
      super.endTransaction();
      // A FULL write-ahead-log checkpoint copies logged pages into the main file before
      // compaction; the returned cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so when this call ran within an outer
      // transaction the compaction is skipped rather than made to fail.
      if (!_db.inTransaction()) {
        // Rebuilds the file so pages freed by the deletes are returned and the file shrinks.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the class list returned by a static method of its implementation
  // class. The base database uses this map when it initialises to check that type converter
  // classes DAOs rely on were supplied to the builder.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each entry pairs a DAO interface with its own implementation class, so renaming or replacing
    // an implementation means updating its entry here as well.
    _typeConvertersMap.put(DingReadInfoDao.class, DingReadInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContactDao.class, ContactDao_Impl.getDependencies());
    _typeConvertersMap.put(ConfigDao.class, ConfigDao_Impl.getDependencies());
    _typeConvertersMap.put(ScheduleDao.class, ScheduleDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CalendarDao.class, CalendarDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getEntityClasses());
    _typeConvertersMap.put(JsDataDao.class, JsDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TraceDao.class, TraceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessageReadDao.class, MessageReadDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IMFullLinkDao.class, IMFullLinkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EncryptFileMetaDao.class, EncryptFileMetaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DiagnosisDataDao.class, DiagnosisDataDao_Impl.getDependencies());
    // Thirteen entries in all, one for each DAO accessor below; a DAO left out of the map is not
    // part of this converter check.
    _typeConvertersMap.put(UploadFileDataDao.class, UploadFileDataDao_Impl.emptyClassList());
    return _typeConvertersMap;
  }

  // An empty set means the builder need not be given any auto-migration spec instances.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns no auto migrations regardless of the specs map, so an upgrade from an older version
  // relies on migrations in the configuration or on the destructive path through dropAllTables.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // Double-checked lazy creation, shared by every accessor below: the unlocked read returns a
  // cached DAO cheaply, and the locked block builds it at most once. If two threads call while the
  // field is null, both reach the lock; the first builds and stores the DAO, the second finds it
  // set and returns the same instance.
  @Override
  public DingReadInfoDao dingReadInfoDao() {
    // Fast path without locking; safe to read because the field is volatile.
    if (dingReadInfoDao != null) {
      return dingReadInfoDao;
    } else {
      // Locks on this database object, so every accessor's creation step shares one lock and two
      // DAOs are never built at the same moment.
      synchronized(this) {
        // Checked again under the lock because another thread may have built the DAO between the
        // first check and acquiring the lock.
        if(dingReadInfoDao == null) {
          dingReadInfoDao = new DingReadInfoDao_Impl(this);
        }
        // Returns the field rather than a local, so a thread that lost the race gets the instance
        // the winner stored.
        return dingReadInfoDao;
      }
    }
  }

  // Same lazy pattern for the contact DAO; the instance lives as long as this database object.
  @Override
  public ContactDao contactDao() {
    if (contactDao != null) {
      return contactDao;
    } else {
      synchronized(this) {
        if(contactDao == null) {
          contactDao = new ContactDao_Impl(this);
        }
        return contactDao;
      }
    }
  }

  // Same lazy pattern for the config DAO, built once with this database.
  @Override
  public ConfigDao configDao() {
    if (configDao != null) {
      return configDao;
    } else {
      synchronized(this) {
        if(configDao == null) {
          configDao = new ConfigDao_Impl(this);
        }
        return configDao;
      }
    }
  }

  // Same lazy pattern for the schedule DAO.
  @Override
  public ScheduleDao scheduleDao() {
    if (scheduleDao != null) {
      return scheduleDao;
    } else {
      synchronized(this) {
        if(scheduleDao == null) {
          scheduleDao = new ScheduleDao_Impl(this);
        }
        return scheduleDao;
      }
    }
  }

  // Same lazy pattern for the calendar DAO.
  @Override
  public CalendarDao calendarDao() {
    if (calendarDao != null) {
      return calendarDao;
    } else {
      synchronized(this) {
        if(calendarDao == null) {
          calendarDao = new CalendarDao_Impl(this);
        }
        return calendarDao;
      }
    }
  }

  // Same lazy pattern for the user DAO.
  @Override
  public UserDao userDao() {
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        if(userDao == null) {
          userDao = new UserDao_Impl(this);
        }
        return userDao;
      }
    }
  }

  // Same lazy pattern for the JsDataEntity DAO.
  @Override
  public JsDataDao jsDataDao() {
    if (jsDataDao != null) {
      return jsDataDao;
    } else {
      synchronized(this) {
        if(jsDataDao == null) {
          jsDataDao = new JsDataDao_Impl(this);
        }
        return jsDataDao;
      }
    }
  }

  // Same lazy pattern for the trace DAO.
  @Override
  public TraceDao traceDao() {
    if (traceDao != null) {
      return traceDao;
    } else {
      synchronized(this) {
        if(traceDao == null) {
          traceDao = new TraceDao_Impl(this);
        }
        return traceDao;
      }
    }
  }

  // Same lazy pattern for the message-read DAO.
  @Override
  public MessageReadDao messageReadDao() {
    if (messageReadDao != null) {
      return messageReadDao;
    } else {
      synchronized(this) {
        if(messageReadDao == null) {
          messageReadDao = new MessageReadDao_Impl(this);
        }
        return messageReadDao;
      }
    }
  }

  // Same lazy pattern for the IMFullLink DAO, built on first call and cached.
  @Override
  public IMFullLinkDao imFullLinkDao() {
    if (imFullLinkDao != null) {
      return imFullLinkDao;
    } else {
      synchronized(this) {
        if(imFullLinkDao == null) {
          imFullLinkDao = new IMFullLinkDao_Impl(this);
        }
        return imFullLinkDao;
      }
    }
  }

  // Same lazy pattern for the encrypted-file metadata DAO.
  @Override
  public EncryptFileMetaDao encryptFileMetaDao() {
    if (encryptFileMetaDao != null) {
      return encryptFileMetaDao;
    } else {
      synchronized(this) {
        if(encryptFileMetaDao == null) {
          encryptFileMetaDao = new EncryptFileMetaDao_Impl(this);
        }
        return encryptFileMetaDao;
      }
    }
  }

  // Same lazy pattern for the diagnosis data DAO.
  @Override
  public DiagnosisDataDao diagnosisDataDao() {
    if (diagnosisDataDao != null) {
      return diagnosisDataDao;
    } else {
      synchronized(this) {
        if(diagnosisDataDao == null) {
          diagnosisDataDao = new DiagnosisDataDao_Impl(this);
        }
        return diagnosisDataDao;
      }
    }
  }

  // Same lazy pattern for the upload-file DAO, the last of the thirteen accessors.
  @Override
  public UploadFileDataDao uploadFileDataDao() {
    if (uploadFileDataDao != null) {
      return uploadFileDataDao;
    } else {
      synchronized(this) {
        if(uploadFileDataDao == null) {
          uploadFileDataDao = new UploadFileDataDao_Impl(this);
        }
        return uploadFileDataDao;
      }
    }
  }
}
