/*
 * Stores, deletes and reads schedule rows in the SQLite table `ScheduleEntity` through Room,
 * converting between table columns and ScheduleEntity objects. Writes go through two adapters
 * built once in the constructor: an INSERT OR REPLACE that binds 31 values, and a DELETE keyed on
 * the pair dateDesc and calendarId, each run inside its own transaction. Reads bind parameters
 * into a pooled RoomSQLiteQuery, open a cursor, resolve every column index by name and copy each
 * column into a fresh entity, mapping SQL NULL to Java null. The two LiveData methods defer that
 * mapping to a Callable that Room re-runs whenever the table changes.
 */
package com.alibaba.taurus.android.database.schedule.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alibaba.taurus.android.database.schedule.model.ScheduleEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements ScheduleDao against one RoomDatabase passed in at construction. The only state is
 * that database and the two adapters, all final and set in the constructor, so every method of one
 * instance shares the same database. Each read method builds its own statement and cursor and
 * releases them before returning, except the LiveData methods, whose statement lives as long as
 * the returned LiveData's query object. The unchecked-warning suppression covers the whole class.
 */
@SuppressWarnings("unchecked")
public final class ScheduleDao_Impl implements ScheduleDao {
  /**
   * The database every query, transaction and invalidation tracker call goes through. It is also
   * handed to both adapters, so writes made through them run on the same connection handling as
   * the reads here.
   */
  private final RoomDatabase __db;

  /**
   * Writer for single entities and lists; it turns each ScheduleEntity into one INSERT OR REPLACE
   * execution and reports the row id SQLite assigns. insertScheduleEntity and
   * insertScheduleEntityList both use it, always wrapped in a transaction.
   */
  private final EntityInsertionAdapter<ScheduleEntity> __insertionAdapterOfScheduleEntity;

  /**
   * Writer used only by deleteScheduleEntityList; it issues one DELETE per entity, matching rows
   * on the entity's dateDesc and calendarId values and ignoring every other field of the entity.
   */
  private final EntityDeletionOrUpdateAdapter<ScheduleEntity> __deletionAdapterOfScheduleEntity;

