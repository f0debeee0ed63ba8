/*
 * Checks time-window fences. Fences come from FenceDataReader and each is handed to the inherited
 * processFenceConfig. isFenceActive decides membership by passing the fence's timeRule to
 * FenceManager2. Entering or leaving a fence shows a toast on a newly started thread. The first
 * checkAllFences call in the process first resets every stored fence state to false through
 * persistFenceState, and passes true to processFenceConfig for each fence on that pass.
 */
package app.device;

import android.content.Context;
import android.os.Looper;

import com.zenraria.emmsdk.base.model.fence.FenceInfoModel;
import com.zenraria.emmsdk.base.model.fence.FenceModel;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.base.util.ToastUtil;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.List;

/**
 * Time fence checker
 */
public class TimeFenceChecker extends AbstractFenceService {

    private static final String TAG = "e2";

    /**
     * This flag is static, so every instance in the process shares it. Only the first checkAllFences call
     * that finishes its loops resets the stored fence states.
     */
    private static boolean firstRun = true;

    public TimeFenceChecker(Context context) {
        super(context);
        secureBrowserEnabled = true;
    }

    @Override
    public FenceInfoModel buildFenceInfo(FenceModel fenceModel) {
        FenceInfoModel infoModel = null;
        try {
            String timeFence = PushJsonUtil.parseMessage(fenceModel.fenceInfo).getTimeFence();
            infoModel = GsonUtil.jsonToBean(timeFence, FenceInfoModel.class);
        } catch (Exception e) {
            NsLog.d(TAG, "checkFence exception,flowNum:," + "exception info:" + e);
        }
        return infoModel;
    }

    @Override
    public void checkAllFences() {
        try {
            FenceDataReader fenceDataReader = new FenceDataReader();
            // firstRun is cleared only after both loops finish. If an exception occurs anywhere,
            // it stays true and the reset repeats on the next call.
            if (firstRun) {
                List<FenceModel> fenceModels = fenceDataReader.getFences(this.context);
                if (fenceModels != null) {
                    for (FenceModel fModel : fenceModels) {
                        persistFenceState(fModel.flowNum, false);
                    }
                }
            }
            // Fences are read a second time rather than reusing the list from the reset loop.
            List<FenceModel> fenceModelList = fenceDataReader.getFences(this.context);
            if (fenceModelList != null) {
                for (FenceModel fModel : fenceModelList) {
                    processFenceConfig(fModel, firstRun);
                }
            }
            firstRun = false;
        } catch (Exception e) {
            NsLog.d(TAG, "checkFence exception," + e);
        }

    }

    @Override
    public void onEnterFence() {
        // The entry toast is skipped when AppUtil.isOutRegionAndDiff reports true; the exit toast
        // has no such check.
        if (AppUtil.isOutRegionAndDiff(context)) {
            return;
        }

        new Thread() {
            @Override
            public void run() {
                // A toast needs a Looper on the thread that shows it, so this worker prepares one
                // and then runs the loop. Looper.loop blocks this thread from that point on.
                Looper.prepare();
                ToastUtil.showTimeFenceIn(context);
                Looper.loop();
            }
        }.start();
    }

    @Override
    public boolean isFenceActive(FenceModel fenceModel) {
        // A null model counts as outside the fence.
        if (fenceModel == null) {
            return false;
        }

        String timeRule = fenceModel.timeRule;
        return FenceManager2.isInTimeFence(context, timeRule);
    }

    @Override
    public void onExitFence() {
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                ToastUtil.showTimeFenceOut(context);
                Looper.loop();
            }
        }.start();
    }

}
