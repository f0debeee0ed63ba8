/*
 * Caches a list of AppBasic as one Gson JSON string under cacheAppList; setCacheAppList writes it
 * and getCacheAppList parses it back.
 */
package com.zenraria.emmsdk.base.spInfo;

import android.text.TextUtils;

import com.zenraria.emmsdk.api.model.AppBasic;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class AppListInfo2 extends SpInfoBase {
    public static List<AppBasic> getCacheAppList() {
        List<AppBasic> apps;
        String res = preferenceUtil.getString("cacheAppList");
        // An absent or empty stored string yields null rather than an empty list; a stored []
        // yields an empty list.
        if (TextUtils.isEmpty(res)) {
            return null;
        }
        // TypeToken keeps the generic element type, so Gson builds AppBasic objects.
        Type listType = new TypeToken<List<AppBasic>>() {
        }.getType();
        Gson gson = new Gson();
        apps = gson.fromJson(res, listType);
        return apps;
    }

    public static void setCacheAppList(List<AppBasic> appBasics) {
        Gson gson = new Gson();
        String json = gson.toJson(appBasics);
        preferenceUtil.putString("cacheAppList", json);
    }
}
