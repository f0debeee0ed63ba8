package com.zenraria.emmsdk.base.db.dao;

import android.content.Context;

import com.zenraria.emmsdk.base.db.dao.iface.IViolationDAO;
import com.zenraria.emmsdk.base.model.ViolationModel;

import java.util.List;

/** Compliance rules of the server and their current status. */
public class ViolationDAOImpl extends JsonTableDao<ViolationModel> implements IViolationDAO {

    public ViolationDAOImpl(Context context) {
        super(context, "violation", ViolationModel.class);
    }

    @Override
    int idOf(ViolationModel model) {
        return model.getId();
    }

    @Override
    void setId(ViolationModel model, int id) {
        model.setId(id);
    }

    @Override
    public int insert(ViolationModel model) {
        return insertRow(model);
    }

    @Override
    public int update(ViolationModel model) {
        return updateRow(model) ? 1 : 0;
    }

    @Override
    public int addAppStraInfo(ViolationModel violation) {
        return insert(violation);
    }

    @Override
    public List<ViolationModel> findByViolationId(final int violationId) {
        return where(m -> m.getViolation_id() == violationId);
    }

    @Override
    public List<ViolationModel> findByConditionId(final int conditionId) {
        return where(m -> m.getCondition_id() == conditionId);
    }

    @Override
    public List<ViolationModel> findByConditionType(final int conditionType) {
        return where(m -> m.getCondition_type() == conditionType);
    }

    @Override
    public List<ViolationModel> findByConditionValue(final int conditionType, final int conditionId) {
        return where(m -> m.getCondition_type() == conditionType && m.getCondition_id() == conditionId);
    }

    @Override
    public boolean updateViolationStatus(int violationId, int status) {
        boolean updated = false;
        for (ViolationModel model : findByViolationId(violationId)) {
            model.setViolation_status(status);
            updated |= updateRow(model);
        }
        return updated;
    }

    @Override
    public boolean deleteByViolationId(final int violationId) {
        return deleteWhere(m -> m.getViolation_id() == violationId);
    }

    @Override
    public boolean deleteByProcStraId(final int violationId, final int procStraId) {
        return deleteWhere(m -> m.getViolation_id() == violationId && m.getProcessstrategy_id() == procStraId);
    }

    @Override
    public ViolationModel findByProcStraId(final int violationId, final int procStraId) {
        return first(m -> m.getViolation_id() == violationId && m.getProcessstrategy_id() == procStraId);
    }

    @Override
    public List<ViolationModel> findAll() {
        return all();
    }

    @Override
    public ViolationModel findById(final int id) {
        return first(m -> m.getId() == id);
    }
}
