package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenraria.emmsdk.api.model.WebApp;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The web clips that pushes publish, kept in the provider's webApp table (APP_ID, NAME, URL, ICON,
 * FLOW_NUM, INSTALLED); each push replaces the clips of its flow.
 */
public class WebAppHelper {
    private static final String TAG = "WebAppHelper";
    private final Context context;

    public WebAppHelper(Context context) {
        this.context = context;
    }

    /** The clips of a push: a JSON array of {id, name, url, icon}; bad JSON gives an empty list. */
    public List<WebApp> parseAppsJson(String json) {
        List<WebApp> apps = new ArrayList<WebApp>();
        if (TextUtils.isEmpty(json)) {
            return apps;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                WebApp app = new WebApp();
                app.id = item.optString("id");
                app.name = item.optString("name");
                app.url = item.optString("url");
                app.icon = item.optString("icon");
                apps.add(app);
            }
        } catch (Exception e) {
            NsLog.e(TAG, "parseAppsJson: " + e);
        }
        return apps;
    }

    public void insertApps(List<WebApp> apps, String flowNum) {
        for (WebApp app : apps) {
            ContentValues values = new ContentValues();
            values.put("APP_ID", app.id);
            values.put("NAME", app.name);
            values.put("URL", app.url);
            values.put("ICON", app.icon);
            values.put("FLOW_NUM", flowNum);
            values.put("INSTALLED", 0);
            context.getContentResolver().insert(ProviderUris.webAppUri, values);
        }
    }

    public void uninstallByFlowNum(String flowNum) {
        context.getContentResolver().delete(ProviderUris.webAppUri, "FLOW_NUM=?", new String[]{flowNum});
    }

    private boolean setInstalled(String appId, boolean installed) {
        ContentValues values = new ContentValues();
        values.put("INSTALLED", installed ? 1 : 0);
        return context.getContentResolver().update(ProviderUris.webAppUri, values, "APP_ID=?",
                new String[]{appId}) > 0;
    }

    public boolean markInstalled(String appId) {
        return setInstalled(appId, true);
    }

    public boolean markUninstalled(String appId) {
        return setInstalled(appId, false);
    }

    /** The store follows the pushes, so there is nothing to fetch before a query. */
    public void syncWebClips() {
        NsLog.d(TAG, "web clips are kept by the pushes");
    }

    public List<WebApp> queryAllApps() {
        return query(null, null);
    }

    public List<WebApp> queryInstalledApps() {
        return query("INSTALLED=?", new String[]{"1"});
    }

    private List<WebApp> query(String selection, String[] args) {
        List<WebApp> apps = new ArrayList<WebApp>();
        try (Cursor cursor = context.getContentResolver().query(ProviderUris.webAppUri, null, selection, args, null)) {
            while (cursor != null && cursor.moveToNext()) {
                WebApp app = new WebApp();
                app.id = text(cursor, "APP_ID");
                app.name = text(cursor, "NAME");
                app.url = text(cursor, "URL");
                app.icon = text(cursor, "ICON");
                app.installed = "1".equals(text(cursor, "INSTALLED"));
                apps.add(app);
            }
        }
        return apps;
    }

    private static String text(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }
}
