package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.net.protocol.OperCmds;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * Reports the state of a vendor plug-in to the management server (operation 4602). The status code
 * tells the plug-in and its state: Huawei 301/302, the bridge (td_dual) plug-in 401/402, the
 * secondary (yuanxin) plug-in 601/602, MIUI 701/702. Runs on the caller's thread.
 */
public class HuaWeiCmd {
    private static final String TAG = "HuaWeiCmd";

    public static void uploadPluginStatus(Context context, int status) {
        upload(context, status);
    }

    public static void uploadBridgePluginStatus(Context context, int status) {
        upload(context, status);
    }

    public static void uploadSecondaryPluginStatus(Context context, int status) {
        upload(context, status);
    }

    /** True when the server took the report. */
    static boolean upload(Context context, int status) {
        ContentBundle bundle = new ContentBundle();
        bundle.values.put("PluginStatus", status);
        ReplyInfo reply = new RequestProcessor(context).execute(OperCmds.OPER_PLUGIN_PLUGIN_STATUS_UPLOAD, bundle, null);
        boolean ok = reply != null && reply.operInfo != null && reply.operInfo.result == 1;
        NsLog.d(TAG, "plugin status " + status + " uploaded: " + ok);
        return ok;
    }
}
