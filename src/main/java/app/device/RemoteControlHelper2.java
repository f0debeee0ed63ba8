package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.zenraria.emmsdk.base.net.protocol.OperCmds;
import com.zenraria.emmsdk.base.spInfo.KnoxStatusInfo;
import com.zenraria.emmsdk.consts.NsLog;

/** The remote-control app on the device: which one is installed, its start, and the status report. */
public class RemoteControlHelper2 {
    private static final String TAG = "RemoteControlHelper2";
    /** Looked up in this order; the first installed one is used. */
    private static final String[] PACKAGES = {"com.zenraria.rc.samsung", "com.zenraria.rc.yihang", "com.zenraria.rc"};

    public static boolean isRemoteControlInstalled(Context context) {
        return getRemoteControlPackage(context).length() > 0;
    }

    /** The installed remote-control package, or "" when none is installed. */
    public static String getRemoteControlPackage(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : PACKAGES) {
            try {
                pm.getPackageInfo(pkg, 0);
                return pkg;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return "";
    }

    /** The Samsung licence that the Samsung remote-control app needs. */
    public static String getLicense(Context context) {
        return KnoxStatusInfo.getSafeLicense();
    }

    /** Reports the result code of a remote-control command under its flow number, on a thread of its own. */
    public static void uploadRemoteControlStatus(final Context context, String status, String flowNum) {
        final ContentBundle bundle = new ContentBundle();
        ContentValues values = bundle.values;
        values.put("remote_control_status_key", status);
        values.put("flow_num_key", flowNum);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                new RemoteControlStatusUploader(context, OperCmds.OPER_REMOTE_CONTROL_EXECUTE_RESULT, bundle).run();
            }
        }).start();
    }

    /** Opens the remote-control app with the command's flow number. */
    public static void startRemoteControl(Context context, String flowNum, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            NsLog.d(TAG, "no launch activity in " + pkg);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("flowNum", flowNum);
        intent.putExtra("license", getLicense(context));
        context.startActivity(intent);
    }
}
