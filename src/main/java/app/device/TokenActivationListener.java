/*
 * Handles the server reply for a token activation started by TokenActivationTask, using the task's
 * values and user id. Success saves the reply and sets up the device, and every result not
 * cancelled is posted to the manager and releases its activating flag.
 */
package app.device;

import android.content.ContentValues;

import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;

class TokenActivationListener implements ReplyCallback {
    final TokenActivationTask task;
    final ContentValues values;

    TokenActivationListener(TokenActivationTask t, ContentValues v) {
        task = t;
        values = v;
    }

    @Override
    public void onReply(int result, ReplyInfo reply) {

        // A cancelled activation posts -2 and returns without saving or clearing activating.
        if (task.manager.activationCancelled) {
            NsLog.i(ActivationManagerImpl.TAG, "activation is cancelled by user, do nothing.");
            task.manager.sendMessage(ActivationManagerImpl.MSG_CODE_ERROR, -2);
            return;
        } else {
            NsLog.d(ActivationManagerImpl.TAG, "activate handleMessage : result is:" + result);
            if (ActivationErrorMapper.mapErrorCode(result) == 0) {

                // task.userId is the host id from activate, stored as the DD user id that the next
                // activation compares against.
                task.manager.saveUserInfo(reply, values, task.userId);
                task.manager.savePushInfo(reply);

                task.manager.initDeviceSetup();
                task.manager.onActivated();
                task.manager.startSession();
                TimerTaskUtil.reportDeviceStatus(ActivationManagerImpl.context);
                UserProfileUtil.fetchLastFourDigits(ActivationManagerImpl.context);
            }
            task.manager.sendMessage(ActivationManagerImpl.MSG_CODE_ERROR, result);
            // Cleared only after a reply that was not cancelled, allowing the next token
            // activation to start.
            task.manager.activating = false;
        }
    }
}
