package app.device;

import android.content.Context;

/** The handler HandlerFactory builds for command 83; the work is SystemUpdatePolicyProcessor's. */
public class GooglePrivilegeUpdateProcessor extends SystemUpdatePolicyProcessor {

    public GooglePrivilegeUpdateProcessor(Context context) {
        super(context);
    }
}
