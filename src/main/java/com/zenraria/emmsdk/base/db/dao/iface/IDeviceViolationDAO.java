/*
 * Declares storage operations for PushDeviceViolationModel records keyed by a flow number string,
 * with lookup by type, full listing and bulk deletion.
 */
package com.zenraria.emmsdk.base.db.dao.iface;

import com.zenraria.emmsdk.base.model.PushDeviceViolationModel;

import java.util.List;

public interface IDeviceViolationDAO {

    int insert(final PushDeviceViolationModel model);

    int update(final PushDeviceViolationModel model);

    void truncate();

    void close();

    PushDeviceViolationModel findByFlowNum(String flowNum);

    boolean delete(String flowNum);

    PushDeviceViolationModel findByType(String type);

    List<PushDeviceViolationModel> findAll();

    boolean deleteAll();
}
