/*
 * Rewrites the trailing service part of card request URLs using a router table that is fetched
 * through remote configuration and cached on disk. When the router-table switch is on, the static
 * initializer creates the cache directory and calls loadRouterConfig. That method either re-parses
 * the cached file on a background thread when its stored version matches the configured one, or
 * downloads a new file and records the version after a successful parse. parseRouterConfig splits
 * the JSON into a random table and a business table and publishes them through volatile fields.
 * The replacement method reads those tables to rewrite each URL and leaves it untouched until a
 * table has loaded.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalk.interactivecard.utils.CardGrayUtil;
import com.alibaba.android.dingtalk.interactivecard.utils.CardTraceUtil;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.FileDownloaderTask;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.IOUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrovel.idl.client.IUrlReplacer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CardServiceUrlReplacer implements IUrlReplacer {
    /**
     * Maps a marker suffix to bizType-specific replacements; parseRouterConfig replaces the whole
     * map and never changes it in place.
     */
    private static volatile Map<String, Map<String, String>> bizRouterTable = new HashMap();
    private static File cacheDir = new File(DingtalkBase.getInstance().getApplication().getBaseContext().getFilesDir(), "cardsdk");
    /**
     * Maps a marker suffix to candidate replacements, one of which is chosen at random when no
     * bizType is given.
     */
    private static volatile Map<String, List<String>> randomRouterTable = new HashMap();
    private static final String routerTableName = "url_router_table";
    private static final String routerVersionKey = "url_router_table_v";
    private static final String tag = "CardServiceUrlReplacer";
    private static final Random random = new Random();
    /**
     * Text whose last occurrence in a URL starts the part that may be replaced.
     */
    private static final String urlMarker = "InteractiveCardI";

    static {
        // With the switch off, the tables stay empty and every URL passes through unchanged.
        if (cacheDir != null && CardGrayUtil.isRouterTableEnabled()) {
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            loadRouterConfig();
        }
    }

    @Override
    public String a(String url, String bizType) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Until a parse succeeds both tables are empty, so URLs are returned as given.
        if (randomRouterTable.isEmpty() && bizRouterTable.isEmpty()) {
            return url;
        }
        List<String> validUrls;
        // Everything from the last marker to the end is the lookup key, and everything before it
        // is kept; for example x/y/InteractiveCardIFoo gives prefix x/y/ and key
        // InteractiveCardIFoo, and a random-table entry [A, B] yields x/y/A or x/y/B.
        int pos = url.lastIndexOf(urlMarker);
        if (pos == -1) {
            return url;
        }
        CardTraceUtil.logCard(tag, "[replace]url=", url, " bizType=", bizType);
        String marker = url.substring(pos);
        String prefix = url.substring(0, pos);
        String replacedUrl = url;
        DDStringBuilder DDStringBuilder;
        // An empty bizType uses the random table. A given bizType uses only the business table,
        // with no fallback to the random one, so a missing entry returns the URL as given.
        if (TextUtils.isEmpty(bizType)) {
            validUrls = randomRouterTable.get(marker);
            // The emptiness check also covers keys whose array held only empty strings, since
            // nextInt would throw on a size of 0.
            if (!CollectionUtils.isEmpty(validUrls)) {
                DDStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
                DDStringBuilder.append(prefix).append(validUrls.get(random.nextInt(validUrls.size())));
                replacedUrl = DDStringBuilder.toString();
                CardTraceUtil.logCard(tag, "[replace]replacedUrl=", replacedUrl);
            }
        } else {
            Map<String, String> bizUrlMap = bizRouterTable.get(marker);
            if (bizUrlMap != null) {
                String bizUrl = bizUrlMap.get(bizType);
                if (!TextUtils.isEmpty(bizUrl)) {
                    replacedUrl = DDStringBuilderProxy.getDDStringBuilder().append(prefix).append(bizUrl).toString();
                    CardTraceUtil.logCard(tag, "[replace]replacedUrl=", replacedUrl);
                }
            }
        }
        return replacedUrl;
    }

    private static void loadRouterConfig() {
        GaeaConfigInterface.getInstance();
        String value = GaeaConfigInterface.getInstance().getString(GaeaConfigKey.INTERACTIVE_CARD_LWP_DECENTER_TABLE_COMMON, "");
        JSONObject json;
        if (TextUtils.isEmpty(value)) {
            return;
        }
        json = FastJsonProxy.parseJsonObject(value);
        if (json != null) {
            // The configured version is compared with the one saved after the last successful
            // parse; the saved default of -1 means no file has been accepted yet.
            final int version = json.getIntValue("version");
            if (version == PreferenceUtils.getInt(DingtalkBase.getInstance().getApplication(), routerVersionKey, Integer.valueOf(-1))) {
                // With the same version, the cached file is taken as current and parsed off the
                // calling thread, without updating the saved version.
                AndTools.getThread(tag).start(new Runnable() {

                    public void run() {
                        CardServiceUrlReplacer.parseRouterConfig(new File(CardServiceUrlReplacer.cacheDir, CardServiceUrlReplacer.routerTableName));
                    }
                });
                return;
            }
            // With a different version and no jsonUrl, nothing is loaded and the tables stay
            // empty.
            String routerUrl = json.getString("jsonUrl");
            if (!TextUtils.isEmpty(routerUrl)) {
                FileDownloaderTask downloaderTask = new FileDownloaderTask(new FileDownloaderTask.DownloadTaskListener() {
                    public void onTaskStart() {
                    }

                    public void onDownloadBegin(long size, String filename) {
                    }

                    public void onDownloading(int percent, long downloadSize) {
                    }

                    public void onDownloadFinished(String savePath, String error) {
                        // The version is stored only when parsing succeeds, so a failed parse
                        // leads to a new download on the next load.
                        if (CardServiceUrlReplacer.parseRouterConfig(new File(savePath, error))) {
                            PreferenceUtils.putInt(DingtalkBase.getInstance().getApplication(), CardServiceUrlReplacer.routerVersionKey, version);
                        }
                    }

                    public void onDownloadError(FileDownloaderTask.DownloaderError errorInfo) {
                    }

                    public void onDownloadCancel() {
                    }
                });
                // The file is written to cacheDir under routerTableName, the same path that the
                // matching-version branch reads.
                downloaderTask.startDownload(routerUrl, cacheDir.getAbsolutePath(), routerTableName, null, null);
            }
        }
    }

    private static String readFileToString(File file) throws IOException {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            // Lines are joined with no separator, which leaves the meaning of a JSON document
            // intact.
            DDStringBuilder DDStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
            while (true) {
                String str = bufferedReader.readLine();
                if (str == null) {
                    break;
                }
                DDStringBuilder.append(str);
            }
            return DDStringBuilder.toString();
        } finally {
            // The reader is closed even when reading throws, and the exception itself still
            // reaches the caller.
            IOUtils.close(bufferedReader);
        }
    }

    // Array values are picked from at random; object values map a bizType to its target.
    private static boolean parseRouterConfig(File file) {
        // Fresh maps are filled first and only then assigned, so readers of the volatile fields
        // never see a half-built table. Values that are neither arrays nor objects are ignored.
        // Any read or parse error is logged and returns false, leaving the previous tables in
        // place.
        try {
            JSONObject json = FastJsonProxy.parseJsonObject(readFileToString(file));
            if (json == null) {
                return false;
            }
            Map<String, List<String>> randomTable = new HashMap();
            Map<String, Map<String, String>> bizTable = new HashMap();
            for (Map.Entry<String, Object> entry : json.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof JSONArray) {
                    randomTable.put(key, toStringList((JSONArray) value));
                } else if (value instanceof JSONObject) {
                    bizTable.put(key, toStringMap((JSONObject) value));
                }
            }
            randomRouterTable = randomTable;
            bizRouterTable = bizTable;
            CardTraceUtil.logCard(tag, "[parseRouterConfig]randomRouter=", randomRouterTable.toString(), "\nbizRouter=", bizRouterTable.toString());
            return true;
        } catch (Exception e) {
            CardTraceUtil.logCard(tag, "parse router config failed. " + e.toString());
            return false;
        }
    }

    private static List<String> toStringList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<String> strs = new ArrayList(jsonArray.size());
        for (int i = 0; i < jsonArray.size(); i++) {
            String s = jsonArray.getString(i);
            // Null and empty entries are dropped, so a list may end up empty.
            if (!TextUtils.isEmpty(s)) {
                strs.add(s);
            }
        }
        return strs;
    }

    private static Map<String, String> toStringMap(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Map<String, String> ret = new HashMap();
        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            String key = entry.getKey();
            // Non-string values are kept in their toString form; entries with an empty key or a
            // null or empty value are dropped.
            String value = entry.getValue() == null ? null : entry.getValue().toString();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                ret.put(key, value);
            }
        }
        return ret;
    }
}
