package com.zenraria.emmsdk.base.db.dao;

import android.content.Context;

import com.zenraria.emmsdk.base.db.dao.iface.IPushAppliInfoDAO;
import com.zenraria.emmsdk.base.model.AppInfoModel;

import java.util.List;

/** Pushed app rules (package, class, level, security); level is the status they are found by. */
public class PushAppliInfoDAOImpl extends JsonTableDao<AppInfoModel> implements IPushAppliInfoDAO {

    public PushAppliInfoDAOImpl(Context context) {
        super(context, "push_app_info", AppInfoModel.class);
    }

    @Override
    int idOf(AppInfoModel model) {
        return model.getId();
    }

    @Override
    void setId(AppInfoModel model, int id) {
        model.setId(id);
    }

    @Override
    public boolean insert(AppInfoModel model) {
        return insertRow(model) > 0;
    }

    @Override
    public boolean update(AppInfoModel model) {
        return updateRow(model);
    }

    @Override
    public boolean addAppInfo(AppInfoModel model) {
        return insert(model);
    }

    @Override
    public List<AppInfoModel> findByStatus(final int status) {
        return where(m -> m.getLevel() == status);
    }

    @Override
    public AppInfoModel findByPackageName(final String packageName) {
        return first(m -> same(m.getPakname(), packageName));
    }

    @Override
    public boolean delete(final int id) {
        return deleteWhere(m -> m.getId() == id);
    }

    @Override
    public boolean delete(AppInfoModel model) {
        return delete(model.getId());
    }

    @Override
    public boolean delete(final String packageName) {
        return deleteWhere(m -> same(m.getPakname(), packageName));
    }

    @Override
    public List<AppInfoModel> findAll() {
        return all();
    }

    @Override
    public AppInfoModel findById(final int id) {
        return first(m -> m.getId() == id);
    }
}
