/*
 * Wraps a shared full-flow statistics manager for one business type, which each subclass supplies
 * through getBizType, and keeps one record per bizId. Most public methods first make sure a record
 * exists for the bizId and start one lazily if not. They then either forward to the manager
 * (alias, step, end, error) or write a field on the record's unified model. The add methods fill
 * fixed slots on that model: channelType, plus dimenRes1 to dimenRes4 for file biz name, api name,
 * space type and copy flag. Every call looks its record up by the pair of getBizType and bizId, so
 * a subclass must return the same biz type on every call.
 */
package com.alibaba.doraemon.impl.statistics.fileflowsecurity;

import com.alibaba.doraemon.impl.statistics.unify.FullFlowStatisticsManager;
import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel;

public abstract class FileFlowSecurityStatistics {
    /**
     * Module and point share one name; both are passed to the manager only when a record is
     * started.
     */
    private static final String MONITOR_MODULE = "file_flow_security";
    private static final String MONITOR_PONIT = "file_flow_security";

    /**
     * Starts without checking isStarted first; checkStarted calls this only after finding no
     * record for the bizId.
     */
    public void start(String bizId) {
        FullFlowStatisticsManager.getInstance().startWithMonitorModuleAndPoint(MONITOR_MODULE, MONITOR_PONIT, getBizType(), bizId);
    }

    public FullFlowUnifyStatisticsModel getFullFlowUnifyStatisticsModel(String bizId) {
        checkStarted(bizId);
        return FullFlowStatisticsManager.getInstance().getStatistics(getBizType(),bizId).getFullFlowUnifyStatisticsModel();
    }

    public void bindAlias(String bizId,String alias) {
        checkStarted(bizId);
        FullFlowStatisticsManager.getInstance().bindAlias(getBizType(), bizId, alias);
    }

    public void startStep(String bizId, String phase) {
        checkStarted(bizId);
        FullFlowStatisticsManager.getInstance().getStatistics(getBizType(), bizId).startStep(phase);
    }

    public void end(String bizId) {
        checkStarted(bizId);
        FullFlowStatisticsManager.getInstance().getStatistics(getBizType(), bizId).end();
    }

    public void error(String bizId, String errorCode, String errorMessage) {
        checkStarted(bizId);
        FullFlowStatisticsManager.getInstance().getStatistics(getBizType(), bizId).error(errorCode, errorMessage);
    }

    /**
     * 增加链路类型统计
     *
     * @param bizId 业务ID
     * @param type  链路类型信息
     */
    public void addChannelType(String bizId, String type) {
        // Assigns only when the model is non-null; a later call overwrites the earlier channel
        // type instead of adding to it.
        checkStarted(bizId);
        FullFlowUnifyStatisticsModel statisticsModel = FullFlowStatisticsManager.getInstance().getStatistics(getBizType(),bizId).getFullFlowUnifyStatisticsModel();
        if (statisticsModel != null){
            statisticsModel.channelType = type;
        }
    }

    public void addChannelType(String bizId,ChannelType channelType){
        // A null enum is ignored, and because this returns before checkStarted, no record is
        // started for the bizId.
        if (channelType == null) {
            return;
        }
        checkStarted(bizId);
        FullFlowUnifyStatisticsModel statisticsModel = FullFlowStatisticsManager.getInstance().getStatistics(getBizType(), bizId).getFullFlowUnifyStatisticsModel();
        if (statisticsModel != null) {
            statisticsModel.channelType = channelType.getValue();
        }
    }

    public void addFileBizName(String bizId,String fileBizName){
        checkStarted(bizId);
        FullFlowUnifyStatisticsModel statisticsModel = FullFlowStatisticsManager.getInstance().getStatistics(getBizType(), bizId).getFullFlowUnifyStatisticsModel();
        if (statisticsModel != null) {
            statisticsModel.dimenRes1 = fileBizName;
        }
    }

    public String getFileBizName(String bizId){
        // Unlike the add methods this skips checkStarted, so reading never starts a record; it
        // returns null when the model is null.
        FullFlowUnifyStatisticsModel statisticsModel = FullFlowStatisticsManager.getInstance().getStatistics(getBizType(), bizId).getFullFlowUnifyStatisticsModel();
        if (statisticsModel != null) {
            return statisticsModel.dimenRes1;
        }
        return null;
    }

    public void addApiName(String bizId,String apiName){
        checkStarted(bizId);
        FullFlowUnifyStatisticsModel statisticsModel = FullFlowStatisticsManager.getInstance().getStatistics(getBizType(), bizId).getFullFlowUnifyStatisticsModel();
        if (statisticsModel != null) {
            statisticsModel.dimenRes2 = apiName;
        }
    }

    public void addSpaceType(String bizId,String fileBiz){
        checkStarted(bizId);
        FullFlowUnifyStatisticsModel statisticsModel = FullFlowStatisticsManager.getInstance().getStatistics(getBizType(),bizId).getFullFlowUnifyStatisticsModel();
        if (statisticsModel != null) {
            statisticsModel.dimenRes3 = fileBiz;
        }
    }

    public void addIsCopy(String bizId,boolean isCopy){
        checkStarted(bizId);
        FullFlowUnifyStatisticsModel model = FullFlowStatisticsManager.getInstance().getStatistics(getBizType(),bizId).getFullFlowUnifyStatisticsModel();
        if (model != null) {
            // The copy flag is stored as a string, "1" for true and "0" for false.
            model.dimenRes4 = isCopy?"1":"0";
        }
    }

    /**
     * Paired with bizId as the lookup key in every manager call made by this class.
     */
    public abstract String getBizType();

    public boolean isStarted(String bizId) {
        return FullFlowStatisticsManager.getInstance().isStarted(getBizType(), bizId);
    }

    /**
     * Lazy start lets callers use any step directly: addApiName on a new bizId first starts the
     * record, then writes dimenRes2.
     */
    private void checkStarted(String bizId) {
        if (!isStarted(bizId)) {
            start(bizId);
        }
    }
}
