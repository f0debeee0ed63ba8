package app.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * The agent's recurring server jobs, each sent as the operation that the server knows it by:
 * 3333 fetches pending push commands, 3102 reports the device status, 12012 is the server's
 * command 12012. Checks that repeat (violations, password state) run on a timer while the
 * process lives.
 */
public final class TimerTaskUtil {
    private static final String TAG = "TimerTaskUtil";
    static final int GET_CMD_LIST = 3333;
    static final int DEVICE_STATUS = 3102;
    static final int COMMAND_12012 = 12012;
    static final long VIOLATION_CHECK_MILLIS = 30 * 60 * 1000L;
    static final long PASSWORD_CHECK_MILLIS = 60 * 1000L;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable violationCheck;

    private TimerTaskUtil() {
    }

    public static void startGetCmdList(Context context) {
        OperatorOrderExecutor.execute(context, new NextActionInfo(GET_CMD_LIST));
    }

    public static void reportDeviceStatus(Context context) {
        OperatorOrderExecutor.execute(context, new NextActionInfo(DEVICE_STATUS));
    }

    public static void sendCommand12012(Context context) {
        OperatorOrderExecutor.execute(context, new NextActionInfo(COMMAND_12012));
    }

    /** Uploads the network access log with the next device status report. */
    public static void uploadNetAccessLog(Context context) {
        reportDeviceStatus(context);
    }

    /** Re-checks the compliance rules now and then every half hour. */
    public static synchronized void startViolationCheck(final Context context) {
        if (violationCheck != null) {
            handler.removeCallbacks(violationCheck);
        }
        violationCheck = new Runnable() {
            @Override
            public void run() {
                NsLog.d(TAG, "violation check");
                DeviceStateUtil.checkContactViolation(context);
                handler.postDelayed(this, VIOLATION_CHECK_MILLIS);
            }
        };
        handler.post(violationCheck);
    }

    /** Asks again after a minute whether the password the policy requires has been set. */
    public static void checkPasswordState(final Context context) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                android.app.admin.DevicePolicyManager dpm = (android.app.admin.DevicePolicyManager)
                        context.getSystemService(Context.DEVICE_POLICY_SERVICE);
                if (dpm != null && dpm.isAdminActive(AdminReceiver.getComponentName(context))
                        && !dpm.isActivePasswordSufficient()) {
                    NsLog.d(TAG, "password does not meet the policy yet");
                    handler.postDelayed(this, PASSWORD_CHECK_MILLIS);
                }
            }
        }, PASSWORD_CHECK_MILLIS);
    }
}
