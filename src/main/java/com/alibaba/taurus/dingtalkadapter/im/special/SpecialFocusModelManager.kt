/*
 * Keeps an in-memory list of the user ids the logged-in user specially follows, and caches a
 * per-user notification switch in SharedPreferences. The list is seeded from a per-user private
 * file and then replaced by a gateway RPC result. init must run first: it sets host and
 * networkService, which fetchSpecialFocusList needs, then starts the cache read, registers message
 * listeners and issues the first fetch. The cache read and the network reply finish on other
 * threads; networkListLoaded, guarded by the instance lock, lets a network result win over a later
 * cache read. A non-empty fetch or a notification-setting message triggers
 * fetchConcernVipMsgSwitch, whose stored result buildConcernVipSettingsJson reads back.
 */
package com.alibaba.taurus.dingtalkadapter.im.special

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.im.base.IMRpcService
import com.alibaba.taurus.im.base.IMService
import com.alibaba.taurus.im.base.idl.ConvVipMsgModel
import com.alibaba.taurus.im.base.idl.SysMsgModel
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener
import com.alibaba.taurus.im.base.listener.OnRpcResponseWithCodeListener
import com.alibaba.taurus.im.base.model.rpc.RpcDataType
import com.alibaba.taurus.im.base.model.rpc.RpcRequestCondition
import com.alibaba.taurus.im.notification.model.NotificationSettingsModel
import com.alibaba.taurus.im.sync.SyncManager
import com.alibaba.taurus.im.utils.GrayConfigUtils
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.taurus.task.Schedulers
import com.alibaba.taurus.task.callback.ProgressInfoCallable
import com.alibaba.taurus.task.callback.SimpleResultCallback
import com.alibaba.taurus.task.task.AsyncThreadTask
import org.json.JSONException
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

class SpecialFocusModelManager private constructor() {

    companion object {
        const val TAG = "SpecialFocusModelManager"
        const val SP_SPECIAL_FOCUS_KEY = "sp_special_focus_key"
        const val SP_SPECIAL_FOCUS_MODULAR = "sp_special_focus_modular"
        /**
         * Cache file name is the user id plus this suffix, so each account has its own file, e.g.
         * user "123" maps to "123_special_focus_users".
         */
        const val USERS_FILE_SUFFIX = "_special_focus_users"

        /**
         * Compared with SysMsgModel.bizChannel in the listener's accept filter.
         */
        const val ATTENTION_CHANGED_BIZ_CHANNEL = "mozi_gov_special_attention_changed" // 特别关注变化

        const val START_BUNDLE_ACTION = "start_special_focus_Bundle"

        /**
         * SYNCHRONIZED lazy means concurrent first accesses still create exactly one manager.
         */
        val instance: SpecialFocusModelManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SpecialFocusModelManager()
        }

        // 特别关注消息通知开关的缓存 key，缓存一个 bool 值
        const val SP_CONCERN_NOTIFICATION_KEY = "sp_special_focus_concern_notification"

