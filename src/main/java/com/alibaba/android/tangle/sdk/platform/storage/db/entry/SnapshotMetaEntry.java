/*
 * Maps a container snapshot between the SnapshotMeta model and a row of tb_tangle_snapshot.
 * fromSnapshotDelta copies a SnapshotMeta into the fields before a write, and toSnapshotMeta
 * rebuilds one from a read row. The local extension map is kept as a single string through
 * ConvertUtil.
 */
package com.alibaba.android.tangle.sdk.platform.storage.db.entry;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.ConvertUtil;
import com.alibaba.android.tangle.sdk.platform.storage.SnapshotMeta;
import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

import java.util.HashMap;
import java.util.Map;

@DBTable(name = SnapshotMetaEntry.TABLE_NAME)
public class SnapshotMetaEntry extends BaseTableEntry {
    public static final String TABLE_NAME = "tb_tangle_snapshot";
    public static final String COLUMN_CONTAINER_ID = "t_container_id";
    public static final String COLUMN_BASE_REVISION = "t_base_revision";
    public static final String COLUMN_PAYLOAD = "t_payload";
    public static final String COLUMN_LOCAL_EXTENSION = "t_local_extension";
    public static final String[] ALL_COLUMNS = {"_id", COLUMN_CONTAINER_ID, COLUMN_BASE_REVISION, COLUMN_PAYLOAD,
            COLUMN_LOCAL_EXTENSION};
    /**
     * Reads as a SQL LIMIT clause with offset 0 and count 1, which fetches at most one row.
     */
    public static final String LIMIT_STR = "0, 1";

    /**
     * The unique index on container id allows at most one snapshot row per container.
     */
    @DBColumn(nullable = false, name = COLUMN_CONTAINER_ID, sort = 1, uniqueIndexName = "snapshot_container_id")
    public String mContainerId;

    @DBColumn(name = COLUMN_PAYLOAD, sort = 3)
    public String mPayload;

    /**
     * The fields are declared in a different order from their sort values; sort 2 here and sort 3
     * on payload follow the order in ALL_COLUMNS.
     */
    @DBColumn(name = COLUMN_BASE_REVISION, sort = 2)
    public long mBaseRevision = 0;

    @DBColumn(name = COLUMN_LOCAL_EXTENSION, sort = 4)
    public String mLocalExtension;

    public static SnapshotMetaEntry fromSnapshotDelta(SnapshotMeta meta) {
        if (meta == null) {
            return null;
        }

        SnapshotMetaEntry entry = new SnapshotMetaEntry();
        entry.mContainerId = meta.getContainerId();
        entry.mPayload = meta.getPayload();
        entry.mBaseRevision = meta.getBaseRevision();
        entry.mLocalExtension = ConvertUtil.mapToString(meta.getLocalExtension());
        return entry;
    }

    /**
     * A null or empty payload comes back as "", and localExtension is always a new map, left empty
     * when stringToMap returns null.
     */
    public SnapshotMeta toSnapshotMeta() {
        SnapshotMeta meta = new SnapshotMeta();
        meta.containerId = mContainerId;
        meta.payload = TextUtils.isEmpty(mPayload) ? "" : mPayload;
        meta.baseRevision = mBaseRevision;

        Map<String, String> map = ConvertUtil.stringToMap(mLocalExtension);
        meta.localExtension = new HashMap<>();
        if (map != null) {
            meta.localExtension.putAll(map);
        }
        return meta;
    }
}
