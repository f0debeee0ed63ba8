package app.device;

import com.zenraria.emmsdk.consts.NsLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** On Android P and later, keeps the system from showing its hidden-API warning dialog for this app. */
public class AndroidPCompat {

    public static void apply() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method current = activityThread.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Object thread = current.invoke(null);
            Field shown = activityThread.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            shown.setBoolean(thread, true);
        } catch (Throwable e) {
            NsLog.d("AndroidPCompat", "apply: " + e);
        }
    }
}
