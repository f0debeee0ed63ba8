/*
 * Implements the grayfunc Storage interface on an encrypted, isolated key-value store obtained
 * from StorageService. The store's module name is fixed at construction, so a handler built under
 * one access token keeps using that token's store.
 */
package com.alibaba.taurus.config.core.datacenter;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.storage.ISpStorage;
import com.alibaba.dinggov.foundation.storage.StorageOption;
import com.alibaba.dinggov.foundation.storage.StorageService;
import com.alibaba.taurus.config.core.ConfigLogger;
import com.alibaba.taurus.grayfunc.model.Storage;

public class GrayFuncDatabaseHandler implements Storage {

    private final static String TAG = "GrayFuncDatabaseHandler";
    private ISpStorage storage;

    /**
     * When StorageService is unavailable, storage stays null: put and remove do nothing and get
     * returns an empty string. A missing access token leaves the module name as just "grayfunc".
     */
    public GrayFuncDatabaseHandler(){
       StorageService storageService = BundlePlatform.getService(StorageService.class);

       if(storageService != null){
           StorageOption.Builder builder = new StorageOption.Builder();
           builder.setEncrypted(true);
           builder.setIsolation(true);
           StringBuffer buffer = new StringBuffer("grayfunc");
           if(!TextUtils.isEmpty(LoginManager.getInstance().getAccessToken())){
               buffer.append(LoginManager.getInstance().getAccessToken());
           }
           builder.setModuleName(buffer.toString());
           storage = storageService.getSpStorage(builder.build());
       }
    }

    @Override
    public void put(String k, String v) {
        ConfigLogger.logInfo(TAG, "put：s--" + k );
        if (storage != null) storage.put(k, v);
    }

    @Override
    public String get(String k) {
        ConfigLogger.logInfo(TAG, "get：s--" + k );
        // Absent keys read as the empty-string default, so a missing key and a stored empty value
        // look the same to callers.
        return storage == null ? "" : storage.getString(k, "");
    }

    @Override
    public void remove(String k) {
        ConfigLogger.logInfo(TAG, "remove：s--");
        if (storage != null) storage.remove(k);
    }
}
