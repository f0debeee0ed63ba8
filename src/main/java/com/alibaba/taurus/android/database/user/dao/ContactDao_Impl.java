package com.alibaba.taurus.android.database.user.dao;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import com.alibaba.taurus.android.database.user.model.ContactEntity;

import java.util.Collections;
import java.util.List;

/**
 * ContactDao of TaurusRoomDatabase. The ContactEntity class (name, phone, email, avatar) does not
 * hold the columns of the ContactEntity table (uid, contactId, tenantId, contactContent), so no
 * row can be read into it or written from it: every call fails. Nothing in the app calls this DAO.
 */
public final class ContactDao_Impl implements ContactDao {
  private static final String NO_MAPPING = "ContactEntity has none of the ContactEntity table's columns";

  public ContactDao_Impl(RoomDatabase database) {
  }

  @Override
  public long insert(ContactEntity contacts) {
    throw new UnsupportedOperationException(NO_MAPPING);
  }

  @Override
  public List<ContactEntity> queryPage(int age) {
    throw new UnsupportedOperationException(NO_MAPPING);
  }

  @Override
  public List<ContactEntity> queryByUids(List<String> uids) {
    throw new UnsupportedOperationException(NO_MAPPING);
  }

  @Override
  public List<ContactEntity> queryByPhones(List<String> phones) {
    throw new UnsupportedOperationException(NO_MAPPING);
  }

  @Override
  public ContactEntity queryByUid(String uid) {
    throw new UnsupportedOperationException(NO_MAPPING);
  }

  @Override
  public ContactEntity queryByPhone(String phone) {
    throw new UnsupportedOperationException(NO_MAPPING);
  }

  @Override
  public LiveData<List<ContactEntity>> observePage(int limit) {
    throw new UnsupportedOperationException(NO_MAPPING);
  }

  @Override
  public LiveData<List<ContactEntity>> observeByUids(List<String> uids) {
    throw new UnsupportedOperationException(NO_MAPPING);
  }

  @Override
  public LiveData<List<ContactEntity>> observeByPhones(List<String> phones) {
    throw new UnsupportedOperationException(NO_MAPPING);
  }

  @Override
  public LiveData<ContactEntity> observeByUid(String uid) {
    throw new UnsupportedOperationException(NO_MAPPING);
  }

  @Override
  public LiveData<ContactEntity> observeByPhone(String phone) {
    throw new UnsupportedOperationException(NO_MAPPING);
  }

  @Override
  public List<Long> insertAll(List<ContactEntity> contactList) {
    throw new UnsupportedOperationException(NO_MAPPING);
  }

  public static List<Class<?>> getDependencies() {
    return Collections.emptyList();
  }
}
