/*
 * Builds a DtFileManager in a fixed order: asset and built-in configs from loadConfigs first, then
 * patch configs from the FILE_RECOGNIZE_PATCH config value. Because patches come last, they
 * replace same-id configs under the same path.
 */
package com.alibaba.android.dingtalkbase.filescan;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class DtFileManagerFactory {

    public static DtFileManager create() {
        DtFileManager manager = new DtFileManager();

        manager.loadConfigs(Doraemon.getContext());
        List<String> patchs = readPatchPaths();
        manager.addPatchConfigs(Doraemon.getContext(), patchs);

        return manager;
    }

    private static List<String> readPatchPaths() {
        String patchs = GaeaConfigInterface.getInstance().getString(GaeaConfigKey.FILE_RECOGNIZE_PATCH, "");
        if (TextUtils.isEmpty(patchs)) {
            return null;
        }

        List<String> paths = new ArrayList<String>();
        try {
            // The value must be a JSON array of strings, one config entry each. If parsing fails,
            // the entries read so far are still returned. An empty value returns null, which
            // addPatchConfigs ignores.
            JSONArray array = JSON.parseArray(patchs);
            for (int i = 0; i < array.size(); ++i) {
                paths.add(array.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return paths;
    }
}
