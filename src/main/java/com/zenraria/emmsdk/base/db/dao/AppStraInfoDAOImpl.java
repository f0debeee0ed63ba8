package com.zenraria.emmsdk.base.db.dao;

import android.content.Context;

import com.zenraria.emmsdk.base.db.dao.iface.IAppStraInfoDAO;
import com.zenraria.emmsdk.base.model.AppStraInfoModel;

import java.util.List;

/** The apps of the app list strategies. */
public class AppStraInfoDAOImpl extends JsonTableDao<AppStraInfoModel> implements IAppStraInfoDAO {

    public AppStraInfoDAOImpl(Context context) {
        super(context, "app_stra_info", AppStraInfoModel.class);
    }

    @Override
    int idOf(AppStraInfoModel model) {
        return model.getId();
    }

    @Override
    void setId(AppStraInfoModel model, int id) {
        model.setId(id);
    }

    @Override
    public boolean insert(AppStraInfoModel model) {
        return insertRow(model) > 0;
    }

    @Override
    public boolean update(AppStraInfoModel model) {
        return updateRow(model);
    }

    @Override
    public int findStraCountByStraType(int straType) {
        return findByStraType(straType).size();
    }

    @Override
    public boolean addAppStraInfo(AppStraInfoModel appStraInfoModel) {
        return insert(appStraInfoModel);
    }

    @Override
    public List<AppStraInfoModel> findByStraId(final int straId) {
        return where(m -> m.getStra_id() == straId);
    }

    @Override
    public List<AppStraInfoModel> findByStraNo(final int straNo) {
        return where(m -> m.getStra_no() == straNo);
    }

    @Override
    public List<AppStraInfoModel> findByStraType(final int straType) {
        return where(m -> m.getStra_type() == straType);
    }

    @Override
    public AppStraInfoModel findByPackageName(final String packageName, final int straType) {
        return first(m -> same(m.getPak_name(), packageName) && m.getStra_type() == straType);
    }

    @Override
    public List<AppStraInfoModel> findByPackageName(final String packageName) {
        return where(m -> same(m.getPak_name(), packageName));
    }

    @Override
    public List<AppStraInfoModel> findByPackageNameAndStraType(final String packageName, final int straType) {
        return where(m -> same(m.getPak_name(), packageName) && m.getStra_type() == straType);
    }

    @Override
    public boolean delete(final String packageName, final int straId) {
        return deleteWhere(m -> same(m.getPak_name(), packageName) && m.getStra_id() == straId);
    }

    @Override
    public boolean deleteByStraId(final int straId) {
        return deleteWhere(m -> m.getStra_id() == straId);
    }

    @Override
    public boolean deleteByStraNo(final int straNo) {
        return deleteWhere(m -> m.getStra_no() == straNo);
    }

    @Override
    public List<AppStraInfoModel> findAll() {
        return all();
    }

    @Override
    public AppStraInfoModel findById(final int id) {
        return first(m -> m.getId() == id);
    }

    @Override
    public AppStraInfoModel findByAppId(final int appId, final int type) {
        return first(m -> m.getApp_id() == appId && m.getStra_type() == type);
    }

    @Override
    public List<AppStraInfoModel> findByStraTypeAndStraNo(final int type, final int straNo) {
        return where(m -> m.getStra_type() == type && m.getStra_no() == straNo);
    }
}
