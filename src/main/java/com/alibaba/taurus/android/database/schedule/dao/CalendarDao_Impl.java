package com.alibaba.taurus.android.database.schedule.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alibaba.taurus.android.database.schedule.model.CalendarEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access for CalendarEntity, on the table that TaurusRoomDatabase_Impl creates:
 * `CalendarEntity` (`dateTime` primary key, `userId`, `startTimeStamp`, `endTimeStamp`). Date
 * bounds are inclusive and compared as text.
 */
@SuppressWarnings("unchecked")
public final class CalendarDao_Impl implements CalendarDao {
  private static final String SELECT_BY_DATE = "select * from CalendarEntity where dateTime >= ? and dateTime <= ? and userId = ?";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CalendarEntity> __insertionAdapterOfCalendarEntity;

  private final EntityDeletionOrUpdateAdapter<CalendarEntity> __deletionAdapterOfCalendarEntity;

  public CalendarDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // A dateTime already stored makes the insert fail.
    this.__insertionAdapterOfCalendarEntity = new EntityInsertionAdapter<CalendarEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `CalendarEntity` (`dateTime`,`userId`,`startTimeStamp`,`endTimeStamp`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CalendarEntity value) {
        bindText(stmt, 1, value.getDateTime());
        bindText(stmt, 2, value.getUserId());
        bindText(stmt, 3, value.getStartTimeStamp());
        bindText(stmt, 4, value.getEndTimeStamp());
      }
    };
    this.__deletionAdapterOfCalendarEntity = new EntityDeletionOrUpdateAdapter<CalendarEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CalendarEntity` WHERE `dateTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CalendarEntity value) {
        bindText(stmt, 1, value.getDateTime());
      }
    };
  }

  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public long insertCalendarEntity(final CalendarEntity staff) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCalendarEntity.insertAndReturnId(staff);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertCalendarEntityList(final List<CalendarEntity> staffs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfCalendarEntity.insertAndReturnIdsList(staffs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCalendarEntityList(final List<CalendarEntity> staffs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCalendarEntity.handleMultiple(staffs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private static RoomSQLiteQuery byDate(String startDate, String endDate, String userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(SELECT_BY_DATE, 3);
    _statement.bindString(1, startDate);
    _statement.bindString(2, endDate);
    _statement.bindString(3, userId);
    return _statement;
  }

  private List<CalendarEntity> read(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _dateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _userId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _start = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeStamp");
      final int _end = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeStamp");
      final List<CalendarEntity> _result = new ArrayList<CalendarEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CalendarEntity _item = new CalendarEntity();
        _item.setDateTime(_cursor.getString(_dateTime));
        _item.setUserId(_cursor.isNull(_userId) ? null : _cursor.getString(_userId));
        _item.setStartTimeStamp(_cursor.isNull(_start) ? null : _cursor.getString(_start));
        _item.setEndTimeStamp(_cursor.isNull(_end) ? null : _cursor.getString(_end));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public List<CalendarEntity> getCalendarListByDate(final String startDate, final String endDate, final String userId) {
    __db.assertNotSuspendingTransaction();
    final RoomSQLiteQuery _statement = byDate(startDate, endDate, userId);
    try {
      return read(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public LiveData<List<CalendarEntity>> getCalendarListLiveDataByDate(final String startDate, final String endDate, final String userId) {
    final RoomSQLiteQuery _statement = byDate(startDate, endDate, userId);
    // Reruns the query whenever the table changes; the statement lives as long as the LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"CalendarEntity"}, false, new Callable<List<CalendarEntity>>() {
      @Override
      public List<CalendarEntity> call() throws Exception {
        return read(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
