/*
 * Declares contact storage operations: single and batch insert returning row ids, lookups by uid
 * or phone, singly or by list, and LiveData variants of those lookups that observers can watch.
 */
package com.alibaba.taurus.android.database.user.dao

import androidx.lifecycle.LiveData
import com.alibaba.taurus.android.database.user.model.ContactEntity

interface ContactDao {
 fun insert(contacts: ContactEntity): Long

 fun queryPage(age: Int): List<ContactEntity>

 fun queryByUids(uids: List<String>): List<ContactEntity>

 fun queryByPhones(phones: List<String>): List<ContactEntity>

 fun queryByUid(uid: String): ContactEntity?

 fun queryByPhone(phone: String): ContactEntity?

 //LiveData
 fun observePage(limit: Int): LiveData<List<ContactEntity>>

 fun observeByUids(uids: List<String>): LiveData<List<ContactEntity>>

 fun observeByPhones(phones: List<String>): LiveData<List<ContactEntity>>

 /**
  * Unlike queryByUid, the observed single contact is declared non-null.
  */
 fun observeByUid(uid: String): LiveData<ContactEntity>

 fun observeByPhone(phone: String): LiveData<ContactEntity>

/**
 * Batch counterpart of insert, returning a list of row ids.
 */
fun insertAll(contactList:List<ContactEntity>):List<Long>
}
