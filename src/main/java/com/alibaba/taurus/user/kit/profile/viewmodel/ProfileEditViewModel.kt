/*
 * Holds the profile being edited and a loading flag as LiveData for the edit screen. loadProfile
 * fetches the current user's profile from UserBeanService, posts it and writes it to an encrypted
 * cache keyed by access token and staff id. loadCachedProfile reads that cache on the IO pool and
 * posts it only if the network result has not arrived yet. The profileLoaded flag, checked and set
 * under a lock on this view model, lets both loads run together without a late cache read
 * replacing fresh data.
 */
package com.alibaba.taurus.user.kit.profile.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.storage.StorageOption
import com.alibaba.dinggov.foundation.storage.StorageService
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData
import com.alibaba.taurus.user.interfaze.service.UserBeanService

class ProfileEditViewModel(context: Application) : AndroidViewModel(context) {

    val tag = "ProfileEditViewModel"
    /**
     * Combined with the access token into the storage module name, so each login token reads and
     * writes its own store.
     */
    val cacheScope = "editProfile"

    val profileData = MutableLiveData<ProfileUserData>()
    val loading = MutableLiveData<Boolean>()

    /**
     * Set only by a successful non-null network load; once true, cached data is never posted.
     */
    var profileLoaded = false

    fun loadProfile(staffId: String) {
        loading.postValue(true)
        // If the service is missing, no request is made and the loading flag posted above stays
        // true.
        BundlePlatform.getService(UserBeanService::class.java)?.let {
            it.loadCurrentUserProfile(object : ServiceCallBack<ProfileUserData>() {
                override fun onSuccess(result: ProfileUserData?) {
                    loading.postValue(false)
                    // A null result clears loading but leaves profileLoaded false, so a cache hit
                    // can still be shown.
                    result?.let {
                        // Setting the flag and posting under the same lock as the cache reader
                        // ensures a cache check made afterwards sees profileLoaded as true.
                        synchronized(this@ProfileEditViewModel) {
                            profileLoaded = true
                            saveProfileCache(staffId,it)
                            profileData.postValue(result)
                        }
                    }
                }

                override fun onError(error: BaseErrorMessage) {
                    loading.postValue(false)
                    // Errors only toast and log; any cached profile already shown stays in place.
                    ToastUtil.show(DinggovAppContext.getApplication(), error.errorMsg)
                    GDLogUtil.error("TaurusIm", "Convert", "loadProfileData error${error.errorMsg}")

                }
            })
        }
    }

    /**
     * 加载用户个人信息缓存
     */
    fun loadCachedProfile(staffId: String) {
        ThreadPool.getInstance().getIoPool().submit(Runnable {
            var result: ProfileUserData? = null
            try {
                val s = LoginManager.getInstance().accessToken
                // Must match the options in saveProfileCache exactly, or the read would look in a
                // different store.
                val storageOption = StorageOption.Builder().setModuleName("$cacheScope:${s}").setVisible(false).setIsolation(true).setEncrypted(true).build()
                val storageService = BundlePlatform.getService(StorageService::class.java)
                // A missing entry yields the empty default; any parse or storage exception is
                // caught below and leaves result null.
                val cacheData = storageService!!.getSpStorage(storageOption).getString("profile_edit_cache:${staffId}", "")
                result = JSON.parseObject(cacheData, ProfileUserData::class.java)
            } catch (e: Exception) {
                GDLogUtil.errorWithThrowable("user", tag, "edit_readCacheData", e)
            }
            // A cache hit does not clear loading; that is left to the network callback.
            result?.let {
                synchronized(this@ProfileEditViewModel) {
                    if (!profileLoaded) {
                        profileData.postValue(result!!)
                    }
                }
            } ?: let {
                if (!profileLoaded) {
                    loading.postValue(false)
                }
            }

        })


    }

    /**
     * 保存缓存
     * @param staffId: String
     * @param data: ProfileUserData
     */
    private fun saveProfileCache(staffId: String, data: ProfileUserData) {
        ThreadPool.getInstance().getIoPool().submit(Runnable {
            try {
                //保存
                if (!TextUtils.isEmpty(staffId)) {
                    val s = LoginManager.getInstance().accessToken
                    val storageOption = StorageOption.Builder().setModuleName("$cacheScope:${s}").setVisible(false).setIsolation(true).setEncrypted(true).build()
                    val storageService = BundlePlatform.getService(StorageService::class.java)
                    // Uses the same "profile_edit_cache:" key layout that loadCachedProfile reads,
                    // storing the profile as JSON text.
                    storageService!!.getSpStorage(storageOption).putString("profile_edit_cache:${staffId}", JSON.toJSONString(data))
                }
            } catch (e: Exception) {
                GDLogUtil.errorWithThrowable("user", tag, "edit_saveCacheData", e)
            }

        })
    }

}
