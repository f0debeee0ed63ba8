package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.db.dao.DeviceViolationDAOImpl;
import com.zenraria.emmsdk.base.model.PushDeviceViolationModel;
import com.zenraria.emmsdk.consts.NsLog;

/** Drops the stored device violation rules when their policy is deleted. */
public class DeviceViolationProcessor {

    private final Context context;

    public DeviceViolationProcessor(Context context) {
        this.context = context;
    }

    public void processFlow(String policyType) {
        DeviceViolationDAOImpl dao = new DeviceViolationDAOImpl(context);
        try {
            boolean deleted = dao.deleteAll();
            NsLog.d("DeviceViolationProcessor", policyType + " rules deleted: " + deleted);
        } finally {
            dao.close();
        }
    }

    public void clearTable(String policyType) {
        processFlow(policyType);
    }

    /** Stores the pushed rules, one row a flow: a null model counts as success, one without a flow number fails. */
    public boolean processViolation(PushDeviceViolationModel model) {
        if (model == null) {
            return true;
        }
        if (TextUtils.isEmpty(model.flowNum)) {
            return false;
        }
        DeviceViolationDAOImpl dao = new DeviceViolationDAOImpl(context);
        try {
            return (dao.findByFlowNum(model.flowNum) == null ? dao.insert(model) : dao.update(model)) > 0;
        } finally {
            dao.close();
        }
    }
}
