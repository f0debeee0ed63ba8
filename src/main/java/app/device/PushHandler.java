/*
 * Contract for push handlers: both methods take a PushModel and return an int status.
 */
package app.device;

import com.zenraria.emmsdk.base.model.PushModel;

public interface PushHandler {
    int handlePush(PushModel model);

    int checkPush(PushModel model);
}
