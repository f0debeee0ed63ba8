/*
 * Loads and shapes the data for one person's profile screen. loadProfileData starts two background
 * tasks. The first fetches the User record and publishes it to userData. The second shows any
 * cached profile at once (or raises loadingData), then asks UserBeanService for a fresh profile,
 * renders it and writes it back to the cache. renderProfile must run on the main thread because it
 * publishes with setValue, so background code hands it results through the main handler. It sorts
 * the server's groups by location into list rows, bottom-bar actions, background items,
 * right-navigation info and a unit/job pair.
 */
package com.alibaba.taurus.user.kit.profile.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.storage.StorageOption
import com.alibaba.dinggov.foundation.storage.StorageService
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.framework.plugin.PluginService
import com.alibaba.taurus.task.callback.SimpleResultCallback
import com.alibaba.taurus.task.task.AsyncThreadTask
import com.alibaba.taurus.user.core.utils.UserConfigUtil
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition
import com.alibaba.taurus.user.interfaze.condition.UserObtainCondition
import com.alibaba.taurus.user.interfaze.model.User
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileActionItem
import com.alibaba.taurus.user.interfaze.service.UserBeanService
import com.alibaba.taurus.user.interfaze.service.UserService
import com.alibaba.taurus.user.kit.profile.form.Dynamics
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicProfileAction
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import java.util.concurrent.Callable

/**
 * Each LiveData below is filled by loadProfileData or renderProfile; observers read them and never
 * write back.
 */
class UserProfileViewModel(context: Application) : AndroidViewModel(context) {
    /**
     * Used as the log tag for cache read and write failures.
     */
    val tag = "UserProfileViewModel"

    /**
     * Rows of the scrolling list, including separators, dividers and the optional footer that
     * renderProfile inserts.
     */
    val itemsData: MutableLiveData<List<ProfileFormComponent>> =
        MutableLiveData()

    val bottomBarData: MutableLiveData<List<ProfileFormComponent>> =
        MutableLiveData()

    val backgroundData: MutableLiveData<List<ProfileFormComponent>> =
        MutableLiveData()

    /**
     * Carries either ("unit", value) or ("job", value); both kinds share this one stream, so an
     * observer must branch on the first element.
     */
    val unitAndJobData = MutableLiveData<Pair<String, String>>()

    /**
     * Holds the group whose location is RightNavigation; it stays unset when no such group
     * arrives.
     */
    val groupInfoData: MutableLiveData<ProfileUserData.GroupInfoBean?> =
        MutableLiveData()

    val userData: MutableLiveData<User?> = MutableLiveData()

    /**
     * Becomes true only when no cache exists, and false once the profile request returns, whatever
     * its outcome.
     */
    val loadingData: MutableLiveData<Boolean?> = MutableLiveData()

