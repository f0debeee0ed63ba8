/*
 * Supplies a meeting banner to the IM header. initView stores the host's controller and asks the
 * server for banners, keeping the first "during" meeting with reminder text in currentMeeting.
 * createView builds a NormalNotificationItem, holds its view weakly and fills it from
 * currentMeeting, and updateImBanner rebinds the text on the main thread. Tapping joins the
 * meeting unless a session is already running or a live stream needs confirming; closing hides the
 * banner and tells the server. Nothing shows until initView has supplied a controller.
 */
package com.alibaba.taurus.avmeeting.impl.plugin

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.showNewMeetingConfirmDialog
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.api.AVLiveInterface
import com.alibaba.taurus.avmeeting.api.action.VideoMeetingAction
import com.alibaba.taurus.avmeeting.api.model.MeetingListModel
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.api.AVMeetingApiManager
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingActivity
import com.alibaba.taurus.avmeeting.impl.ui.widget.notification.NormalNotificationItem
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.showCenterToast
import com.alibaba.taurus.im.header.HeaderNotificationController
import com.alibaba.taurus.im.header.HeaderNotificationView
import java.lang.ref.WeakReference

class AVMeetingImHeaderView : HeaderNotificationView {
    // 识别标识
    private val logTag = "HeaderNotificationPlugin";
    override fun getIdentifier(): String {
        return logTag
    }

    // 用于标识banner类型的标志
    override fun getViewType(): Int {
        return 100000
    }

    /**
     * The meeting the banner currently stands for. It is replaced by fetchImBanner and
     * showMeetingBanner, and it is read by the click handlers and by hideImBanner's code check.
     */
    var currentMeeting: MeetingListModel? = null

    var notificationItem: NormalNotificationItem = NormalNotificationItem();
    var controller: HeaderNotificationController? = null;

    // 使用弱引用记录
    private var itemViewRef: WeakReference<View>? = null

    override fun bindController(controller: HeaderNotificationController?) {
    }

    override fun initView(context: Context?, controller: HeaderNotificationController?) {
        this.controller = controller
        fetchImBanner()
    }

    /**
     * Fills the view from whatever currentMeeting holds at the time of the call, so it works
     * whether the server reply came before or after it. The final updateImBanner shows the banner
     * only if a controller and a title exist.
     */
    override fun createView(
        context: Context?,
        parent: ViewGroup?,
        controller: HeaderNotificationController?
    ): View {
        notificationItem.content = currentMeeting?.remindMsg
        val app = DinggovAppContext.getApplication();
        notificationItem.textColor = app.resources.getColor(R.color.taurusColorBlue)
        notificationItem.contentClickListener = View.OnClickListener {
            // An ongoing session takes priority: the user is told and sent back to it, and no join
            // is attempted.
            if (MeetingSessionManager.isMeetingBusy()) {
                showCenterToast(MeetingSessionManager.getAlreadyInMeetingMessage())
                MeetingSessionManager.navigateToCurrentMeeting()
                return@OnClickListener
            }
            // 跳转前询问用户是否要关闭直播
            val liveInterface: AVLiveInterface? = AVLiveInterface.getInstance()
            if (null != liveInterface && liveInterface.isLiveOn) {
                // The confirmation dialog needs a FragmentActivity; with any other context, a
                // running live stream does not block the join.
                if (context is FragmentActivity) {
                    showNewMeetingConfirmDialog(context) {
                        openMeeting(context)
                    }
                    return@OnClickListener
                }
            }
            openMeeting(context)
        }

        // Hides locally first, then asks the server to close the banner for the current meeting
        // code, with no callback.
        notificationItem.closeClickListener = View.OnClickListener {
            controller?.hide()
            endMeeting()
        }

        // Only a weak reference is kept, so the view can be collected with its host, after which
        // updateImBanner finds it gone.
        val itemView: View = notificationItem.createView(context, null)
        itemViewRef = WeakReference(itemView)
        updateImBanner(currentMeeting?.remindMsg)
        return itemView
    }

