/*
 * Stores diagnosis records and reads them back in pages through offset and limit.
 */
package com.alibaba.taurus.android.database.diagnosis.dao

import com.alibaba.taurus.android.database.diagnosis.model.DiagnosisDataEntity

interface DiagnosisDataDao {
    fun insertDiagnosisDataEntity(diagnosisDataEntity: DiagnosisDataEntity): Long

    /**
     * @param offset 被转换的行索引
     * @param limit 需要被转换的行数
     */
    fun getDiagnosisDataList(offset: Int, limit: Int): List<DiagnosisDataEntity>

    /**
     * This count bounds paging, so with 250 rows and a limit of 100 the offsets are 0, 100 and
     * 200.
     */
    fun getDiagnosisSize(): Long

    fun deleteJsDataEntity(entity: DiagnosisDataEntity): Int
}
