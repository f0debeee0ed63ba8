/*
 * Gives web pages a key-value store backed by a local database, with set, get and remove
 * operations that are also reachable through three domainStorage alias names. Each handler
 * validates the "name" parameter, and for set also "value", on the calling thread. It then hands
 * the database work to the shared ThreadPool executor and posts the callback back to the main
 * handler. Reads fall back to an older SQLite store when the new table has no value and copy a
 * found value forward, while removals clear both stores. For every request that passes validation,
 * the callback is invoked asynchronously.
 */
package com.alibaba.taurus.web.core.open.jsapi.data;

import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.database.TaurusOldSQLiteOpenHelper;
import com.alibaba.taurus.config.ConfigUtils;
import com.alibaba.taurus.web.core.db.JsDataDao;
import com.alibaba.taurus.web.core.db.JsDataEntity;
import com.alibaba.taurus.web.core.db.WebDatabaseFactory;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataServiceImpl implements JsApiService {
    private static final String logTag = "DataServiceImpl";
    private static final String apiSetStorageItem = "setStorageItem";
    private static final String apiGetStorageItem = "getStorageItem";
    private static final String apiRemoveStorageItem = "removeStorageItem";

    @Override
    public List<String> getApiNameList() {
        return Arrays.asList(apiSetStorageItem, apiGetStorageItem, apiRemoveStorageItem);
    }

    @Override
    public Map<String, String> getApiAliasMap() {
        Map<String, String> mapRet = new HashMap<String, String>(3);

        // Each alias pairs a domainStorage name with one of the three API names that process
        // accepts.
        mapRet.put("util.domainStorage.getItem", "getStorageItem");
        mapRet.put("util.domainStorage.removeItem", "removeStorageItem");
        mapRet.put("util.domainStorage.setItem", "setStorageItem");
        return mapRet;
    }

    @Override
    public boolean process(String jsapi, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {

        // The constant is the receiver of equals, so a null jsapi falls through every check and
        // process returns false.
        if (apiSetStorageItem.equals(jsapi)) {
            return setStorageItem(jsApiContext, jsApiCallBack);
        }

        if (apiGetStorageItem.equals(jsapi)) {
            getStorageItem(jsApiContext, jsApiCallBack);
            return true;
        }

        if (apiRemoveStorageItem.equals(jsapi)) {
            removeStorageItem(jsApiContext, jsApiCallBack);
            return true;
        }

        return false;

    }

    /**
     * name：                    字符串，表示键
     * value：                   字符串，表示键值
     * 参数为空时返回错误码 2
     */
    private boolean setStorageItem(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        //参数合法性检查
        JSONObject param = jsApiContext.getParams();
        // Requires a non-null context and params object; a missing name or value reads as null and
        // is rejected below.
        String key = param.getString("name");
        String value = param.getString("value");

        if (TextUtils.isEmpty(key)) {
            jsApiCallBack.fail("2");
            return true;
        }
        // An empty value is rejected as well, so an empty string can never be stored.
        if (TextUtils.isEmpty(value)) {
            jsApiCallBack.fail("2");
            return true;
        }

        // Returns true immediately; the database write and the success callback happen later on
        // the executor thread and the main thread.
        ThreadPool.getInstance().getExecutor().execute(() -> saveItem(key, value, jsApiCallBack));
        return true;
    }

    private static void saveItem(String key, String value, JsApiCallBack jsApiCallBack) {
        JsDataDao jsDataDaoDao = WebDatabaseFactory.Companion.getInstance().getJsDataSource();
        JsDataEntity jsDataEntity = new JsDataEntity();
        jsDataEntity.setJsKey(key);
        jsDataEntity.setJsValue(value);
        // The timestamp is the write time in milliseconds, stored as a decimal string.
        jsDataEntity.setTimeStamp(String.valueOf(System.currentTimeMillis()));
        jsDataDaoDao.replace(jsDataEntity);
        // Success is posted only after the DAO call returns, and it reaches the callback on the
        // main thread.
        ThreadPool.getMainHandler().post(() -> notifySuccess(jsApiCallBack));
    }

    private static void notifySuccess(JsApiCallBack jsApiCallBack) {
        if (null != jsApiCallBack) {
            // Success carries no payload; the cast selects the JSONObject overload for the null
            // argument.
            jsApiCallBack.success((JSONObject) null);
        }
    }

    /**
     * name：                    字符串，表示键
     * 参数为空时返回错误码 2，取不到值时返回错误码 3
     */
    private void getStorageItem(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        JSONObject param = jsApiContext.getParams();
        String key = param.getString("name");

        if (TextUtils.isEmpty(key)) {
            jsApiCallBack.fail("2");
            return;
        }
        ThreadPool.getInstance().getExecutor().execute(() -> readItem(key, jsApiCallBack));
    }

    private void readItem(String key, JsApiCallBack jsApiCallBack) {
        try {
            JsDataDao jsDataDao = WebDatabaseFactory.Companion.getInstance().getJsDataSource();
            JsDataEntity jsDataEntity = jsDataDao.findByKey(key);
            // The app_config flag web_read_old_db, true by default, decides whether a miss in the
            // new table is retried against the old database.
            boolean RFromLocal = ConfigUtils.getBoolean("app_config", "web_read_old_db", "true");
            //读取数据思路，如果新表取不到，去老库取一下，并更新新库
            if (jsDataEntity == null || TextUtils.isEmpty(jsDataEntity.getJsValue())) {
                WebLogger.i(logTag, "newEntity is null");
                if (RFromLocal) {
                    String s = TaurusOldSQLiteOpenHelper.Companion.readJsData(DinggovAppContext.getContext(), key);
                    if (TextUtils.isEmpty(s)) {
                        WebLogger.i(logTag, "oldEntity is null");
                        ThreadPool.getMainHandler().post(() -> notifyNoValue(jsApiCallBack));
                        return;
                    }
                    JsDataEntity jsDataEntityOld = new JsDataEntity();
                    jsDataEntityOld.setJsKey(key);
                    jsDataEntityOld.setJsValue(s);
                    // Copying the old value into the new table lets the next read of this key be
                    // served from the new table without touching the old store.
                    jsDataDao.replace(jsDataEntityOld);
                    WebLogger.i(logTag, "oldEntity is success");
                    sendValue(s, jsApiCallBack);
                } else {
                    WebLogger.i(logTag, "oldEntity is null");
                    ThreadPool.getMainHandler().post(() -> notifyNoValue(jsApiCallBack));
                }
            } else {
                WebLogger.i(logTag, "newEntity is success");
                sendValue(jsDataEntity.getJsValue(), jsApiCallBack);
            }
        } catch (Exception e) {
            WebLogger.i(logTag, "getData Exception" + e.getMessage());
            // Any exception during the lookup is reported with the same code 3 and message as a
            // missing value.
            ThreadPool.getMainHandler().post(() -> notifyReadError(jsApiCallBack));
        }
    }

    private static void notifyNoValue(JsApiCallBack jsApiCallBack) {
        jsApiCallBack.fail("3", "no corresponding value");
    }

    private static void notifyReadError(JsApiCallBack jsApiCallBack) {
        jsApiCallBack.fail("3", "no corresponding value");
    }


    /**
     * Posts to the main handler so the value reaches the callback on the main thread, like the
     * failure paths.
     */
    private void sendValue(String data, JsApiCallBack jsApiCallBack) {
        ThreadPool.getMainHandler().post(() -> sendValueResult(jsApiCallBack, data));
    }

    private static void sendValueResult(JsApiCallBack jsApiCallBack, String data) {
        if (null != jsApiCallBack) {
            JSONObject ret = new JSONObject();
            // The page receives an object of the form {"value": data}.
            ret.put("value", data);
            jsApiCallBack.success(ret);
        }
    }


    /**
     * name：                    字符串，表示键
     * 参数为空时返回错误码 2
     */
    private void removeStorageItem(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        JSONObject param = jsApiContext.getParams();
        String key = param.getString("name");

        if (TextUtils.isEmpty(key)) {
            jsApiCallBack.fail("2");
            return;
        }
        ThreadPool.getInstance().getExecutor().execute(() -> deleteItem(key, jsApiCallBack));
    }

    private static void deleteItem(String key, JsApiCallBack jsApiCallBack) {
        JsDataDao jsDataDaoDao = WebDatabaseFactory.Companion.getInstance().getJsDataSource();
        //删除数据思路，先删除新库，不管有无，删除老库，不管有无
        JsDataEntity jsDataEntity = jsDataDaoDao.findByKey(key);
        // The new-table row is deleted only if it is found, but the old store is cleared
        // unconditionally; success is reported even when the key existed in neither store.
        if (null != jsDataEntity) {
            jsDataDaoDao.delete(jsDataEntity);
        }
        TaurusOldSQLiteOpenHelper.Companion.deleteJsData(DinggovAppContext.getContext(), key);
        ThreadPool.getMainHandler().post(() -> notifyDeleted(jsApiCallBack));
    }

    private static void notifyDeleted(JsApiCallBack jsApiCallBack) {
        if (null != jsApiCallBack) {
            jsApiCallBack.success((JSONObject) null);
        }
    }
}
