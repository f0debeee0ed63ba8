/*
 * Stores pushed sensitive-word rules in a DAO keyed by type and mirrors saved rules into device
 * state through DeviceStateUtil. processSensitiveWords is the entry point: it checks the flow
 * number, saves the rule by inserting or updating it, and closes the DAO. getBodyMd5ByType reads
 * the stored body MD5 so callers can compare it, and clearTable removes stored rules.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.db.dao.DaoFactory;
import com.zenraria.emmsdk.base.db.dao.iface.ISensitiveWordsDAO;
import com.zenraria.emmsdk.base.model.SensitiveWordsModel;
import com.zenraria.emmsdk.consts.NsLog;

public class SensitiveWordsProcessor {

    private Context context;

    private ISensitiveWordsDAO wordsDao;

    public SensitiveWordsProcessor(Context context) {
        this.context = context;
        this.wordsDao = DaoFactory.getSensitiveWordsDAOImpl(context);
    }
    /**
     * At most one record per type is kept here: a model whose type already exists updates that
     * record instead of adding a second one.
     */
    private void saveOrUpdate(SensitiveWordsModel model) {
        if (model != null) {
            SensitiveWordsModel cur = wordsDao.findByType(model.type);
            int ret = 0;
            if (cur == null) {
                ret = wordsDao.insert(model);
            } else {
                ret = wordsDao.update(model);
            }
            // Device state is updated only when the insert or update reports more than zero
            // affected rows.
            if (ret > 0) {
                DeviceStateUtil.saveSensitiveWords(context,model);
            }
        }
    }

    public void onReset(String path) {

    }

    public String getBodyMd5ByType(String type) {
        // The DAO is fetched again only when the field is null.
        if(wordsDao == null){
            wordsDao = DaoFactory.getSensitiveWordsDAOImpl(context);
        }

        // An empty type, a missing record or an empty MD5 all return the empty string.
        if (!TextUtils.isEmpty(type)) {
            SensitiveWordsModel vpnParams =  wordsDao.findByType(type);
            if (vpnParams != null && !TextUtils.isEmpty(vpnParams.bodyMD5)) {
                return vpnParams.bodyMD5;
            }
        }
        return "";
    }

    /**
     * A null model counts as success. An empty flowNum returns false without saving. Any exception
     * is logged and returns false. The DAO is fetched fresh on each call and closed in
     * finally.
     */
    public boolean processSensitiveWords(SensitiveWordsModel model) {

        NsLog.d("SensitiveWordsProcessor", "DeviceViolationModel push info:" + model);
        if(model == null){
            return true;
        }
        try {
            wordsDao = DaoFactory.getSensitiveWordsDAOImpl(context);
            if (wordsDao != null) {
                // 没有流水号时不保存，返回失败
                if (!TextUtils.isEmpty(model.flowNum)) {
                    // The return in this branch still runs the finally block, so the DAO is closed
                    // before the caller gets true.
                    saveOrUpdate(model);
                    return true;
                }
                return false;

            } else {
                return false;
            }
        } catch (Exception ex) {
            NsLog.e("SensitiveWordsProcessor", "exception:" + ex);
        } finally {
            if (wordsDao != null) {
                wordsDao.close();
            }
        }
        return false;
    }

    /**
     * Deletes every stored rule whatever the type; the type appears only in the log message. The
     * DAO is closed even when the delete throws.
     */
    public void clearTable(String type) {
        ISensitiveWordsDAO dao = DaoFactory.getSensitiveWordsDAOImpl(context);
        try {
            NsLog.d("SensitiveWordsProcessor", type + " rules deleted: " + dao.deleteAll());
        } finally {
            dao.close();
        }
    }
}
