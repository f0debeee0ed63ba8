package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.remote;

/**
 * The sync side of the remote data source: building it registers the card create and update
 * handlers with the sync engine (each handler registers itself when constructed), and both hand
 * what they receive to the given data source.
 */
class SyncDataSourceImpl {

    SyncDataSourceImpl(ISyncDataSource dataSource) {
        new CardCreateSyncHandler(dataSource);
        new CardUpdateSyncHandler(dataSource);
    }
}
