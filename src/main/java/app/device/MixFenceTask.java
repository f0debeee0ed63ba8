/*
 * Applies and removes a combined fence policy, whose settings come as JSON parsed from pushModel
 * into a FenceInfoModel. executePolicy handles entering the fence: device restrictions,
 * restriction record, Wi-Fi config, an IN event upload, prompts and the huaWeiEMUIFence part.
 * getPolicyType handles leaving it: executeFence for the policy id, an OUT event upload, prompt
 * state and the huaWeiEMUIFence exit. Both methods share the inherited enabled flag. While it is
 * false, a call skips the event upload and sets it to true, so later calls upload. Both catch
 * every exception and log it.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.model.fence.FenceInfoModel;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.consts.NsLog;

public class MixFenceTask extends PolicyExecutor {
    /**
     * Log tag for every message from this class.
     */
    private static final String TAG = "y1";

    public MixFenceTask(Context context, PushModel pushModel) {
        super(context, pushModel);
    }

    @Override
    public int executePolicy() {
        // Stays false if parsing or restriction throws, so the method then returns 0.
        boolean result = false;
        try {
            String mixFenceConfig = pushModel.getMixFence();
            NsLog.d(TAG, "processFenceIn mixFenceConfig = " + mixFenceConfig);
            FenceInfoModel fenceInfoModel = GsonUtil.jsonToBean(mixFenceConfig,
                    FenceInfoModel.class);
            FenceManager fenceManager = FenceManager.getInstance(context);
            // This result decides both the database update and the return value. The Wi-Fi and
            // prompt steps run either way.
            result = fenceManager.restrictDevice(fenceInfoModel, pushModel.getFlownum());
            if (result) {
                NsLog.d(TAG, "更新数据库");
                applyRestrictionFence(pushModel.getFlownum(), pushModel.getMixFence());
            }
            applyWifiConfig(fenceInfoModel.wifiConfig, pushModel.getFlownum());
            if (enabled) {
                FenceManager2.uploadFenceInOutEvent(context, "3", "IN", fenceInfoModel);
            } else {
                enabled = true;
            }
            FenceManager2.startPrompt(context, fenceInfoModel);
            if(fenceInfoModel.huaWeiEMUIFence!=null){
                NsLog.d(TAG,"PolicyUtil processMixFenceIn    huaWeiEMUIFence==>"+fenceInfoModel.huaWeiEMUIFence.toString());
                PolicyUtil.processMixFenceIn(context, pushModel.getFlownum(), fenceInfoModel);
            }
        } catch (Exception exceptionCtx) {
            NsLog.e(TAG, "execute processMixFenceIn error," + "exception:" + exceptionCtx.toString());
        }
        return result ? 1 : 0;
    }

    @Override
    public int getPolicyType() {
        int result = 0;
        try {
            String mixFenceConfig = pushModel.getMixFence();
            NsLog.d(TAG, "processFenceOut mixFenceConfig = " + mixFenceConfig);
            FenceInfoModel fenceInfoModel = GsonUtil.jsonToBean(mixFenceConfig, FenceInfoModel.class);
            // The return value is whatever executeFence gives for the config's policyId.
            result = executeFence(fenceInfoModel.policyId);

            if (enabled) {
                FenceManager2.uploadFenceInOutEvent(context, "3", "OUT", fenceInfoModel);
            } else {
                enabled = true;
            }
            boolean cameraPrompt = false;
            boolean locationPrompt = false;
            // A prompt counts as set when its object is present. A missing deviceRestriction
            // clears both.
            if (fenceInfoModel.deviceRestriction != null) {
                cameraPrompt = fenceInfoModel.deviceRestriction.cameraPrompt != null;
                locationPrompt = fenceInfoModel.deviceRestriction.locationPrompt != null;
            }
            FenceManager2.updatePromptState(context, cameraPrompt, locationPrompt);

            if(fenceInfoModel.huaWeiEMUIFence!=null){
                PolicyUtil.processMixFenceOut(context, pushModel.getFlownum(), fenceInfoModel);
                // After the huaWeiEMUIFence exit, all restriction policies are applied again.
                PolicyUtil.redoAllRestrictionPolicy(context);
            }
        } catch (Exception exceptionCtx) {
            // On an exception, result keeps its last value, which is 0 if executeFence was not
            // reached.
            NsLog.d(TAG, "execute processMixFenceOut error," + "exception:" + exceptionCtx.toString());
            NsLog.e(TAG, "exception:" + exceptionCtx);
        }
        return result;
    }
}