    /**
     * Both tasks run independently, so userData and the profile streams may arrive in either
     * order.
     */
    fun loadProfileData(source: String, staffId: String, tenantId: String) {
        // user 数据
        AsyncThreadTask.create(Callable {
            val condition: UserListObtainCondition = UserListObtainCondition.Builder()
                .setUserIds(listOf(staffId))
                .setLimit(1)
                .build()
            val response =
                BundlePlatform.getService(UserService::class.java)
                    ?.listUsers(condition)
            // Yields the first user when the list is non-empty, and null when the service is
            // absent or returns no data.
            if (!response?.data.isNullOrEmpty() && response != null) response.data?.get(0) else null
        }).addCallback(object : SimpleResultCallback<User?>() {
            override fun onResult(result: User?) {
                // setValue is only legal on the main thread.
                userData.setValue(result)
            }
        }).scheduleDefault()

        //profile 版位查找
        AsyncThreadTask.create(Runnable {

            val cacheData = readCache(staffId)
            if (null != cacheData) {
                // Cached content is rendered right away so the screen is not blank while the
                // network request runs.
                ThreadPool.getMainHandler().post(Runnable { renderProfile(cacheData) })
            } else {
                loadingData.postValue(true)
            }

            // The staff id is passed as the search keyword, the tenant as corp id and the caller's
            // source as the next token.
            val condition: UserObtainCondition = UserObtainCondition.Builder()
                .setKeyword(staffId)
                .setCorpId(tenantId)
                .setNextToken(source)
                .build()

            val response = BundlePlatform.getService(UserBeanService::class.java)
                ?.getUserProfile(condition)

            // Cleared before the result is checked, so the spinner stops on failure as well as
            // success.
            loadingData.postValue(false)

            if (response != null && response.isSuccess && response.model != null) {
                ThreadPool.getMainHandler().post(Runnable {
                    renderProfile(response.model)
                })
                // Saved after the render is posted, so a slow cache write does not delay the
                // display.
                saveCache(staffId, response.model)
                return@Runnable
            }

            // Reached only when the request failed and nothing was cached. It shows a single
            // main-info row built from the basic user record and leaves the bottom bar and
            // background untouched.
            if (cacheData == null) {
                val users = BundlePlatform.getService(UserService::class.java)
                    ?.getUsersByIds(listOf(staffId))
                if (!users.isNullOrEmpty()) {
                    val mainInfoItems: MutableList<ProfileFormComponent> =
                        ArrayList()
                    mainInfoItems.add(ProfileFormComponent.createMainInfo(users[0]))
                    itemsData.postValue(mainInfoItems)
                }
            }
        }).scheduleDefault()
    }

    private fun renderProfile(r: ProfileUserData) {
        val listItems: MutableList<ProfileFormComponent> = ArrayList()
        val bottomItems: MutableList<ProfileFormComponent> = ArrayList()
        val bgItems: MutableList<ProfileFormComponent> = ArrayList()
        // Groups are handled in server order. A later RightNavigation group replaces an earlier
        // one, and a later unit or job value replaces an earlier one.
        if (r.groups != null) {
            for (group in r.groups) {
                if (TextUtils.equals(group.location, "RightNavigation")) {
                    groupInfoData.setValue(group)
                    continue
                }
                if (TextUtils.equals(
                        group.location,
                        "InsideList"
                    )
                ) {
                    //标题
                    if (!listItems.isEmpty()) {
                        // A segmentation row separates groups but never precedes the first list
                        // group. It is added even when this group's items are null.
                        listItems.add(ProfileFormComponent.createSegmentation(group.groupTitle))
                    }

                    //内容
                    if (group.itemModels != null) {
                        val components =
                            group.itemModels.map { item -> ProfileFormComponent(item) }

                        // Dividers go between consecutive items, except directly after the common
                        // head item, and never after the last. For items A, head, C the rows
                        // become A, divider, head, C.
                        components.forEachIndexed { index, component ->
                            listItems.add(component)

                            //不是最后一个元素，有 Item 分割处有分割线
                            if (index != components.lastIndex) {
                                if (!TextUtils.equals(
                                        component.itemInfo.itemCode,
                                        Dynamics.commonHeadItem.getDynamicItemCode()
                                    )
                                ) {
                                    listItems.add(ProfileFormComponent.createDividerLine())
                                }
                            }
                        }
                    }
                    // Groups with no items skip the unit/job scan below.
                    val itemModels = group.itemModels ?: continue
                    // Only an orgText item matching the unit code and a commonDetailText item
                    // matching the job code are published; every other item is ignored here.
                    for (itemModel in itemModels) {
                        if (TextUtils.equals(
                                "orgText",
                                itemModel.itemCode
                            ) && TextUtils.equals(
                                DynamicProfileAction.getUnit(),
                                itemModel.itemValueCode
                            )
                        ) {
                            unitAndJobData.setValue(
                                Pair(
                                    "unit",
                                    itemModel.itemValue
                                )
                            )
                        }
                        if (TextUtils.equals(
                                "commonDetailText",
                                itemModel.itemCode
                            ) && TextUtils.equals(
                                DynamicProfileAction.getJob(),
                                itemModel.itemValueCode
                            )
                        ) {
                            unitAndJobData.setValue(
                                Pair("job", itemModel.itemValue)
                            )
                        }
                    }
                } else if (TextUtils.equals(
                        group.location,
                        "BottomActionBar"
                    )
                ) {
                    // Both branches add one component per item in server order; a group without
                    // items is skipped.
                    if (UserConfigUtil.getTenantBoolean(
                            "profile_consider_module_enable",
                            true
                        )
                    ) {
                        for (item in group.itemModels ?: continue) {
                            bottomItems.add(ProfileFormComponent(item))
                        }
                    } else {
                        val itemList = (group.itemModels ?: continue).map {
                            ProfileFormComponent(it)
                        }
                        bottomItems.addAll(itemList)
                    }
                } else if (TextUtils.equals(
                        group.location,
                        "ListBackground"
                    )
                ) {
                    // Background groups feed backgroundData only and never add rows to the list.
                    val bgList =
                        (group.itemModels ?: continue).map { ProfileFormComponent(it) }
                    bgItems.addAll(bgList)
                }
            }
        }

        // A footer is added only when there are no background items, so the two never appear
        // together.
        if (bgItems.isEmpty()) {
            listItems.add(ProfileFormComponent.createFooter())
        }
        // All three lists are published together at the end, so observers never see a partial
        // render.
        backgroundData.setValue(bgItems)
        itemsData.setValue(listItems)
        bottomBarData.setValue(bottomItems)
    }

