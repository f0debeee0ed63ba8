/*
 * Resolves IM server host names to IP addresses and keeps the last result in a private
 * SharedPreferences file, so URLs can later be rebuilt with a cached IP in place of the host.
 * resolveIpsFromHost does the blocking lookup and writes the cache. startPreload runs that lookup
 * on a background thread for two hosts taken from ConfigService. getCachedIps reads the cache and
 * treats old entries as absent, and resolveUrlWithCachedIp turns one URL into one URL per cached
 * IP.
 */
package com.alibaba.taurus.im.helper

import android.content.Context
import android.net.Uri

import com.alibaba.android.dingtalkui.utils.MainLooperHandler
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.doraemon.Doraemon
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.im.utils.IMConfigUtil
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.wireless.security.aopsdk.replace.java.net.InetAddress as AopInetAddress

import java.net.InetAddress

object DNSCacheHelper {

    private const val TAG = "DNSCacheHelper"

    /**
     * 86400000 ms is 24 hours, counted from the record time stored with each host's IP set.
     */
    private const val DNS_CACHE_EXPIRE_MS = 86400000

    private val sharedPreferences = DinggovAppContext.getApplication().getSharedPreferences("taurus_dns", Context.MODE_PRIVATE)

    // 查询host对应的ip
    @JvmStatic
    fun resolveIpsFromHost(host: String?): List<String> {
        if (host.isNullOrEmpty()) return emptyList()
        // The lookup blocks, so calls on the main thread throw in debug builds and return an empty
        // list otherwise.
        if (Thread.currentThread() == MainLooperHandler.getInstance().looper.thread) {
            if (DinggovAppContext.isDebug()) {
                throw IllegalAccessException("Can not call this method in ui thread")
            }
            return emptyList()
        }
        try {
            val address = InetAddress.getAllByName(host)
            if (!address.isNullOrEmpty()) {
                val hostList = ArrayList<String>(address.size)
                address.filterNot { AopInetAddress.getHostAddress(it).isNullOrEmpty() }.forEach {
                    IMLogger.logWarn(TAG, "get ip(${AopInetAddress.getHostAddress(it)}) from host($host)")
                    hostList.add(AopInetAddress.getHostAddress(it))
                }
                // The whole set and the current time replace the previous entry. If the lookup
                // throws, the old cache entry is kept.
                sharedPreferences
                        .edit()
                        .putStringSet("${host}_ipSet", hostList.toSet())
                        .putLong("${host}_ipSet_record_time", System.currentTimeMillis())
                        .apply()
                return hostList
            }
        } catch (e: Exception) {
            IMLogger.logException(TAG, "getIpFromHost", e)
        }
        return emptyList()
    }

    //获取缓存的dnsip
    @JvmStatic
    fun getCachedIps(host: String?): List<String>? {
        if (host.isNullOrEmpty()) return emptyList()
        val hostList = sharedPreferences.getStringSet("${host}_ipSet", emptySet())?.toList()

        // A host that was never recorded reads a record time of 0, so its age is the full current
        // epoch time and the result is an empty list.
        val time = System.currentTimeMillis() - sharedPreferences.getLong("${host}_ipSet_record_time", 0)

        if (time > DNS_CACHE_EXPIRE_MS) {//缓存失效
            IMLogger.logWarn(TAG, "dns cache is expired")
            return emptyList()
        }
        return hostList.orEmpty().ifEmpty { emptyList() }
    }

    // 开启线程预加载
    @JvmStatic
    fun startPreload() {
        val promise = Doraemon.getArtifact("THREAD") as com.alibaba.doraemon.threadpool.Thread
        promise.start { preloadConfiguredHosts() }
    }

    private fun preloadConfiguredHosts(){
        val configService = BundlePlatform.getService(ConfigService::class.java)
        if (configService != null){
            // Both lookups run one after the other on the preload thread; their results are used
            // only to fill the cache.
            resolveIpsFromHost(extractHost(configService.envConfig.getUrlByType(5)))
            resolveIpsFromHost(extractHost(configService.envConfig.getUrlByType(7)))
        }
    }

    // 提取host
    private fun extractHost(url: String?): String? {
        // A null or empty url is returned as is, and resolveIpsFromHost then returns an empty
        // list. A url with no parsable host falls back to the whole string.
        if (url.isNullOrEmpty()) return url
        return Uri.parse(url).host ?: url
    }


    @JvmStatic
    fun resolveUrlWithCachedIp(url: String?): List<String> {
        if (url.isNullOrEmpty()) return emptyList()

        if (!IMConfigUtil.getBooleanConfig("enable_cache_im_dns_result", true)) {
            IMLogger.logWarn(TAG, "disable im dns cache")
            return emptyList()
        }

        //解析url中的域名
        val uri: Uri = Uri.parse(url)
        // A URL without a host gets an empty list from getCachedIps, so no URLs are built.
        val cachedIps = getCachedIps(uri.host) ?: emptyList()
        if (cachedIps.isEmpty()) return emptyList()
        val urlList = mutableListOf<String>()
        cachedIps.forEach {
            val ip = if (it.contains(':')) "[$it]" else it
            val userInfo = uri.encodedUserInfo?.let { info -> "$info@" } ?: ""
            val port = if (uri.port != -1) ":${uri.port}" else ""
            urlList.add(uri.buildUpon().encodedAuthority("$userInfo$ip$port").build().toString())
        }
        return urlList
    }


}
