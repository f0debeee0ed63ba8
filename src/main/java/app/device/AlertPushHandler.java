/*
 * Handles an alert push. It parses the aps content and, when there is alert text, posts a
 * notification and a message broadcast, then acts according to mode. Mode 1 plays an alert sound
 * and opens the sound alert. Mode 0 passes the alert to doNothing for info type 0, or clears a
 * sandboxed package's data for info type 1. process returns the inherited result field.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.PushApsModel;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.util.DebugUtil;
import com.zenraria.emmsdk.component.mam.util.NotifyUtil;
import com.zenraria.emmsdk.component.safecontainer.util.SandBoxUtil;
import com.zenraria.emmsdk.consts.NsLog;

public class AlertPushHandler extends PushProcessor2 {
    /**
     * process checks only the values 0 and 1. Any other mode still sends the message broadcast
     * when there is alert text, but takes no further action.
     */
    private int mode;

    public AlertPushHandler(Context ctx, int mode){
        super(ctx);
        this.mode = mode;
    }

    /**
     * The model argument is not read. The method always returns 1, which becomes the result in
     * mode 1.
     */
    private int playSound(PushApsModel model) {
        NsLog.d(logTag, "sound");
        AlertSoundPlayer.getInstance(context).play();
        return 1;
    }

    @Override
    public int process(PushModel pushModel) {
        NsLog.d(logTag, "PUSH_OPERO_ALERT");
        PushApsModel model = parseApsModel(pushModel.getApsCnt());
        // Without a parsed model, or with empty alert text, result keeps whatever value the base
        // class holds, and no notification or broadcast is sent.
        if (model != null && !TextUtils.isEmpty(model.getAlert()) ){
            result = 1;
            if (mode == 0 || mode == 1){
                // A push that isRecentlyProcessed reports as a repeat for this mode and info type
                // skips only the notification; the broadcast below is still sent.
                if (!isRecentlyProcessed(mode + model.getInfoType())){
                    NotifyUtil.notifyNewMessage(context, model.getAlert());
                }
            }
            PushExeUtil.sendMessageBroadcast(context);
            // The exact alert text cmd_mdm_debug also triggers a log backup, after the broadcast.
            if("cmd_mdm_debug".equals(model.getAlert())) {
                DebugUtil.backupLogs(context);
            }
        }
        if (mode == 1){
            // Mode 1 sets result to 1 and plays the sound even when model is null or has no alert,
            // because this block sits outside the check above.
            result = playSound(model);
            PushExeUtil.openSoundAlert(context);
        }
        else if (mode == 0){
            if (model != null && model.getInfoType() == 0){
                PushExeUtil.doNothing(context, model.getAlert());
            }
            else if (model != null && model.getInfoType() == 1) {
                // Mode 0 with info type 1 and no package name returns 1 at once and clears
                // nothing.
                if (TextUtils.isEmpty(model.getWipeDataPkg())){
                    return 1;
                }
                SandBoxUtil.clearAppData(model.getWipeDataPkg());
            }
        }
        // In mode 0 with info type 0, or with an info type other than 0 or 1, result is whatever
        // the alert block set.
        return result;
    }
}
