package com.selrovel.protocol.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The base of a service that starts the link to the server: on creation the link is initialized
 * and the service's own bootstrap runs. A subclass names itself and, where it keeps the link alive
 * with a notification, the kernel service and the notification's id.
 */
public abstract class LWPService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        LWP.initialize(getApplicationContext());
        onBootstrapStart();
    }

    /** What the service does once the link is initialized. */
    public abstract void onBootstrapStart();

    /** The class of the service itself. */
    public abstract Class<?> getMainClass();

    /** The companion service that shares the notification; none by default. */
    public Class<?> getKernelClass() {
        return null;
    }

    /** The id of the notification that keeps the service alive; 0 for none. */
    public int getNotificationId() {
        return 0;
    }

    /** Restarted by the system after it was ended, so that the link runs on. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The companion of a link service: started only to share its notification, it stops itself
     * at once.
     */
    public static class KernelService extends Service {

        public int getNotificationId() {
            return 0;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
