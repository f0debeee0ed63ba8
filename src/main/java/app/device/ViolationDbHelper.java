/*
 * Writes one ViolationModel through a DAO from DaoFactory and closes that DAO right after.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.db.dao.DaoFactory;
import com.zenraria.emmsdk.base.db.dao.iface.IViolationDAO;
import com.zenraria.emmsdk.base.model.ViolationModel;

public class ViolationDbHelper {

    public static void updateViolation(Context context, ViolationModel model) {
        // A new DAO is obtained for each call, so none is kept between updates.
        IViolationDAO violationDAO = DaoFactory.getViolationDAOImpl(context);
        violationDAO.update(model);
        violationDAO.close();
    }

}
