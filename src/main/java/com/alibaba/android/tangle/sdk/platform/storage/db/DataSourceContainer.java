/*
 * Stores three kinds of records in the DingTalk V2 database through the inherited mDBManager:
 * container contents in tb_tangle_container_content_delta, deltas in tangle_delta and snapshots in
 * tb_tangle_snapshot. List writes run inside one execInTransaction call that reuses a single
 * compiled REPLACE statement for every item. Reads open a cursor, map each row through the
 * matching Entry class into a meta object, and close the cursor in finally. Each delta carries a
 * pending flag (1 for pending, 0 for acknowledged) and a revision; saving a snapshot trims
 * acknowledged deltas up to its base revision, and the other delta methods page, update, clear or
 * range-delete by those two columns. Most failures are reported through VipAlarmUtil and come back
 * as 0, null, an empty list or false instead of being thrown.
 */
package com.alibaba.android.tangle.sdk.platform.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.db.AbsDataSource;
import com.alibaba.android.dingtalkbase.utils.ConvertUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.tangle.sdk.platform.monitor.LogPriority;
import com.alibaba.android.tangle.sdk.platform.monitor.TraceUtils;
import com.alibaba.android.tangle.sdk.platform.monitor.VipAlarmUtil;
import com.alibaba.android.tangle.sdk.platform.storage.ContainerContentMeta;
import com.alibaba.android.tangle.sdk.platform.storage.DeltaMeta;
import com.alibaba.android.tangle.sdk.platform.storage.DeltaMetasWrap;
import com.alibaba.android.tangle.sdk.platform.storage.SnapshotMeta;
import com.alibaba.android.tangle.sdk.platform.storage.db.entry.ContainerContentMetaEntry;
import com.alibaba.android.tangle.sdk.platform.storage.db.entry.DeltaMetaEntry;
import com.alibaba.android.tangle.sdk.platform.storage.db.entry.SnapshotMetaEntry;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements IDataSourceDelta on top of the database helpers inherited from AbsDataSource. Every
 * method passes getDingTalkDatabaseNameV2() as the database name, so all three tables live in that
 * one database.
 */
public class DataSourceContainer extends AbsDataSource implements IDataSourceDelta {

    @Override
    public int saveContainerContents(final ArrayList<ContainerContentMeta> contentMetas) {
        if (contentMetas == null || contentMetas.isEmpty()) {
            return 0;
        }

        // The count lives in an AtomicInteger because the anonymous Runnable can only capture
        // effectively final locals, and it must raise the count that is returned after
        // execInTransaction.
        final AtomicInteger saveCount = new AtomicInteger(0);
        mDBManager.execInTransaction(getDingTalkDatabaseNameV2(), new Runnable() {
            @Override
            public void run() {
                SQLiteStatement stmt = null;
                try {
                    stmt = mDBManager.compileStatement(getDingTalkDatabaseNameV2(), ContainerContentMetaEntry.class,
                        DatabaseUtils.getReplaceStatement(ContainerContentMetaEntry.class, "tb_tangle_container_content_delta"));
                    // Items are written one by one with the same statement. If one throws, the
                    // catch ends the loop, so rows already executed stay counted and later items
                    // are skipped.
                    for (ContainerContentMeta contentMeta : contentMetas) {
                        ContainerContentMetaEntry entry = ContainerContentMetaEntry.fromObjectDelta(contentMeta);
                        // Items that fromObjectDelta cannot convert are skipped and are not
                        // counted, so the result can be smaller than the list size.
                        if (entry == null) {
                            continue;
                        }
                        entry.bindArgs(stmt);
                        stmt.execute();
                        // Clearing the bindings stops argument values of one item from carrying
                        // over to the next item.
                        stmt.clearBindings();
                        saveCount.incrementAndGet();
                        TraceUtils.logMessage(LogPriority.D, "[DataSourceContainer]saveDeltas", contentMeta.toString());
                    }
                    TraceUtils.logInfo("[DataSourceContainer]saveDeltas, size = ", String.valueOf(saveCount.get()));
                } catch (RuntimeException ex) {
                    VipAlarmUtil.reportException("[DataSourceContainer]saveDeltas failed", ex);
                } finally {
                    closeSQLiteStatement(stmt);
                }
            }
        }, null);
        // Returns the number of rows executed. An input of three items where one converts to null
        // gives 2.
        return saveCount.intValue();
    }

