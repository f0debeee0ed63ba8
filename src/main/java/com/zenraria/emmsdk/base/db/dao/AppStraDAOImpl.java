package com.zenraria.emmsdk.base.db.dao;

import android.content.Context;

import com.zenraria.emmsdk.base.db.dao.iface.IAppStraDAO;
import com.zenraria.emmsdk.base.model.AppStraModel;

import java.util.List;

/** App list strategies (black and white lists) pushed by the server. */
public class AppStraDAOImpl extends JsonTableDao<AppStraModel> implements IAppStraDAO {

    public AppStraDAOImpl(Context context) {
        super(context, "app_stra", AppStraModel.class);
    }

    @Override
    int idOf(AppStraModel model) {
        return model.getId();
    }

    @Override
    void setId(AppStraModel model, int id) {
        model.setId(id);
    }

    @Override
    public int insert(AppStraModel model) {
        return insertRow(model);
    }

    @Override
    public int update(AppStraModel model) {
        return updateRow(model) ? 1 : 0;
    }

    @Override
    public int addAppStra(AppStraModel strategy) {
        return insert(strategy);
    }

    @Override
    public List<AppStraModel> findByType(final int straType) {
        return where(m -> m.getStra_type() == straType);
    }

    @Override
    public boolean delete(final AppStraModel model) {
        return deleteWhere(m -> m.getId() == model.getId());
    }

    @Override
    public boolean delete(final int straType) {
        return deleteWhere(m -> m.getStra_type() == straType);
    }

    @Override
    public List<AppStraModel> findAll() {
        return all();
    }

    @Override
    public AppStraModel findById(final int id) {
        return first(m -> m.getId() == id);
    }

    @Override
    public AppStraModel findOnlyByStraNo(final int straNo, final int type) {
        return first(m -> m.getStra_no() == straNo && m.getStra_type() == type);
    }
}
