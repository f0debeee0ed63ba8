/*
 * Handles the push with command 28 by turning control of the app with id 1 on or off. It parses
 * the aps content of the push, compares each entry for that app with the enable flag stored in
 * shared preferences, and acts only when the value changes. It always reports result 1.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushApsModel;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.component.net.response.info.AppInfo;
import com.zenraria.emmsdk.consts.NsLog;

public class AppControlPushHandler extends PushProcessor2 {
    public AppControlPushHandler(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel pushModel) {
        NsLog.d(logTag,"MDM自有应用配置暂停/使用cmd=28");
        PushApsModel aps = PushJsonUtil.parseApsModel(pushModel.getApsCnt());
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance();
        // The preference store is initialised with this context before any value is read from it
        // or written to it.
        sp.init(context);

        NsLog.d(logTag,"aps=" + aps);
        if (aps != null) {
            AppInfo[] appInfos = aps.getAppList();
            if (appInfos != null && appInfos.length > 0) {
                for (AppInfo appInfo : appInfos) {
                    if (appInfo.appId == 1) {
                        int enable = sp.getInt("mem_is_enable");
                        // A nonzero difference means the pushed flag differs from the stored one.
                        // For example, stored 1 and pushed 0 saves 0 and calls controlMem with 5,
                        // while pushed 1 calls it with 6. When the two values are equal nothing
                        // happens.
                        if (enable - appInfo.enable != 0) {
                            sp.putInt("mem_is_enable", appInfo.enable);
                            RemoteControlHelper.getInstance(context).controlMem(pushModel.getFlownum(), appInfo.enable == 0 ? 5 : 6);
                        }

                    }
                }
            }
        }

        return resultCode = 1;
    }
}
