package app.device;

import android.content.Context;

/** The one download record store of the process. */
public class TrafficRecordStoreProvider {

    private static TrafficRecordStore store;

    public static synchronized TrafficRecordStore get(Context context) {
        if (store == null) {
            store = new ThreadInfoDao(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return store;
    }
}
