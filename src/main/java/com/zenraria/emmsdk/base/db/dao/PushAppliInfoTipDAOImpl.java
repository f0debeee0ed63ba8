package com.zenraria.emmsdk.base.db.dao;

import android.content.Context;

import com.zenraria.emmsdk.base.db.dao.iface.IPushAppliInfoTipDAO;
import com.zenraria.emmsdk.base.model.PushAppInfoModel;

import java.util.List;

/** Apps whose install is proposed to the user, kept until installed. The app id is the row id. */
public class PushAppliInfoTipDAOImpl extends JsonTableDao<PushAppInfoModel> implements IPushAppliInfoTipDAO {

    public PushAppliInfoTipDAOImpl(Context context) {
        super(context, "push_app_tip", PushAppInfoModel.class);
    }

    @Override
    int idOf(PushAppInfoModel model) {
        return model.getId();
    }

    @Override
    void setId(PushAppInfoModel model, int id) {
        // the server's app id stays the model's id
    }

    @Override
    public boolean insert(PushAppInfoModel model) {
        delete(model.getPakname());
        int row = insertRow(model);
        return row > 0;
    }

    @Override
    public boolean update(PushAppInfoModel model) {
        return insert(model);
    }

    @Override
    public boolean addAppInfo(PushAppInfoModel model) {
        return insert(model);
    }

    @Override
    public PushAppInfoModel findByPackageName(final String packageName) {
        return first(m -> same(m.getPakname(), packageName));
    }

    @Override
    public boolean delete(final int id) {
        return deleteWhere(m -> m.getId() == id);
    }

    @Override
    public boolean delete(PushAppInfoModel model) {
        return delete(model.getPakname());
    }

    @Override
    public boolean delete(final String packageName) {
        return deleteWhere(m -> same(m.getPakname(), packageName));
    }

    @Override
    public List<PushAppInfoModel> findAll() {
        return all();
    }

    @Override
    public PushAppInfoModel findById(final int id) {
        return first(m -> m.getId() == id);
    }
}
