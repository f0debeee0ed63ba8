/*
 * Declares the same kind of operations for PushAppInfoModel records as the AppInfoModel store, but
 * without a status query. Rows are found by package name or id and deleted by id, model or name.
 */
package com.zenraria.emmsdk.base.db.dao.iface;

import com.zenraria.emmsdk.base.model.PushAppInfoModel;

import java.util.List;

public interface IPushAppliInfoTipDAO {

    boolean insert(final PushAppInfoModel model);

    boolean update(final PushAppInfoModel model);

    void truncate();

    void close();

    boolean addAppInfo(PushAppInfoModel model);

    PushAppInfoModel findByPackageName(String app_name);

    boolean delete(int id);

    boolean delete(PushAppInfoModel model);

    boolean delete(String app_name);

    List<PushAppInfoModel> findAll();

    PushAppInfoModel findById(int id);
}
