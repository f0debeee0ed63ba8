/*
 * Keeps in memory the table that maps bundle IDs to keys and to origin hosts, and resolves request
 * URIs to bundle IDs through it. loadPlugins fills the table from an encrypted asset, decrypted
 * with a key derived from the gateway API secret. updatePlugins later replaces entries by ID.
 * Readers iterate whichever list the volatile field points to, while updates build a new
 * copy-on-write list and swap it in, so a reader never sees a half-applied update. Lookups return
 * an empty string when nothing matches.
 */
package com.alibaba.android.taurus.extension.open.auth;

import android.net.Uri;

import com.alibaba.android.taurus.extension.open.auth.model.PluginKeyModel;
import com.alibaba.android.taurus.extension.open.net.OpenBridgeGatewayInfo;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BundleMappingManager {

    // bundle ID 映射表文件名
    public static final String PLUGIN_FILE = "taurus_plugin";
    private static final String APP_NAME_PREFIX = "appName_";
    private static BundleMappingManager instance;
    // bundle ID 映射表
    private volatile List<PluginKeyModel> plugins = new CopyOnWriteArrayList<PluginKeyModel>();
    // 解密工具
    private final EncryptHandler encryptHandler = new EncryptHandler();

    /**
     * Lazily creates the shared instance, using double-checked locking on the class.
     */
    public static BundleMappingManager getInstance() {
        if (instance == null) {
            synchronized (BundleMappingManager.class) {
                if (instance == null) {
                    instance = new BundleMappingManager();
                }
            }
        }
        return instance;
    }

    /**
     * 从 assets 中加载 bundle ID和secreteKey 对应关系
     */
    public void loadPlugins() {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        // A missing asset or a key, decryption or JSON failure is only logged; parsing finishes
        // before addAll, so a failure leaves the table unchanged.
        try {
            inputStream = DinggovAppContext.getApplication().getResources().getAssets().open(PLUGIN_FILE);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line = "";
            // Lines are joined without separators, so line breaks in the asset are dropped before
            // decryption.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            // 取得加密后的字符串
            String string = stringBuilder.toString();
            // 解密密钥
            String key = encryptHandler.sha1(OpenBridgeGatewayInfo.getInstance().apiSecret).substring(0, 32);

            // 解密
            String data = encryptHandler.decrypt(key, string);
            // Entries are appended to the current list, and addAll does not skip IDs already
            // present, so loading twice duplicates every entry.
            plugins.addAll(JSON.parseArray(data, PluginKeyModel.class));
        } catch (Exception e) {
            GDLogUtil.errorWithThrowable("OpenApi", "BundleMappingManager", "init failed!", e);
        } finally {
            try {
                // Closing the reader also closes the stream it wraps, so the stream is closed
                // directly only when the reader was never created.
                if (bufferedReader != null) {
                    bufferedReader.close();
                } else if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                GDLogUtil.errorWithThrowable("OpenApi", "BundleMappingManager", "close failed!", e);
            }
        }
    }

    /**
     * 依据 ID 查询 key
     * @param id plugin ID
     * @return key / 空串
     */
    public String getKeyById(String id) {
        // The loop does not stop at the first match, so with duplicate IDs the last entry's key
        // wins; an unknown ID gives an empty string.
        String keyStr = "";
        for (PluginKeyModel plugin : plugins) {
            if (plugin.id.equals(id)) {
                keyStr = plugin.key;
            }
        }
        return keyStr;
    }


    /**
     * 动态更新 bundle 映射表
     */
    public void updatePlugins(List<PluginKeyModel> newPlugins) {
        // Works on a private copy, so readers keep iterating the old list until the swap at the
        // end.
        List<PluginKeyModel> pluginJsonList = new ArrayList<PluginKeyModel>(plugins);
        // 动态更新拷贝在本地; delete old -> insert new
        Iterator<PluginKeyModel> iterator = pluginJsonList.listIterator();
        while (iterator.hasNext()) {
            PluginKeyModel oldPlugin = iterator.next();
            // Every old entry whose ID appears in newPlugins is dropped, then all new entries are
            // appended; for example, old [A1, B1] with new [B2, C1] becomes [A1, B2, C1].
            for (PluginKeyModel newPlugin : newPlugins) {
                if (oldPlugin.id.equals(newPlugin.id)) {
                    iterator.remove();
                }
            }
        }
        pluginJsonList.addAll(newPlugins);
        // swap pluginJsonList to plugins
        plugins = new CopyOnWriteArrayList<PluginKeyModel>(pluginJsonList);
    }

    /**
     * 获取从origin中获取bundle ID
     * @param origin 请求链接
     * @return bundle ID
     */
    public String getBundleIdFromUri(Uri origin) {
        List<String> paths = origin.getPathSegments();
        String host = "";
        // A first path segment starting with appName_ takes precedence, and the text after its
        // first underscore is the ID, so /appName_abc/index gives abc; otherwise the URI host is
        // looked up among the entries' hosts.
        if(!paths.isEmpty() && paths.get(0).startsWith(APP_NAME_PREFIX)){
            String appName = paths.get(0);
            host = appName.substring(appName.indexOf("_") + 1);
        } else {
            host = origin.getHost();
            host = findIdByHost(host);
        }
        return host;
    }

    /**
     * 依据 origin host 查询 bundle ID
     * @param hostStr origin host
     * @return bundle ID / 空串
     */
    private String findIdByHost(String hostStr) {
        // Entries without hosts are skipped and the host must equal a listed one; as in
        // getKeyById, the last matching entry wins and no match yields an empty string.
        String id = "";
        for (PluginKeyModel plugin : plugins) {
            if(plugin.hosts != null && plugin.hosts.contains(hostStr)) {
                id = plugin.id;
            }
        }

        return id;
    }

}
