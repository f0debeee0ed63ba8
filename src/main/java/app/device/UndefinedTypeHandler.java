package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

/** A push without a command type: nothing is done and it counts as not handled (0). */
public class UndefinedTypeHandler extends PushProcessor2 {

    public UndefinedTypeHandler(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel pushModel) {
        NsLog.d(logTag, "push without a command type, flow " + (pushModel == null ? null : pushModel.getFlownum()));
        return 0;
    }
}
