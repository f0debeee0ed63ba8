package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.fence.FenceInfoModel;
import com.zenraria.emmsdk.base.model.fence.FenceModel;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.base.util.ToastUtil;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.List;

public class GeoFenceChecker extends AbstractFenceService {
    private static final String TAG = "c2";
    /**
     * Static, so the matched fence and the first-run flag are shared by every instance.
     */
    private static int lastFenceId;
    private static boolean firstRun = true;

    public GeoFenceChecker(Context context) {
        super(context);
        this.isEnabled = true;
    }

    @Override
    public FenceInfoModel buildFenceInfo(FenceModel fence) {
        try {
            return GsonUtil.jsonToBean(PushJsonUtil.parseMessage(fence.fenceInfo).getGeoFence(), FenceInfoModel.class);
        } catch (Exception e) {
            NsLog.d(TAG, "checkFence exception,flowNum:,exception info:" + e);
            // Unparseable fence info gives null instead of throwing.
            return null;
        }
    }

    @Override
    public void checkAllFences() {
        try {
            FenceDataReader reader = new FenceDataReader();
            // On the first check every fence is first reported as not entered, then processed with
            // firstRun true.
            if (firstRun) {
                List<FenceModel> result = reader.readFences(this.context);
                if (result != null) {
                    for (FenceModel fenceModel : result) {
                        notifyFenceState(fenceModel.id, false);
                    }
                }
            }
            List<FenceModel> result2 = reader.readFences(this.context);
            if (result2 != null) {
                for (FenceModel fenceModel2 : result2) {
                    processFenceConfig(fenceModel2, firstRun);
                }
            }
            // Cleared only when the whole pass finishes; an exception leaves it set, so the next
            // call repeats the first-run path.
            firstRun = false;
        } catch (Exception e) {
            NsLog.d(TAG, "checkFence exception," + e);
        }
    }

    @Override
    public void onEnterFence() {
        // No entry toast when AppUtil.isOutRegionAndDiff reports true.
        if (AppUtil.isOutRegionAndDiff(this.context)) {
            return;
        }
        ToastUtil.showGeoFenceIn(this.context, lastFenceId);
    }

    @Override
    public boolean isFenceActive(FenceModel fence) {
        double[] lastLocation = FenceManager2.getLastLocation(this.context);
        double latitude = lastLocation[0];
        double longitude = lastLocation[1];
        // A zero in either coordinate counts as no location fix, so no fence is active.
        if (longitude == 0.0d || latitude == 0.0d) {
            NsLog.d(TAG, "当前经纬度数据不正确，忽略");
            return false;
        }
        boolean inFence = FenceManager2.isInAnyGeoFence(fence.geoRule, longitude, latitude);
        if (inFence) {
            // Kept for the entry toast shown by onEnterFence.
            lastFenceId = fence.id;
        }
        return inFence;
    }

    @Override
    public void onExitFence() {
        ToastUtil.showGeoFenceOut(this.context);
    }
}
