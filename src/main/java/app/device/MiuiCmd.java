package app.device;

import android.content.Context;

/** Reports the MIUI plug-in's state (701 on, 702 off) the same way as HuaWeiCmd. */
public class MiuiCmd {

    public static void uploadPluginStatus(Context context, int status) {
        HuaWeiCmd.upload(context, status);
    }
}
