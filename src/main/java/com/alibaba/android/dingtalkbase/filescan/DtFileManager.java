/*
 * Holds the path configs that classify scanned files and answers which config, and so which result
 * code, applies to a target. Configs come from lines of the FilePath.txt asset, several built-in
 * configs and later patch strings, indexed by root path and by id. findConfig checks the configs
 * rooted at the target's parent directory. It also remembers the config matched for each
 * directory, so deeper entries fall back to it. The maps are plain HashMaps with no locking.
 */
package com.alibaba.android.dingtalkbase.filescan;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.filescan.match.CommonSuffixMatcher;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.Lists;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DtFileManager {
    /**
     * Root path to the configs rooted there, in registration order; findConfig takes the first
     * that matches.
     */
    private final HashMap<String, List<IPathConfig>> configsByPath = new HashMap<String, List<IPathConfig>>();
    private final HashMap<Integer, IPathConfig> configsById = new HashMap<Integer, IPathConfig>();
    /**
     * Directory path to the config it inherits. Only findConfig fills it, so inheritance works
     * only when parents are looked up before their children.
     */
    private final HashMap<String, IPathConfig> cacheByDirectory = new HashMap<String, IPathConfig>();

    public void loadConfigs(Context context) {
        if (context == null) {
            return;
        }
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        if (assetManager != null) {
            try {
                // Each line is handed to PathConfigFactory, and lines it turns into null are
                // skipped. An IOException stops the reading, but configs already added stay and
                // the built-in configs below are still added.
                inputStream = assetManager.open("FilePath.txt");
                if (inputStream == null) {
                    return;
                }

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                String configContent;
                IPathConfig config;
                while ((configContent = reader.readLine()) != null) {
                    config = PathConfigFactory.createPathConfig(context, configContent);
                    if (config == null) {
                        continue;
                    }

                    addConfig(config.getFullPath(), config);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Built-in configs come after the asset entries, so one sharing an id and path with an
        // asset entry replaces it.
        IMInternalFileConfig imInternalFileConfig = new IMInternalFileConfig(context, new CommonSuffixMatcher());
        addConfig(imInternalFileConfig.getFullPath(), imInternalFileConfig);

        DDObjectCacheConfig ddObjectCacheConfig = new DDObjectCacheConfig(context);
        addConfig(ddObjectCacheConfig.getFullPath(), ddObjectCacheConfig);

        if (BaseGrayUtil.isAutoCleanEnabled()) {
            final DefaultCacheChocolateCacheConfig defaultDiskLruCacheChocolateCacheConfig = new DefaultCacheChocolateCacheConfig(context);
            addConfig(defaultDiskLruCacheChocolateCacheConfig.getFullPath(), defaultDiskLruCacheChocolateCacheConfig);

            DefaultCacheDiskLruCacheConfig diskLruCacheConfig = new DefaultCacheDiskLruCacheConfig(context);
            addConfig(diskLruCacheConfig.getFullPath(), diskLruCacheConfig);
        }
    }

    /**
     * Patches go through the same factory and addConfig, so a patch with an existing id under the
     * same path replaces that config. An empty list and blank entries are ignored.
     */
    public void addPatchConfigs(Context context, List<String> patchJsonConfigs) {
        if (context == null || Lists.isEmpty(patchJsonConfigs)) {
            return;
        }

        for (String patchJsonConfig : patchJsonConfigs) {
            if (TextUtils.isEmpty(patchJsonConfig)) {
                continue;
            }

            IPathConfig config = PathConfigFactory.createPathConfig(context, patchJsonConfig);
            if (config == null) {
                continue;
            }

            addConfig(config.getFullPath(), config);
        }
    }

    public List<IPathConfig> getConfigs(String path) {
        return configsByPath.get(path);
    }

    public IPathConfig getConfigById(int configId) {
        return configsById.get(configId);
    }

    public void addConfig(String path, IPathConfig config) {
        if (TextUtils.isEmpty(path) || config == null) {
            return;
        }

        List<IPathConfig> configs = configsByPath.get(path);
        if (configs == null) {
            configs = new ArrayList<IPathConfig>();
            configsByPath.put(path, configs);
        }

        // a config with the same id replaces the previous one
        Iterator<IPathConfig> iterator = configs.iterator();
        while(iterator.hasNext()) {
            IPathConfig oldConfig = iterator.next();
            if (oldConfig == null) {
                continue;
            }

            // Only the first same-id config in this path's list is removed; lists under other
            // paths are untouched, while configsById keeps just the newest.
            if (config.getId() == oldConfig.getId()) {
                iterator.remove();
                break;
            }
        }

        configs.add(config);
        configsById.put(config.getId(), config);
    }

    public int getResultCodeForPath(String path) {
        return getResultCodeForFile(new File(path));
    }

    public int getResultCodeForFile(File file) {
        return getResultCode(null, file);
    }

    public IPathConfig findConfig(File root, File target) {
        if (target == null) {
            return null;
        }

        // Without a root, the lookup uses the directory directly containing the target.
        if (root == null) {
            root = target.getParentFile();
        }

        // directories inherit the config matched for their parent
        IPathConfig cacheTmp = cacheByDirectory.get(root.getPath());
        if (cacheTmp != null && target.isDirectory()) {
            cacheByDirectory.put(target.getPath(), cacheTmp);
        }

        // Example: if directory /a matched config C, looking up directory /a/b stores C for /a/b
        // even with no config rooted at /a. A file /a/b/f with no match of its own then gets C.
        IPathConfig localConfig = null;
        List<IPathConfig> configs = getConfigs(root.getPath());
        if (!Lists.isEmpty(configs)) {
            for (IPathConfig config : configs) {
                if (config == null) {
                    continue;
                }

                if (config.matches(target.getPath())) {
                    if (target.isDirectory()) {
                        cacheByDirectory.put(target.getPath(), config);
                    }
                    localConfig = config;
                    break;
                }
            }
        }

        // A direct match takes precedence over the inherited config.
        return (localConfig == null) ? cacheTmp : localConfig;
    }

    public int getResultCode(File root, File target) {
        IPathConfig config = findConfig(root, target);
        if (config == null) {
            // -1 equals SCAN_RESULT.ERROR and is returned when no config applies.
            return -1;
        }
        return config.getReturnType();
    }

    public List<IPathConfig> getAllConfigs() {
        // A new list with one config per id, so configs replaced by a later same-id config are
        // absent; the order follows the HashMap.
        return new ArrayList<IPathConfig>(configsById.values());
    }
}
