package app.device;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The Wi-Fi hotspot white list in force: the union of every stored hotspot white list policy,
 * kept under "wifi_ap_whitelist" as comma-separated names, empty when no policy is left.
 */
public class WifiApWhitelistUtil {

    public static final String KEY = "wifi_ap_whitelist";

    public static void applyWhitelist(Context context) {
        Set<String> names = new LinkedHashSet<>();
        Cursor cursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri, new String[]{"DATA"},
                "TYPE=?", new String[]{String.valueOf(PolicyType.POLICY_WIFI_AP_WHITELIST_CONFIG.getValue())}, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    List<String> list = WifiApWhitelistProcessor.parseWhitelist(cursor.getString(0));
                    if (list != null) {
                        names.addAll(list);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        String value = TextUtils.join(",", names);
        NsLog.d("WifiApWhitelistUtil", "hotspot white list: " + value);
        SharedPreferenceUtil.getInstance().putString(KEY, value);
    }
}
