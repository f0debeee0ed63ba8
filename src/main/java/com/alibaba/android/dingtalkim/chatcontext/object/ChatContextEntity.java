package com.alibaba.android.dingtalkim.chatcontext.object;

import com.alibaba.android.dingtalkim.datasource.local.DataSourceEntity;
import com.alibaba.android.dingtalkim.datasource.local.DataSourceObject;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * The stored row of a chat context, found by cid, type and language (the column names the
 * handlers' where maps use).
 */
@DBTable(name = "tb_chat_context")
public class ChatContextEntity extends DataSourceEntity {

    @DBColumn(name = "cid", sort = 1, uniqueIndexName = "idx_chat_context:1")
    public String cid;

    @DBColumn(name = "type", sort = 2, uniqueIndexName = "idx_chat_context:2")
    public String type;

    @DBColumn(name = "language", sort = 3, uniqueIndexName = "idx_chat_context:3")
    public String language;

    @DBColumn(name = "expire", sort = 4)
    public long expire;

    @DBColumn(name = "version", sort = 5)
    public long version;

    @DBColumn(name = "data", sort = 6)
    public String data;

    @Override
    public DataSourceObject toObject() {
        return ChatContextObject.create(cid, type, language, version, expire, data);
    }
}
