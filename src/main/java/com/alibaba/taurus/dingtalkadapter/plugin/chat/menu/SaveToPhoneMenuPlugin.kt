/*
 * Adds a "save to phone" entry to the video preview menu and, when it is chosen, writes the cached
 * video bytes to the gallery. play must run first: it records the video URL, file name, play info
 * and activity that every later step reads. getMenu shows the entry only when saving is enabled,
 * the conversation is known and the video is fully cached. isMenuSupported then obtains storage
 * permissions through one of two paths before calling saveVideoToGallery. Each save result is
 * toasted, tracked as a user event and reported through VideoTool.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu

import android.Manifest
import android.text.TextUtils
import android.widget.Toast
import com.alibaba.android.dingtalk.permission.compat.PermissionCompat
import com.alibaba.android.dingtalk.permission.compat.avoid.PermissionCallbackAdapter
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils
import com.alibaba.android.dingtalkim.plugininterface.IVideoPreviewMenuPlugin
import com.alibaba.android.dingtalkim.video.handler.BaseVideoHandler
import com.alibaba.android.dingtalkim.video.handler.VideoPlayInfo
import com.alibaba.android.dingtalkui.utils.MainLooperHandler
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.MD5Util
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.cache.Cache
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMConfigUtil
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.im.utils.VideoTool
import com.alibaba.taurus.media.video.utils.VideoUtils
import com.alibaba.taurus.user.interfaze.service.UserTrackService
import com.alibaba.taurus.utils.permission.PermissionUtil
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.context.IMModule

@RegisterPlugin("im_video_msg_save_to_phone_plugin")
open class SaveToPhoneMenuPlugin : IVideoPreviewMenuPlugin {

    /**
     * Also the cache key; it stays empty until play receives a non-empty URL, and an empty value
     * hides the menu.
     */
    private var videoUrl: String = ""
    /**
     * Used as the gallery file name, with ".mp4" appended by the save call.
     */
    private var videoFileName: String = ""
    private var videoPlayInfo: VideoPlayInfo? = null
    /**
     * Needed only for the runtime permission request on the gov-permission path; if still null,
     * that path does nothing.
     */
    private var activity: DingtalkBaseActivity? = null
    /**
     * Request code handed to PermissionCompat.requestPermissions.
     */
    private var permissionRequestCode = 0


    companion object {
        /**
         * Read and write storage are checked and requested together; both must be granted for the
         * save to run.
         */
        private val PERMISSIONS = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        private const val LOG_TAG = "SaveToPhoneMenuPlugin"
    }

    /**
     * An empty URL leaves any earlier videoUrl in place, while the file name is always
     * overwritten, either from the info or from the fallback below.
     */
    override fun play(activity: DingtalkBaseActivity, info: VideoPlayInfo, callback: BaseVideoHandler.VideoHandlerCallback?, path: String?) {
        this.videoPlayInfo = info
        this.activity = activity
        if (!TextUtils.isEmpty(info.videoUrl)) {
            this.videoUrl = info.videoUrl
        }
        if (!TextUtils.isEmpty(info.videoFileName)) {
            this.videoFileName = info.videoFileName
        } else {
            // Hashing the current millisecond time gives a fresh name per call, so unnamed videos
            // saved at different moments do not share a name.
            this.videoFileName = MD5Util.getStringMD5(System.currentTimeMillis().toString())
        }
    }

    /**
     * All three conditions must hold before the cache is consulted, and the cached entry must
     * exist and pass its integrity check; otherwise the entry is hidden.
     */
    override fun getMenu(): MenuObject? {
        if(CDocumentsInterfaceManager.isSaveEnabled() && !isConversationMissing() && !TextUtils.isEmpty(videoUrl)) {
            val cache = Doraemon.getArtifact("CACHE") as com.alibaba.doraemon.cache.Cache
            if(cache.has(videoUrl) && cache.read(videoUrl).isIntegrity()) {
                // isMenuSupported does not check this id, so any menu object passed to it triggers
                // the save.
                return MenuObject(1, DinggovAppContext.getApplication().getString(R.string.media_img_save_to_phone))
            }
        }
        return null
    }

    /**
     * An empty or absent cid counts as "not missing", so the menu is allowed; otherwise the
     * conversation is looked up in memory only and judged by ConversationUtils.isInvalid.
     */
    private fun isConversationMissing(): Boolean {
        if (videoPlayInfo?.cid.isNullOrEmpty()) {
            return false
        }
        val service = IMModule.getInstance().getService(ConversationService::class.java)
        return ConversationUtils.isInvalid(service.getConversationFromMemory(videoPlayInfo?.cid))
    }

    /**
     * Performs the save as a side effect. It returns false only when the URL is not cached, and
     * true otherwise, even if permission is later denied, since the save finishes asynchronously.
     */
    override fun isMenuSupported(menu: MenuObject): Boolean {
        val cache = Doraemon.getArtifact("CACHE") as com.alibaba.doraemon.cache.Cache
        if(!cache.has(videoUrl)) {
            return false
        }
        // The gov flag picks PermissionCompat with an activity-bound request; otherwise
        // PermissionUtil requests with the application context.
        if (IMConfigUtil.isGovPermissionEnabled()) {
            val hasPermission =
                PermissionCompat.hasSelfPermissions(DinggovAppContext.getApplication(), *PERMISSIONS)
            if (hasPermission) {
                // Already granted, so the save starts immediately without prompting.
                saveVideoToGallery(cache)
            } else {
                activity?.let {
                    PermissionCompat.requestPermissions(
                        it,
                        permissionRequestCode,
                        PERMISSIONS,
                        object : PermissionCallbackAdapter() {
                            override fun grant() {
                                saveVideoToGallery(cache)
                            }

                            override fun onDenied() {
                                ToastUtil.showToast(
                                    DinggovAppContext.getApplication(),
                                    DinggovAppContext.getApplication()
                                        .getString(R.string.media_save_video_permission)
                                )
                            }

                            override fun onNeverAsk() {
                                ToastUtil.showToast(
                                    DinggovAppContext.getApplication(),
                                    DinggovAppContext.getApplication()
                                        .getString(R.string.media_save_video_permission)
                                )
                            }
                        })
                }
            }
        } else {
            PermissionUtil.with(DinggovAppContext.getApplication(), PERMISSIONS)
                .onDenied { showPermissionDeniedToast() }
                .onGranted { saveVideoToGallery(cache) }
                .request()
        }
        return true
    }

    private fun showPermissionDeniedToast() {
        ToastUtil.showToast(DinggovAppContext.getApplication(), DinggovAppContext.getApplication()
            .getString(R.string.media_save_video_permission))
    }

    /**
     * Reads the whole cached payload for videoUrl; callers have already confirmed the cache entry
     * exists.
     */
    private fun saveVideoToGallery(cache: Cache) {

        VideoUtils.saveVideoToGallery(cache.read(videoUrl).cacheData, videoFileName, ".mp4", object : VideoUtils.Callback {
            override fun onFailure(t: Throwable) {
                // Toasts are posted to the main looper so they are shown from the main thread
                // whatever thread runs the callback.
                MainLooperHandler.getInstance().post {
                    IMLogger.logException(LOG_TAG, "saveVideoToGallery", t)
                    Toast.makeText(DinggovAppContext.getApplication(), R.string.media_img_save_success, Toast.LENGTH_SHORT).show()
                }
                // Tracking and reporting run directly in the callback, not inside the posted
                // block.
                trackSaveResult(false)
                reportOperatorLog(false)
            }

            override fun onSuccess(path: String) {
                MainLooperHandler.getInstance().post {
                    Toast.makeText(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.media_video_saved_location) + path, Toast.LENGTH_SHORT).show()
                }
                trackSaveResult(true)
                reportOperatorLog(true)
            }
        })
    }

    /**
     * Does nothing when play was never called or UserTrackService is unavailable; the message id
     * is both the event argument and the "mid" map entry.
     */
    private fun trackSaveResult(success: Boolean) {
        videoPlayInfo?.let {
            val userTrackService = BundlePlatform.getService(UserTrackService::class.java)
            if (userTrackService != null) {
                val map: MutableMap<String, String> = HashMap(4)
                map["cid"] = it.cid
                map["mid"] = it.messageId.toString()
                map["operateSuccess"] = success.toString()
                userTrackService.trackEvent(
                    "VideoDownload",
                    it.messageId.toString(),
                    DinggovAppContext.getApplication()
                        .getString(R.string.im_save_to_gallery),
                    map
                )
            }
        }
    }

    /**
     * Any exception, for example from converting the URL to a media id, is logged and swallowed so
     * a reporting failure cannot disturb the save flow.
     */
    private fun reportOperatorLog(success: Boolean) {
        try {
            val mediaId = MediaIdUtils.toMediaId(videoUrl)
            var cid = ""
            var messageId: Long = 0
            var senderId: Long = 0
            videoPlayInfo?.let {
                cid = it.cid
                messageId = it.messageId
                // A missing message gives sender id 0, matching the defaults used when
                // videoPlayInfo is null.
                senderId = it.message?.senderId() ?: 0
            }

            VideoTool.reportVideoDownload(mediaId, messageId, cid, senderId, success)
        } catch (e: Exception) {
            IMLogger.logException(LOG_TAG,
                "reportUserOperatorLogsToLogHub exception",
                e)
        }
    }

}
