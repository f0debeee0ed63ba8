/*
 * Maps one delta record between the DeltaMeta model and a row of the tangle_delta table.
 * fromObjectDelta copies a DeltaMeta into the column fields before a write, and toDeltaMeta
 * rebuilds a DeltaMeta from a read row. On the way back, null or empty text fields become "", and
 * the pending flag turns from 0/1 back into a boolean. The local extension map is kept in one
 * string column, written with ConvertUtil.mapToString and parsed back with stringToMap.
 */
package com.alibaba.android.tangle.sdk.platform.storage.db.entry;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.ConvertUtil;
import com.alibaba.android.tangle.sdk.platform.storage.DeltaMeta;
import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

import java.util.HashMap;
import java.util.Map;

@DBTable(name = DeltaMetaEntry.TABLE_NAME)
public class DeltaMetaEntry extends BaseTableEntry {
    public static final String TABLE_NAME = "tangle_delta";
    public static final String COLUMN_CONTAINER_ID = "t_container_id";
    public static final String COLUMN_CLIENT_VERSION = "t_client_version";
    public static final String COLUMN_REVISION = "t_revision";
    public static final String COLUMN_LOCAL_EXTENSION = "t_local_extension";
    public static final String COLUMN_IS_IN_PENDING_QUEUE = "t_is_in_pending_queue";
    public static final String COLUMN_GUID = "t_guid";
    public static final String COLUMN_CLIENT_ID = "t_client_id";
    public static final String COLUMN_CDS_ID = "t_cds_id";
    public static final String COLUMN_CDS_TYPE = "t_cds_type";
    public static final String COLUMN_PAYLOAD = "t_payload";
    /**
     * Projection of every column: the "_id" key column first, then the others in the same order as
     * the sort values of the fields below.
     */
    public static final String[] ALL_COLUMNS = {"_id", COLUMN_CONTAINER_ID, COLUMN_GUID, COLUMN_CLIENT_ID,
            COLUMN_CLIENT_VERSION, COLUMN_CDS_ID, COLUMN_CDS_TYPE, COLUMN_PAYLOAD, COLUMN_REVISION,
            COLUMN_IS_IN_PENDING_QUEUE, COLUMN_LOCAL_EXTENSION};

    @DBColumn(nullable = false, name = COLUMN_CONTAINER_ID, sort = 1, indexName = "idx_tangle_delta")
    public String mContainerId;

    /**
     * The unique index on guid means no two rows can share a guid.
     */
    @DBColumn(nullable = false, name = COLUMN_GUID, sort = 2, uniqueIndexName = "idx_tangle_delta_guid")
    public String mGuid;

    @DBColumn(nullable = false, name = COLUMN_CLIENT_ID, sort = 3)
    public String mClientId;

    @DBColumn(name = COLUMN_CLIENT_VERSION, sort = 4, indexName = "idx_client_version")
    public long mClientVersion;

    @DBColumn(name = COLUMN_CDS_ID, sort = 5)
    public String mCdsId;

    @DBColumn(name = COLUMN_CDS_TYPE, sort = 6)
    public int mCdsType;

    @DBColumn(name = COLUMN_PAYLOAD, sort = 7)
    public String mPayload;

    @DBColumn(name = COLUMN_REVISION, sort = 8, indexName = "idx_revision", nullable = false)
    public long mRevision;

    /**
     * Stored as an int: fromObjectDelta writes 1 for in the pending queue and 0 otherwise, and
     * toDeltaMeta reads any positive value as true.
     */
    @DBColumn(name = COLUMN_IS_IN_PENDING_QUEUE, sort = 9)
    public int mIsInPendingQueue;

    @DBColumn(name = COLUMN_LOCAL_EXTENSION, sort = 10)
    public String mLocalExtension;

    /**
     * Returns null for a null meta; otherwise returns a new, unsaved entry whose fields copy the
     * getters of meta.
     */
    public static DeltaMetaEntry fromObjectDelta(DeltaMeta meta) {
        if (meta == null) {
            return null;
        }

        DeltaMetaEntry entry = new DeltaMetaEntry();
        entry.mContainerId = meta.getContainerId();
        entry.mGuid = meta.getGuid();
        entry.mClientId = meta.getClientId();
        entry.mClientVersion = meta.getClientVersion();
        entry.mCdsId = meta.getCdsId();
        entry.mCdsType = meta.getCdsType();
        entry.mPayload = meta.getPayload();
        entry.mRevision = meta.getRevision();
        entry.mIsInPendingQueue = meta.isInPendingQueue() ? 1 : 0;
        entry.mLocalExtension = ConvertUtil.mapToString(meta.getLocalExtension());
        return entry;
    }

    /**
     * Builds a fresh DeltaMeta from the current field values. A null or empty guid, clientId,
     * cdsId or payload comes out as "", while containerId is copied as is.
     */
    public DeltaMeta toDeltaMeta() {
        DeltaMeta meta = new DeltaMeta();
        meta.containerId = mContainerId;
        meta.guid = TextUtils.isEmpty(mGuid) ? "" : mGuid;
        meta.clientId = TextUtils.isEmpty(mClientId) ? "" : mClientId;
        meta.clientVersion = mClientVersion;
        meta.cdsId = TextUtils.isEmpty(mCdsId) ? "" : mCdsId;
        meta.cdsType = mCdsType;
        meta.payload = TextUtils.isEmpty(mPayload) ? "" : mPayload;
        meta.revision = mRevision;
        meta.inPendingQueue = mIsInPendingQueue > 0;

        // If stringToMap returns null, the empty HashMap built next is kept, so localExtension is
        // never null and callers can add to it without a check.
        Map<String, String> map = ConvertUtil.stringToMap(mLocalExtension);
        meta.localExtension = new HashMap<>();
        if (map != null) {
            meta.localExtension.putAll(map);
        }
        return meta;
    }
}
