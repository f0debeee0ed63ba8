/*
 * Declares the tb_group_nick table layout for the DBManager wrapper. Annotated public fields serve
 * as the columns, and the entry doubles as the value holder that GroupNickDb binds to its compiled
 * statements.
 */
package com.alibaba.wukong.im.adapter.groupnick;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

@DBTable(name = GroupNickEntry.TABLE_NAME)
public class GroupNickEntry extends BaseTableEntry {
    public static final String TABLE_NAME = "tb_group_nick";

    public static class ColumnName {
        public static final String CID = "cid";
        public static final String UID = "uid";
        public static final String GROUP_NICK = "groupNick";
        public static final String GROUP_NICK_PINYIN = "groupNickPinyin";
        public static final String TAG = "tag";
        public static final String MODIFY_TIME = "modifyTime";
    }

    /**
     * cid and uid both name the unique index idx_group_nick_cid_uid, and cid also has its own
     * index for lookups and deletes by conversation.
     */
    @DBColumn(sort = 1, name = ColumnName.CID, uniqueIndexName = "idx_group_nick_cid_uid:1", indexName = "idx_group_nick_cid:1", nullable = false)
    public String cid;

    @DBColumn(sort = 2, name = ColumnName.UID, uniqueIndexName = "idx_group_nick_cid_uid:2", nullable = false)
    public long uid;

    @DBColumn(sort = 3, name = ColumnName.GROUP_NICK)
    public String groupNick;

    @DBColumn(sort = 4, name = ColumnName.GROUP_NICK_PINYIN)
    public String groupNickPinyin;

    @DBColumn(sort = 5, name = ColumnName.TAG, nullable = false)
    public int tag;

    /**
     * Set to the write time on every insert or replace. Trimming deletes rows by this value.
     */
    @DBColumn(sort = 6, name = ColumnName.MODIFY_TIME, nullable = false)
    public long modifyTime;

    /**
     * Lets GroupNickDb reuse one entry across a batch without carrying fields over from the
     * previous row.
     */
    public void clear() {
        cid = null;
        uid = 0;
        groupNick = null;
        groupNickPinyin = null;
        tag = 0;
        modifyTime = 0;
    }
}
