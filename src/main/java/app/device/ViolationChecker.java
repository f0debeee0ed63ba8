package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.db.dao.DaoFactory;
import com.zenraria.emmsdk.base.db.dao.ProcessStrategyDAOImpl;
import com.zenraria.emmsdk.base.db.dao.ViolationDAOImpl;
import com.zenraria.emmsdk.base.model.ProcessStrategyModel;
import com.zenraria.emmsdk.base.model.PushViolationModel;
import com.zenraria.emmsdk.base.model.ViolationModel;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.List;

/**
 * Stores the compliance rules of a push: each rule replaces the stored one with its violation id,
 * with its penalties, and starts with status 0 (unknown) until a check runs.
 */
public class ViolationChecker {
    private static final String TAG = "ViolationChecker";
    private final Context context;

    public ViolationChecker(Context context) {
        this.context = context;
    }

    /** False when the list is missing or a rule could not be stored. */
    public boolean check(List<PushViolationModel> violations) {
        if (violations == null) {
            return false;
        }
        ViolationDAOImpl violationDao = DaoFactory.getViolationDAOImpl(context);
        ProcessStrategyDAOImpl strategyDao = DaoFactory.getProcessStrategyDAOImpl(context);
        try {
            for (PushViolationModel push : violations) {
                int violationId = toInt(push.violationId);
                violationDao.deleteByViolationId(violationId);
                strategyDao.deleteByViolationId(violationId);
                ViolationModel violation = new ViolationModel();
                violation.setViolation_id(violationId);
                violation.setCondition_id(toInt(push.conditionId));
                violation.setCondition_type(toInt(push.conditionType));
                violation.setCondition_value(push.conditionValue);
                violation.setProcessstrategy_id(toInt(push.processStrategyId));
                violation.setViolation_status(0);
                violationDao.insert(violation);
                if (push.processStrategyList != null) {
                    for (PushViolationModel.ProcessStrategy s : push.processStrategyList) {
                        ProcessStrategyModel strategy = new ProcessStrategyModel();
                        strategy.setViolation_id(violationId);
                        strategy.setProcessstrategy_id(toInt(push.processStrategyId));
                        strategy.setProcess_action_id(toInt(s.processActionId));
                        strategy.setProcess_delay_time(toInt(s.processDelayTime));
                        strategy.setLockScreenPwd(s.lockScreenPwd);
                        strategyDao.insert(strategy);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            NsLog.e(TAG, "store violations failed: " + e);
            return false;
        } finally {
            violationDao.close();
            strategyDao.close();
        }
    }

    /** The server sends numbers as strings; a missing or malformed one counts as 0. */
    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
