/*
 * Applies a geofence policy parsed from the push model's JSON: executePolicy handles entry into
 * the fence and getPolicyType handles exit. Entry restricts the device through FenceManager, calls
 * applyRestrictionFence on success, applies the fence's Wi-Fi config and starts prompts. Exit runs
 * executeFence and refreshes the prompt state. When the config has a huaWeiEMUIFence part, entry
 * and exit each also run a PolicyUtil fence step, and exit then calls redoAllRestrictionPolicy.
 * Both methods share the inherited enabled flag that gates the in/out event upload.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.model.fence.FenceInfoModel;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.consts.NsLog;

public class FenceProcessor extends PolicyExecutor {
    private static final String TAG = "x1";

    public FenceProcessor(Context context, PushModel pushModel) {
        super(context, pushModel);
    }

    @Override
    public int executePolicy() {
        boolean isGeoFence = false;
        try {
            String geoFenceConfig = this.pushModel.getGeoFence();

            NsLog.d(TAG, "processFenceIn geoFenceConfig = " + geoFenceConfig);
            FenceInfoModel fenceInfoModel = (FenceInfoModel) GsonUtil.jsonToBean(geoFenceConfig, FenceInfoModel.class);
            isGeoFence = FenceManager.getInstance(this.context).restrictDevice(fenceInfoModel, this.pushModel.getFlownum());
            if (isGeoFence) {
                NsLog.d(TAG, "更新数据库");
                applyRestrictionFence(this.pushModel.getFlownum(), this.pushModel.getGeoFence());
            }
            applyWifiConfig(fenceInfoModel.wifiConfig, this.pushModel.getFlownum());

            // When enabled is false the event upload is skipped this time and the flag is set to
            // true.
            if (this.enabled) {
                FenceManager2.uploadFenceInOutEvent(this.context, "2", "IN", fenceInfoModel);
            } else {
                this.enabled = true;
            }

            FenceManager2.startPrompt(this.context, fenceInfoModel);
            if (fenceInfoModel.huaWeiEMUIFence != null) {
                PolicyUtil.processGeoFenceIn(this.context, this.pushModel.getFlownum(), fenceInfoModel);
            }

        } catch (Exception e) {
            // Any exception stops the remaining steps, and the return then reflects only whether
            // restrictDevice had already succeeded.
            NsLog.d(TAG, "execute processGeoFenceIn error,exception:" + e.toString());
            NsLog.e(TAG, "exception:" + e);
        }
        return isGeoFence ? 1 : 0;

    }

    @Override
    public int getPolicyType() {
        boolean isCameraPrompt = false;
        boolean isLocationPrompt = false;
        int is = 0;
        try {
            String geoFenceConfig = this.pushModel.getGeoFence();

            NsLog.d(TAG, "processFenceOut geoFenceConfig = " + geoFenceConfig);
            FenceInfoModel fenceInfoModel = (FenceInfoModel) GsonUtil.jsonToBean(geoFenceConfig, FenceInfoModel.class);
            is = executeFence(this.pushModel.getFlownum());

            if (this.enabled) {
                FenceManager2.uploadFenceInOutEvent(this.context, "2", "OUT", fenceInfoModel);
            } else {
                this.enabled = true;
            }

            // A prompt counts as active only when the fence's device restriction defines it; with
            // no device restriction both flags stay false.
            if (fenceInfoModel.deviceRestriction != null) {
                isCameraPrompt = fenceInfoModel.deviceRestriction.cameraPrompt != null;
                isLocationPrompt = fenceInfoModel.deviceRestriction.locationPrompt != null;
            }
            FenceManager2.updatePromptState(this.context, isCameraPrompt, isLocationPrompt);

            if (fenceInfoModel.huaWeiEMUIFence != null) {
                PolicyUtil.processGeoFenceOut(this.context, this.pushModel.getFlownum(), fenceInfoModel);
                PolicyUtil.redoAllRestrictionPolicy(this.context);
            }
        } catch (Exception e) {
            NsLog.d(TAG, "execute processGeoFenceOut error,exception:" + e.toString());
            NsLog.e(TAG, "exception:" + e);
        }
        // Returns executeFence's result, or 0 if an exception came before it.
        return is;

    }
}
