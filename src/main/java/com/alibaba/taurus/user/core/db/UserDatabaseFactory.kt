/*
 * Builds one factory lazily under synchronization, registers the user and contact data source
 * classes under string keys, and hands them back by key with a cast.
 */
package com.alibaba.taurus.user.core.db

import com.alibaba.android.dingtalkbase.db.BaseDatabaseFactory
import kotlin.LazyThreadSafetyMode

class UserDatabaseFactory private constructor() : BaseDatabaseFactory() {

    companion object {

        val instance: UserDatabaseFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserDatabaseFactory() }
    }


    init {
        registerDatasourceHandler("UserDataSource",UserDataSource::class.java)
        registerDatasourceHandler("ContactDataSource",ContactDataSource::class.java)
    }

    fun getUserDataSource(): UserDataSource {
        // The key must match the one registered in init, or the cast fails.
        return getDataSource("UserDataSource") as UserDataSource
    }

    fun getContactDataSource(): ContactDataSource {
        return getDataSource("ContactDataSource") as ContactDataSource
    }


}
