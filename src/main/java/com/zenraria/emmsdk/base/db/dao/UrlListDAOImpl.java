package com.zenraria.emmsdk.base.db.dao;

import android.content.Context;

import com.zenraria.emmsdk.base.db.dao.iface.IUrlListDAO;
import com.zenraria.emmsdk.base.model.UrlModel;

import java.util.List;

/** The URLs of pushed black and white lists, by list id and type. */
public class UrlListDAOImpl extends JsonTableDao<UrlModel> implements IUrlListDAO {

    public UrlListDAOImpl(Context context) {
        super(context, "url_list", UrlModel.class);
    }

    @Override
    int idOf(UrlModel model) {
        return model.getId();
    }

    @Override
    void setId(UrlModel model, int id) {
        model.setId(id);
    }

    @Override
    public int addUrl(List<UrlModel> urls) {
        int added = 0;
        for (UrlModel url : urls) {
            if (insertRow(url) > 0) {
                added++;
            }
        }
        return added;
    }

    @Override
    public List<UrlModel> findByUrlIdAndType(final String urlId, final int type) {
        return where(m -> same(m.getUrlId(), urlId) && m.getUrlType() == type);
    }

    @Override
    public boolean delete(final String urlId, final String url) {
        return deleteWhere(m -> same(m.getUrlId(), urlId) && same(m.getUrl(), url));
    }

    @Override
    public List<UrlModel> findAll() {
        return all();
    }
}
