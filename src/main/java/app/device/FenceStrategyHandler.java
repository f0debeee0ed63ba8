package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

public class FenceStrategyHandler extends PushProcessor2 implements PushHandler {
    private String tag = FenceStrategyHandler.class.getSimpleName();

    public FenceStrategyHandler(Context paramContext) {
        super(paramContext);
    }

    /**
     * Only asks each fence for its policy type, without executing it. If several fence kinds are
     * present, the last one checked (geo, then time, then mixed) sets resultCode.
     */
    @Override
    public int handlePush(PushModel paramPushModel) {
        try {
            if (!TextUtils.isEmpty(paramPushModel.getGeoFence())) {
                FenceProcessor fenceProcessor = new FenceProcessor(this.context, paramPushModel);
                this.resultCode = fenceProcessor.getPolicyType();
            }
            if (!TextUtils.isEmpty(paramPushModel.getTimeFence())) {
                TimeFenceTask timeFenceTask = new TimeFenceTask(this.context, paramPushModel);
                this.resultCode = timeFenceTask.getPolicyType();
            }
            if (!TextUtils.isEmpty(paramPushModel.getMixFence())) {
                MixFenceTask mixFenceTask = new MixFenceTask(this.context, paramPushModel);
                this.resultCode = mixFenceTask.getPolicyType();
            }
        } catch (Exception exception) {
            NsLog.d(this.tag, "execute fence deActive error," + exception);
        }
        return this.resultCode;
    }

    @Override
    public int checkPush(PushModel paramPushModel) {
        // Checking a push runs the same execution path as process.
        return process(paramPushModel);
    }

    @Override
    public int process(PushModel paramPushModel) {
        try {
            if (!TextUtils.isEmpty(paramPushModel.getGeoFence())) {
                FenceProcessor fenceProcessor = new FenceProcessor(this.context, paramPushModel);
                this.resultCode = fenceProcessor.executePolicy();
            }
            if (!TextUtils.isEmpty(paramPushModel.getTimeFence())) {
                TimeFenceTask timeFenceTask = new TimeFenceTask(this.context, paramPushModel);
                this.resultCode = timeFenceTask.executePolicy();
            }
            if (!TextUtils.isEmpty(paramPushModel.getMixFence())) {
                MixFenceTask mixFenceTask = new MixFenceTask(this.context, paramPushModel);
                this.resultCode = mixFenceTask.executePolicy();
            }
        } catch (Exception exception) {
            NsLog.d(this.tag, "execute fence active error," + exception);
        }
        return this.resultCode;
    }
}
