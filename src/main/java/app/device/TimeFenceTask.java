package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.model.fence.FenceInfoModel;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * 时间围栏下发
 */
public class TimeFenceTask extends PolicyExecutor{

    private static final String TAG = "z1";

    public TimeFenceTask(Context context, PushModel pushModel) {
        super(context, pushModel);
    }

    /**
     * Fence-in. Returns 1 only when restrictDevice succeeds, and only then is the fence recorded.
     * Wi-Fi config, the IN event upload and the prompt run whatever that result was. An exception
     * skips the remaining steps and returns the result reached so far.
     */
    @Override
    public int executePolicy() {
        FenceInfoModel fenceInfoModel;
        int executionResult = 0;
        try {
            String timeFenceConfig = pushModel.getTimeFence();
            NsLog.d(TAG, "processFenceIn timeFenceConfig = " + timeFenceConfig);
            fenceInfoModel = GsonUtil.jsonToBean(timeFenceConfig, FenceInfoModel.class);
            executionResult = FenceManager.getInstance(context).restrictDevice(fenceInfoModel, pushModel.getFlownum()) ? 1 : 0;
            if(1==executionResult){
                NsLog.d(TAG,"更新数据库");
                applyRestrictionFence(pushModel.getFlownum(),pushModel.getTimeFence());
            }
            applyWifiConfig(fenceInfoModel.wifiConfig,pushModel.getFlownum());
            FenceManager2.uploadFenceInOutEvent(context, "1", "IN", fenceInfoModel);
            FenceManager2.startPrompt(context, fenceInfoModel);
            if (fenceInfoModel.huaWeiEMUIFence != null) {
                NsLog.d(TAG, "PolicyUtil processTimeFenceIn    huaWeiEMUIFence==>" + fenceInfoModel.huaWeiEMUIFence.toString());
                PolicyUtil.processTimeFenceIn(context, pushModel.getFlownum(), fenceInfoModel);
            }
        } catch (Exception e) {
            NsLog.e(TAG,"execute processTimeFenceIn error," + "exception:" + e.toString());
        }
        return executionResult;
    }

    /**
     * Applies fence-out. The result comes from executeFence on the fence's policyId, and the OUT
     * event is uploaded.
     */
    @Override
    public int getPolicyType() {
        FenceInfoModel fenceInfoModel;
        int executionResult = 0;
        try {
            String timeFenceOutConfig = pushModel.getTimeFence();
            NsLog.d(TAG,"processFenceOut timeFenceConfig = " + timeFenceOutConfig);
            fenceInfoModel = GsonUtil.jsonToBean(timeFenceOutConfig, FenceInfoModel.class);
            executionResult = executeFence(fenceInfoModel.policyId);
            FenceManager2.uploadFenceInOutEvent(context, "1", "OUT", fenceInfoModel);
            boolean isPromptCamera = false;
            boolean isPormptGps = false;
            // Prompt flags are set only when deviceRestriction carries a camera or location
            // prompt; otherwise both are cleared.
            if (fenceInfoModel.deviceRestriction != null) {
                if (fenceInfoModel.deviceRestriction.cameraPrompt != null)
                    isPromptCamera = true;
                if (fenceInfoModel.deviceRestriction.locationPrompt != null)
                    isPormptGps = true;
            }
            FenceManager2.updatePromptState(context, isPromptCamera, isPormptGps);
            if (fenceInfoModel.huaWeiEMUIFence != null) {
                // All restriction policies are redone after the EMUI fence-out step, in this
                // order.
                PolicyUtil.processTimeFenceOut(context, pushModel.getFlownum(), fenceInfoModel);
                PolicyUtil.redoAllRestrictionPolicy(context);
            }
        } catch (Exception e) {
            NsLog.d(TAG, "execute processTimeFenceOut error," +"exception:" + e.toString());
            NsLog.e(TAG,"exception:" + e);
        }
        return executionResult;
    }
}
