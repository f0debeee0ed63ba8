/*
 * Holds process-wide shared state: the current and previous meeting manager, and up to two lazily
 * built OkHttp clients. Managers are kept through weak references behind property delegates.
 * Assigning a new current manager pushes the old one into the previous slot, so findByHashCode can
 * match either. getSharedClient prefers the client built without the host table and TLS setup,
 * then the other one, and creates a plain one when neither exists. getOrCreateClient builds its
 * client from the plain one when that already exists.
 */
package com.obravex.meeting.impl.utils

import android.text.TextUtils
import com.obravex.meeting.impl.manager.AMSDKMeetingManagerImpl
import java.lang.ref.WeakReference
import java.net.InetAddress
import java.net.UnknownHostException
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.jvm.JvmStatic
import kotlin.reflect.KProperty
import okhttp3.Dns
import okhttp3.OkHttpClient

object AMSDKInstanceHolder {
    /**
     * Built once by getOrCreateClient; the localCache flag of that first call fixes its settings
     * for the rest of the process.
     */
    private var defaultClient: OkHttpClient? = null
    /**
     * Plain client created by getSharedClient; if it exists first, it also serves as the base
     * builder for defaultClient.
     */
    private var secureClient: OkHttpClient? = null
    private val instanceDelegate = InstanceDelegate()
    private val lastInstanceDelegate = LastInstanceDelegate()
    /**
     * Reads return null once the manager has been garbage collected, because only a weak reference
     * is kept.
     */
    var meetingManager: AMSDKMeetingManagerImpl? by instanceDelegate

    var lastMeetingManager: AMSDKMeetingManagerImpl? by lastInstanceDelegate

    @JvmStatic
    fun findByHashCode(hash: Int) :AMSDKMeetingManagerImpl?{
        // A null slot hashes to 0 under Kotlin's nullable hashCode, so a hash of 0 with an empty
        // current slot returns that null at once.
        return if(meetingManager.hashCode() == hash){
            meetingManager
        }
        else if(lastMeetingManager.hashCode() == hash){
            lastMeetingManager
        }
        else{
            null
        }
    }

    fun getOrCreateClient(localCache: Boolean): OkHttpClient? {
        if(defaultClient == null) {
            // Later calls ignore localCache, so a client first built with false never gets the
            // host table.
            defaultClient = createClient(localCache, secureClient)
        }
        return defaultClient
    }

    private fun createClient(localCache: Boolean = false, client: OkHttpClient? = null): OkHttpClient{
        // Starting from secureClient's builder copies its settings and shares its connection pool
        // and dispatcher.
        val builder = client?.newBuilder()?: OkHttpClient.Builder()
        if(localCache){
            // fixed host-to-address entries resolved without a DNS query
            val hostIpMap = mapOf(
                "host-one.example" to "203.0.113.10",
                "host-two.example" to "203.0.113.11",
                "host-three.example" to "203.0.113.10",
                "host-four.example" to "203.0.113.10",
                "host-five.example" to "203.0.113.12",
                "host-five.example" to "203.0.113.12",
                "host-six.example" to "100.64.26.219",
                "host-seven.example" to "100.64.26.219",
                "host-eight.example" to "100.64.26.219",
                "host-nine.example" to "100.64.26.219",
                "host-ten.example" to "100.64.26.219"
            )
            builder.dns( object : Dns {
                @Throws(UnknownHostException::class)
                override fun lookup(hostname: String): List<InetAddress> {
                    // A mapped, non-empty entry is an address literal, which getAllByName parses
                    // without a network query; an empty entry or any host not in the table falls
                    // through to the system resolver.
                    return hostIpMap[hostname]?.run {
                        if(TextUtils.isEmpty(this)){
                            Dns.SYSTEM.lookup(hostname)
                        }
                        else{
                            listOf(*InetAddress.getAllByName(this))
                        }
                    } ?: Dns.SYSTEM.lookup(hostname)
                }
            })
            // If a security lookup throws GeneralSecurityException, the builder keeps its default
            // TLS settings and only the DNS override applies.
            try {
                val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                trustManagerFactory.init(null as KeyStore?)
                // first() throws NoSuchElementException when the platform offers no X509 trust
                // manager, and the catch below does not handle that type.
                val defaultTrustManager = trustManagerFactory.trustManagers.filterIsInstance<X509TrustManager>().first()
                // Every check is forwarded to the platform default, so validation follows the
                // system trust store.
                val trustManagers = arrayOf<X509TrustManager>(object : X509TrustManager {
                    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
                        defaultTrustManager.checkClientTrusted(chain, authType)
                    }
                    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
                        defaultTrustManager.checkServerTrusted(chain, authType)
                    }
                    override fun getAcceptedIssuers(): Array<X509Certificate> {
                        return defaultTrustManager.acceptedIssuers
                    }
                })
                val sslContext: SSLContext = SSLContext.getInstance("TLS")
                sslContext.init(null, trustManagers, SecureRandom())
                val sslSocketFactory: SSLSocketFactory = sslContext.socketFactory
                builder.sslSocketFactory(sslSocketFactory, trustManagers[0])
            } catch (e: GeneralSecurityException) {
            }
        }

        // These limits apply to both kinds of client and overwrite any values carried over from a
        // base builder.
        builder.connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(10L, TimeUnit.SECONDS)
            .writeTimeout(10L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .followSslRedirects(true)

        return builder.build()
    }

    /**
     * Returns whichever client already exists without building another; a plain client is created
     * only when neither is present.
     */
    fun getSharedClient(): OkHttpClient? {
        if(secureClient != null){
            return secureClient
        }
        else if(defaultClient != null){
            return defaultClient
        }
        else {
            if (secureClient == null) {
                secureClient = createClient()
            }
            return secureClient
        }
    }

    // setting a new instance keeps the previous one as the last meeting manager
    private class InstanceDelegate{
        private var instanceRef: WeakReference<AMSDKMeetingManagerImpl>? = null

        operator fun getValue(holder: AMSDKInstanceHolder, property: KProperty<*>): AMSDKMeetingManagerImpl? {
            return instanceRef?.get()
        }

        operator fun setValue(holder: AMSDKInstanceHolder, property: KProperty<*>, value: AMSDKMeetingManagerImpl?) {
            // The old value moves before the replacement, so assigning A then B leaves A as last
            // and B as current, and assigning null still shifts the current manager into the last
            // slot.
            lastMeetingManager = instanceRef?.get()
            instanceRef = value?.let { WeakReference(it) }
        }

    }

    private class LastInstanceDelegate{
        private var instanceRef : WeakReference<AMSDKMeetingManagerImpl>? = null

        operator fun getValue(holder: AMSDKInstanceHolder, property: KProperty<*>): AMSDKMeetingManagerImpl? {
            return instanceRef?.get()
        }

        operator fun setValue(holder: AMSDKInstanceHolder, property: KProperty<*>, value: AMSDKMeetingManagerImpl?) {
            instanceRef = value?.let { WeakReference(it) }
        }
    }


}
