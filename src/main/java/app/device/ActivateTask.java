package app.device;

import android.content.ContentValues;
import android.content.Context;

/** Enrolment by activation data (host id, token, client id) instead of a user's password. */
public class ActivateTask extends RegisterTask {

    public ActivateTask(Context context, ContentValues values, ReplyCallback callback) {
        super(context, values, callback);
    }
}
