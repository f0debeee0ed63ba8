package com.zenraria.emmsdk.base.db.dao;

import android.content.Context;

import com.zenraria.emmsdk.base.db.dao.iface.IProcessStrategyDAO;
import com.zenraria.emmsdk.base.model.ProcessStrategyModel;

import java.util.List;

/** The penalties planned for violations. */
public class ProcessStrategyDAOImpl extends JsonTableDao<ProcessStrategyModel> implements IProcessStrategyDAO {

    public ProcessStrategyDAOImpl(Context context) {
        super(context, "process_strategy", ProcessStrategyModel.class);
    }

    @Override
    int idOf(ProcessStrategyModel model) {
        return model.getId();
    }

    @Override
    void setId(ProcessStrategyModel model, int id) {
        model.setId(id);
    }

    @Override
    public int insert(ProcessStrategyModel model) {
        return insertRow(model);
    }

    @Override
    public int update(ProcessStrategyModel model) {
        return updateRow(model) ? 1 : 0;
    }

    @Override
    public void updateStatus(int violationId, int status) {
        for (ProcessStrategyModel model : findByViolationId(violationId)) {
            model.setStatus(status);
            updateRow(model);
        }
    }

    @Override
    public void updatePlanExeTime(int violationId, long planExeTime) {
        for (ProcessStrategyModel model : findByViolationId(violationId)) {
            model.setPlan_exe_time(planExeTime);
            updateRow(model);
        }
    }

    @Override
    public int addProcessStrategy(ProcessStrategyModel processStrategy) {
        return insert(processStrategy);
    }

    @Override
    public List<ProcessStrategyModel> findByViolationId(final int violationId) {
        return where(m -> m.getViolation_id() == violationId);
    }

    @Override
    public List<ProcessStrategyModel> findByProcessStatus(final int processStatus) {
        return where(m -> m.getStatus() == processStatus);
    }

    @Override
    public boolean deleteByViolationId(final int violationId) {
        return deleteWhere(m -> m.getViolation_id() == violationId);
    }

    @Override
    public boolean deleteByStrategyId(final int strategyId, final int violationId) {
        return deleteWhere(m -> m.getProcessstrategy_id() == strategyId && m.getViolation_id() == violationId);
    }

    @Override
    public boolean delete(final int id) {
        return deleteWhere(m -> m.getId() == id);
    }

    @Override
    public boolean delete(ProcessStrategyModel model) {
        return delete(model.getId());
    }

    @Override
    public List<ProcessStrategyModel> findAll() {
        return all();
    }

    @Override
    public ProcessStrategyModel findById(final int id) {
        return first(m -> m.getId() == id);
    }
}
