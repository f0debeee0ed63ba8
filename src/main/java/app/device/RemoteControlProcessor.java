/*
 * Starts a remote-control session in response to a push. First it checks that the push carries a
 * flow number, that a remote-control app is installed, and, for one specific package only, that a
 * license is stored. A failed app check uploads status 2 for the flow and a failed license check
 * uploads status 9. Every handled path returns 1; only an exception returns 0.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

public class RemoteControlProcessor extends PushProcessor2 {
    private static final String tag="r9";

    public RemoteControlProcessor(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel pushModel) {
        try {
            String flownum = pushModel.getFlownum();
            NsLog.d(tag, "remote control push arrived,start remote control,flowNum:" + flownum);
            // A push without a flow number is still reported as handled, with nothing started or
            // uploaded.
            if (TextUtils.isEmpty(flownum)) {
                return 1;
            }
            if (!RemoteControlHelper2.isRemoteControlInstalled(context)) {
                NsLog.d(tag, "remote control app uninstall,exit and upload status,flowNum:" + flownum);
                RemoteControlHelper2.uploadRemoteControlStatus(this.context, "2", flownum);
                return 1;
            }
            String remoteControlPackage = RemoteControlHelper2.getRemoteControlPackage(this.context);
            if (remoteControlPackage.equals("com.zenraria.rc.samsung") && TextUtils.isEmpty(RemoteControlHelper2.getLicense(this.context))) {
                NsLog.d(tag, "samSung license is empty for remote control app,exit and upload status,flowNum:" + flownum);
                RemoteControlHelper2.uploadRemoteControlStatus(this.context, "9", flownum);
                return 1;
            }
            RemoteControlHelper2.startRemoteControl(this.context, flownum, remoteControlPackage);
            return 1;
        } catch (Exception e) {
            NsLog.d(tag, "exePushCmd error,exception info:" + e);
            return 0;
        }
    }
}
