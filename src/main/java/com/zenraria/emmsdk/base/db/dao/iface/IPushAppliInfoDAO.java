/*
 * Declares storage operations for AppInfoModel records. Lookups go by id, status or package name;
 * deletion goes by id, by model, or by a name parameter called app_name.
 */
package com.zenraria.emmsdk.base.db.dao.iface;

import com.zenraria.emmsdk.base.model.AppInfoModel;

import java.util.List;

public interface IPushAppliInfoDAO {

    boolean insert(final AppInfoModel model);

    boolean update(final AppInfoModel model);

    void truncate();

    void close();

    boolean addAppInfo(AppInfoModel model);

    List<AppInfoModel> findByStatus(int status);

    AppInfoModel findByPackageName(String app_name);

    boolean delete(int id);

    boolean delete(AppInfoModel model);

    boolean delete(String app_name);

    List<AppInfoModel> findAll();

    AppInfoModel findById(int id);

}
