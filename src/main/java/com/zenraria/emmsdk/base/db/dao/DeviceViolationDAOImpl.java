package com.zenraria.emmsdk.base.db.dao;

import android.content.Context;

import com.zenraria.emmsdk.base.db.dao.iface.IDeviceViolationDAO;
import com.zenraria.emmsdk.base.model.PushDeviceViolationModel;

import java.util.List;

/** Device compliance rules pushed by the server, one per flow. */
public class DeviceViolationDAOImpl extends JsonTableDao<PushDeviceViolationModel> implements IDeviceViolationDAO {

    public DeviceViolationDAOImpl(Context context) {
        super(context, "device_violation", PushDeviceViolationModel.class);
    }

    @Override
    int idOf(PushDeviceViolationModel model) {
        return model.id;
    }

    @Override
    void setId(PushDeviceViolationModel model, int id) {
        model.id = id;
    }

    @Override
    public int insert(PushDeviceViolationModel model) {
        return insertRow(model);
    }

    @Override
    public int update(PushDeviceViolationModel model) {
        return updateRow(model) ? 1 : 0;
    }

    @Override
    public PushDeviceViolationModel findByFlowNum(final String flowNum) {
        return first(m -> same(m.flowNum, flowNum));
    }

    @Override
    public boolean delete(final String flowNum) {
        return deleteWhere(m -> same(m.flowNum, flowNum));
    }

    @Override
    public PushDeviceViolationModel findByType(final String type) {
        return first(m -> same(m.type, type));
    }

    @Override
    public List<PushDeviceViolationModel> findAll() {
        return all();
    }

    @Override
    public boolean deleteAll() {
        truncate();
        return true;
    }
}
