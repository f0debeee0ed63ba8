/*
 * Declares storage operations for ViolationModel records, found by violation id, condition id,
 * condition type, or condition type and id together. A violation's status can be updated. Deletion
 * goes by violation id alone or together with a process strategy id.
 */
package com.zenraria.emmsdk.base.db.dao.iface;

import com.zenraria.emmsdk.base.model.ViolationModel;

import java.util.List;

public interface IViolationDAO {
    int insert(final ViolationModel model);
    int update(final ViolationModel model);
    void close();
    void truncate();
    int addAppStraInfo(final ViolationModel violation);
    List<ViolationModel> findByViolationId(final int violationId);
    List<ViolationModel> findByConditionId(final int condition_id);
    List<ViolationModel> findByConditionType(final int condition_type);
    List<ViolationModel> findByConditionValue(final int condition_type, final int condition_id);
    boolean updateViolationStatus(final int violation_id, final int status);
    boolean deleteByViolationId(final int violation_id);
    boolean deleteByProcStraId(final int violationId, final int procStraId);
    /**
     * Returns one model for the violation and process strategy pair.
     */
    ViolationModel findByProcStraId(final int violationId, final int procStraId);
    List<ViolationModel> findAll();

    ViolationModel findById(final int id);
}
