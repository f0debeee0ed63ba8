package com.alibaba.taurus.android.database.user.dao;

import androidx.room.RoomDatabase;

import com.alibaba.taurus.android.database.user.model.UserBaseEntity;

import java.util.Collections;
import java.util.List;

/**
 * UserDao of TaurusRoomDatabase. The UserBaseEntity class keys on a numeric id, while the
 * UserBaseEntity table keys on a text uid and holds other columns (accountId, pinyin, memo, ...),
 * so rows can't be mapped to it: every call fails. Nothing in the app calls this DAO.
 */
public final class UserDao_Impl implements UserDao {
  private static final String NO_MAPPING = "UserBaseEntity does not match the UserBaseEntity table";

  public UserDao_Impl(RoomDatabase database) {
  }

  @Override
  public long insert(UserBaseEntity user) {
    throw new UnsupportedOperationException(NO_MAPPING);
  }

  @Override
  public UserBaseEntity queryByUid(String uid) {
    throw new UnsupportedOperationException(NO_MAPPING);
  }

  @Override
  public List<UserBaseEntity> queryByUids(List<String> uids) {
    throw new UnsupportedOperationException(NO_MAPPING);
  }

  @Override
  public List<UserBaseEntity> queryPage(int limit) {
    throw new UnsupportedOperationException(NO_MAPPING);
  }

  @Override
  public List<Long> insertAll(List<UserBaseEntity> userList) {
    throw new UnsupportedOperationException(NO_MAPPING);
  }

  public static List<Class<?>> getEntityClasses() {
    return Collections.emptyList();
  }
}
