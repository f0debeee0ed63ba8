/*
 * Declares storage operations for ProcessStrategyModel records grouped by violation id. Status and
 * planned execution time are updated per violation. Rows are found or deleted by violation, by
 * process status, by strategy and violation together, or by id.
 */
package com.zenraria.emmsdk.base.db.dao.iface;

import com.zenraria.emmsdk.base.model.ProcessStrategyModel;

import java.util.List;

public interface IProcessStrategyDAO {

    int insert(final ProcessStrategyModel model);

    int update(final ProcessStrategyModel model);

    void truncate();

    void close();

    void updateStatus(final int violation_id, final int status);

    /**
     * Takes the planned time as a long, unlike the int status update above.
     */
    void updatePlanExeTime(final int violation_id, final long plan_exe_time);

    int addProcessStrategy(final ProcessStrategyModel processStrategy);
    List<ProcessStrategyModel> findByViolationId(final int violation_id);
    List<ProcessStrategyModel> findByProcessStatus(final int processStatus);
    boolean deleteByViolationId(final int violation_id);
    boolean deleteByStrategyId(final int strategyId, final int violationId);
    boolean delete(final int id);
    boolean delete(final ProcessStrategyModel model);
    List<ProcessStrategyModel> findAll();
    ProcessStrategyModel findById(final int id);
}
