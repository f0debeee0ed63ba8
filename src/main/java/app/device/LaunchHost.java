/*
 * Abstracts a component that supplies a context, starts intents and checks permissions.
 */
package app.device;

import android.content.Context;
import android.content.Intent;

public interface LaunchHost {

    Context getContext();

    void startIntent(Intent intent);

    boolean hasPermissions(String... permissions);
}
