package app.device;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

/** Brings the device's policies up to date with the server. */
public class PolicySyncUtil {

    /** Pulls the policy commands not yet received; what triggered the pull (a deleted policy type, or "") is only logged. */
    public static void pullIncrementalPolicy(String trigger, Context context) {
        NsLog.d("PolicySyncUtil", "pull incremental policy, trigger: " + trigger);
        new IncrementalPolicyTask(context, null).start();
    }
}
