/*
 * Declares storage for UrlModel entries, added as a batch and looked up or deleted by a flow
 * number together with a type or a URL.
 */
package com.zenraria.emmsdk.base.db.dao.iface;

import com.zenraria.emmsdk.base.model.UrlModel;

import java.util.List;

public interface IUrlListDAO {

    int addUrl(final List<UrlModel> url);

    List<UrlModel> findByUrlIdAndType(final String flowNum, final int type);

    boolean delete(String flowNum, String s_url);

    List<UrlModel> findAll();

    void truncate();

    void close();
}