    /**
     * Returns the first plugin whose name or action code matches either argument, or null when no
     * plugins are registered or none match.
     */
    private fun findActionItem(name: String?, actionCode: String?): ProfileActionItem? {
        val plugins =
            BundlePlatform.getService(PluginService::class.java)
                ?.getPluginList(ProfileActionItem::class.java)
        if (plugins.isNullOrEmpty()) {
            return null
        }
        for (plugin in plugins) {
            if (TextUtils.equals(
                    (plugin.instance as ProfileActionItem).name,
                    name
                )
                || TextUtils.equals(
                    (plugin.instance as ProfileActionItem).actionCode,
                    actionCode
                )
            ) {
                return plugin.instance as ProfileActionItem
            }
        }
        return null
    }

    /**
     * The storage module name includes the current access token, so a cache written under one
     * login session is not read under another. Any exception is logged and yields null, which the
     * caller treats as a cache miss.
     */
    private fun readCache(userId: String): ProfileUserData? {
        return try {
            val accessToken =
                LoginManager.getInstance().accessToken
            val storageService =
                BundlePlatform.getService(
                    StorageService::class.java
                )!!
            val storage = storageService.getSpStorage(
                StorageOption.Builder()
                    .setModuleName("newprofile:$accessToken")
                    .setVisible(false)
                    .setIsolation(true)
                    .setEncrypted(true)
                    .build()
            )
            // Each user's profile is stored under its own key inside the session's module.
            val data = storage.getString("profile_cache:$userId", "")
            JSON.parseObject(
                data,
                ProfileUserData::class.java
            )
        } catch (e: Exception) {
            GDLogUtil.errorWithThrowable("user", tag, "getdata", e)
            null
        }
    }

    /**
     * Uses the same module options and key scheme as readCache, so the two must be changed
     * together.
     */
    private fun saveCache(userId: String?, data: ProfileUserData?) {
        try {
            // With no user id there is no key to write under, so nothing is saved.
            if (TextUtils.isEmpty(userId)) {
                return
            }
            val accessToken =
                LoginManager.getInstance().accessToken
            val storageService =
                BundlePlatform.getService(
                    StorageService::class.java
                )!!
            val storage = storageService.getSpStorage(
                StorageOption.Builder()
                    .setModuleName("newprofile:$accessToken")
                    .setVisible(false)
                    .setIsolation(true)
                    .setEncrypted(true)
                    .build()
            )
            // The whole ProfileUserData is stored as fastjson text, and readCache parses it back
            // into the same class.
            storage.putString("profile_cache:$userId", JSON.toJSONString(data))
        } catch (e: Exception) {
            // Failures are logged and swallowed, so a failed write never disturbs a profile that
            // has already been rendered.
            GDLogUtil.errorWithThrowable("user", tag, "saveCacheData", e)
        }
    }
}
