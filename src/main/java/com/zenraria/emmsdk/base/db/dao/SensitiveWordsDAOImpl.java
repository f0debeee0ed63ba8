package com.zenraria.emmsdk.base.db.dao;

import android.content.Context;

import com.zenraria.emmsdk.base.db.dao.iface.ISensitiveWordsDAO;
import com.zenraria.emmsdk.base.model.SensitiveWordsModel;

import java.util.List;

/** Sensitive word lists pushed by the server, one per type. */
public class SensitiveWordsDAOImpl extends JsonTableDao<SensitiveWordsModel> implements ISensitiveWordsDAO {

    public SensitiveWordsDAOImpl(Context context) {
        super(context, "sensitive_words", SensitiveWordsModel.class);
    }

    @Override
    int idOf(SensitiveWordsModel model) {
        return model.id;
    }

    @Override
    void setId(SensitiveWordsModel model, int id) {
        model.id = id;
    }

    @Override
    public int insert(SensitiveWordsModel model) {
        return insertRow(model);
    }

    /** Replaces the stored list of the same type. */
    @Override
    public int update(SensitiveWordsModel model) {
        SensitiveWordsModel current = findByType(model.type);
        if (current == null) {
            return 0;
        }
        model.id = current.id;
        return updateRow(model) ? 1 : 0;
    }

    @Override
    public SensitiveWordsModel findByFlowNum(final String flowNum) {
        return first(m -> same(m.flowNum, flowNum));
    }

    @Override
    public boolean delete(final String flowNum) {
        return deleteWhere(m -> same(m.flowNum, flowNum));
    }

    @Override
    public SensitiveWordsModel findByType(final String type) {
        return first(m -> same(m.type, type));
    }

    @Override
    public SensitiveWordsModel getLastSensitiveWordsModel() {
        List<SensitiveWordsModel> list = all();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    @Override
    public boolean deleteAll() {
        truncate();
        return true;
    }
}
