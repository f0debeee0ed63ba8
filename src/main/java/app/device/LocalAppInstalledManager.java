/*
 * Keeps one lazily built instance that wraps a LocalAppInstalledDao and finds rows by package
 * name. getIdByPkgName turns a missing row into -1, and deleteByPkgName and saveOrUpdate rely on
 * that value.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.db.dao.LocalAppInstalledDao;
import com.zenraria.emmsdk.base.model.LocalAppInstalledModel;

import java.util.List;

public class LocalAppInstalledManager {

    private static LocalAppInstalledManager instance = null;
    private LocalAppInstalledDao dao;

    private LocalAppInstalledManager(Context context) {
        dao = new LocalAppInstalledDao(context);
    }

    /**
     * The first caller's context builds the DAO; later calls return the same instance and ignore
     * the context they pass.
     */
    public static LocalAppInstalledManager getInstance(Context context) {
        if (null == instance) {
            instance = new LocalAppInstalledManager(context);
        }

        return instance;
    }

    public void close() {
        dao.close();
    }


    /**
     * A missing package gives id -1, which is still passed on to dao.delete.
     */
    public boolean deleteByPkgName(String pkgName) {
        int id = getIdByPkgName(pkgName);
        boolean ret = dao.delete(id);
        return ret;
    }

    /**
     * Inserts when no row has this package name (id -1) or the id is not positive; otherwise it
     * updates with the newly built model.
     */
    public boolean saveOrUpdate(String pkgName, int appClass, int domainType) {
        LocalAppInstalledModel item = new LocalAppInstalledModel();
        item.setPkg_name(pkgName);
        item.setAppClass(appClass);
        item.setDomainType(domainType);

        int id = getIdByPkgName(pkgName);
        boolean ret = false;
        if (id <= 0) {
            ret = dao.insert(item);
        } else {
            ret = dao.update(item);
        }

        return ret;
    }

    public LocalAppInstalledModel findByPkgName(String pkgName) {
        return dao.findByPkgName(pkgName);
    }

    public void deleteAll() {
    	dao.deleteAll();
    }
    
    /**
     * Returns -1 when findByPkgName yields null, else the stored row id.
     */
    public int getIdByPkgName(String pkgName) {
        LocalAppInstalledModel item = dao.findByPkgName(pkgName);
        int id = -1;

        if (null != item) {
            id = item.getId();
        }

        return id;
    }

    public List<LocalAppInstalledModel> findAll() {
        return dao.findAll();
    }
}
