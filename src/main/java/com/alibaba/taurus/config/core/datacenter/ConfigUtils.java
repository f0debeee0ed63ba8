/*
 * Turns a namespace's config JSON into ConfigEntity rows and writes them to the config database,
 * to cache observers and, for the "app" namespace, to SharedPreferences. parseConfig decides which
 * items to keep by comparing against ConfigCacheManager, and appends the namespace's indexId row.
 * persistConfig then hands the list to the single executor, where storeConfigEntries either
 * replaces or extends the stored rows.
 */
package com.alibaba.taurus.config.core.datacenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.MD5Util;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.config.core.ConfigLogger;
import com.alibaba.taurus.config.core.db.ConfigDatabaseFactory;
import com.alibaba.taurus.config.core.db.ConfigEntity;

import java.util.ArrayList;
import java.util.List;

public class ConfigUtils {
	private final static String TAG = "ConfigUtils";


	/**
	 * Returns an empty list when the payload's indexId is not newer than the cached one, for
	 * example cached 5 with payload 5 or 4. A payload of 7 is parsed and the list ends with an
	 * indexId row of "7". For "user" the index is forced to cached+1, so that namespace is never
	 * skipped and gets no indexId row.
	 */
	public static List<ConfigEntity> parseConfig(String namespace, JSONObject configJson, boolean isUpdate) {
		List<ConfigEntity> list = null;
		ConfigEntity cacheIndexConfig = ConfigCacheManager.getInstance().findConfig(namespace, "indexId");
		long cacheIndexId = cacheIndexConfig == null || TextUtils.isEmpty(cacheIndexConfig.getValue()) ? 0 : StringUtil.parseLong(cacheIndexConfig.getValue());
		long indexId = configJson.getLongValue("indexId");

		// the user namespace always advances past the cached index
		if (TextUtils.equals(namespace, "user")) {
			indexId = cacheIndexId + 1;
		}

		if (cacheIndexId >= indexId) {
			ConfigLogger.logError(TAG, (isUpdate ? "update:" : "fetch:") + "parseConfig(" + namespace + "): curIndexId == indexId");
			list = new ArrayList<>(0);
			return list;
		}

		JSONArray configItems = configJson.getJSONArray("namespaceList");
		if (configItems == null) {
			TraceUtils.logEventWithSubType("TaurusConfig", namespace, String.valueOf(indexId), "namespaceList is null");
			ConfigLogger.logError(TAG, "namespaceList is null!");
			list = new ArrayList<>(0);
			return list;
		}

		int namespaceDataSize = configItems.size();
		list = new ArrayList<>();
		for (int i = 0; i < namespaceDataSize; i++) {
			JSONObject configItem = configItems.getJSONObject(i);
			if (configItem == null) {
				continue;
			}
			String configNamespace = configItem.getString("namespace");
			if (TextUtils.isEmpty(configNamespace)) {
				continue;
			}

			JSONArray items = configItem.getJSONArray("items");

			if (items == null) {
				TraceUtils.logEventWithSubType("TaurusConfig", namespace, String.valueOf(indexId), "items is null");
				ConfigLogger.logError(TAG, "items is null!");
				continue;
			}
			int itemSize = items.size();

			for (int j = 0; j < itemSize; j++) {
				JSONObject item = items.getJSONObject(j);
				if (item == null) {
					continue;
				}
				String key = item.getString("key");
				String val = item.getString("val");
				String md5 = item.getString("md5");

				if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val) || TextUtils.isEmpty(md5)) {
					ConfigLogger.logError(TAG, "invalid params:" + key + ", " + val + ", " + md5);
					continue;
				}
				// The cache lookup uses the item's inner namespace, while the new entity records
				// both the outer namespace and that inner one.
				final ConfigEntity cacheItem = ConfigCacheManager.getInstance().getConfig(configNamespace, key);
				// on update only changed items are kept
				if (!isUpdate || cacheItem == null || !TextUtils.equals(md5, cacheItem.getMd5())) {
					list.add(new ConfigEntity(namespace, configNamespace, key, val, md5)); //save into list to batchUpdate db later
				}
			}
		}

		//save index
		if (TextUtils.equals(namespace, "user")) {
			return list;
		}
		// The index row is appended last and stored under the outer namespace, which serves as
		// both its module and its inner namespace, with the MD5 of the index string as its md5.
		list.add(new ConfigEntity(namespace, namespace, "indexId", String.valueOf(indexId), MD5Util.getStringMD5(String.valueOf(indexId))));
		return list;
	}

	public static void persistConfig(final List<ConfigEntity> configEntities, final String namespace, final boolean isUpdate) {
		ThreadPool.getInstance().getSingleExecutor().execute(new Runnable() {

			@Override
			public void run() {
				storeConfigEntries(isUpdate, namespace, configEntities);
			}
		});
	}

	/**
	 * A full fetch (isUpdate false) first deletes the module's rows and clears its cache, so the
	 * list replaces what was stored; an update only inserts. The observer is notified only when
	 * insertAll reports at least one affected row.
	 */
	private static void storeConfigEntries(boolean isUpdate, String namespace, List configEntities) {
		if (!isUpdate) {
			ConfigDatabaseFactory.INSTANCE.getConfigDataSource().deleteByModule(namespace);
			ConfigCacheManager.getInstance().clearCache(namespace);
		}
		int effected = ConfigDatabaseFactory.INSTANCE.getConfigDataSource().insertAll(namespace, configEntities);
		//notify if any changes
		if (effected > 0) {
			Observer<List<ConfigEntity>> observer = ConfigCacheManager.getInstance().getObserver(namespace);
			if (observer != null) {
				observer.onChanged(configEntities);
			}
		}
		// For "app", every entity is also written to the "config_sp" preferences under a key such
		// as "app_home_color" (namespace app, inner namespace home, key color). A full fetch
		// clears that file first, and commit writes it synchronously.
		if (TextUtils.equals(namespace, "app")) {
			SharedPreferences sp = DinggovAppContext.getApplication().getSharedPreferences("config_sp", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			if (!isUpdate) {
				edit.clear();
			}
			for (ConfigEntity item : (List<ConfigEntity>) configEntities) {
				edit.putString(buildConfigKey(namespace, item.getNamespace(), item.getKey()), item.getValue());
			}
			edit.commit();
		}
	}

	public static String buildConfigKey(String namespace, String configNamespace, String key) {
		StringBuilder sb = new StringBuilder();
		sb.append(namespace).append("_").append(configNamespace).append("_").append(key);
		return sb.toString();
	}

}
