/*
 * Sends a policy's forbidden URL list to receivers in the same app as a local broadcast with the
 * share_urls action, with the list converted to a single string. Nothing is sent when the list is
 * null.
 */
package app.device;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenraria.emmsdk.base.model.ShareForbidUrlsModel;

public class ForbiddenUrlsBroadcaster {
    private final Context context;

    public ForbiddenUrlsBroadcaster(Context context) {
        this.context = context;
    }

    public void broadcastForbiddenUrls(ShareForbidUrlsModel policy) {
        if (policy.urls != null) {
            Intent intent = new Intent();
            intent.setAction("com.zenraria.sandbox.share_urls");
            intent.putExtra("KEY_SENSITIVE_URLS", policy.urls.toString());
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        }
    }
}