  /**
   * Builds both adapters against the given database. Nothing is executed here: each adapter
   * creates its statement from createQuery when first used, so a database that is not yet open is
   * fine at this point.
   */
  public ScheduleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScheduleEntity = new EntityInsertionAdapter<ScheduleEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list and the 31 placeholders are positional: placeholder N receives whatever
        // bind puts at index N, so dateDesc is 1, uid is 2 and calendarTypeName is 31. OR REPLACE
        // means that when a new row collides with an existing one on a unique or primary key,
        // SQLite deletes the old row and inserts the new one instead of failing, so inserting the
        // same entity twice leaves one row holding the latest values.
        return "INSERT OR REPLACE INTO `ScheduleEntity` (`dateDesc`,`uid`,`calendarId`,`bizId`,`sourceName`,`otherAttends`,`sourceType`,`location`,`subject`,`organizer`,`startDateTimeStamp`,`endDateTimeStamp`,`attendNum`,`acceptedNum`,`unconfirmedNum`,`removeFlag`,`conflictFlag`,`confirmStatus`,`meetingStatus`,`description`,`rejectedNum`,`meetingTypeName`,`creatorUserId`,`creatorUserName`,`creatorUserPhone`,`creatorUserAvatar`,`loginAccountFlag`,`agentType`,`eventType`,`joinPassword`,`calendarTypeName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies every entity field into the insert statement, in exactly the column order of the
      // query above. Reference-typed fields go through a null check so that a missing value
      // becomes SQL NULL rather than a NullPointerException; strings use bindString, integer
      // counts use bindLong, and Boolean flags are first turned into 1, 0 or null. Reordering
      // these blocks without reordering the column list would store values in the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduleEntity value) {
        // dateDesc is one of the two columns the delete adapter matches on; storing NULL here
        // means that row can never be deleted through deleteScheduleEntityList, because a
        // comparison with NULL is never true in SQL.
        if (value.getDateDesc() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDateDesc());
        }
        // uid is bound with no null check, so the getter's value is always written as a 64-bit
        // integer at position 2; on read it is likewise taken straight from getLong.
        stmt.bindLong(2, value.getUid());
        if (value.getCalendarId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCalendarId());
        }
        if (value.getBizId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBizId());
        }
        if (value.getSourceName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSourceName());
        }
        if (value.getOtherAttends() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOtherAttends());
        }
        if (value.getSourceType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSourceType());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocation());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSubject());
        }
        if (value.getOrganizer() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOrganizer());
        }
        // The start and end timestamps are written as text, not numbers, so they keep whatever
        // string form the entity holds and any ordering on these columns is by string comparison.
        if (value.getStartDateTimeStamp() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStartDateTimeStamp());
        }
        if (value.getEndDateTimeStamp() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEndDateTimeStamp());
        }
        // attendNum, acceptedNum, unconfirmedNum and rejectedNum are nullable integers: a null
        // count is stored as SQL NULL, a value such as 12 as the integer 12, so "unknown" and zero
        // stay distinguishable in the table.
        if (value.getAttendNum() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getAttendNum());
        }
        if (value.getAcceptedNum() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getAcceptedNum());
        }
        if (value.getUnconfirmedNum() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getUnconfirmedNum());
        }
        // Nullable Boolean flags are stored as integers in three states: true becomes 1, false
        // becomes 0 and null becomes SQL NULL. For example an entity with removeFlag false stores
        // 0 at position 16, while one that never set the flag stores NULL. The read paths below
        // reverse this mapping.
        final Integer _tmp;
        if (value.getRemoveFlag() == null) {
          _tmp = null;
        } else {
          _tmp = value.getRemoveFlag() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp);
        }
        // Same three-state mapping as removeFlag, written to position 17 for conflictFlag.
        final Integer _tmp_1;
        if (value.getConflictFlag() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getConflictFlag() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_1);
        }
        if (value.getConfirmStatus() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getConfirmStatus());
        }
        if (value.getMeetingStatus() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMeetingStatus());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDescription());
        }
        if (value.getRejectedNum() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getRejectedNum());
        }
        if (value.getMeetingTypeName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getMeetingTypeName());
        }
        if (value.getCreatorUserId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCreatorUserId());
        }
        if (value.getCreatorUserName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCreatorUserName());
        }
        if (value.getCreatorUserPhone() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCreatorUserPhone());
        }
        if (value.getCreatorUserAvatar() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCreatorUserAvatar());
        }
        // Same three-state mapping for loginAccountFlag at position 27; it is the last Boolean
        // column in the list.
        final Integer _tmp_2;
        if (value.getLoginAccountFlag() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getLoginAccountFlag() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_2);
        }
        if (value.getAgentType() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getAgentType());
        }
        if (value.getEventType() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getEventType());
        }
        if (value.getJoinPassword() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getJoinPassword());
        }
        // Position 31 is the final placeholder; the statement has exactly 31, so adding a column
        // means extending the query string and appending a bind here with the next index.
        if (value.getCalendarTypeName() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getCalendarTypeName());
        }
      }
    };
    // The delete statement's only parameters are dateDesc and calendarId, so two entities with the
    // same pair of values delete the same row even if all their other fields differ.
    this.__deletionAdapterOfScheduleEntity = new EntityDeletionOrUpdateAdapter<ScheduleEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are found by the combination of both columns; a row matching only one of the two
        // values is left untouched.
        return "DELETE FROM `ScheduleEntity` WHERE `dateDesc` = ? AND `calendarId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduleEntity value) {
        // A null dateDesc or calendarId is bound as NULL, and since `= NULL` never evaluates to
        // true in SQL, such an entity deletes nothing and raises no error.
        if (value.getDateDesc() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDateDesc());
        }
        if (value.getCalendarId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCalendarId());
        }
      }
    };
  }

  /**
   * Inserts or replaces one entity and returns the row id SQLite reports for it. The insert runs
   * in its own transaction, which commits only when the adapter returns without throwing.
   */
  @Override
  public long insertScheduleEntity(final ScheduleEntity scheduleEntity) {
    // Lets RoomDatabase reject this blocking call if it is made inside a suspending transaction;
    // it runs before any transaction is started so nothing needs rolling back when it throws.
    __db.assertNotSuspendingTransaction();
    // The transaction is opened before the adapter runs so the insert and the success mark form
    // one unit; every path out of the try block reaches endTransaction in finally.
    __db.beginTransaction();
    try {
      // The adapter binds the entity, executes the INSERT OR REPLACE and returns the new row id; a
      // replacement also yields the id of the freshly inserted row.
      long _result = __insertionAdapterOfScheduleEntity.insertAndReturnId(scheduleEntity);
      // Marks the transaction as committed; if the adapter throws, this line is skipped and the
      // finally block ends the transaction without it, rolling the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always runs, committing when the success mark was set and rolling back otherwise; leaving
      // it out would keep the transaction open on the connection.
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces every entity in the list within one transaction and returns their row ids
   * in list order, so element 0 of the result belongs to element 0 of the input. Either all rows
   * are written or, if any insert throws, none are. An empty list yields an empty result.
   */
  @Override
  public List<Long> insertScheduleEntityList(final List<ScheduleEntity> scheduleEntityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter executes the same prepared statement once per entity, rebinding it each time,
      // and collects one id per call. Two entities that collide on a key both run; the later one
      // replaces the earlier one, and both ids still appear in the result.
      List<Long> _result = __insertionAdapterOfScheduleEntity.insertAndReturnIdsList(scheduleEntityList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the rows matching each entity's dateDesc and calendarId pair, all within one
   * transaction, so a failure on any entity rolls back the deletions already made for earlier
   * ones. Entities with no matching row are passed over silently.
   */
  @Override
  public void deleteScheduleEntityList(final List<ScheduleEntity> scheduleEntityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter runs the DELETE once per entity and sums the affected-row counts; that total
      // is discarded here, so callers cannot tell how many rows were removed.
      __deletionAdapterOfScheduleEntity.handleMultiple(scheduleEntityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Looks up a row by calendarId and returns it as a new entity, or null when nothing matches.
   * Only the first row of the result is mapped; if several rows share the calendarId, the rest are
   * ignored, and the query has no ORDER BY, so which one comes first is left to SQLite.
   */
  @Override
  public ScheduleEntity getScheduleEntity(final String scheduleEntityId) {
    // `select *` returns every table column; the method depends on the column names looked up
    // below rather than on their positions, so column order in the table does not matter.
    final String _sql = "select * from ScheduleEntity where calendarId = ?";
    // Takes a statement from Room's shared pool sized for one argument; it must be handed back
    // with release once the cursor is finished, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and `calendarId = NULL` matches no rows, so passing null returns null
    // rather than finding rows whose calendarId is NULL.
    if (scheduleEntityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scheduleEntityId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query on the database and returns an open cursor; the false argument asks for the
    // live cursor rather than a copy, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once, before any row is read, and the lookup throws
      // if the result set lacks that column, so a table missing any of these 31 columns fails here
      // instead of silently producing half-filled entities.
      final int _cursorIndexOfDateDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "dateDesc");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarId");
      final int _cursorIndexOfBizId = CursorUtil.getColumnIndexOrThrow(_cursor, "bizId");
      final int _cursorIndexOfSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceName");
      final int _cursorIndexOfOtherAttends = CursorUtil.getColumnIndexOrThrow(_cursor, "otherAttends");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfOrganizer = CursorUtil.getColumnIndexOrThrow(_cursor, "organizer");
      final int _cursorIndexOfStartDateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTimeStamp");
      final int _cursorIndexOfEndDateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTimeStamp");
      final int _cursorIndexOfAttendNum = CursorUtil.getColumnIndexOrThrow(_cursor, "attendNum");
      final int _cursorIndexOfAcceptedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedNum");
      final int _cursorIndexOfUnconfirmedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "unconfirmedNum");
      final int _cursorIndexOfRemoveFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "removeFlag");
      final int _cursorIndexOfConflictFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "conflictFlag");
      final int _cursorIndexOfConfirmStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmStatus");
      final int _cursorIndexOfMeetingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingStatus");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfRejectedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectedNum");
      final int _cursorIndexOfMeetingTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingTypeName");
      final int _cursorIndexOfCreatorUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserId");
      final int _cursorIndexOfCreatorUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserName");
      final int _cursorIndexOfCreatorUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserPhone");
      final int _cursorIndexOfCreatorUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserAvatar");
      final int _cursorIndexOfLoginAccountFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "loginAccountFlag");
      final int _cursorIndexOfAgentType = CursorUtil.getColumnIndexOrThrow(_cursor, "agentType");
      final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
      final int _cursorIndexOfJoinPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "joinPassword");
      final int _cursorIndexOfCalendarTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarTypeName");
      final ScheduleEntity _result;
      // moveToFirst returns false on an empty result, which is the only case that leads to the
      // null return; when it returns true the cursor sits on the first row and only that row is
      // read.
      if(_cursor.moveToFirst()) {
        _result = new ScheduleEntity();
        final String _tmpDateDesc;
        // Every text column is checked with isNull first so that SQL NULL maps to a Java null
        // string; the same pattern repeats for each nullable column below.
        if (_cursor.isNull(_cursorIndexOfDateDesc)) {
          _tmpDateDesc = null;
        } else {
          _tmpDateDesc = _cursor.getString(_cursorIndexOfDateDesc);
        }
        _result.setDateDesc(_tmpDateDesc);
        final long _tmpUid;
        // uid is read with getLong and no null check, matching the unconditional bind on insert.
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpCalendarId;
        if (_cursor.isNull(_cursorIndexOfCalendarId)) {
          _tmpCalendarId = null;
        } else {
          _tmpCalendarId = _cursor.getString(_cursorIndexOfCalendarId);
        }
        _result.setCalendarId(_tmpCalendarId);
        final String _tmpBizId;
        if (_cursor.isNull(_cursorIndexOfBizId)) {
          _tmpBizId = null;
        } else {
          _tmpBizId = _cursor.getString(_cursorIndexOfBizId);
        }
        _result.setBizId(_tmpBizId);
        final String _tmpSourceName;
        if (_cursor.isNull(_cursorIndexOfSourceName)) {
          _tmpSourceName = null;
        } else {
          _tmpSourceName = _cursor.getString(_cursorIndexOfSourceName);
        }
        _result.setSourceName(_tmpSourceName);
        final String _tmpOtherAttends;
        if (_cursor.isNull(_cursorIndexOfOtherAttends)) {
          _tmpOtherAttends = null;
        } else {
          _tmpOtherAttends = _cursor.getString(_cursorIndexOfOtherAttends);
        }
        _result.setOtherAttends(_tmpOtherAttends);
        final String _tmpSourceType;
        if (_cursor.isNull(_cursorIndexOfSourceType)) {
          _tmpSourceType = null;
        } else {
          _tmpSourceType = _cursor.getString(_cursorIndexOfSourceType);
        }
        _result.setSourceType(_tmpSourceType);
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        _result.setLocation(_tmpLocation);
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        _result.setSubject(_tmpSubject);
        final String _tmpOrganizer;
        if (_cursor.isNull(_cursorIndexOfOrganizer)) {
          _tmpOrganizer = null;
        } else {
          _tmpOrganizer = _cursor.getString(_cursorIndexOfOrganizer);
        }
        _result.setOrganizer(_tmpOrganizer);
        final String _tmpStartDateTimeStamp;
        if (_cursor.isNull(_cursorIndexOfStartDateTimeStamp)) {
          _tmpStartDateTimeStamp = null;
        } else {
          _tmpStartDateTimeStamp = _cursor.getString(_cursorIndexOfStartDateTimeStamp);
        }
        _result.setStartDateTimeStamp(_tmpStartDateTimeStamp);
        final String _tmpEndDateTimeStamp;
        if (_cursor.isNull(_cursorIndexOfEndDateTimeStamp)) {
          _tmpEndDateTimeStamp = null;
        } else {
          _tmpEndDateTimeStamp = _cursor.getString(_cursorIndexOfEndDateTimeStamp);
        }
        _result.setEndDateTimeStamp(_tmpEndDateTimeStamp);
        // Nullable integer columns are read into Integer through the same null check; a stored 5
        // becomes Integer 5, NULL becomes null.
        final Integer _tmpAttendNum;
        if (_cursor.isNull(_cursorIndexOfAttendNum)) {
          _tmpAttendNum = null;
        } else {
          _tmpAttendNum = _cursor.getInt(_cursorIndexOfAttendNum);
        }
        _result.setAttendNum(_tmpAttendNum);
        final Integer _tmpAcceptedNum;
        if (_cursor.isNull(_cursorIndexOfAcceptedNum)) {
          _tmpAcceptedNum = null;
        } else {
          _tmpAcceptedNum = _cursor.getInt(_cursorIndexOfAcceptedNum);
        }
        _result.setAcceptedNum(_tmpAcceptedNum);
        final Integer _tmpUnconfirmedNum;
        if (_cursor.isNull(_cursorIndexOfUnconfirmedNum)) {
          _tmpUnconfirmedNum = null;
        } else {
          _tmpUnconfirmedNum = _cursor.getInt(_cursorIndexOfUnconfirmedNum);
        }
        _result.setUnconfirmedNum(_tmpUnconfirmedNum);
        // Boolean columns are read in two steps: first the nullable integer, then the flag. NULL
        // gives null, 0 gives false and any other value gives true, so a stored 1 and a stored 7
        // both read back as true.
        final Boolean _tmpRemoveFlag;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfRemoveFlag)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfRemoveFlag);
        }
        if (_tmp == null) {
          _tmpRemoveFlag = null;
        } else {
          // Any nonzero integer counts as true, which is why the insert side's 1 and 0 round-trip
          // to true and false.
          _tmpRemoveFlag = _tmp != 0;
        }
        _result.setRemoveFlag(_tmpRemoveFlag);
        final Boolean _tmpConflictFlag;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfConflictFlag)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfConflictFlag);
        }
        if (_tmp_1 == null) {
          _tmpConflictFlag = null;
        } else {
          _tmpConflictFlag = _tmp_1 != 0;
        }
        _result.setConflictFlag(_tmpConflictFlag);
        final String _tmpConfirmStatus;
        if (_cursor.isNull(_cursorIndexOfConfirmStatus)) {
          _tmpConfirmStatus = null;
        } else {
          _tmpConfirmStatus = _cursor.getString(_cursorIndexOfConfirmStatus);
        }
        _result.setConfirmStatus(_tmpConfirmStatus);
        final String _tmpMeetingStatus;
        if (_cursor.isNull(_cursorIndexOfMeetingStatus)) {
          _tmpMeetingStatus = null;
        } else {
          _tmpMeetingStatus = _cursor.getString(_cursorIndexOfMeetingStatus);
        }
        _result.setMeetingStatus(_tmpMeetingStatus);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final Integer _tmpRejectedNum;
        if (_cursor.isNull(_cursorIndexOfRejectedNum)) {
          _tmpRejectedNum = null;
        } else {
          _tmpRejectedNum = _cursor.getInt(_cursorIndexOfRejectedNum);
        }
        _result.setRejectedNum(_tmpRejectedNum);
        final String _tmpMeetingTypeName;
        if (_cursor.isNull(_cursorIndexOfMeetingTypeName)) {
          _tmpMeetingTypeName = null;
        } else {
          _tmpMeetingTypeName = _cursor.getString(_cursorIndexOfMeetingTypeName);
        }
        _result.setMeetingTypeName(_tmpMeetingTypeName);
        final String _tmpCreatorUserId;
        if (_cursor.isNull(_cursorIndexOfCreatorUserId)) {
          _tmpCreatorUserId = null;
        } else {
          _tmpCreatorUserId = _cursor.getString(_cursorIndexOfCreatorUserId);
        }
        _result.setCreatorUserId(_tmpCreatorUserId);
        final String _tmpCreatorUserName;
        if (_cursor.isNull(_cursorIndexOfCreatorUserName)) {
          _tmpCreatorUserName = null;
        } else {
          _tmpCreatorUserName = _cursor.getString(_cursorIndexOfCreatorUserName);
        }
        _result.setCreatorUserName(_tmpCreatorUserName);
        final String _tmpCreatorUserPhone;
        if (_cursor.isNull(_cursorIndexOfCreatorUserPhone)) {
          _tmpCreatorUserPhone = null;
        } else {
          _tmpCreatorUserPhone = _cursor.getString(_cursorIndexOfCreatorUserPhone);
        }
        _result.setCreatorUserPhone(_tmpCreatorUserPhone);
        final String _tmpCreatorUserAvatar;
        if (_cursor.isNull(_cursorIndexOfCreatorUserAvatar)) {
          _tmpCreatorUserAvatar = null;
        } else {
          _tmpCreatorUserAvatar = _cursor.getString(_cursorIndexOfCreatorUserAvatar);
        }
        _result.setCreatorUserAvatar(_tmpCreatorUserAvatar);
        final Boolean _tmpLoginAccountFlag;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLoginAccountFlag)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfLoginAccountFlag);
        }
        if (_tmp_2 == null) {
          _tmpLoginAccountFlag = null;
        } else {
          _tmpLoginAccountFlag = _tmp_2 != 0;
        }
        _result.setLoginAccountFlag(_tmpLoginAccountFlag);
        final String _tmpAgentType;
        if (_cursor.isNull(_cursorIndexOfAgentType)) {
          _tmpAgentType = null;
        } else {
          _tmpAgentType = _cursor.getString(_cursorIndexOfAgentType);
        }
        _result.setAgentType(_tmpAgentType);
        final String _tmpEventType;
        if (_cursor.isNull(_cursorIndexOfEventType)) {
          _tmpEventType = null;
        } else {
          _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
        }
        _result.setEventType(_tmpEventType);
        final String _tmpJoinPassword;
        if (_cursor.isNull(_cursorIndexOfJoinPassword)) {
          _tmpJoinPassword = null;
        } else {
          _tmpJoinPassword = _cursor.getString(_cursorIndexOfJoinPassword);
        }
        _result.setJoinPassword(_tmpJoinPassword);
        final String _tmpCalendarTypeName;
        if (_cursor.isNull(_cursorIndexOfCalendarTypeName)) {
          _tmpCalendarTypeName = null;
        } else {
          _tmpCalendarTypeName = _cursor.getString(_cursorIndexOfCalendarTypeName);
        }
        _result.setCalendarTypeName(_tmpCalendarTypeName);
      } else {
        // Reached only when the query returned no row, so callers must handle a null result.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement happen whether the mapping finished
      // or threw, including the throw from a missing column above; release comes after close
      // because the statement is recycled for other queries.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to limit rows as entities in whatever order SQLite yields them, since no ORDER BY
   * is given. A limit of 0 returns an empty list; in SQLite a negative LIMIT means no upper bound,
   * so for example -1 returns the whole table.
   */
  @Override
  public List<ScheduleEntity> getScheduleEntity(final int limit) {
    final String _sql = "select * from ScheduleEntity limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is bound as a parameter rather than concatenated into the SQL, so one statement
    // text serves every limit value.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDateDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "dateDesc");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarId");
      final int _cursorIndexOfBizId = CursorUtil.getColumnIndexOrThrow(_cursor, "bizId");
      final int _cursorIndexOfSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceName");
      final int _cursorIndexOfOtherAttends = CursorUtil.getColumnIndexOrThrow(_cursor, "otherAttends");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfOrganizer = CursorUtil.getColumnIndexOrThrow(_cursor, "organizer");
      final int _cursorIndexOfStartDateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTimeStamp");
      final int _cursorIndexOfEndDateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTimeStamp");
      final int _cursorIndexOfAttendNum = CursorUtil.getColumnIndexOrThrow(_cursor, "attendNum");
      final int _cursorIndexOfAcceptedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedNum");
      final int _cursorIndexOfUnconfirmedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "unconfirmedNum");
      final int _cursorIndexOfRemoveFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "removeFlag");
      final int _cursorIndexOfConflictFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "conflictFlag");
      final int _cursorIndexOfConfirmStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmStatus");
      final int _cursorIndexOfMeetingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingStatus");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfRejectedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectedNum");
      final int _cursorIndexOfMeetingTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingTypeName");
      final int _cursorIndexOfCreatorUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserId");
      final int _cursorIndexOfCreatorUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserName");
      final int _cursorIndexOfCreatorUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserPhone");
      final int _cursorIndexOfCreatorUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserAvatar");
      final int _cursorIndexOfLoginAccountFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "loginAccountFlag");
      final int _cursorIndexOfAgentType = CursorUtil.getColumnIndexOrThrow(_cursor, "agentType");
      final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
      final int _cursorIndexOfJoinPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "joinPassword");
      final int _cursorIndexOfCalendarTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarTypeName");
      // The list is presized from the cursor's row count, so for a result of 20 rows the backing
      // array is allocated once at capacity 20.
      final List<ScheduleEntity> _result = new ArrayList<ScheduleEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so the first call lands on row one and the loop
      // ends after the last row; an empty result skips the loop and returns an empty, non-null
      // list.
      while(_cursor.moveToNext()) {
        final ScheduleEntity _item;
        // A new entity is created per row, so the returned objects share no state with each other
        // or with the cursor, which is closed before the list is returned.
        _item = new ScheduleEntity();
        final String _tmpDateDesc;
        if (_cursor.isNull(_cursorIndexOfDateDesc)) {
          _tmpDateDesc = null;
        } else {
          _tmpDateDesc = _cursor.getString(_cursorIndexOfDateDesc);
        }
        _item.setDateDesc(_tmpDateDesc);
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpCalendarId;
        if (_cursor.isNull(_cursorIndexOfCalendarId)) {
          _tmpCalendarId = null;
        } else {
          _tmpCalendarId = _cursor.getString(_cursorIndexOfCalendarId);
        }
        _item.setCalendarId(_tmpCalendarId);
        final String _tmpBizId;
        if (_cursor.isNull(_cursorIndexOfBizId)) {
          _tmpBizId = null;
        } else {
          _tmpBizId = _cursor.getString(_cursorIndexOfBizId);
        }
        _item.setBizId(_tmpBizId);
        final String _tmpSourceName;
        if (_cursor.isNull(_cursorIndexOfSourceName)) {
          _tmpSourceName = null;
        } else {
          _tmpSourceName = _cursor.getString(_cursorIndexOfSourceName);
        }
        _item.setSourceName(_tmpSourceName);
        final String _tmpOtherAttends;
        if (_cursor.isNull(_cursorIndexOfOtherAttends)) {
          _tmpOtherAttends = null;
        } else {
          _tmpOtherAttends = _cursor.getString(_cursorIndexOfOtherAttends);
        }
        _item.setOtherAttends(_tmpOtherAttends);
        final String _tmpSourceType;
        if (_cursor.isNull(_cursorIndexOfSourceType)) {
          _tmpSourceType = null;
        } else {
          _tmpSourceType = _cursor.getString(_cursorIndexOfSourceType);
        }
        _item.setSourceType(_tmpSourceType);
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        _item.setLocation(_tmpLocation);
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        _item.setSubject(_tmpSubject);
        final String _tmpOrganizer;
        if (_cursor.isNull(_cursorIndexOfOrganizer)) {
          _tmpOrganizer = null;
        } else {
          _tmpOrganizer = _cursor.getString(_cursorIndexOfOrganizer);
        }
        _item.setOrganizer(_tmpOrganizer);
        final String _tmpStartDateTimeStamp;
        if (_cursor.isNull(_cursorIndexOfStartDateTimeStamp)) {
          _tmpStartDateTimeStamp = null;
        } else {
          _tmpStartDateTimeStamp = _cursor.getString(_cursorIndexOfStartDateTimeStamp);
        }
        _item.setStartDateTimeStamp(_tmpStartDateTimeStamp);
        final String _tmpEndDateTimeStamp;
        if (_cursor.isNull(_cursorIndexOfEndDateTimeStamp)) {
          _tmpEndDateTimeStamp = null;
        } else {
          _tmpEndDateTimeStamp = _cursor.getString(_cursorIndexOfEndDateTimeStamp);
        }
        _item.setEndDateTimeStamp(_tmpEndDateTimeStamp);
        final Integer _tmpAttendNum;
        if (_cursor.isNull(_cursorIndexOfAttendNum)) {
          _tmpAttendNum = null;
        } else {
          _tmpAttendNum = _cursor.getInt(_cursorIndexOfAttendNum);
        }
        _item.setAttendNum(_tmpAttendNum);
        final Integer _tmpAcceptedNum;
        if (_cursor.isNull(_cursorIndexOfAcceptedNum)) {
          _tmpAcceptedNum = null;
        } else {
          _tmpAcceptedNum = _cursor.getInt(_cursorIndexOfAcceptedNum);
        }
        _item.setAcceptedNum(_tmpAcceptedNum);
        final Integer _tmpUnconfirmedNum;
        if (_cursor.isNull(_cursorIndexOfUnconfirmedNum)) {
          _tmpUnconfirmedNum = null;
        } else {
          _tmpUnconfirmedNum = _cursor.getInt(_cursorIndexOfUnconfirmedNum);
        }
        _item.setUnconfirmedNum(_tmpUnconfirmedNum);
        final Boolean _tmpRemoveFlag;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfRemoveFlag)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfRemoveFlag);
        }
        if (_tmp == null) {
          _tmpRemoveFlag = null;
        } else {
          _tmpRemoveFlag = _tmp != 0;
        }
        _item.setRemoveFlag(_tmpRemoveFlag);
        final Boolean _tmpConflictFlag;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfConflictFlag)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfConflictFlag);
        }
        if (_tmp_1 == null) {
          _tmpConflictFlag = null;
        } else {
          _tmpConflictFlag = _tmp_1 != 0;
        }
        _item.setConflictFlag(_tmpConflictFlag);
        final String _tmpConfirmStatus;
        if (_cursor.isNull(_cursorIndexOfConfirmStatus)) {
          _tmpConfirmStatus = null;
        } else {
          _tmpConfirmStatus = _cursor.getString(_cursorIndexOfConfirmStatus);
        }
        _item.setConfirmStatus(_tmpConfirmStatus);
        final String _tmpMeetingStatus;
        if (_cursor.isNull(_cursorIndexOfMeetingStatus)) {
          _tmpMeetingStatus = null;
        } else {
          _tmpMeetingStatus = _cursor.getString(_cursorIndexOfMeetingStatus);
        }
        _item.setMeetingStatus(_tmpMeetingStatus);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final Integer _tmpRejectedNum;
        if (_cursor.isNull(_cursorIndexOfRejectedNum)) {
          _tmpRejectedNum = null;
        } else {
          _tmpRejectedNum = _cursor.getInt(_cursorIndexOfRejectedNum);
        }
        _item.setRejectedNum(_tmpRejectedNum);
        final String _tmpMeetingTypeName;
        if (_cursor.isNull(_cursorIndexOfMeetingTypeName)) {
          _tmpMeetingTypeName = null;
        } else {
          _tmpMeetingTypeName = _cursor.getString(_cursorIndexOfMeetingTypeName);
        }
        _item.setMeetingTypeName(_tmpMeetingTypeName);
        final String _tmpCreatorUserId;
        if (_cursor.isNull(_cursorIndexOfCreatorUserId)) {
          _tmpCreatorUserId = null;
        } else {
          _tmpCreatorUserId = _cursor.getString(_cursorIndexOfCreatorUserId);
        }
        _item.setCreatorUserId(_tmpCreatorUserId);
        final String _tmpCreatorUserName;
        if (_cursor.isNull(_cursorIndexOfCreatorUserName)) {
          _tmpCreatorUserName = null;
        } else {
          _tmpCreatorUserName = _cursor.getString(_cursorIndexOfCreatorUserName);
        }
        _item.setCreatorUserName(_tmpCreatorUserName);
        final String _tmpCreatorUserPhone;
        if (_cursor.isNull(_cursorIndexOfCreatorUserPhone)) {
          _tmpCreatorUserPhone = null;
        } else {
          _tmpCreatorUserPhone = _cursor.getString(_cursorIndexOfCreatorUserPhone);
        }
        _item.setCreatorUserPhone(_tmpCreatorUserPhone);
        final String _tmpCreatorUserAvatar;
        if (_cursor.isNull(_cursorIndexOfCreatorUserAvatar)) {
          _tmpCreatorUserAvatar = null;
        } else {
          _tmpCreatorUserAvatar = _cursor.getString(_cursorIndexOfCreatorUserAvatar);
        }
        _item.setCreatorUserAvatar(_tmpCreatorUserAvatar);
        final Boolean _tmpLoginAccountFlag;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLoginAccountFlag)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfLoginAccountFlag);
        }
        if (_tmp_2 == null) {
          _tmpLoginAccountFlag = null;
        } else {
          _tmpLoginAccountFlag = _tmp_2 != 0;
        }
        _item.setLoginAccountFlag(_tmpLoginAccountFlag);
        final String _tmpAgentType;
        if (_cursor.isNull(_cursorIndexOfAgentType)) {
          _tmpAgentType = null;
        } else {
          _tmpAgentType = _cursor.getString(_cursorIndexOfAgentType);
        }
        _item.setAgentType(_tmpAgentType);
        final String _tmpEventType;
        if (_cursor.isNull(_cursorIndexOfEventType)) {
          _tmpEventType = null;
        } else {
          _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
        }
        _item.setEventType(_tmpEventType);
        final String _tmpJoinPassword;
        if (_cursor.isNull(_cursorIndexOfJoinPassword)) {
          _tmpJoinPassword = null;
        } else {
          _tmpJoinPassword = _cursor.getString(_cursorIndexOfJoinPassword);
        }
        _item.setJoinPassword(_tmpJoinPassword);
        final String _tmpCalendarTypeName;
        if (_cursor.isNull(_cursorIndexOfCalendarTypeName)) {
          _tmpCalendarTypeName = null;
        } else {
          _tmpCalendarTypeName = _cursor.getString(_cursorIndexOfCalendarTypeName);
        }
        _item.setCalendarTypeName(_tmpCalendarTypeName);
        // Rows are appended in cursor order, so list index i holds the i-th row SQLite returned.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup as the single-row lookup: the cursor is closed and the pooled statement
      // returned even when mapping a row throws partway through the list.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData that delivers the first row whose calendarId matches, or null when none
   * does, and updates itself after writes to the ScheduleEntity table. The SQL and the row mapping
   * are the same as getScheduleEntity(String); only when and where they run differs.
   */
  @Override
  public LiveData<ScheduleEntity> getScheduleLiveData(final String scheduleEntityId) {
    final String _sql = "select * from ScheduleEntity where calendarId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound once, here, and the same bound statement is reused on every re-run of
    // the query, so the id a given LiveData observes cannot change later.
    if (scheduleEntityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scheduleEntityId);
    }
    // The invalidation tracker watches the named table; whenever a write touches ScheduleEntity,
    // the Callable is run again and its result posted to observers. The false argument means the
    // query is not wrapped in a transaction. No query runs in this method itself.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScheduleEntity"}, false, new Callable<ScheduleEntity>() {
      @Override
      public ScheduleEntity call() throws Exception {
        // Runs each time the LiveData needs fresh data; there is no assertNotSuspendingTransaction
        // call here because this code runs through the LiveData's own scheduling, not on the
        // caller's thread at subscription time.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDateDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "dateDesc");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarId");
          final int _cursorIndexOfBizId = CursorUtil.getColumnIndexOrThrow(_cursor, "bizId");
          final int _cursorIndexOfSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceName");
          final int _cursorIndexOfOtherAttends = CursorUtil.getColumnIndexOrThrow(_cursor, "otherAttends");
          final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfOrganizer = CursorUtil.getColumnIndexOrThrow(_cursor, "organizer");
          final int _cursorIndexOfStartDateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTimeStamp");
          final int _cursorIndexOfEndDateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTimeStamp");
          final int _cursorIndexOfAttendNum = CursorUtil.getColumnIndexOrThrow(_cursor, "attendNum");
          final int _cursorIndexOfAcceptedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedNum");
          final int _cursorIndexOfUnconfirmedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "unconfirmedNum");
          final int _cursorIndexOfRemoveFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "removeFlag");
          final int _cursorIndexOfConflictFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "conflictFlag");
          final int _cursorIndexOfConfirmStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmStatus");
          final int _cursorIndexOfMeetingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingStatus");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfRejectedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectedNum");
          final int _cursorIndexOfMeetingTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingTypeName");
          final int _cursorIndexOfCreatorUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserId");
          final int _cursorIndexOfCreatorUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserName");
          final int _cursorIndexOfCreatorUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserPhone");
          final int _cursorIndexOfCreatorUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserAvatar");
          final int _cursorIndexOfLoginAccountFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "loginAccountFlag");
          final int _cursorIndexOfAgentType = CursorUtil.getColumnIndexOrThrow(_cursor, "agentType");
          final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
          final int _cursorIndexOfJoinPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "joinPassword");
          final int _cursorIndexOfCalendarTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarTypeName");
          final ScheduleEntity _result;
          // As in the blocking lookup, only the first row is mapped and an empty result leaves the
          // value null.
          if(_cursor.moveToFirst()) {
            _result = new ScheduleEntity();
            final String _tmpDateDesc;
            if (_cursor.isNull(_cursorIndexOfDateDesc)) {
              _tmpDateDesc = null;
            } else {
              _tmpDateDesc = _cursor.getString(_cursorIndexOfDateDesc);
            }
            _result.setDateDesc(_tmpDateDesc);
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            _result.setUid(_tmpUid);
            final String _tmpCalendarId;
            if (_cursor.isNull(_cursorIndexOfCalendarId)) {
              _tmpCalendarId = null;
            } else {
              _tmpCalendarId = _cursor.getString(_cursorIndexOfCalendarId);
            }
            _result.setCalendarId(_tmpCalendarId);
            final String _tmpBizId;
            if (_cursor.isNull(_cursorIndexOfBizId)) {
              _tmpBizId = null;
            } else {
              _tmpBizId = _cursor.getString(_cursorIndexOfBizId);
            }
            _result.setBizId(_tmpBizId);
            final String _tmpSourceName;
            if (_cursor.isNull(_cursorIndexOfSourceName)) {
              _tmpSourceName = null;
            } else {
              _tmpSourceName = _cursor.getString(_cursorIndexOfSourceName);
            }
            _result.setSourceName(_tmpSourceName);
            final String _tmpOtherAttends;
            if (_cursor.isNull(_cursorIndexOfOtherAttends)) {
              _tmpOtherAttends = null;
            } else {
              _tmpOtherAttends = _cursor.getString(_cursorIndexOfOtherAttends);
            }
            _result.setOtherAttends(_tmpOtherAttends);
            final String _tmpSourceType;
            if (_cursor.isNull(_cursorIndexOfSourceType)) {
              _tmpSourceType = null;
            } else {
              _tmpSourceType = _cursor.getString(_cursorIndexOfSourceType);
            }
            _result.setSourceType(_tmpSourceType);
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            _result.setLocation(_tmpLocation);
            final String _tmpSubject;
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null;
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            }
            _result.setSubject(_tmpSubject);
            final String _tmpOrganizer;
            if (_cursor.isNull(_cursorIndexOfOrganizer)) {
              _tmpOrganizer = null;
            } else {
              _tmpOrganizer = _cursor.getString(_cursorIndexOfOrganizer);
            }
            _result.setOrganizer(_tmpOrganizer);
            final String _tmpStartDateTimeStamp;
            if (_cursor.isNull(_cursorIndexOfStartDateTimeStamp)) {
              _tmpStartDateTimeStamp = null;
            } else {
              _tmpStartDateTimeStamp = _cursor.getString(_cursorIndexOfStartDateTimeStamp);
            }
            _result.setStartDateTimeStamp(_tmpStartDateTimeStamp);
            final String _tmpEndDateTimeStamp;
            if (_cursor.isNull(_cursorIndexOfEndDateTimeStamp)) {
              _tmpEndDateTimeStamp = null;
            } else {
              _tmpEndDateTimeStamp = _cursor.getString(_cursorIndexOfEndDateTimeStamp);
            }
            _result.setEndDateTimeStamp(_tmpEndDateTimeStamp);
            final Integer _tmpAttendNum;
            if (_cursor.isNull(_cursorIndexOfAttendNum)) {
              _tmpAttendNum = null;
            } else {
              _tmpAttendNum = _cursor.getInt(_cursorIndexOfAttendNum);
            }
            _result.setAttendNum(_tmpAttendNum);
            final Integer _tmpAcceptedNum;
            if (_cursor.isNull(_cursorIndexOfAcceptedNum)) {
              _tmpAcceptedNum = null;
            } else {
              _tmpAcceptedNum = _cursor.getInt(_cursorIndexOfAcceptedNum);
            }
            _result.setAcceptedNum(_tmpAcceptedNum);
            final Integer _tmpUnconfirmedNum;
            if (_cursor.isNull(_cursorIndexOfUnconfirmedNum)) {
              _tmpUnconfirmedNum = null;
            } else {
              _tmpUnconfirmedNum = _cursor.getInt(_cursorIndexOfUnconfirmedNum);
            }
            _result.setUnconfirmedNum(_tmpUnconfirmedNum);
            final Boolean _tmpRemoveFlag;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfRemoveFlag)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfRemoveFlag);
            }
            if (_tmp == null) {
              _tmpRemoveFlag = null;
            } else {
              _tmpRemoveFlag = _tmp != 0;
            }
            _result.setRemoveFlag(_tmpRemoveFlag);
            final Boolean _tmpConflictFlag;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfConflictFlag)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfConflictFlag);
            }
            if (_tmp_1 == null) {
              _tmpConflictFlag = null;
            } else {
              _tmpConflictFlag = _tmp_1 != 0;
            }
            _result.setConflictFlag(_tmpConflictFlag);
            final String _tmpConfirmStatus;
            if (_cursor.isNull(_cursorIndexOfConfirmStatus)) {
              _tmpConfirmStatus = null;
            } else {
              _tmpConfirmStatus = _cursor.getString(_cursorIndexOfConfirmStatus);
            }
            _result.setConfirmStatus(_tmpConfirmStatus);
            final String _tmpMeetingStatus;
            if (_cursor.isNull(_cursorIndexOfMeetingStatus)) {
              _tmpMeetingStatus = null;
            } else {
              _tmpMeetingStatus = _cursor.getString(_cursorIndexOfMeetingStatus);
            }
            _result.setMeetingStatus(_tmpMeetingStatus);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _result.setDescription(_tmpDescription);
            final Integer _tmpRejectedNum;
            if (_cursor.isNull(_cursorIndexOfRejectedNum)) {
              _tmpRejectedNum = null;
            } else {
              _tmpRejectedNum = _cursor.getInt(_cursorIndexOfRejectedNum);
            }
            _result.setRejectedNum(_tmpRejectedNum);
            final String _tmpMeetingTypeName;
            if (_cursor.isNull(_cursorIndexOfMeetingTypeName)) {
              _tmpMeetingTypeName = null;
            } else {
              _tmpMeetingTypeName = _cursor.getString(_cursorIndexOfMeetingTypeName);
            }
            _result.setMeetingTypeName(_tmpMeetingTypeName);
            final String _tmpCreatorUserId;
            if (_cursor.isNull(_cursorIndexOfCreatorUserId)) {
              _tmpCreatorUserId = null;
            } else {
              _tmpCreatorUserId = _cursor.getString(_cursorIndexOfCreatorUserId);
            }
            _result.setCreatorUserId(_tmpCreatorUserId);
            final String _tmpCreatorUserName;
            if (_cursor.isNull(_cursorIndexOfCreatorUserName)) {
              _tmpCreatorUserName = null;
            } else {
              _tmpCreatorUserName = _cursor.getString(_cursorIndexOfCreatorUserName);
            }
            _result.setCreatorUserName(_tmpCreatorUserName);
            final String _tmpCreatorUserPhone;
            if (_cursor.isNull(_cursorIndexOfCreatorUserPhone)) {
              _tmpCreatorUserPhone = null;
            } else {
              _tmpCreatorUserPhone = _cursor.getString(_cursorIndexOfCreatorUserPhone);
            }
            _result.setCreatorUserPhone(_tmpCreatorUserPhone);
            final String _tmpCreatorUserAvatar;
            if (_cursor.isNull(_cursorIndexOfCreatorUserAvatar)) {
              _tmpCreatorUserAvatar = null;
            } else {
              _tmpCreatorUserAvatar = _cursor.getString(_cursorIndexOfCreatorUserAvatar);
            }
            _result.setCreatorUserAvatar(_tmpCreatorUserAvatar);
            final Boolean _tmpLoginAccountFlag;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLoginAccountFlag)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfLoginAccountFlag);
            }
            if (_tmp_2 == null) {
              _tmpLoginAccountFlag = null;
            } else {
              _tmpLoginAccountFlag = _tmp_2 != 0;
            }
            _result.setLoginAccountFlag(_tmpLoginAccountFlag);
            final String _tmpAgentType;
            if (_cursor.isNull(_cursorIndexOfAgentType)) {
              _tmpAgentType = null;
            } else {
              _tmpAgentType = _cursor.getString(_cursorIndexOfAgentType);
            }
            _result.setAgentType(_tmpAgentType);
            final String _tmpEventType;
            if (_cursor.isNull(_cursorIndexOfEventType)) {
              _tmpEventType = null;
            } else {
              _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
            }
            _result.setEventType(_tmpEventType);
            final String _tmpJoinPassword;
            if (_cursor.isNull(_cursorIndexOfJoinPassword)) {
              _tmpJoinPassword = null;
            } else {
              _tmpJoinPassword = _cursor.getString(_cursorIndexOfJoinPassword);
            }
            _result.setJoinPassword(_tmpJoinPassword);
            final String _tmpCalendarTypeName;
            if (_cursor.isNull(_cursorIndexOfCalendarTypeName)) {
              _tmpCalendarTypeName = null;
            } else {
              _tmpCalendarTypeName = _cursor.getString(_cursorIndexOfCalendarTypeName);
            }
            _result.setCalendarTypeName(_tmpCalendarTypeName);
          } else {
            _result = null;
          }
          // Whatever is returned, including null for no match, becomes the LiveData's next value.
          return _result;
        } finally {
          // Only the cursor is closed here; the statement must stay usable because the same
          // Callable will execute it again on the next table change.
          _cursor.close();
        }
      }

      // The pooled statement is handed back only when this Callable object is garbage-collected,
      // that is, once the LiveData holding it is no longer referenced; until then it stays
      // reserved for this query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every row whose dateDesc equals the argument, mapped to new entities, in whatever
   * order SQLite yields. No matches or a null argument give an empty list, never null.
   */
  @Override
  public List<ScheduleEntity> getScheduleList(final String dateDesc) {
    // dateDesc is compared with `=`, so only exact string matches count; a row whose dateDesc
    // differs only in letter case or spacing is not returned.
    final String _sql = "select * from ScheduleEntity where dateDesc = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (dateDesc == null) {
      _statement.bindNull(_argIndex);
    } else {
      // A non-null dateDesc is bound as text at the single placeholder; null takes the branch
      // above and matches nothing.
      _statement.bindString(_argIndex, dateDesc);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDateDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "dateDesc");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarId");
      final int _cursorIndexOfBizId = CursorUtil.getColumnIndexOrThrow(_cursor, "bizId");
      final int _cursorIndexOfSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceName");
      final int _cursorIndexOfOtherAttends = CursorUtil.getColumnIndexOrThrow(_cursor, "otherAttends");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfOrganizer = CursorUtil.getColumnIndexOrThrow(_cursor, "organizer");
      final int _cursorIndexOfStartDateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTimeStamp");
      final int _cursorIndexOfEndDateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTimeStamp");
      final int _cursorIndexOfAttendNum = CursorUtil.getColumnIndexOrThrow(_cursor, "attendNum");
      final int _cursorIndexOfAcceptedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedNum");
      final int _cursorIndexOfUnconfirmedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "unconfirmedNum");
      final int _cursorIndexOfRemoveFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "removeFlag");
      final int _cursorIndexOfConflictFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "conflictFlag");
      final int _cursorIndexOfConfirmStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmStatus");
      final int _cursorIndexOfMeetingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingStatus");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfRejectedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectedNum");
      final int _cursorIndexOfMeetingTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingTypeName");
      final int _cursorIndexOfCreatorUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserId");
      final int _cursorIndexOfCreatorUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserName");
      final int _cursorIndexOfCreatorUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserPhone");
      final int _cursorIndexOfCreatorUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserAvatar");
      final int _cursorIndexOfLoginAccountFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "loginAccountFlag");
      final int _cursorIndexOfAgentType = CursorUtil.getColumnIndexOrThrow(_cursor, "agentType");
      final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
      final int _cursorIndexOfJoinPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "joinPassword");
      final int _cursorIndexOfCalendarTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarTypeName");
      // Capacity comes from the cursor count, so the list never grows while rows are added.
      final List<ScheduleEntity> _result = new ArrayList<ScheduleEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScheduleEntity _item;
        _item = new ScheduleEntity();
        final String _tmpDateDesc;
        if (_cursor.isNull(_cursorIndexOfDateDesc)) {
          _tmpDateDesc = null;
        } else {
          _tmpDateDesc = _cursor.getString(_cursorIndexOfDateDesc);
        }
        _item.setDateDesc(_tmpDateDesc);
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpCalendarId;
        if (_cursor.isNull(_cursorIndexOfCalendarId)) {
          _tmpCalendarId = null;
        } else {
          _tmpCalendarId = _cursor.getString(_cursorIndexOfCalendarId);
        }
        _item.setCalendarId(_tmpCalendarId);
        final String _tmpBizId;
        if (_cursor.isNull(_cursorIndexOfBizId)) {
          _tmpBizId = null;
        } else {
          _tmpBizId = _cursor.getString(_cursorIndexOfBizId);
        }
        _item.setBizId(_tmpBizId);
        final String _tmpSourceName;
        if (_cursor.isNull(_cursorIndexOfSourceName)) {
          _tmpSourceName = null;
        } else {
          _tmpSourceName = _cursor.getString(_cursorIndexOfSourceName);
        }
        _item.setSourceName(_tmpSourceName);
        final String _tmpOtherAttends;
        if (_cursor.isNull(_cursorIndexOfOtherAttends)) {
          _tmpOtherAttends = null;
        } else {
          _tmpOtherAttends = _cursor.getString(_cursorIndexOfOtherAttends);
        }
        _item.setOtherAttends(_tmpOtherAttends);
        final String _tmpSourceType;
        if (_cursor.isNull(_cursorIndexOfSourceType)) {
          _tmpSourceType = null;
        } else {
          _tmpSourceType = _cursor.getString(_cursorIndexOfSourceType);
        }
        _item.setSourceType(_tmpSourceType);
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        _item.setLocation(_tmpLocation);
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        _item.setSubject(_tmpSubject);
        final String _tmpOrganizer;
        if (_cursor.isNull(_cursorIndexOfOrganizer)) {
          _tmpOrganizer = null;
        } else {
          _tmpOrganizer = _cursor.getString(_cursorIndexOfOrganizer);
        }
        _item.setOrganizer(_tmpOrganizer);
        final String _tmpStartDateTimeStamp;
        if (_cursor.isNull(_cursorIndexOfStartDateTimeStamp)) {
          _tmpStartDateTimeStamp = null;
        } else {
          _tmpStartDateTimeStamp = _cursor.getString(_cursorIndexOfStartDateTimeStamp);
        }
        _item.setStartDateTimeStamp(_tmpStartDateTimeStamp);
        final String _tmpEndDateTimeStamp;
        if (_cursor.isNull(_cursorIndexOfEndDateTimeStamp)) {
          _tmpEndDateTimeStamp = null;
        } else {
          _tmpEndDateTimeStamp = _cursor.getString(_cursorIndexOfEndDateTimeStamp);
        }
        _item.setEndDateTimeStamp(_tmpEndDateTimeStamp);
        final Integer _tmpAttendNum;
        if (_cursor.isNull(_cursorIndexOfAttendNum)) {
          _tmpAttendNum = null;
        } else {
          _tmpAttendNum = _cursor.getInt(_cursorIndexOfAttendNum);
        }
        _item.setAttendNum(_tmpAttendNum);
        final Integer _tmpAcceptedNum;
        if (_cursor.isNull(_cursorIndexOfAcceptedNum)) {
          _tmpAcceptedNum = null;
        } else {
          _tmpAcceptedNum = _cursor.getInt(_cursorIndexOfAcceptedNum);
        }
        _item.setAcceptedNum(_tmpAcceptedNum);
        final Integer _tmpUnconfirmedNum;
        if (_cursor.isNull(_cursorIndexOfUnconfirmedNum)) {
          _tmpUnconfirmedNum = null;
        } else {
          _tmpUnconfirmedNum = _cursor.getInt(_cursorIndexOfUnconfirmedNum);
        }
        _item.setUnconfirmedNum(_tmpUnconfirmedNum);
        final Boolean _tmpRemoveFlag;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfRemoveFlag)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfRemoveFlag);
        }
        if (_tmp == null) {
          _tmpRemoveFlag = null;
        } else {
          _tmpRemoveFlag = _tmp != 0;
        }
        _item.setRemoveFlag(_tmpRemoveFlag);
        final Boolean _tmpConflictFlag;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfConflictFlag)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfConflictFlag);
        }
        if (_tmp_1 == null) {
          _tmpConflictFlag = null;
        } else {
          _tmpConflictFlag = _tmp_1 != 0;
        }
        _item.setConflictFlag(_tmpConflictFlag);
        final String _tmpConfirmStatus;
        if (_cursor.isNull(_cursorIndexOfConfirmStatus)) {
          _tmpConfirmStatus = null;
        } else {
          _tmpConfirmStatus = _cursor.getString(_cursorIndexOfConfirmStatus);
        }
        _item.setConfirmStatus(_tmpConfirmStatus);
        final String _tmpMeetingStatus;
        if (_cursor.isNull(_cursorIndexOfMeetingStatus)) {
          _tmpMeetingStatus = null;
        } else {
          _tmpMeetingStatus = _cursor.getString(_cursorIndexOfMeetingStatus);
        }
        _item.setMeetingStatus(_tmpMeetingStatus);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final Integer _tmpRejectedNum;
        if (_cursor.isNull(_cursorIndexOfRejectedNum)) {
          _tmpRejectedNum = null;
        } else {
          _tmpRejectedNum = _cursor.getInt(_cursorIndexOfRejectedNum);
        }
        _item.setRejectedNum(_tmpRejectedNum);
        final String _tmpMeetingTypeName;
        if (_cursor.isNull(_cursorIndexOfMeetingTypeName)) {
          _tmpMeetingTypeName = null;
        } else {
          _tmpMeetingTypeName = _cursor.getString(_cursorIndexOfMeetingTypeName);
        }
        _item.setMeetingTypeName(_tmpMeetingTypeName);
        final String _tmpCreatorUserId;
        if (_cursor.isNull(_cursorIndexOfCreatorUserId)) {
          _tmpCreatorUserId = null;
        } else {
          _tmpCreatorUserId = _cursor.getString(_cursorIndexOfCreatorUserId);
        }
        _item.setCreatorUserId(_tmpCreatorUserId);
        final String _tmpCreatorUserName;
        if (_cursor.isNull(_cursorIndexOfCreatorUserName)) {
          _tmpCreatorUserName = null;
        } else {
          _tmpCreatorUserName = _cursor.getString(_cursorIndexOfCreatorUserName);
        }
        _item.setCreatorUserName(_tmpCreatorUserName);
        final String _tmpCreatorUserPhone;
        if (_cursor.isNull(_cursorIndexOfCreatorUserPhone)) {
          _tmpCreatorUserPhone = null;
        } else {
          _tmpCreatorUserPhone = _cursor.getString(_cursorIndexOfCreatorUserPhone);
        }
        _item.setCreatorUserPhone(_tmpCreatorUserPhone);
        final String _tmpCreatorUserAvatar;
        if (_cursor.isNull(_cursorIndexOfCreatorUserAvatar)) {
          _tmpCreatorUserAvatar = null;
        } else {
          _tmpCreatorUserAvatar = _cursor.getString(_cursorIndexOfCreatorUserAvatar);
        }
        _item.setCreatorUserAvatar(_tmpCreatorUserAvatar);
        final Boolean _tmpLoginAccountFlag;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLoginAccountFlag)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfLoginAccountFlag);
        }
        if (_tmp_2 == null) {
          _tmpLoginAccountFlag = null;
        } else {
          _tmpLoginAccountFlag = _tmp_2 != 0;
        }
        _item.setLoginAccountFlag(_tmpLoginAccountFlag);
        final String _tmpAgentType;
        if (_cursor.isNull(_cursorIndexOfAgentType)) {
          _tmpAgentType = null;
        } else {
          _tmpAgentType = _cursor.getString(_cursorIndexOfAgentType);
        }
        _item.setAgentType(_tmpAgentType);
        final String _tmpEventType;
        if (_cursor.isNull(_cursorIndexOfEventType)) {
          _tmpEventType = null;
        } else {
          _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
        }
        _item.setEventType(_tmpEventType);
        final String _tmpJoinPassword;
        if (_cursor.isNull(_cursorIndexOfJoinPassword)) {
          _tmpJoinPassword = null;
        } else {
          _tmpJoinPassword = _cursor.getString(_cursorIndexOfJoinPassword);
        }
        _item.setJoinPassword(_tmpJoinPassword);
        final String _tmpCalendarTypeName;
        if (_cursor.isNull(_cursorIndexOfCalendarTypeName)) {
          _tmpCalendarTypeName = null;
        } else {
          _tmpCalendarTypeName = _cursor.getString(_cursorIndexOfCalendarTypeName);
        }
        _item.setCalendarTypeName(_tmpCalendarTypeName);
        // Each mapped row joins the result before the cursor advances, so an exception while
        // mapping row 3 leaves rows 1 and 2 collected but the list is discarded because the throw
        // leaves the method.
        _result.add(_item);
      }
      // The list is returned after the cursor is fully read; the finally block then closes the
      // cursor, so the entities do not depend on it.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose calendarId is one of the given values. The SQL text is built per call
   * because the number of placeholders depends on the list size. A row is returned at most once
   * even if its id appears several times in the list, because IN only tests membership.
   */
  @Override
  public List<ScheduleEntity> getScheduleList(final List<String> calendarIds) {
    // The builder comes from Room's helper and is filled piece by piece; the final string differs
    // by list size, so it cannot be a constant like the other queries.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from ScheduleEntity where calendarId in (");
    // The list is dereferenced here, so a null list throws NullPointerException before any
    // statement is taken from the pool.
    final int _inputSize = calendarIds.size();
    // Writes one question mark per element separated by commas; for a list of three ids the SQL
    // becomes `select * from ScheduleEntity where calendarId in (?,?,?)`.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the placeholder count, so the pooled statement is sized to hold
    // exactly one binding per element.
    final int _argCount = 0 + _inputSize ;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds elements in list order starting at index 1: for ["a", null, "c"] index 1 gets "a",
    // index 2 NULL and index 3 "c". A null element can never match, since `calendarId IN (NULL)`
    // is not true for any row.
    for (String _item : calendarIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      // Advancing after every element, null ones included, keeps each value at the placeholder
      // matching its list position.
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // The query runs outside any transaction started here; the read sees the table as it stands
    // when the cursor is opened.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDateDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "dateDesc");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarId");
      final int _cursorIndexOfBizId = CursorUtil.getColumnIndexOrThrow(_cursor, "bizId");
      final int _cursorIndexOfSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceName");
      final int _cursorIndexOfOtherAttends = CursorUtil.getColumnIndexOrThrow(_cursor, "otherAttends");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfOrganizer = CursorUtil.getColumnIndexOrThrow(_cursor, "organizer");
      final int _cursorIndexOfStartDateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTimeStamp");
      final int _cursorIndexOfEndDateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTimeStamp");
      final int _cursorIndexOfAttendNum = CursorUtil.getColumnIndexOrThrow(_cursor, "attendNum");
      final int _cursorIndexOfAcceptedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedNum");
      final int _cursorIndexOfUnconfirmedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "unconfirmedNum");
      final int _cursorIndexOfRemoveFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "removeFlag");
      final int _cursorIndexOfConflictFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "conflictFlag");
      final int _cursorIndexOfConfirmStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmStatus");
      final int _cursorIndexOfMeetingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingStatus");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfRejectedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectedNum");
      final int _cursorIndexOfMeetingTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingTypeName");
      final int _cursorIndexOfCreatorUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserId");
      final int _cursorIndexOfCreatorUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserName");
      final int _cursorIndexOfCreatorUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserPhone");
      final int _cursorIndexOfCreatorUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserAvatar");
      final int _cursorIndexOfLoginAccountFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "loginAccountFlag");
      final int _cursorIndexOfAgentType = CursorUtil.getColumnIndexOrThrow(_cursor, "agentType");
      final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
      final int _cursorIndexOfJoinPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "joinPassword");
      final int _cursorIndexOfCalendarTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarTypeName");
      // As in the other list readers, capacity is taken from the cursor count and an empty match
      // yields an empty list.
      final List<ScheduleEntity> _result = new ArrayList<ScheduleEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Named differently from the loop variable used for binding above, since both live in the
        // same method.
        final ScheduleEntity _item_1;
        _item_1 = new ScheduleEntity();
        final String _tmpDateDesc;
        if (_cursor.isNull(_cursorIndexOfDateDesc)) {
          _tmpDateDesc = null;
        } else {
          _tmpDateDesc = _cursor.getString(_cursorIndexOfDateDesc);
        }
        _item_1.setDateDesc(_tmpDateDesc);
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item_1.setUid(_tmpUid);
        final String _tmpCalendarId;
        if (_cursor.isNull(_cursorIndexOfCalendarId)) {
          _tmpCalendarId = null;
        } else {
          _tmpCalendarId = _cursor.getString(_cursorIndexOfCalendarId);
        }
        _item_1.setCalendarId(_tmpCalendarId);
        final String _tmpBizId;
        if (_cursor.isNull(_cursorIndexOfBizId)) {
          _tmpBizId = null;
        } else {
          _tmpBizId = _cursor.getString(_cursorIndexOfBizId);
        }
        _item_1.setBizId(_tmpBizId);
        final String _tmpSourceName;
        if (_cursor.isNull(_cursorIndexOfSourceName)) {
          _tmpSourceName = null;
        } else {
          _tmpSourceName = _cursor.getString(_cursorIndexOfSourceName);
        }
        _item_1.setSourceName(_tmpSourceName);
        final String _tmpOtherAttends;
        if (_cursor.isNull(_cursorIndexOfOtherAttends)) {
          _tmpOtherAttends = null;
        } else {
          _tmpOtherAttends = _cursor.getString(_cursorIndexOfOtherAttends);
        }
        _item_1.setOtherAttends(_tmpOtherAttends);
        final String _tmpSourceType;
        if (_cursor.isNull(_cursorIndexOfSourceType)) {
          _tmpSourceType = null;
        } else {
          _tmpSourceType = _cursor.getString(_cursorIndexOfSourceType);
        }
        _item_1.setSourceType(_tmpSourceType);
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        _item_1.setLocation(_tmpLocation);
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        _item_1.setSubject(_tmpSubject);
        final String _tmpOrganizer;
        if (_cursor.isNull(_cursorIndexOfOrganizer)) {
          _tmpOrganizer = null;
        } else {
          _tmpOrganizer = _cursor.getString(_cursorIndexOfOrganizer);
        }
        _item_1.setOrganizer(_tmpOrganizer);
        final String _tmpStartDateTimeStamp;
        if (_cursor.isNull(_cursorIndexOfStartDateTimeStamp)) {
          _tmpStartDateTimeStamp = null;
        } else {
          _tmpStartDateTimeStamp = _cursor.getString(_cursorIndexOfStartDateTimeStamp);
        }
        _item_1.setStartDateTimeStamp(_tmpStartDateTimeStamp);
        final String _tmpEndDateTimeStamp;
        if (_cursor.isNull(_cursorIndexOfEndDateTimeStamp)) {
          _tmpEndDateTimeStamp = null;
        } else {
          _tmpEndDateTimeStamp = _cursor.getString(_cursorIndexOfEndDateTimeStamp);
        }
        _item_1.setEndDateTimeStamp(_tmpEndDateTimeStamp);
        final Integer _tmpAttendNum;
        if (_cursor.isNull(_cursorIndexOfAttendNum)) {
          _tmpAttendNum = null;
        } else {
          _tmpAttendNum = _cursor.getInt(_cursorIndexOfAttendNum);
        }
        _item_1.setAttendNum(_tmpAttendNum);
        final Integer _tmpAcceptedNum;
        if (_cursor.isNull(_cursorIndexOfAcceptedNum)) {
          _tmpAcceptedNum = null;
        } else {
          _tmpAcceptedNum = _cursor.getInt(_cursorIndexOfAcceptedNum);
        }
        _item_1.setAcceptedNum(_tmpAcceptedNum);
        final Integer _tmpUnconfirmedNum;
        if (_cursor.isNull(_cursorIndexOfUnconfirmedNum)) {
          _tmpUnconfirmedNum = null;
        } else {
          _tmpUnconfirmedNum = _cursor.getInt(_cursorIndexOfUnconfirmedNum);
        }
        _item_1.setUnconfirmedNum(_tmpUnconfirmedNum);
        final Boolean _tmpRemoveFlag;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfRemoveFlag)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfRemoveFlag);
        }
        if (_tmp == null) {
          _tmpRemoveFlag = null;
        } else {
          _tmpRemoveFlag = _tmp != 0;
        }
        _item_1.setRemoveFlag(_tmpRemoveFlag);
        final Boolean _tmpConflictFlag;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfConflictFlag)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfConflictFlag);
        }
        if (_tmp_1 == null) {
          _tmpConflictFlag = null;
        } else {
          _tmpConflictFlag = _tmp_1 != 0;
        }
        _item_1.setConflictFlag(_tmpConflictFlag);
        final String _tmpConfirmStatus;
        if (_cursor.isNull(_cursorIndexOfConfirmStatus)) {
          _tmpConfirmStatus = null;
        } else {
          _tmpConfirmStatus = _cursor.getString(_cursorIndexOfConfirmStatus);
        }
        _item_1.setConfirmStatus(_tmpConfirmStatus);
        final String _tmpMeetingStatus;
        if (_cursor.isNull(_cursorIndexOfMeetingStatus)) {
          _tmpMeetingStatus = null;
        } else {
          _tmpMeetingStatus = _cursor.getString(_cursorIndexOfMeetingStatus);
        }
        _item_1.setMeetingStatus(_tmpMeetingStatus);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item_1.setDescription(_tmpDescription);
        final Integer _tmpRejectedNum;
        if (_cursor.isNull(_cursorIndexOfRejectedNum)) {
          _tmpRejectedNum = null;
        } else {
          _tmpRejectedNum = _cursor.getInt(_cursorIndexOfRejectedNum);
        }
        _item_1.setRejectedNum(_tmpRejectedNum);
        final String _tmpMeetingTypeName;
        if (_cursor.isNull(_cursorIndexOfMeetingTypeName)) {
          _tmpMeetingTypeName = null;
        } else {
          _tmpMeetingTypeName = _cursor.getString(_cursorIndexOfMeetingTypeName);
        }
        _item_1.setMeetingTypeName(_tmpMeetingTypeName);
        final String _tmpCreatorUserId;
        if (_cursor.isNull(_cursorIndexOfCreatorUserId)) {
          _tmpCreatorUserId = null;
        } else {
          _tmpCreatorUserId = _cursor.getString(_cursorIndexOfCreatorUserId);
        }
        _item_1.setCreatorUserId(_tmpCreatorUserId);
        final String _tmpCreatorUserName;
        if (_cursor.isNull(_cursorIndexOfCreatorUserName)) {
          _tmpCreatorUserName = null;
        } else {
          _tmpCreatorUserName = _cursor.getString(_cursorIndexOfCreatorUserName);
        }
        _item_1.setCreatorUserName(_tmpCreatorUserName);
        final String _tmpCreatorUserPhone;
        if (_cursor.isNull(_cursorIndexOfCreatorUserPhone)) {
          _tmpCreatorUserPhone = null;
        } else {
          _tmpCreatorUserPhone = _cursor.getString(_cursorIndexOfCreatorUserPhone);
        }
        _item_1.setCreatorUserPhone(_tmpCreatorUserPhone);
        final String _tmpCreatorUserAvatar;
        if (_cursor.isNull(_cursorIndexOfCreatorUserAvatar)) {
          _tmpCreatorUserAvatar = null;
        } else {
          _tmpCreatorUserAvatar = _cursor.getString(_cursorIndexOfCreatorUserAvatar);
        }
        _item_1.setCreatorUserAvatar(_tmpCreatorUserAvatar);
        final Boolean _tmpLoginAccountFlag;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLoginAccountFlag)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfLoginAccountFlag);
        }
        if (_tmp_2 == null) {
          _tmpLoginAccountFlag = null;
        } else {
          _tmpLoginAccountFlag = _tmp_2 != 0;
        }
        _item_1.setLoginAccountFlag(_tmpLoginAccountFlag);
        final String _tmpAgentType;
        if (_cursor.isNull(_cursorIndexOfAgentType)) {
          _tmpAgentType = null;
        } else {
          _tmpAgentType = _cursor.getString(_cursorIndexOfAgentType);
        }
        _item_1.setAgentType(_tmpAgentType);
        final String _tmpEventType;
        if (_cursor.isNull(_cursorIndexOfEventType)) {
          _tmpEventType = null;
        } else {
          _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
        }
        _item_1.setEventType(_tmpEventType);
        final String _tmpJoinPassword;
        if (_cursor.isNull(_cursorIndexOfJoinPassword)) {
          _tmpJoinPassword = null;
        } else {
          _tmpJoinPassword = _cursor.getString(_cursorIndexOfJoinPassword);
        }
        _item_1.setJoinPassword(_tmpJoinPassword);
        final String _tmpCalendarTypeName;
        if (_cursor.isNull(_cursorIndexOfCalendarTypeName)) {
          _tmpCalendarTypeName = null;
        } else {
          _tmpCalendarTypeName = _cursor.getString(_cursorIndexOfCalendarTypeName);
        }
        _item_1.setCalendarTypeName(_tmpCalendarTypeName);
        _result.add(_item_1);
      }
      // Result order follows SQLite's scan, not the order of the ids in the input list.
      return _result;
    } finally {
      // The pooled statement is released even though its SQL was built for this call only; the
      // pool decides whether to keep it.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same as the calendarId list lookup but matching on dateDesc, so the result can hold many rows
   * per date; each row appears once however many times its date is listed.
   */
  @Override
  public List<ScheduleEntity> getScheduleLists(final List<String> dateDescList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from ScheduleEntity where dateDesc in (");
    // A null list throws here, before the statement is acquired, so nothing needs releasing on
    // that path.
    final int _inputSize = dateDescList.size();
    // For two dates the SQL ends in `in (?,?)`; the placeholder count always equals the list size.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize ;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Dates are bound in list order; a null entry is bound as NULL and contributes no matches.
    for (String _item : dateDescList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // The built query runs once and is not observed for later changes; callers wanting updates
    // have to call again.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDateDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "dateDesc");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarId");
      final int _cursorIndexOfBizId = CursorUtil.getColumnIndexOrThrow(_cursor, "bizId");
      final int _cursorIndexOfSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceName");
      final int _cursorIndexOfOtherAttends = CursorUtil.getColumnIndexOrThrow(_cursor, "otherAttends");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfOrganizer = CursorUtil.getColumnIndexOrThrow(_cursor, "organizer");
      final int _cursorIndexOfStartDateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTimeStamp");
      final int _cursorIndexOfEndDateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTimeStamp");
      final int _cursorIndexOfAttendNum = CursorUtil.getColumnIndexOrThrow(_cursor, "attendNum");
      final int _cursorIndexOfAcceptedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedNum");
      final int _cursorIndexOfUnconfirmedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "unconfirmedNum");
      final int _cursorIndexOfRemoveFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "removeFlag");
      final int _cursorIndexOfConflictFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "conflictFlag");
      final int _cursorIndexOfConfirmStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmStatus");
      final int _cursorIndexOfMeetingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingStatus");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfRejectedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectedNum");
      final int _cursorIndexOfMeetingTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingTypeName");
      final int _cursorIndexOfCreatorUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserId");
      final int _cursorIndexOfCreatorUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserName");
      final int _cursorIndexOfCreatorUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserPhone");
      final int _cursorIndexOfCreatorUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserAvatar");
      final int _cursorIndexOfLoginAccountFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "loginAccountFlag");
      final int _cursorIndexOfAgentType = CursorUtil.getColumnIndexOrThrow(_cursor, "agentType");
      final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
      final int _cursorIndexOfJoinPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "joinPassword");
      final int _cursorIndexOfCalendarTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarTypeName");
      // Presized from the number of matching rows; duplicate dates in the input do not duplicate
      // rows here.
      final List<ScheduleEntity> _result = new ArrayList<ScheduleEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScheduleEntity _item_1;
        _item_1 = new ScheduleEntity();
        final String _tmpDateDesc;
        if (_cursor.isNull(_cursorIndexOfDateDesc)) {
          _tmpDateDesc = null;
        } else {
          _tmpDateDesc = _cursor.getString(_cursorIndexOfDateDesc);
        }
        _item_1.setDateDesc(_tmpDateDesc);
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item_1.setUid(_tmpUid);
        final String _tmpCalendarId;
        if (_cursor.isNull(_cursorIndexOfCalendarId)) {
          _tmpCalendarId = null;
        } else {
          _tmpCalendarId = _cursor.getString(_cursorIndexOfCalendarId);
        }
        _item_1.setCalendarId(_tmpCalendarId);
        final String _tmpBizId;
        if (_cursor.isNull(_cursorIndexOfBizId)) {
          _tmpBizId = null;
        } else {
          _tmpBizId = _cursor.getString(_cursorIndexOfBizId);
        }
        _item_1.setBizId(_tmpBizId);
        final String _tmpSourceName;
        if (_cursor.isNull(_cursorIndexOfSourceName)) {
          _tmpSourceName = null;
        } else {
          _tmpSourceName = _cursor.getString(_cursorIndexOfSourceName);
        }
        _item_1.setSourceName(_tmpSourceName);
        final String _tmpOtherAttends;
        if (_cursor.isNull(_cursorIndexOfOtherAttends)) {
          _tmpOtherAttends = null;
        } else {
          _tmpOtherAttends = _cursor.getString(_cursorIndexOfOtherAttends);
        }
        _item_1.setOtherAttends(_tmpOtherAttends);
        final String _tmpSourceType;
        if (_cursor.isNull(_cursorIndexOfSourceType)) {
          _tmpSourceType = null;
        } else {
          _tmpSourceType = _cursor.getString(_cursorIndexOfSourceType);
        }
        _item_1.setSourceType(_tmpSourceType);
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        _item_1.setLocation(_tmpLocation);
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        _item_1.setSubject(_tmpSubject);
        final String _tmpOrganizer;
        if (_cursor.isNull(_cursorIndexOfOrganizer)) {
          _tmpOrganizer = null;
        } else {
          _tmpOrganizer = _cursor.getString(_cursorIndexOfOrganizer);
        }
        _item_1.setOrganizer(_tmpOrganizer);
        final String _tmpStartDateTimeStamp;
        if (_cursor.isNull(_cursorIndexOfStartDateTimeStamp)) {
          _tmpStartDateTimeStamp = null;
        } else {
          _tmpStartDateTimeStamp = _cursor.getString(_cursorIndexOfStartDateTimeStamp);
        }
        _item_1.setStartDateTimeStamp(_tmpStartDateTimeStamp);
        final String _tmpEndDateTimeStamp;
        if (_cursor.isNull(_cursorIndexOfEndDateTimeStamp)) {
          _tmpEndDateTimeStamp = null;
        } else {
          _tmpEndDateTimeStamp = _cursor.getString(_cursorIndexOfEndDateTimeStamp);
        }
        _item_1.setEndDateTimeStamp(_tmpEndDateTimeStamp);
        final Integer _tmpAttendNum;
        if (_cursor.isNull(_cursorIndexOfAttendNum)) {
          _tmpAttendNum = null;
        } else {
          _tmpAttendNum = _cursor.getInt(_cursorIndexOfAttendNum);
        }
        _item_1.setAttendNum(_tmpAttendNum);
        final Integer _tmpAcceptedNum;
        if (_cursor.isNull(_cursorIndexOfAcceptedNum)) {
          _tmpAcceptedNum = null;
        } else {
          _tmpAcceptedNum = _cursor.getInt(_cursorIndexOfAcceptedNum);
        }
        _item_1.setAcceptedNum(_tmpAcceptedNum);
        final Integer _tmpUnconfirmedNum;
        if (_cursor.isNull(_cursorIndexOfUnconfirmedNum)) {
          _tmpUnconfirmedNum = null;
        } else {
          _tmpUnconfirmedNum = _cursor.getInt(_cursorIndexOfUnconfirmedNum);
        }
        _item_1.setUnconfirmedNum(_tmpUnconfirmedNum);
        final Boolean _tmpRemoveFlag;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfRemoveFlag)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfRemoveFlag);
        }
        if (_tmp == null) {
          _tmpRemoveFlag = null;
        } else {
          _tmpRemoveFlag = _tmp != 0;
        }
        _item_1.setRemoveFlag(_tmpRemoveFlag);
        final Boolean _tmpConflictFlag;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfConflictFlag)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfConflictFlag);
        }
        if (_tmp_1 == null) {
          _tmpConflictFlag = null;
        } else {
          _tmpConflictFlag = _tmp_1 != 0;
        }
        _item_1.setConflictFlag(_tmpConflictFlag);
        final String _tmpConfirmStatus;
        if (_cursor.isNull(_cursorIndexOfConfirmStatus)) {
          _tmpConfirmStatus = null;
        } else {
          _tmpConfirmStatus = _cursor.getString(_cursorIndexOfConfirmStatus);
        }
        _item_1.setConfirmStatus(_tmpConfirmStatus);
        final String _tmpMeetingStatus;
        if (_cursor.isNull(_cursorIndexOfMeetingStatus)) {
          _tmpMeetingStatus = null;
        } else {
          _tmpMeetingStatus = _cursor.getString(_cursorIndexOfMeetingStatus);
        }
        _item_1.setMeetingStatus(_tmpMeetingStatus);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item_1.setDescription(_tmpDescription);
        final Integer _tmpRejectedNum;
        if (_cursor.isNull(_cursorIndexOfRejectedNum)) {
          _tmpRejectedNum = null;
        } else {
          _tmpRejectedNum = _cursor.getInt(_cursorIndexOfRejectedNum);
        }
        _item_1.setRejectedNum(_tmpRejectedNum);
        final String _tmpMeetingTypeName;
        if (_cursor.isNull(_cursorIndexOfMeetingTypeName)) {
          _tmpMeetingTypeName = null;
        } else {
          _tmpMeetingTypeName = _cursor.getString(_cursorIndexOfMeetingTypeName);
        }
        _item_1.setMeetingTypeName(_tmpMeetingTypeName);
        final String _tmpCreatorUserId;
        if (_cursor.isNull(_cursorIndexOfCreatorUserId)) {
          _tmpCreatorUserId = null;
        } else {
          _tmpCreatorUserId = _cursor.getString(_cursorIndexOfCreatorUserId);
        }
        _item_1.setCreatorUserId(_tmpCreatorUserId);
        final String _tmpCreatorUserName;
        if (_cursor.isNull(_cursorIndexOfCreatorUserName)) {
          _tmpCreatorUserName = null;
        } else {
          _tmpCreatorUserName = _cursor.getString(_cursorIndexOfCreatorUserName);
        }
        _item_1.setCreatorUserName(_tmpCreatorUserName);
        final String _tmpCreatorUserPhone;
        if (_cursor.isNull(_cursorIndexOfCreatorUserPhone)) {
          _tmpCreatorUserPhone = null;
        } else {
          _tmpCreatorUserPhone = _cursor.getString(_cursorIndexOfCreatorUserPhone);
        }
        _item_1.setCreatorUserPhone(_tmpCreatorUserPhone);
        final String _tmpCreatorUserAvatar;
        if (_cursor.isNull(_cursorIndexOfCreatorUserAvatar)) {
          _tmpCreatorUserAvatar = null;
        } else {
          _tmpCreatorUserAvatar = _cursor.getString(_cursorIndexOfCreatorUserAvatar);
        }
        _item_1.setCreatorUserAvatar(_tmpCreatorUserAvatar);
        final Boolean _tmpLoginAccountFlag;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLoginAccountFlag)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfLoginAccountFlag);
        }
        if (_tmp_2 == null) {
          _tmpLoginAccountFlag = null;
        } else {
          _tmpLoginAccountFlag = _tmp_2 != 0;
        }
        _item_1.setLoginAccountFlag(_tmpLoginAccountFlag);
        final String _tmpAgentType;
        if (_cursor.isNull(_cursorIndexOfAgentType)) {
          _tmpAgentType = null;
        } else {
          _tmpAgentType = _cursor.getString(_cursorIndexOfAgentType);
        }
        _item_1.setAgentType(_tmpAgentType);
        final String _tmpEventType;
        if (_cursor.isNull(_cursorIndexOfEventType)) {
          _tmpEventType = null;
        } else {
          _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
        }
        _item_1.setEventType(_tmpEventType);
        final String _tmpJoinPassword;
        if (_cursor.isNull(_cursorIndexOfJoinPassword)) {
          _tmpJoinPassword = null;
        } else {
          _tmpJoinPassword = _cursor.getString(_cursorIndexOfJoinPassword);
        }
        _item_1.setJoinPassword(_tmpJoinPassword);
        final String _tmpCalendarTypeName;
        if (_cursor.isNull(_cursorIndexOfCalendarTypeName)) {
          _tmpCalendarTypeName = null;
        } else {
          _tmpCalendarTypeName = _cursor.getString(_cursorIndexOfCalendarTypeName);
        }
        _item_1.setCalendarTypeName(_tmpCalendarTypeName);
        _result.add(_item_1);
      }
      // Returned list is non-null and independent of the cursor, which the finally block closes
      // next.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData version of the limit query: it emits up to limit rows and re-emits the full list
   * after every write to the ScheduleEntity table. Observers receive a new list each time, never
   * an in-place update of an earlier one.
   */
  @Override
  public LiveData<List<ScheduleEntity>> getScheduleEntityLiveData(final int limit) {
    final String _sql = "select * from ScheduleEntity limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is fixed at creation; re-runs triggered by table changes reuse this bound value.
    _statement.bindLong(_argIndex, limit);
    // Registering on the table name alone means any insert, replace or delete in ScheduleEntity
    // re-runs the query, even one touching rows outside the limited window.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScheduleEntity"}, false, new Callable<List<ScheduleEntity>>() {
      @Override
      public List<ScheduleEntity> call() throws Exception {
        // Each re-run opens a fresh cursor from the same statement, so results always reflect the
        // table at the moment of the re-run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDateDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "dateDesc");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarId");
          final int _cursorIndexOfBizId = CursorUtil.getColumnIndexOrThrow(_cursor, "bizId");
          final int _cursorIndexOfSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceName");
          final int _cursorIndexOfOtherAttends = CursorUtil.getColumnIndexOrThrow(_cursor, "otherAttends");
          final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfOrganizer = CursorUtil.getColumnIndexOrThrow(_cursor, "organizer");
          final int _cursorIndexOfStartDateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTimeStamp");
          final int _cursorIndexOfEndDateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTimeStamp");
          final int _cursorIndexOfAttendNum = CursorUtil.getColumnIndexOrThrow(_cursor, "attendNum");
          final int _cursorIndexOfAcceptedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedNum");
          final int _cursorIndexOfUnconfirmedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "unconfirmedNum");
          final int _cursorIndexOfRemoveFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "removeFlag");
          final int _cursorIndexOfConflictFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "conflictFlag");
          final int _cursorIndexOfConfirmStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmStatus");
          final int _cursorIndexOfMeetingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingStatus");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfRejectedNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectedNum");
          final int _cursorIndexOfMeetingTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingTypeName");
          final int _cursorIndexOfCreatorUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserId");
          final int _cursorIndexOfCreatorUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserName");
          final int _cursorIndexOfCreatorUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserPhone");
          final int _cursorIndexOfCreatorUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserAvatar");
          final int _cursorIndexOfLoginAccountFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "loginAccountFlag");
          final int _cursorIndexOfAgentType = CursorUtil.getColumnIndexOrThrow(_cursor, "agentType");
          final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
          final int _cursorIndexOfJoinPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "joinPassword");
          final int _cursorIndexOfCalendarTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarTypeName");
          // Presized from the row count, which is at most limit when limit is non-negative.
          final List<ScheduleEntity> _result = new ArrayList<ScheduleEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScheduleEntity _item;
            _item = new ScheduleEntity();
            final String _tmpDateDesc;
            if (_cursor.isNull(_cursorIndexOfDateDesc)) {
              _tmpDateDesc = null;
            } else {
              _tmpDateDesc = _cursor.getString(_cursorIndexOfDateDesc);
            }
            _item.setDateDesc(_tmpDateDesc);
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpCalendarId;
            if (_cursor.isNull(_cursorIndexOfCalendarId)) {
              _tmpCalendarId = null;
            } else {
              _tmpCalendarId = _cursor.getString(_cursorIndexOfCalendarId);
            }
            _item.setCalendarId(_tmpCalendarId);
            final String _tmpBizId;
            if (_cursor.isNull(_cursorIndexOfBizId)) {
              _tmpBizId = null;
            } else {
              _tmpBizId = _cursor.getString(_cursorIndexOfBizId);
            }
            _item.setBizId(_tmpBizId);
            final String _tmpSourceName;
            if (_cursor.isNull(_cursorIndexOfSourceName)) {
              _tmpSourceName = null;
            } else {
              _tmpSourceName = _cursor.getString(_cursorIndexOfSourceName);
            }
            _item.setSourceName(_tmpSourceName);
            final String _tmpOtherAttends;
            if (_cursor.isNull(_cursorIndexOfOtherAttends)) {
              _tmpOtherAttends = null;
            } else {
              _tmpOtherAttends = _cursor.getString(_cursorIndexOfOtherAttends);
            }
            _item.setOtherAttends(_tmpOtherAttends);
            final String _tmpSourceType;
            if (_cursor.isNull(_cursorIndexOfSourceType)) {
              _tmpSourceType = null;
            } else {
              _tmpSourceType = _cursor.getString(_cursorIndexOfSourceType);
            }
            _item.setSourceType(_tmpSourceType);
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            _item.setLocation(_tmpLocation);
            final String _tmpSubject;
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null;
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            }
            _item.setSubject(_tmpSubject);
            final String _tmpOrganizer;
            if (_cursor.isNull(_cursorIndexOfOrganizer)) {
              _tmpOrganizer = null;
            } else {
              _tmpOrganizer = _cursor.getString(_cursorIndexOfOrganizer);
            }
            _item.setOrganizer(_tmpOrganizer);
            final String _tmpStartDateTimeStamp;
            if (_cursor.isNull(_cursorIndexOfStartDateTimeStamp)) {
              _tmpStartDateTimeStamp = null;
            } else {
              _tmpStartDateTimeStamp = _cursor.getString(_cursorIndexOfStartDateTimeStamp);
            }
            _item.setStartDateTimeStamp(_tmpStartDateTimeStamp);
            final String _tmpEndDateTimeStamp;
            if (_cursor.isNull(_cursorIndexOfEndDateTimeStamp)) {
              _tmpEndDateTimeStamp = null;
            } else {
              _tmpEndDateTimeStamp = _cursor.getString(_cursorIndexOfEndDateTimeStamp);
            }
            _item.setEndDateTimeStamp(_tmpEndDateTimeStamp);
            final Integer _tmpAttendNum;
            if (_cursor.isNull(_cursorIndexOfAttendNum)) {
              _tmpAttendNum = null;
            } else {
              _tmpAttendNum = _cursor.getInt(_cursorIndexOfAttendNum);
            }
            _item.setAttendNum(_tmpAttendNum);
            final Integer _tmpAcceptedNum;
            if (_cursor.isNull(_cursorIndexOfAcceptedNum)) {
              _tmpAcceptedNum = null;
            } else {
              _tmpAcceptedNum = _cursor.getInt(_cursorIndexOfAcceptedNum);
            }
            _item.setAcceptedNum(_tmpAcceptedNum);
            final Integer _tmpUnconfirmedNum;
            if (_cursor.isNull(_cursorIndexOfUnconfirmedNum)) {
              _tmpUnconfirmedNum = null;
            } else {
              _tmpUnconfirmedNum = _cursor.getInt(_cursorIndexOfUnconfirmedNum);
            }
            _item.setUnconfirmedNum(_tmpUnconfirmedNum);
            final Boolean _tmpRemoveFlag;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfRemoveFlag)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfRemoveFlag);
            }
            if (_tmp == null) {
              _tmpRemoveFlag = null;
            } else {
              _tmpRemoveFlag = _tmp != 0;
            }
            _item.setRemoveFlag(_tmpRemoveFlag);
            final Boolean _tmpConflictFlag;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfConflictFlag)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfConflictFlag);
            }
            if (_tmp_1 == null) {
              _tmpConflictFlag = null;
            } else {
              _tmpConflictFlag = _tmp_1 != 0;
            }
            _item.setConflictFlag(_tmpConflictFlag);
            final String _tmpConfirmStatus;
            if (_cursor.isNull(_cursorIndexOfConfirmStatus)) {
              _tmpConfirmStatus = null;
            } else {
              _tmpConfirmStatus = _cursor.getString(_cursorIndexOfConfirmStatus);
            }
            _item.setConfirmStatus(_tmpConfirmStatus);
            final String _tmpMeetingStatus;
            if (_cursor.isNull(_cursorIndexOfMeetingStatus)) {
              _tmpMeetingStatus = null;
            } else {
              _tmpMeetingStatus = _cursor.getString(_cursorIndexOfMeetingStatus);
            }
            _item.setMeetingStatus(_tmpMeetingStatus);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final Integer _tmpRejectedNum;
            if (_cursor.isNull(_cursorIndexOfRejectedNum)) {
              _tmpRejectedNum = null;
            } else {
              _tmpRejectedNum = _cursor.getInt(_cursorIndexOfRejectedNum);
            }
            _item.setRejectedNum(_tmpRejectedNum);
            final String _tmpMeetingTypeName;
            if (_cursor.isNull(_cursorIndexOfMeetingTypeName)) {
              _tmpMeetingTypeName = null;
            } else {
              _tmpMeetingTypeName = _cursor.getString(_cursorIndexOfMeetingTypeName);
            }
            _item.setMeetingTypeName(_tmpMeetingTypeName);
            final String _tmpCreatorUserId;
            if (_cursor.isNull(_cursorIndexOfCreatorUserId)) {
              _tmpCreatorUserId = null;
            } else {
              _tmpCreatorUserId = _cursor.getString(_cursorIndexOfCreatorUserId);
            }
            _item.setCreatorUserId(_tmpCreatorUserId);
            final String _tmpCreatorUserName;
            if (_cursor.isNull(_cursorIndexOfCreatorUserName)) {
              _tmpCreatorUserName = null;
            } else {
              _tmpCreatorUserName = _cursor.getString(_cursorIndexOfCreatorUserName);
            }
            _item.setCreatorUserName(_tmpCreatorUserName);
            final String _tmpCreatorUserPhone;
            if (_cursor.isNull(_cursorIndexOfCreatorUserPhone)) {
              _tmpCreatorUserPhone = null;
            } else {
              _tmpCreatorUserPhone = _cursor.getString(_cursorIndexOfCreatorUserPhone);
            }
            _item.setCreatorUserPhone(_tmpCreatorUserPhone);
            final String _tmpCreatorUserAvatar;
            if (_cursor.isNull(_cursorIndexOfCreatorUserAvatar)) {
              _tmpCreatorUserAvatar = null;
            } else {
              _tmpCreatorUserAvatar = _cursor.getString(_cursorIndexOfCreatorUserAvatar);
            }
            _item.setCreatorUserAvatar(_tmpCreatorUserAvatar);
            final Boolean _tmpLoginAccountFlag;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLoginAccountFlag)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfLoginAccountFlag);
            }
            if (_tmp_2 == null) {
              _tmpLoginAccountFlag = null;
            } else {
              _tmpLoginAccountFlag = _tmp_2 != 0;
            }
            _item.setLoginAccountFlag(_tmpLoginAccountFlag);
            final String _tmpAgentType;
            if (_cursor.isNull(_cursorIndexOfAgentType)) {
              _tmpAgentType = null;
            } else {
              _tmpAgentType = _cursor.getString(_cursorIndexOfAgentType);
            }
            _item.setAgentType(_tmpAgentType);
            final String _tmpEventType;
            if (_cursor.isNull(_cursorIndexOfEventType)) {
              _tmpEventType = null;
            } else {
              _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
            }
            _item.setEventType(_tmpEventType);
            final String _tmpJoinPassword;
            if (_cursor.isNull(_cursorIndexOfJoinPassword)) {
              _tmpJoinPassword = null;
            } else {
              _tmpJoinPassword = _cursor.getString(_cursorIndexOfJoinPassword);
            }
            _item.setJoinPassword(_tmpJoinPassword);
            final String _tmpCalendarTypeName;
            if (_cursor.isNull(_cursorIndexOfCalendarTypeName)) {
              _tmpCalendarTypeName = null;
            } else {
              _tmpCalendarTypeName = _cursor.getString(_cursorIndexOfCalendarTypeName);
            }
            _item.setCalendarTypeName(_tmpCalendarTypeName);
            _result.add(_item);
          }
          // An empty table yields an empty list, so observers see an empty list rather than null.
          return _result;
        } finally {
          // The statement is intentionally not released here; it is reused by later re-runs and
          // released in finalize below.
          _cursor.close();
        }
      }

      // Returns the pooled statement once the Callable is collected, which cannot happen while the
      // LiveData that owns it is still referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reports the type converter classes these mappings depend on; the list is empty because every
   * column is read and written with the cursor's and statement's own string, integer and long
   * accessors.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
