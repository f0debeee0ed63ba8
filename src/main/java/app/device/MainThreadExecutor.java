package app.device;

import android.os.Handler;
import android.os.Looper;

/** Runs posted tasks on the main thread. */
public class MainThreadExecutor {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }
}
