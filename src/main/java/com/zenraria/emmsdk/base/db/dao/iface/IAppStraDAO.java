/*
 * Declares the storage operations for AppStraModel records: insert and update, lookup by id, by
 * type, or by number together with type, deletion by record or by type, and clearing or closing
 * the store.
 */
package com.zenraria.emmsdk.base.db.dao.iface;

import com.zenraria.emmsdk.base.model.AppStraModel;

import java.util.List;

public interface IAppStraDAO {

    int insert(final AppStraModel model);

    int update(final AppStraModel model);

    void truncate();

    void close();

    int addAppStra(final AppStraModel strategy);

    List<AppStraModel> findByType(final int stra_type);

    boolean delete(final AppStraModel model);

    boolean delete(final int straType);

    List<AppStraModel> findAll();

    AppStraModel findById(final int id);

    AppStraModel findOnlyByStraNo(int straNo, int type);
}