    fun openMeeting(context: Context?) {
        val meetingInfo = currentMeeting;
        if (meetingInfo == null) {
            MeetingLogger.logError(logTag, "meeting info is null, hide banner")
            hideBanner()
            return;
        }

        val action = VideoMeetingAction.generateJoinAction(
            VideoMeetingAction.AVMEETING_JOIN_TYPE_IMBANNER,
            meetingInfo
        )
        // A null context throws here; the join action carries the IM-banner join type and the full
        // meeting model.
        VideoMeetingActivity.start(context!!, action)
    }

    /**
     * 首次打开IM，请求服务端当前是否有未关闭的纵向通知
     */
    fun fetchImBanner() {
        AVMeetingApiManager.getImBannerList(object : BaseServiceCallBack<List<MeetingListModel>> {
            // Failures are ignored, leaving the existing banner state as it is.
            override fun onError(errorMsg: BaseErrorMessage?) {
            }

            override fun onSuccess(result: List<MeetingListModel>?) {
                handleBannerList(result)
            }

            private fun handleBannerList(meetingInfoList: List<MeetingListModel>?) {
                val runningMeeting = meetingInfoList?.filter {
                    it.meetingStatus == "during"
                }
                if (runningMeeting.isNullOrEmpty()) {
                    // 服务端认为全部会议都关闭了，也需要同步通知客户端
                    hideBanner()
                } else {
                    MeetingLogger.logDebug(logTag, "showImBanner")
                    // If this first running meeting has empty reminder text, nothing changes: the
                    // banner is neither shown nor hidden, and currentMeeting keeps its old value.
                    val targetMeeting = runningMeeting[0]
                    // 标题不为空才占位
                    if (!TextUtils.isEmpty(targetMeeting?.remindMsg)) {
                        currentMeeting = runningMeeting[0]
                        updateImBanner(currentMeeting!!.remindMsg)
                    }
                }
            }
        })
    }

    private fun endMeeting() {
        AVMeetingApiManager.closeBanner(currentMeeting?.meetingCode, null)
    }

    /**
     * Returns early on an empty title or before initView has run, so calls made at those times are
     * dropped rather than queued.
     */
    private fun updateImBanner(title: String?) {
        if (TextUtils.isEmpty(title)) {
            MeetingLogger.logError(logTag, "updateImBanner title is null")
            return
        }
        if (controller == null) {
            MeetingLogger.logError(logTag, "updateImBanner controller is not ready, ignore")
            return
        }

        // show is called before the view check, so when the weak view is gone the text is not
        // rebound and only a log line and trace event -1001 are recorded.
        ThreadPool.getMainHandler().post(Runnable {
            controller?.show()
            val itemView: View? = itemViewRef?.get()
            if (itemView == null) {
                MeetingLogger.logError(logTag, "itemView is null, ignore")
                TraceUtils.logEventWithSubType(
                    "avmeeting",
                    "av_im_banner_show_exception",
                    "-1001",
                    "im banner error"
                )
                return@Runnable
            }
            notificationItem.content = title
            notificationItem.bindView(itemView)
        })
    }

    fun hideImBanner(meetingCode: String) {
        // Acts only when the given code matches currentMeeting's, so a close for another meeting,
        // or any close while no meeting is held, leaves the banner up.
        if (!TextUtils.equals(meetingCode, currentMeeting?.meetingCode)) {
            MeetingLogger.logDebug(
                logTag, "hideImBanner meetingCode is not matched : $meetingCode"
                        + ","
                        + currentMeeting?.meetingCode
            )
            return
        }
        ThreadPool.getMainHandler().post {
            controller?.hide()
        }
    }

    private fun hideBanner() {
        ThreadPool.getMainHandler().post {
            controller?.hide()
        }
    }

    /**
     * Replaces the current meeting without checking its status; if no controller is set yet, the
     * meeting is kept for createView to use later.
     */
    fun showMeetingBanner(meetingItemInfo: MeetingListModel) {
        currentMeeting = meetingItemInfo
        updateImBanner(currentMeeting?.remindMsg);
    }
}
