/*
 * Callback-based model interface for agency features: listing agency records, agents and
 * principals, applying for and granting agency, sharing calendars and reading schedule logs. Each
 * method takes its request value and a BaseServiceCallBack typed to its result. Each one returns
 * the ApiExecutorHandler of the call it starts.
 */
package com.alibaba.taurus.todo.service;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.ui.mvp.IModel;
import com.alibaba.taurus.todo.model.agency.AgencyRecord;
import com.alibaba.taurus.todo.model.agency.Agent;
import com.alibaba.taurus.todo.model.agency.Principal;
import com.alibaba.taurus.todo.model.agency.ScheduleLogs;
import com.alibaba.taurus.todo.model.agency.param.ApplyAgencyRequestParam;
import com.alibaba.taurus.todo.model.agency.param.ScheduleLogRequestParam;
import com.alibaba.taurus.todo.model.agency.param.SetAgencyRequestParam;
import com.alibaba.taurus.todo.model.agency.param.SetCalendarReaderRequestParam;

import java.util.List;

/**
 * applyAgency, setAgency and setCalendarReaders deliver Boolean through their callbacks. The reads
 * deliver lists or a ScheduleLogs page. listAgents and listPrincipals take only an authorityType
 * string.
 */
public interface AgentService extends IModel {

    /**
     * 查询被代理人
     */
    ApiExecutorHandler listAgencyRecords(BaseServiceCallBack<List<AgencyRecord>> callBack);

    /**
     * 申请代理
     */
    ApiExecutorHandler applyAgency(ApplyAgencyRequestParam requestParam, BaseServiceCallBack<Boolean> callBack);

    /**
     * 查询操作日志
     */
    ApiExecutorHandler queryScheduleLogs(ScheduleLogRequestParam requestParam, BaseServiceCallBack<ScheduleLogs> callBack);

    /**
     * 授权代理
     */
    ApiExecutorHandler setAgency(SetAgencyRequestParam requestParam, BaseServiceCallBack<Boolean> callBack);

    /**
     * 日历共享
     */
    ApiExecutorHandler setCalendarReaders(SetCalendarReaderRequestParam requestParam, BaseServiceCallBack<Boolean> callBack);

    /**
     * 查询代理人
     */
    ApiExecutorHandler listAgents(String authorityType, BaseServiceCallBack<List<Agent>> callBack);

    /**
     * 查询被代理人列表
     */
    ApiExecutorHandler listPrincipals(String authorityType, BaseServiceCallBack<List<Principal>> callBack);


}
