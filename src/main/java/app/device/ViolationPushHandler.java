/*
 * Handles a compliance push by parsing its violation content into a list and passing the list to
 * ViolationChecker. Returns 1 when the check returns true and 0 otherwise.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.List;

public class ViolationPushHandler extends PushProcessor2 {

    public ViolationPushHandler(Context ctx){
        super(ctx);
    }

    @Override
    public int process(PushModel pushModel) {
        NsLog.d(logTag, "下发合规策略cmd=30");
        PushViolationParser parser = new PushViolationParser();
        List violations = parser.parseViolations(pushModel.getViolation());
        // The list is raw-typed, so its element type is whatever PushViolationParser produces.
        NsLog.d(logTag, "get violation push info:" + violations);
        ViolationChecker checker = new ViolationChecker(context);
        return checker.check(violations) ? 1 : 0;

    }
}
