/*
 * Provides one shared factory, created lazily under a lock, which registers JsDataSource under the
 * key "JsDataSource" and hands it back through getJsDataSource.
 */
package com.alibaba.taurus.web.core.db

import com.alibaba.android.dingtalkbase.db.BaseDatabaseFactory

class WebDatabaseFactory private constructor() : BaseDatabaseFactory() {

    companion object {
        private val instanceLazy: Lazy<WebDatabaseFactory> = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            WebDatabaseFactory()
        }

        fun getInstance(): WebDatabaseFactory {
            return instanceLazy.value
        }
    }

    init {
        registerDatasourceHandler("JsDataSource", JsDataSource::class.java)
    }

    fun getJsDataSource(): JsDataSource {
        // The cast throws ClassCastException if the key ever maps to a different class.
        return getDataSource("JsDataSource") as JsDataSource
    }
}
