/*
 * Declares storage operations for SensitiveWordsModel records keyed by flow number, with lookup by
 * type, retrieval of the last stored model and bulk deletion; no full listing is offered.
 */
package com.zenraria.emmsdk.base.db.dao.iface;

import com.zenraria.emmsdk.base.model.SensitiveWordsModel;

public interface ISensitiveWordsDAO {

    int insert(final SensitiveWordsModel model);

    int update(final SensitiveWordsModel model);

    void truncate();

    void close();

    SensitiveWordsModel findByFlowNum(String flowNum);

    boolean delete(String flowNum);

    SensitiveWordsModel findByType(String type);

    SensitiveWordsModel getLastSensitiveWordsModel();

    boolean deleteAll();
}
