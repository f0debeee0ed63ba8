/*
 * Declares the storage operations for container contents, deltas and snapshots. Callers save with
 * replace semantics, query by container id or external id, and adjust delta state by guid or by
 * revision range.
 */
package com.alibaba.android.tangle.sdk.platform.storage.db;

import com.alibaba.android.tangle.sdk.platform.storage.ContainerContentMeta;
import com.alibaba.android.tangle.sdk.platform.storage.DeltaMeta;
import com.alibaba.android.tangle.sdk.platform.storage.DeltaMetasWrap;
import com.alibaba.android.tangle.sdk.platform.storage.SnapshotMeta;

import java.util.ArrayList;
import java.util.Map;

/**
 * Save methods return how many rows were written. Update and delete methods return a success flag.
 * DataSourceContainer is the implementation, backed by one database.
 */
public interface IDataSourceDelta
{
	/**
	 * 保存container content的数据，重复覆盖(通过replace语句)
	 */
	int saveContainerContents(ArrayList<ContainerContentMeta> contentMetas);
	
	/**
	 * 根据外部Id查询container content表
	 */
	ContainerContentMeta queryContainerContentByExternalId(String appid, String externalContainerId);
	
	/**
	 *根据containerId查询container content表
	 */
	ContainerContentMeta queryContainerContentByContainerId(String containerId);
	
	/**
	 * 查找全部的containerContent
	 */
	ArrayList<ContainerContentMeta> queryAllContainerContents();
	
	/**
	 * 保存delta的数据，重复覆盖(通过replace语句)
	 */
	int saveDeltas(ArrayList<DeltaMeta> deltaMetas);
	
	/**
	 * containerId查询deltas
	 */
	ArrayList<DeltaMeta> queryDeltasByContainerId(String containerId);
	
	/**
	 * 保存快照数据snapshot, 重复覆盖
	 */
	int saveSnapshot(SnapshotMeta snapshot);
	
	/**
	 * containerId查询snapshot
	 */
	SnapshotMeta querySnapshotByContainerId(String containerId);
	
	/**
	 * 分页拉取pending和ack数据，100条/次
	 */
	DeltaMetasWrap queryPendingAndAckDeltas(String containerId);
	
	/**
	 * 更新delta的revision和pending标记
	 */
	boolean updateDeltasRevisionAndPendingFlag(Map<String, DeltaMeta> deltaMetaMap);
	
	/**
	 * 更新delta
	 */
	boolean updateDeltas(Map<String, DeltaMeta> deltaMetaMap);
	
	/**
	 * 清除指定containerId下pending队列中的数据
	 */
	boolean clearPendingQueue(String containerId);
	
	/**
	 * 删除范围内ack的数据
	 */
	boolean deleteAckDeltas(String containerId, long fromAckRevision, long toAckRevision);
}
