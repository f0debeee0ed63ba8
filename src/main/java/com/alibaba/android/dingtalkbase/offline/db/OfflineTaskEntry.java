/*
 * Describes the rows of table tb_offline_task for the annotation-driven table layer, with each
 * annotated public field as one column. The key column carries a unique index and may not be null,
 * url may not be null, and task_status has its own index for status lookups. OfflineTaskDB fills
 * these fields from an OfflineTaskInfo before an insert and reads them back from a cursor one row
 * at a time.
 */
package com.alibaba.android.dingtalkbase.offline.db;

import com.alibaba.android.dingtalkbase.offline.model.OfflineTaskInfo;
import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

@DBTable(name = OfflineTaskEntry.TABLE_NAME)
public class OfflineTaskEntry extends BaseTableEntry {

    /**
     * These names are also used to build the selection strings in OfflineTaskDB, so renaming one
     * here changes that SQL as well.
     */
    public static class ColumnName {

        public static final String KEY = "key";
        public static final String URL = "url";
        public static final String HEADERS = "headers";
        public static final String EXTRAS = "extras";
        public static final String RETRY = "retry";
        public static final String TIME = "time";
        public static final String DOMAIN = "domain";
        public static final String RESULT_STORAGE_ID = "result_storage_id";
        public static final String TASK_STATUS = "task_status";
        public static final String MAX_RETRY_TIME = "max_retry_time";
    }

    public static final String TABLE_NAME = "tb_offline_task";

    @DBColumn(name = ColumnName.KEY, sort = 1, uniqueIndexName = "idx_taskKey", nullable = false)
    public String mKey;
    @DBColumn(name = ColumnName.URL, sort = 2, nullable = false)
    public String mUrl;
    @DBColumn(name = ColumnName.HEADERS, sort = 3)
    public String mHeaders;
    @DBColumn(name = ColumnName.EXTRAS, sort = 4)
    public String mExtras;
    @DBColumn(name = ColumnName.RETRY, sort = 5)
    public int mRetry;
    @DBColumn(name = ColumnName.TIME, sort = 6)
    public long mTime;
    @DBColumn(name = ColumnName.DOMAIN, sort = 7)
    public String mDomain;
    @DBColumn(name = ColumnName.RESULT_STORAGE_ID, sort = 8)
    public String mStorageId;

    @DBColumn(name = ColumnName.TASK_STATUS, sort = 9, indexName = "idx_taskStatus")
    public int mTaskStatus;
    @DBColumn(name = ColumnName.MAX_RETRY_TIME, sort = 10)
    public int mMaxRetryTime;

    /**
     * Resets every column field so one instance can be reused across cursor rows and after an
     * insert. Task status returns to RUNNING's value rather than 0, and the inherited row id is
     * not reset here.
     */
    public void clear() {
        mKey = null;
        mUrl = null;
        mHeaders = null;
        mExtras = null;
        mRetry = 0;
        mTime = 0;
        mDomain = null;
        mStorageId = null;
        mTaskStatus = OfflineTaskInfo.TaskStatus.RUNNING.getStatus();
        mMaxRetryTime = 0;
    }

}
