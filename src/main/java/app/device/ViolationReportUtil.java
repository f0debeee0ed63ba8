package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.zenraria.emmsdk.base.model.ViolationModel;
import com.zenraria.emmsdk.base.net.protocol.OperCmds;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reports a device's violations (3117) and its return to compliance (3116) to the management
 * server. The requests go out one after another on a background thread, with no answer handled.
 */
public final class ViolationReportUtil {
    private static final String TAG = "ViolationReportUtil";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private ViolationReportUtil() {
    }

    /**
     * A violation found by a local check: its status (1 violating, 0 compliant), type and the
     * process taken.
     */
    public static void reportViolation(Context context, int status, int type, int process) {
        ContentBundle request = RequestBuilder3.createRequest(context, OperCmds.OPER_REPORT_VIOLATION);
        ContentValues values = request.values;
        values.put("ViolationStatus", "" + status);
        values.put("ViolationType", "" + type);
        values.put("ViolationProcess", "" + process);
        send(context, OperCmds.OPER_REPORT_VIOLATION, request);
    }

    public static void reportViolation(Context context, ViolationModel violation, String detail) {
        send(context, OperCmds.OPER_REPORT_VIOLATION, violationRequest(context, OperCmds.OPER_REPORT_VIOLATION, violation, detail));
    }

    public static void reportCompliance(Context context, ViolationModel violation, String detail) {
        send(context, OperCmds.OPER_UPLOAD_COMPLIANCE, violationRequest(context, OperCmds.OPER_UPLOAD_COMPLIANCE, violation, detail));
    }

    private static ContentBundle violationRequest(Context context, int functionCode, ViolationModel violation, String detail) {
        ContentBundle request = RequestBuilder3.createRequest(context, functionCode);
        ContentValues values = request.values;
        values.put("VioliationId", "" + violation.getViolation_id());
        values.put("ConditionType", "" + violation.getCondition_type());
        values.put("ConditionId", "" + violation.getCondition_id());
        values.put("ConditionValue", violation.getCondition_value());
        values.put("ViolationStatus", "" + violation.getViolation_status());
        if (detail != null) {
            values.put("Detail", detail);
        }
        return request;
    }

    private static void send(final Context context, final int functionCode, final ContentBundle request) {
        NsLog.d(TAG, "report " + functionCode + " " + request.values);
        EXECUTOR.execute(() -> new RequestProcessor(context).execute(functionCode, request, (Handler) null));
    }
}
