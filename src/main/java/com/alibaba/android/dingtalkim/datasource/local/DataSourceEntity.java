package com.alibaba.android.dingtalkim.datasource.local;

import com.alibaba.bee.impl.table.TableEntry;

/**
 * A table row of a local data source. Its column fields are bound and filled by DataSourceEntitys;
 * toObject gives the object that callers of the repository work with.
 */
public abstract class DataSourceEntity implements TableEntry {

    public abstract DataSourceObject toObject();
}
