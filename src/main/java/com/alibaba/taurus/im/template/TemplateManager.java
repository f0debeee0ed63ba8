package com.alibaba.taurus.im.template;

import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.utils.IMLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Display templates of the chat screen by template id, shipped as JSON in the app's assets
 * (im/template/&lt;id&gt;.json), read once and kept in memory.
 */
public class TemplateManager {

    private static final String TAG = "TemplateManager";
    private static final String ASSET_DIR = "im/template/";

    private static final TemplateManager INSTANCE = new TemplateManager();

    private final Map<String, String> templates = new ConcurrentHashMap<>();

    public static TemplateManager getInstance() {
        return INSTANCE;
    }

    /**
     * The template of this id as an object of the given class, or null when there is no such
     * template or it does not parse.
     */
    public <T> T parseTemplate(String templateId, Class<T> clazz) {
        String json = getTemplate(templateId);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            IMLogger.logException(TAG, "parseTemplate " + templateId, e);
            return null;
        }
    }

    private String getTemplate(String templateId) {
        if (TextUtils.isEmpty(templateId)) {
            return null;
        }
        String json = templates.get(templateId);
        if (json == null) {
            json = readAsset(ASSET_DIR + templateId + ".json");
            if (json != null) {
                templates.put(templateId, json);
            }
        }
        return json;
    }

    private static String readAsset(String path) {
        try (InputStream in = DinggovAppContext.getApplication().getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            IMLogger.logError(TAG, "no template " + path);
            return null;
        }
    }
}
