package app.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenraria.emmsdk.base.model.ProcessStrategyModel;
import com.zenraria.emmsdk.base.model.ViolationModel;

import java.util.List;

/**
 * Carries out what a violation calls for: each strategy of the violation runs after its delay
 * (minutes); "clear data" wipes the agent's managed data (not the device).
 */
public final class ViolationHandlerUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private ViolationHandlerUtil() {
    }

    public static void handleViolation(Context context, ViolationModel violation,
            List<ProcessStrategyModel> strategies, String violationValue) {
        if (strategies == null) {
            return;
        }
        for (ProcessStrategyModel strategy : strategies) {
            Runnable action = new ProcessStrategyRunnable(context, violation, strategy, violationValue);
            handler.postDelayed(() -> new Thread(action).start(),
                    Math.max(0, strategy.getProcess_delay_time()) * 60L * 1000L);
        }
    }

    public static void clearDataAndCache(Context context) {
        PushExeUtil.wipeDeviceData(context, false, true, false);
    }

    public static void clearDataIfContextPresent(Context context) {
        if (context != null) {
            clearDataAndCache(context);
        }
    }
}