        /**
         * Serializes the list as a JSON array in UTF-8 into app-private storage; MODE_PRIVATE
         * replaces any earlier content. Exceptions are logged and not rethrown, so callers never
         * see a write failure.
         */
        private fun writeSpecialFocusUserFile(
            userId: String,
            userList: ArrayList<String>
        ) {
            val filename = userId + USERS_FILE_SUFFIX
            try {
                DinggovAppContext.getApplication().openFileOutput(filename, Context.MODE_PRIVATE).use {
                    it.write(JSON.toJSON(userList).toString().toByteArray(StandardCharsets.UTF_8))
                }
            } catch (e: Exception) {
                IMLogger.logException(TAG, "saveSpecialFocusUserDate: ", e)
            }
        }
    }

    /**
     * Set only by init; calling fetchSpecialFocusList before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var host: String
    /**
     * When the service lookup returned null, fetches do nothing because the send is made through a
     * safe call.
     */
    private var networkService: NetworkService? = null // 用于请求特别关注用户列表的 rpc 服务

    // 当前登录用户特别关注的用户 id 列表
    var specialFocusUserIds: ArrayList<String> = ArrayList()

    // Set once a network result has replaced the list, so a later cache read does not append to it
    private var networkListLoaded: Boolean = false

    fun init() {
        val configService = BundlePlatform.getService(ConfigService::class.java)
        networkService = BundlePlatform.getService(NetworkService::class.java)
        // 2: 网关地址
        host = configService!!.envConfig.getUrlByType(2)
        // Reset under the lock that the cache and network callbacks also take, so after a re-init
        // a cache read may append again until a network result arrives.
        synchronized(this) { networkListLoaded = false }
        // Only catches errors raised while starting the read task; failures on the background
        // thread are handled inside loadLocalSpecialFocusList.
        try {
            loadLocalSpecialFocusList()
        } catch (e: Exception) {
            IMLogger.logException(TAG, "getLocalSpecialFocusTask: ", e)
        }

        registerListeners()

        // 请求特别关注用户列表
        val tenantId = LoginManager.getInstance().loginSession.tenantId
        val userId = LoginManager.getInstance().userId

        // The listener below refetches with the same page size of 100.
        fetchSpecialFocusList(tenantId, userId, 100L)


    }

    /**
     * 监听特别关注变化（重新请求特别关注名单）和通知设置变更（重新拉取通知开关）
     */
    private fun registerListeners() {
        // 收到特别关注变化的服务端消息，更新特别关注用户列表
        val imService = BundlePlatform.getService(IMService::class.java)
        imService?.addMessageListener2(SysMsgModel::class.java, object : OnMsgReceivedListener<SysMsgModel> {
            override fun onFinish() {
            }

            // The message payload is ignored; tenant and user are read at receive time and the
            // whole list is fetched again.
            override fun onReceived(t: List<SysMsgModel?>?) {
                IMLogger.logDebug(TAG, "OnReceived SpecialFocusModelManager")

                // 重新请求特别关注列表
                val tenantId = LoginManager.getInstance().loginSession.tenantId
                val userId = LoginManager.getInstance().userId
                fetchSpecialFocusList(tenantId, userId, 100L)
            }

            override fun accept(t: SysMsgModel?): Boolean {
                return t != null && TextUtils.equals(t.bizChannel, ATTENTION_CHANGED_BIZ_CHANNEL)
            }
        })

        SyncManager.getInstance().addMsgListener(ConvVipMsgModel::class.java, convVipMsgReceivedListener)
    }

    /**
     * 请求当前登录用户的关注列表，并写入本地
     */
    fun fetchSpecialFocusList(operateTenantId: String, operateUserId: String, pageSize: Long) {
        val requestBuilder: NetworkRequest.Builder = NetworkRequest.Builder()
            .setBaseUrl(host)
            .setPath("/rpc/specialAttention/pageSimpleSpecialAttention")
        requestBuilder.addParam("operateTenantId", operateTenantId)
        requestBuilder.addParam("operateUserId", operateUserId)
        requestBuilder.addLongParam("pageSize", pageSize)
        networkService?.sendAsyncWithCallback(
            requestBuilder.build(),
            SpecialFocusUserIDModel::class.java,
            object : ServiceCallBack<SpecialFocusUserIDModel>() {
                // On error the current list and the cache file stay as they are.
                override fun onError(errorMessage: BaseErrorMessage) {
                    IMLogger.logError(TAG, "getSimpleSpecialFocusList: " + errorMessage.errorMsg)
                }

                override fun onSuccess(response: SpecialFocusUserIDModel?) {
                    IMLogger.logDebug(TAG, "OnReceived getSimpleSpecialFocusList")
                    // A null response or null id list leaves the flag unset, so a cache read
                    // finishing afterwards can still append.
                    if (response == null) return;
                    val userIds = response.specialAttentionUserIdAndDomain ?: return;
                    // Setting the flag and replacing the contents under one lock means a cache
                    // read either runs first and is cleared here, or runs later, sees the flag and
                    // skips. This keeps cached ids from being added after the network list.
                    synchronized(this@SpecialFocusModelManager) {
                        networkListLoaded = true
                        specialFocusUserIds.clear()
                        specialFocusUserIds.addAll(userIds)
                    }

                    // Written on a background thread; memory holds a separate copy made by addAll.
                    saveSpecialFocusUserData(userIds);

                    // For an empty list the switch is not fetched, and the previously stored
                    // switch value stays.
                    if (userIds.size > 0) {
                        fetchConcernVipMsgSwitch()
                    }

                }
            })
    }


    /**
     * 缓存当前登录用户的特别关注名单
     */
    fun saveSpecialFocusUserData(userList: ArrayList<String>) {
        // When nobody is logged in, nothing is written. The user id is captured now, so the file
        // belongs to the account that was logged in at call time.
        if (LoginManager.getInstance().isLoggedIn) {
            val userId = LoginManager.getInstance().userId
            val runnable = Runnable {
                writeSpecialFocusUserFile(userId, userList)
            }
            // ThreadPool.useDoraemon() chooses between two threading backends; both run the write
            // off the caller's thread.
            if (ThreadPool.useDoraemon()) {
                AndTools.newThread("saveSpecialFocusUserDate")
                    .start(runnable)
            } else {
                AsyncThreadTask.create(runnable).scheduleOn(Schedulers.background())
            }
        }
    }

    /**
     * Holds the instance monitor for the whole read, so network updates to the list wait until the
     * file has been read.
     */
    @Synchronized
    private fun readUserCacheFile(): String {
        if (LoginManager.getInstance().isLoggedIn) {
            val filename: String = LoginManager.getInstance().userId + USERS_FILE_SUFFIX
            val file: File = File(DinggovAppContext.getApplication().getFilesDir(), filename)
            if (!file.exists()) {
                return ""
            }
            val builder: StringBuilder = StringBuilder()
            try {
                DinggovAppContext.getApplication().openFileInput(filename).use {
                    BufferedReader(InputStreamReader(it, StandardCharsets.UTF_8)).use {
                        var line: String? = it.readLine()
                        while (line != null) {
                            // Lines are rejoined with '\n', so the JSON text comes back whole even
                            // if it contained line breaks.
                            builder.append(line).append('\n')
                            line = it.readLine()
                        }
                    }
                }
            } catch (e: IOException) {
                // 读取失败时返回已读到的内容
            }
            return builder.toString()
        }
        return ""
    }

    /**
     * 读取本地缓存的特别关注名单
     */
    @Synchronized
    private fun loadLocalSpecialFocusList() {
        if (ThreadPool.useDoraemon()) {
            AndTools.newThread("getLocalSpecialFocusTask")
                .start {
                    val result = readUserCacheFile()
                    IMLogger.logError(TAG, "getLocalSpecialFocusTask:$result")
                    val userList =
                        JSONObject.parseArray(
                            result,
                            String::class.java
                        )
                    if (userList != null) {
                        // Cached ids are appended only while no network result has been applied.
                        // A network result that arrives first takes precedence.
                        synchronized(this@SpecialFocusModelManager) {
                            if (!networkListLoaded) specialFocusUserIds.addAll(userList)
                        }
                    }
                }
        } else {
            // Runs localFocusCallable, which is readUserCacheFile, in the background and parses
            // the text in onResult; the same flag check as above applies.
            AsyncThreadTask
                .create("SPECIAL_FOCUS_FILE_NAME", localFocusCallable)
                .addCallback(object : SimpleResultCallback<String?>() {
                    override fun onResult(result: String?) {
                        val userList = JSONObject.parseArray(result, String::class.java)
                        if (userList != null) {
                            synchronized(this@SpecialFocusModelManager) {
                                if (!networkListLoaded) specialFocusUserIds.addAll(userList)
                            }
                        }
                    }

                    // Failures from reading the file reach here and are only logged; the list
                    // stays unchanged.
                    override fun onError(throwable: Throwable?) {
                        super.onError(throwable)
                        IMLogger.logException(TAG, "getLocalSpecialFocusTask: ", throwable)
                    }
                })
                .scheduleOn(Schedulers.background())
        }
    }

    /**
     * 清空当前缓存的内存数据
     */
    fun clearSpecialFocusUserIds() {
        // Does not reset networkListLoaded, so after a network result later cache reads still skip
        // appending until init runs again.
        specialFocusUserIds.clear()
    }

    /**
     * 通知设置变更事件监听
     */
    private val convVipMsgReceivedListener: OnMsgReceivedListener<ConvVipMsgModel> = object :
        OnMsgReceivedListener<ConvVipMsgModel> {
        override fun onFinish() {
        }

        override fun accept(msg: ConvVipMsgModel?): Boolean {
            // Only events named "updateNotificationSetting" reach onReceived.
            return msg != null && TextUtils.equals(msg.event, "updateNotificationSetting")
        }

        override fun onReceived(list: List<ConvVipMsgModel?>?) {
            IMLogger.logWarn(TAG, "OnReceived convVipMsgReceivedListener")
            // The payload is not read; the global setting is fetched fresh.
            fetchConcernVipMsgSwitch()
        }
    }


    /**
     * Adapts readUserCacheFile to AsyncThreadTask; onProgress only delegates to the base class.
     */
    private val localFocusCallable: ProgressInfoCallable<String?> =
        object : ProgressInfoCallable<String?>() {
            @Throws(Exception::class)
            override fun call(): String {
                return readUserCacheFile()
            }

            override fun onProgress(progressInfo: Any) {
                super.onProgress(progressInfo)
            }
        }


    /**
     * True while a getGlobalSetting RPC is outstanding; only the two RPC callbacks clear it, so it
     * stays true until one of them runs.
     */
    private var requesting: Boolean = false

    /**
     * 从IDLUserDevice 获取全局通知设置并缓存
     */
    private fun fetchConcernVipMsgSwitch() {

        // 灰度关闭时直接缓存为关闭
        if (GrayConfigUtils.isConcernVipMsgNoticeDisabled()) {
            IMLogger.logError(TAG, "getConcernVipMsgSwitch gray disabled")
            saveConcernVipSettingsToDiskCache(false)
            return
        }


        //请求中，本次不查询
        if (requesting) {
            IMLogger.logError(TAG, "getConcernVipMsgSwitch is requesting, ignore")
            return
        }

        IMLogger.logWarn(TAG, "start getConcernVipMsgSwitch")

        // This is set after the service lookup, so the guard is raised only when the request
        // is built.
        val service: IMRpcService =
            BundlePlatform.getService(IMRpcService::class.java) ?: return
        requesting = true

        // PACK RPC with a 5000 ms timeout; the result arrives in one of the two callbacks below.
        service.requestRpcWithCode(
            RpcRequestCondition.Builder().setPath("/r/IDLUserDevice/getGlobalSetting")
                .setDataType(RpcDataType.PACK)
                .setRequestTimeoutMills(5000L).build(),
            NotificationSettingsModel::class.java,
            object : OnRpcResponseWithCodeListener<NotificationSettingsModel> {
                override fun onResponse(t: NotificationSettingsModel?) {
                    IMLogger.logWarn(TAG, "getGlobalSetting rpc success = $t")
                    // Cleared before the null checks, so a response without switches still lets
                    // the next call send a request.
                    requesting = false
                    val switch = t?.switches
                    if (switch == null) {
                        IMLogger.logError(TAG, "getGlobalSetting rpc success but switches is null")
                        return
                    }
                    // Only the exact string "1" counts as enabled; "0", null or any other value
                    // stores false.
                    val enabled: Boolean = switch.xpnOffConvVipMsgSwitch == "1"
                    saveConcernVipSettingsToDiskCache(enabled)
                }

                override fun onResponseError(errorMsg: String, code: Int) {
                    IMLogger.logWarn(TAG, "getGlobalSetting rpc failed = " + code + ":" + errorMsg)
                    // No cache write on failure, so the last stored value stays in effect.
                    requesting = false
                }
            }
        )
    }

    private fun saveConcernVipSettingsToDiskCache(enabled: Boolean) {
        // Skips when the user id is empty, which would otherwise give a key starting with "_" that
        // is shared across accounts.
        if(!LoginManager.getInstance().isLoggedIn || TextUtils.isEmpty(LoginManager.getInstance().userId)) {
            IMLogger.logError(TAG, "saveSConcernVipSettingsToDiskCache ignore, not login")
            return
        }
        val sp: SharedPreferences = DinggovAppContext.getApplication().getSharedPreferences(
            "TaurusIm", Context.MODE_PRIVATE
        )
        val edit: SharedPreferences.Editor? = sp.edit()
        if (edit != null) {
            // Key is userId + "_" + the constant, e.g.
            // "123_sp_special_focus_concern_notification".
            edit.putBoolean(LoginManager.getInstance().userId + "_" + SP_CONCERN_NOTIFICATION_KEY, enabled)
            // commit writes synchronously on the calling thread and reports success as a boolean.
            val result: Boolean = edit.commit()
            IMLogger.logWarn(TAG, "saveConcernVipSettingsToDiskCache result = $result")
        }
    }

    private fun getConcernVipSettingsFromCache(): Boolean {
        val sp: SharedPreferences = DinggovAppContext.getApplication().getSharedPreferences(
            "TaurusIm", Context.MODE_PRIVATE
        )
        // Defaults to false when nothing has been stored for this user, e.g. before the first
        // successful fetch.
        val switch: Boolean = sp.getBoolean(LoginManager.getInstance().userId + "_" + SP_CONCERN_NOTIFICATION_KEY, false)
        IMLogger.logWarn(TAG, "getConcernVipSettingsFromCache switch = $switch")
        return switch
    }

    /**
     * Maps the cached switch to 1 or 0, e.g. {"import_msg_undisturb_group":1}; if put throws, the
     * logged error leaves "{}".
     */
    fun buildConcernVipSettingsJson(): String {
        val json = org.json.JSONObject()
        try {
            json.put("import_msg_undisturb_group", if (getConcernVipSettingsFromCache()) 1 else 0)
        } catch (e: JSONException) {
            IMLogger.logException(TAG, "buildConcernVipSettings error", e)
        }
        return json.toString()
    }


}
