/*
 * Declares storage operations for AppStraInfoModel records, which tie an app to a strategy.
 * Queries select by strategy id, number, type, package name or app id. Deletes go by package and
 * strategy id, by strategy id, or by strategy number.
 */
package com.zenraria.emmsdk.base.db.dao.iface;

import com.zenraria.emmsdk.base.model.AppStraInfoModel;

import java.util.List;

public interface IAppStraInfoDAO {

    boolean insert(final AppStraInfoModel model);

    boolean update(final AppStraInfoModel model);

    void truncate();

    void close();

    int findStraCountByStraType(int straType);

    boolean addAppStraInfo(final AppStraInfoModel appStraInfoModel);

    List<AppStraInfoModel> findByStraId(final int straId);

    List<AppStraInfoModel> findByStraNo(final int straType);

    List<AppStraInfoModel> findByStraType(final int straType);

    /**
     * When a type is given, this overload yields one model; the overload below, without a type,
     * yields a list.
     */
    AppStraInfoModel findByPackageName(final String packageName,final int straType);

    List<AppStraInfoModel> findByPackageName(final String packageName);
    List<AppStraInfoModel> findByPackageNameAndStraType(final String packageName, final int straType);

    boolean delete(final String packageName, final int straId);

    boolean deleteByStraId(final int straId);

    boolean deleteByStraNo(final int straNo);

    List<AppStraInfoModel> findAll();

    AppStraInfoModel findById(final int id);

    AppStraInfoModel findByAppId(final int app_id, int type);

    List<AppStraInfoModel> findByStraTypeAndStraNo(int type, int straNo);
}
