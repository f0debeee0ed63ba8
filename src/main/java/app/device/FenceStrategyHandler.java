/*
 * Routes a push that carries fence policies to a processor for each fence kind present:
 * geographic, time and mixed. handlePush asks each matching processor for its policy type. process
 * runs each matching policy, and checkPush delegates to it. When several kinds are set, each one
 * overwrites resultCode in turn, so the mixed fence's value wins, then the time fence's, then the
 * geographic fence's.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

public class FenceStrategyHandler extends PushProcessor2 implements PushHandler {
    private String tag = FenceStrategyHandler.class.getSimpleName();

    public FenceStrategyHandler(Context context) {
        super(context);
    }

    @Override
    public int handlePush(PushModel model) {
        // An exception skips the remaining fence kinds and returns whatever resultCode held at
        // that point. This may be a value from an earlier push, since the field is not reset here.
        try {
            if (!TextUtils.isEmpty(model.getGeoFence())) {
                FenceProcessor fenceProcessor = new FenceProcessor(this.context, model);
                this.resultCode = fenceProcessor.getPolicyType();
            }
            if (!TextUtils.isEmpty(model.getTimeFence())) {
                TimeFenceTask timeFenceTask = new TimeFenceTask(this.context, model);
                this.resultCode = timeFenceTask.getPolicyType();
            }
            if (!TextUtils.isEmpty(model.getMixFence())) {
                MixFenceTask mixFenceTask = new MixFenceTask(this.context, model);
                this.resultCode = mixFenceTask.getPolicyType();
            }
        } catch (Exception exception) {
            NsLog.d(this.tag, "execute fence deActive error," + exception);
        }
        return this.resultCode;
    }

    /**
     * Checking a push runs the fence policies, not just their type lookup.
     */
    @Override
    public int checkPush(PushModel model) {
        return process(model);
    }

    @Override
    public int process(PushModel model) {
        try {
            if (!TextUtils.isEmpty(model.getGeoFence())) {
                FenceProcessor fenceProcessor = new FenceProcessor(this.context, model);
                this.resultCode = fenceProcessor.executePolicy();
            }
            if (!TextUtils.isEmpty(model.getTimeFence())) {
                TimeFenceTask timeFenceTask = new TimeFenceTask(this.context, model);
                this.resultCode = timeFenceTask.executePolicy();
            }
            if (!TextUtils.isEmpty(model.getMixFence())) {
                MixFenceTask mixFenceTask = new MixFenceTask(this.context, model);
                this.resultCode = mixFenceTask.executePolicy();
            }
        } catch (Exception exception) {
            NsLog.d(this.tag, "execute fence active error," + exception);
        }
        return this.resultCode;
    }
}
