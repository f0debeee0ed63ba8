package com.alibaba.android.tangle.sdk.platform.storage.db.entry;

import com.alibaba.android.tangle.sdk.platform.storage.ContainerContentMeta;
import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * One row per container in tb_tangle_container_content_delta; a new row for the same container
 * id replaces the old one.
 */
@DBTable(name = ContainerContentMetaEntry.TABLE_NAME)
public class ContainerContentMetaEntry extends BaseTableEntry {
    public static final String TABLE_NAME = "tb_tangle_container_content_delta";
    public static final String COLUMN_CONTAINER_ID = "t_container_id";
    public static final String COLUMN_APPID = "t_appid";
    public static final String COLUMN_EXTERNAL_CONTAINER_ID = "t_external_container_id";
    public static final String[] ALL_COLUMNS = {"_id", COLUMN_CONTAINER_ID, COLUMN_APPID, COLUMN_EXTERNAL_CONTAINER_ID};

    @DBColumn(nullable = false, name = COLUMN_CONTAINER_ID, sort = 1, uniqueIndexName = "content_container_id")
    public String mContainerId;

    @DBColumn(name = COLUMN_APPID, sort = 2)
    public String mAppId;

    @DBColumn(name = COLUMN_EXTERNAL_CONTAINER_ID, sort = 3)
    public String mExternalContainerId;

    /**
     * Returns null for a null meta.
     */
    public static ContainerContentMetaEntry fromObjectDelta(ContainerContentMeta meta) {
        if (meta == null) {
            return null;
        }
        ContainerContentMetaEntry entry = new ContainerContentMetaEntry();
        entry.mContainerId = meta.containerId;
        entry.mAppId = meta.appId;
        entry.mExternalContainerId = meta.externalContainerId;
        return entry;
    }

    public ContainerContentMeta toContainerContentMeta() {
        return new ContainerContentMeta(mContainerId, mAppId, mExternalContainerId);
    }
}
