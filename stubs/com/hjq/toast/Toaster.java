// Stand-in for the unserved com.hjq.toast (Toaster) library: shows an android Toast on the main thread
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class Toaster {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static Application application;
    private static ToastStrategy strategy = new ToastStrategy();
    private static Toast current;

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static boolean isInit() {
        return application != null;
    }

    public static void setStrategy(ToastStrategy toastStrategy) {
        strategy = toastStrategy;
    }

    /** Shows text; does nothing before init or for empty text. */
    public static void show(final CharSequence text) {
        if (application == null || text == null || text.length() == 0) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (current != null && strategy.showStrategyType == ToastStrategy.SHOW_STRATEGY_TYPE_IMMEDIATELY) {
                    current.cancel();
                }
                current = Toast.makeText(application, text, text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                current.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            HANDLER.post(show);
        }
    }

    /** show, under the name some callers use. */
    public static void d(CharSequence text) {
        show(text);
    }

    /** isInit, under the name some callers use. */
    public static boolean a() {
        return isInit();
    }

    /** init, under the name some callers use. */
    public static void a(Application app) {
        init(app);
    }

    /** setStrategy, under the name some callers use. */
    public static void a(ToastStrategy toastStrategy) {
        setStrategy(toastStrategy);
    }
}
