package com.alibaba.android.dingtalkim.datasource.local;

/** An object kept in a local data source; toEntity gives the table row that stores it. */
public interface DataSourceObject {

    DataSourceEntity toEntity();
}
