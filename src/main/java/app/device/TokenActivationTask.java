/*
 * Builds the token activation request on a worker thread and hands its reply to
 * TokenActivationListener.
 */
package app.device;

import android.content.ContentValues;

import com.zenraria.emmsdk.consts.NsLog;

class TokenActivationTask implements Runnable {
    final ActivationManagerImpl manager;
    final String idToken;
    final String umid;
    final String userId;

    TokenActivationTask(ActivationManagerImpl manager, String token, String umid, String userId) {
        this.manager = manager;
        idToken = token;
        this.umid = umid;
        this.userId = userId;
    }

    @Override
    public void run() {
        // A cancel before the request is sent clears activating and reports -2.
        if (manager.activationCancelled) {
            NsLog.i(ActivationManagerImpl.TAG, " activation is cancelled by user, don't register.");
            manager.activating = false;
            manager.sendMessage(ActivationManagerImpl.MSG_CODE_ERROR, -2);
            return;
        }
        ContentValues values = new ContentValues();
        // AuthType 3 marks an ID token login; the umid carries the client id.
        values.put("AuthType", 3);
        values.put("IdToken", idToken);
        values.put("user_umid", umid);

        // Stored on the manager so cancelActivate can cancel this request.
        manager.registerTask = new RegisterTask(ActivationManagerImpl.context, values,
                new TokenActivationListener(this, values));
        manager.registerTask.execute();
    }
}
