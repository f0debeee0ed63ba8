/*
 * Room access to im_full_link_node: nodes are inserted one at a time, read back in sequenceNo
 * order (all of them or one tcid's), and cleared per tcid.
 */
package com.alibaba.taurus.android.database.message.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alibaba.taurus.android.database.message.IMFullLinkNodeEntity

@Dao
interface IMFullLinkDao {

    /**
     * Inserting a tcid and node_info pair that already exists throws under the default abort
     * strategy.
     */
    @Insert
    fun insertIMFullLinkNodeEntity(entity: IMFullLinkNodeEntity)

    @Query("select * from im_full_link_node order by sequenceNo asc")
    fun getIMFullLinkNodeList(): MutableList<IMFullLinkNodeEntity>

    @Query("select * from im_full_link_node where tcid = :tcid order by sequenceNo asc")
    fun getIMFullLinkNodesByTcid(tcid: String): MutableList<IMFullLinkNodeEntity>

    @Query("delete from im_full_link_node where tcid = :tcid")
    fun deleteIMFullLinkNodeByTcid(tcid: String)
}
