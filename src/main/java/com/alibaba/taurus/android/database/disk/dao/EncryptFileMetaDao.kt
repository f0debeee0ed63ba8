/*
 * Room access to the encrypt_file_meta table by its encryptFileMd5 key: insert, update, and the
 * same lookup returned either as observable LiveData or as a direct result.
 */
package com.alibaba.taurus.android.database.disk.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.alibaba.taurus.android.database.disk.model.EncryptFileMetaEntity

@Dao
interface EncryptFileMetaDao {

    /**
     * Returns the new row id; under Room's default abort strategy, a duplicate encryptFileMd5
     * throws instead of replacing the row.
     */
    @Insert
    fun insertEncryptFileMetaEntity(encFileMeta: EncryptFileMetaEntity): Long

    @Update
    fun updateEncryptFileMetaEntity(encFileMeta: EncryptFileMetaEntity)

    @Query("select * from encrypt_file_meta where encryptFileMd5 = :encryptFileMd5")
    fun getEncryptFileMetaLiveData(encryptFileMd5: String): LiveData<EncryptFileMetaEntity>

    @Query("select * from encrypt_file_meta where encryptFileMd5 = :encryptFileMd5")
    fun getEncryptFileMetaEntity(encryptFileMd5: String): EncryptFileMetaEntity
}