    /**
     * Shared single-row lookup for the two container-content queries. mapTabel is used only in the
     * log and alarm text. The query has no ordering, so when several rows match, the row read is
     * whichever one the cursor returns first. Returns null when nothing matches or the query
     * fails.
     */
    private ContainerContentMeta queryContainerContent(String mapTabel, String where, String[] whereArgs) {
        Cursor cursor = null;
        ContainerContentMeta ret = null;
        try {
            cursor = mDBManager.query(getDingTalkDatabaseNameV2(), ContainerContentMetaEntry.class, "tb_tangle_container_content_delta",
                ContainerContentMetaEntry.ALL_COLUMNS, where, whereArgs, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    ContainerContentMetaEntry entry = new ContainerContentMetaEntry();
                    entry.fillWithCursor(cursor);
                    ret = entry.toContainerContentMeta();
                    // The total match count is logged, but only the first row is converted.
                    TraceUtils.logMessage(LogPriority.D, "[DataSourceContainer]queryContainerContentBy" + mapTabel + ",", ret.toString() + ", size = " + cursor.getCount());
                }
            }
        } catch (RuntimeException ex) {
            // Resets the result so that a failure after conversion still returns null and never a
            // partly read value.
            ret = null;
            VipAlarmUtil.reportException("[DataSourceContainer] " + mapTabel + " cursor failed", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    @Override
    public ContainerContentMeta queryContainerContentByExternalId(String appid, String externalContainerId) {
        // Matches on the pair of appid and external container id, both bound as arguments.
        String where = StringUtils.concat(new String[] {
            "t_appid", " = ? AND ", "t_external_container_id", " = ?"});
        String[] whereArgs = new String[] {appid, externalContainerId};
        return queryContainerContent("externalId", where, whereArgs);
    }

    @Override
    public ContainerContentMeta queryContainerContentByContainerId(String containerId) {
        String where = StringUtils.concat(new String[] {"t_container_id", " = ?"});
        String[] whereArgs = new String[] {containerId};
        return queryContainerContent("containerId", where, whereArgs);
    }

    @Override
    public ArrayList<ContainerContentMeta> queryAllContainerContents() {
        Cursor cursor = null;
        // The list is created before the query, so the caller gets an empty list, never null, when
        // there are no rows or the cursor fails.
        ArrayList<ContainerContentMeta> contentMetas = new ArrayList<ContainerContentMeta>();
        try {
            cursor = mDBManager.query(getDingTalkDatabaseNameV2(), ContainerContentMetaEntry.class, "tb_tangle_container_content_delta",
                ContainerContentMetaEntry.ALL_COLUMNS, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ContainerContentMetaEntry entry = new ContainerContentMetaEntry();
                    entry.fillWithCursor(cursor);
                    ContainerContentMeta containerContentMeta = entry.toContainerContentMeta();
                    contentMetas.add(containerContentMeta);
                    TraceUtils.logInfo("[DataSourceContainer]queryContainerContents", containerContentMeta.toString());
                }
                TraceUtils.logInfo("[DataSourceContainer]queryContainerContents containerContentMetaList.size=" + contentMetas.size());
            }
        } catch (RuntimeException ex) {
            VipAlarmUtil.reportException("[DataSourceContainer]queryDeltas cursor failed", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contentMetas;
    }

    @Override
    public int saveDeltas(final ArrayList<DeltaMeta> deltaMetas) {
        if (deltaMetas == null || deltaMetas.isEmpty()) {
            return 0;
        }

        // Same counting pattern as saveContainerContents, but the target table is tangle_delta. A
        // delta with an existing conflicting key replaces the old row.
        final AtomicInteger saveCount = new AtomicInteger(0);
        mDBManager.execInTransaction(getDingTalkDatabaseNameV2(), new Runnable() {
            @Override
            public void run() {
                SQLiteStatement stmt = null;
                try {
                    stmt = mDBManager.compileStatement(getDingTalkDatabaseNameV2(), DeltaMetaEntry.class,
                        DatabaseUtils.getReplaceStatement(DeltaMetaEntry.class, "tangle_delta"));
                    for (DeltaMeta deltaMeta : deltaMetas) {
                        DeltaMetaEntry entry = DeltaMetaEntry.fromObjectDelta(deltaMeta);
                        if (entry == null) {
                            continue;
                        }
                        entry.bindArgs(stmt);
                        stmt.execute();
                        stmt.clearBindings();
                        saveCount.incrementAndGet();
                        TraceUtils.logMessage(LogPriority.D, "[DataSourceContainer]saveDeltas", deltaMeta.toString());
                    }
                } catch (RuntimeException ex) {
                    VipAlarmUtil.reportException("[DataSourceContainer]saveDeltas failed", ex);
                } finally {
                    closeSQLiteStatement(stmt);
                }
            }
        }, null);
        return saveCount.intValue();
    }

    @Override
    public ArrayList<DeltaMeta> queryDeltasByContainerId(String containerId) {
        Cursor cursor = null;
        ArrayList<DeltaMeta> deltaMetaList = new ArrayList<DeltaMeta>();
        // An empty or null id returns an empty list without touching the database.
        if (TextUtils.isEmpty(containerId)) {
            return deltaMetaList;
        }
        try {
            String where = StringUtils.concat(new String[] {"t_container_id", " = ? "});
            String[] whereArgs = new String[] {containerId};
            cursor = mDBManager.query(getDingTalkDatabaseNameV2(), DeltaMetaEntry.class, "tangle_delta", 
                DeltaMetaEntry.ALL_COLUMNS, where, whereArgs, null, null);
            if (cursor != null) {
                TraceUtils.logInfo("[DataSourceContainer]queryDeltas deltaMeta.size=" + cursor.getCount());
                while (cursor.moveToNext()) {
                    DeltaMetaEntry entry = new DeltaMetaEntry();
                    entry.fillWithCursor(cursor);
                    DeltaMeta deltaMeta = entry.toDeltaMeta();
                    deltaMetaList.add(deltaMeta);
                    TraceUtils.logMessage(LogPriority.D, "[DataSourceContainer]queryDeltas", deltaMeta.toString());
                }
            }
        } catch (RuntimeException ex) {
            VipAlarmUtil.reportException("[DataSourceContainer]queryDeltas cursor failed", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return deltaMetaList;
    }

    @Override
    public int saveSnapshot(final SnapshotMeta snapshot) {
        if (snapshot == null) {
            return 0;
        }

        // Unlike the list saves, the runnable rethrows, and the outer catch resets this count. The
        // result is 1 only when both the delete and the insert finished.
        final AtomicInteger saveCount = new AtomicInteger(0);
        try {
            mDBManager.execInTransaction(getDingTalkDatabaseNameV2(), new Runnable() {
                @Override
                public void run() {
                    SQLiteStatement stmt = null;
                    try {
                        stmt = mDBManager.compileStatement(getDingTalkDatabaseNameV2(), SnapshotMetaEntry.class,
                            DatabaseUtils.getReplaceStatement(SnapshotMetaEntry.class, "tb_tangle_snapshot"));

                        //delete deltas
                        String where = StringUtils.concat(new String[] {
                            "t_container_id", " = ? AND ",
                            "t_is_in_pending_queue", " = ? AND ",
                            "t_revision", " <= ?"});
                        // Removes only acknowledged deltas (flag 0) of this container whose
                        // revision is at or below the snapshot's base revision. With base revision
                        // 10, acked revisions 3 and 10 are deleted, while acked revision 11 and
                        // all pending deltas are kept.
                        String[] whereArgs = new String[] {snapshot.getContainerId(), String.valueOf(0), String.valueOf(snapshot.getBaseRevision())};
                        mDBManager.delete(getDingTalkDatabaseNameV2(), DeltaMetaEntry.class, "tangle_delta", where, whereArgs);

                        //insert snapshot
                        SnapshotMetaEntry entry = SnapshotMetaEntry.fromSnapshotDelta(snapshot);
                        entry.bindArgs(stmt);
                        stmt.execute();
                        stmt.clearBindings();
                        saveCount.incrementAndGet();
                        TraceUtils.logMessage(LogPriority.D, "[DataSourceContainer]saveDeltas", snapshot.toString());
                    } catch (RuntimeException ex) {
                        VipAlarmUtil.reportException("[DataSourceContainer]saveDeltas failed", ex);
                        // Rethrowing lets the exception leave the runnable instead of being
                        // swallowed here, which the outer catch relies on to report failure as 0.
                        throw ex;
                    } finally {
                        closeSQLiteStatement(stmt);
                    }
                }
            }, null);
        } catch (RuntimeException ex) {
            saveCount.set(0);
        }

        return saveCount.intValue();
    }

    @Override
    public SnapshotMeta querySnapshotByContainerId(String containerId) {
        if (TextUtils.isEmpty(containerId)) {
            return null;
        }

        Cursor cursor = null;
        SnapshotMeta snapshotMeta = null;
        try {
            String where = StringUtils.concat(new String[]{"t_container_id", " = ? "});
            String[] whereArgs = new String[]{containerId};
            // The limit "0, 1" fetches at most one snapshot row for the container.
            cursor = mDBManager.query(getDingTalkDatabaseNameV2(), SnapshotMetaEntry.class, "tb_tangle_snapshot",
                SnapshotMetaEntry.ALL_COLUMNS, where, whereArgs, null, "0, 1");
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    SnapshotMetaEntry entry = new SnapshotMetaEntry();
                    entry.fillWithCursor(cursor);
                    snapshotMeta = entry.toSnapshotMeta();
                    TraceUtils.logInfo("[DataSourceContainer]queryDeltas", snapshotMeta.toString());
                }
            }
        } catch (RuntimeException ex) {
            VipAlarmUtil.reportException("[DataSourceContainer]queryDeltas cursor failed", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return snapshotMeta;
    }

    /**
     * Reads one class of deltas for a container, sorted ascending by orderBy, in pages of up to
     * 100 rows. Returns null for an empty id, and otherwise a list that may be empty.
     */
    private ArrayList<DeltaMeta> queryDeltasByPendingFlag(String containerId, boolean isInPendingQueue, String orderBy) {
        if (TextUtils.isEmpty(containerId)) {
            return null;
        }
        String where = StringUtils.concat(new String[] {
            "t_container_id", " = ? AND ",
            "t_is_in_pending_queue", " = ?"});
        // The boolean flag is stored as an integer: true binds "1" and false binds "0".
        String[] whereArgs = new String[] {containerId, String.valueOf(isInPendingQueue ? 1 : 0)};
        ArrayList<DeltaMeta> deltaMetaList = new ArrayList<DeltaMeta>();
        Cursor cursor = null;
        int getDataCount = 0;
        int offset = 0;
        int limit = 100;
        try {
            // page through the rows until a page comes back short
            do {
                if (cursor != null) {
                    cursor.close();
                }
                // The limit string is built as "offset,limit", for example "0,100", then
                // "100,100", and so on.
                String limitStr = StringUtils.concatObjects(new Object[] {offset, ",", limit});
                cursor = mDBManager.query(getDingTalkDatabaseNameV2(), DeltaMetaEntry.class, "tangle_delta",
                    DeltaMetaEntry.ALL_COLUMNS, where, whereArgs, StringUtils.concat(new String[] {orderBy, " ASC"}), limitStr);
                if (cursor == null) {
                    break;
                }
                getDataCount = cursor.getCount();
                if (getDataCount != 0) {
                    while (cursor.moveToNext()) {
                        DeltaMetaEntry entry = new DeltaMetaEntry();
                        entry.fillWithCursor(cursor);
                        DeltaMeta delta = entry.toDeltaMeta();
                        deltaMetaList.add(delta);
                        TraceUtils.logMessage(LogPriority.D, "[DataSourceContainer]queryDeltas, in_pending_queue = ", String.valueOf(isInPendingQueue), delta.toString());
                    }
                }
                // The loop continues only while a page is full. For 250 rows, the pages hold 100,
                // 100 and 50, and the loop stops after the third query. For exactly 200 rows, a
                // third query returns 0 rows and ends it.
                offset += limit;
            } while (getDataCount >= limit);
        } catch (RuntimeException ex) {
            // A failure partway through keeps the rows from pages that were already read.
            VipAlarmUtil.reportException("[DataSourceContainer]queryDeltas cursor failed", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return deltaMetaList;
    }

    /**
     * Treats null the same as an empty list, since queryDeltasByPendingFlag can return null.
     */
    private static <T> boolean isListEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }

    @Override
    public DeltaMetasWrap queryPendingAndAckDeltas(String containerId) {
        if (TextUtils.isEmpty(containerId)) {
            TraceUtils.logInfo("queryPendingDeltasAndAckDeltas map empty");
            return null;
        }
        // Pending deltas are ordered by client version and acknowledged deltas by revision, both
        // ascending.
        ArrayList<DeltaMeta> pendingDeltas = queryDeltasByPendingFlag(containerId, true, "t_client_version");
        ArrayList<DeltaMeta> ackDeltas = queryDeltasByPendingFlag(containerId, false, "t_revision");
        DeltaMetasWrap mDeltaMetasWrap = new DeltaMetasWrap();
        // When both lists are empty, the wrap is returned without its two list fields being set.
        if (isListEmpty(pendingDeltas) && isListEmpty(ackDeltas)) {
            return mDeltaMetasWrap;
        }
        mDeltaMetasWrap.pendingDeltas = pendingDeltas;
        mDeltaMetasWrap.ackDeltas = ackDeltas;
        return mDeltaMetasWrap;
    }

    @Override
    public boolean updateDeltasRevisionAndPendingFlag(final Map<String, DeltaMeta> deltaMetaMap) {
        if (deltaMetaMap == null || deltaMetaMap.isEmpty()) {
            TraceUtils.logInfo("updateDeltasForRevisionAndInPendingQueueFlag map empty");
            return false;
        }
        // Stays true unless a Throwable leaves execInTransaction, so an update that matches no row
        // still counts as success.
        boolean executeSuccess = true;
        try {
            mDBManager.execInTransaction(getDingTalkDatabaseNameV2(), new Runnable() {
                @Override
                public void run() {
                    String dbName = getDingTalkDatabaseNameV2();
                    ContentValues contentValues = new ContentValues();
                    String where = StringUtils.concat(new String[] {"t_guid", " = ?"});
                    for (Map.Entry<String, DeltaMeta> metaEntry : deltaMetaMap.entrySet()) {
                        DeltaMeta deltaMeta = metaEntry.getValue();
                        // Each map key is the guid that selects the row to update. The value's own
                        // guid is not used in this method.
                        String[] whereArgs = new String[] {metaEntry.getKey()};
                        contentValues.put("t_revision", deltaMeta.revision);
                        contentValues.put("t_is_in_pending_queue", deltaMeta.inPendingQueue ? 1 : 0);
                        mDBManager.update(dbName, DeltaMetaEntry.class, "tangle_delta", contentValues, where, whereArgs);
                        // One ContentValues object is reused across entries. Clearing it keeps
                        // values from one entry out of the next update.
                        contentValues.clear();
                    }
                }
            }, null);
        } catch (Throwable ex) {
            // Throwable is caught, so errors as well as runtime exceptions, such as a null map
            // value, turn into false.
            executeSuccess = false;
            VipAlarmUtil.reportException("[DataSourceContainer]updateDeltasForRevisionAndInPendingQueueFlag failed", ex);
        }
        return executeSuccess;
    }

    @Override
    public boolean updateDeltas(final Map<String, DeltaMeta> deltaMetaMap) {
        if (deltaMetaMap == null || deltaMetaMap.isEmpty()) {
            TraceUtils.logInfo("updateDeltas map empty");
            return false;
        }
        boolean executeSuccess = true;
        try {
            mDBManager.execInTransaction(getDingTalkDatabaseNameV2(), new Runnable() {
                @Override
                public void run() {
                    String dbName = getDingTalkDatabaseNameV2();
                    ContentValues contentValues = new ContentValues();
                    String where = StringUtils.concat(new String[] {"t_guid", " = ?"});
                    for (Map.Entry<String, DeltaMeta> metaEntry : deltaMetaMap.entrySet()) {
                        DeltaMeta deltaMeta = metaEntry.getValue();
                        String[] whereArgs = new String[] {metaEntry.getKey()};
                        // Rewrites every listed column of the row matched by the map key. Because
                        // t_guid is set from deltaMeta.guid, a value whose guid differs from its
                        // key changes the row's guid.
                        contentValues.put("t_is_in_pending_queue", deltaMeta.inPendingQueue ? 1 : 0);
                        contentValues.put("t_cds_id", deltaMeta.cdsId);
                        contentValues.put("t_cds_type", deltaMeta.cdsType);
                        contentValues.put("t_client_id", deltaMeta.clientId);
                        contentValues.put("t_container_id", deltaMeta.containerId);
                        contentValues.put("t_guid", deltaMeta.guid);
                        contentValues.put("t_payload", deltaMeta.payload);
                        contentValues.put("t_revision", deltaMeta.revision);
                        contentValues.put("t_client_version", deltaMeta.clientVersion);
                        // localExtension is stored as the string produced by
                        // ConvertUtil.convertToString.
                        contentValues.put("t_local_extension", ConvertUtil.convertToString(deltaMeta.localExtension));
                        mDBManager.update(dbName, DeltaMetaEntry.class, "tangle_delta", contentValues, where, whereArgs);
                        contentValues.clear();
                    }
                }
            }, null);
        } catch (Throwable ex) {
            executeSuccess = false;
            VipAlarmUtil.reportException("[DataSourceContainer]updateDeltas failed", ex);
        }
        return executeSuccess;
    }

    @Override
    public boolean clearPendingQueue(String containerId) {
        if (TextUtils.isEmpty(containerId)) {
            TraceUtils.logInfo("clearPendingQueue containerId empty");
            return false;
        }
        boolean ret = false;
        try {
            String where = StringUtils.concat(new String[]{
                    "t_container_id", " = ? AND ",
                    "t_is_in_pending_queue", " = ?"});
            String[] whereArgs = new String[]{containerId, String.valueOf(1)};
            // The result is true only when at least one pending row was deleted. An already empty
            // pending queue gives false.
            ret = mDBManager.delete(getDingTalkDatabaseNameV2(), DeltaMetaEntry.class, "tangle_delta", where, whereArgs) > 0;
        } catch (Throwable ex) {
            VipAlarmUtil.reportException("[DataSourceContainer]clearPendingQueue failed", ex);
        }
        return ret;
    }

    @Override
    public boolean deleteAckDeltas(String containerId, long fromAckRevision, long toAckRevision) {
        if (TextUtils.isEmpty(containerId)) {
            TraceUtils.logInfo("deltaAckDeltas containerId empty");
            return false;
        }
        // An inverted range is rejected without a query, while equal bounds are allowed and select
        // one revision.
        if (toAckRevision < fromAckRevision) {
            TraceUtils.logInfo("deleteAckDeltas from = ", String.valueOf(fromAckRevision), ", to = ", String.valueOf(toAckRevision));
            return false;
        }
        boolean ret = false;
        try {
            String where = StringUtils.concat(new String[]{
                    "t_container_id", " = ? AND ",
                    "t_is_in_pending_queue", " = ? AND ",
                    "t_revision", " BETWEEN ? AND ?"});
            // BETWEEN includes both ends, so from 5 to 8 deletes acknowledged deltas with
            // revisions 5, 6, 7 and 8. Pending deltas (flag 1) are never touched.
            String[] whereArgs = new String[]{containerId, String.valueOf(0), String.valueOf(fromAckRevision), String.valueOf(toAckRevision)};
            ret = mDBManager.delete(getDingTalkDatabaseNameV2(), DeltaMetaEntry.class, "tangle_delta", where, whereArgs) > 0;
        } catch (Throwable ex) {
            VipAlarmUtil.reportException("[DataSourceContainer]deltaAckDeltas failed", ex);
        }
        return ret;
    }
}
