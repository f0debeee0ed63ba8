/*
 * Plays a meeting's live stream in a zoomable video view and keeps the screen in step with the
 * activity's shared MeetingLiveViewModel. LiveData observers for the stream lists, the chosen pull
 * info, screen sharing, the sharer's name, viewer counts and the speaker pick a quality, update
 * labels and call one of three playback paths. startPlay sets a new source and prepares it, while
 * switchPlay and switchPlaySource swap the source on the running player with changeDataSource. The
 * chosen stream is kept in LiveSessionManager.pullInfo and landscape mode in
 * LiveSessionManager.isFloating, and later events read both back. Player errors show a retry
 * button that reloads the streams; a successful prepare hides it again.
 */
package com.alibaba.taurus.avmeeting.live.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.ui.BaseFragment
import com.alibaba.dinggov.ui.actionsheet.OnItemClickListener
import com.alibaba.dinggov.ui.actionsheet.TaurusActionSheet
import com.alibaba.dinggov.ui.actionsheet.item.BaseActionItem
import com.alibaba.dinggov.ui.actionsheet.item.NormalActionItem
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.dinggov.ui.widget.TaurusProgressDialog
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.live.LiveSessionManager
import com.alibaba.taurus.avmeeting.live.R
import com.alibaba.taurus.avmeeting.live.model.MeetingLiveInfo
import com.alibaba.taurus.avmeeting.live.model.MeetingLiveInfo.PullInfo
import com.alibaba.taurus.avmeeting.live.model.MeetingLiveInfo.PullStreams
import com.alibaba.taurus.avmeeting.live.ui.adapter.QualitySelectAdapter
import com.alibaba.taurus.avmeeting.impl.ui.widget.SpeakTipView
import com.alibaba.taurus.avmeeting.live.utils.LiveUtils
import com.alibaba.taurus.avmeeting.live.utils.MeetingLiveLogger
import com.alibaba.taurus.avmeeting.live.viewmodel.MeetingLiveViewModel
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.taurus.uikit.widget.ZoomFrameLayout
import com.alibaba.taurus.videoplayer.api.IPlayer
import com.alibaba.taurus.videoplayer.api.model.DataSource
import com.alibaba.taurus.videoplayer.api.model.ErrorInfo
import com.alibaba.taurus.videoplayer.api.widget.VideoView

/**
 * The view model is fetched with the activity as scope, so any fragment of the same activity that
 * asks for MeetingLiveViewModel gets this same instance and its LiveData.
 */
class MeetingLiveFragment : BaseFragment() {
    lateinit var meetingLiveViewModel: MeetingLiveViewModel
    lateinit var adapter: QualitySelectAdapter
    lateinit var liveVideoView: VideoView
    private var progressDialog: TaurusProgressDialog? = null
    /**
     * Set just before a quality or source switch; the next onPrepared clears it and shows the
     * transform-success toast, so it stays set until some later prepare completes.
     */
    private var transforming = false
    /**
     * Its span count is reset to the number of qualities whenever a stream list arrives, so all
     * choices sit on a single row.
     */
    lateinit var layoutManager: GridLayoutManager
    /**
     * Wraps the video view so it can be zoomed; both layout switches reset its scale to 1.
     */
    lateinit var zoomFrameLayout: ZoomFrameLayout

    companion object {
        const val TAG = "MeetingLiveFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Builds the player in code rather than in the layout: a VideoView with its listeners
     * attached, wrapped in a touch-enabled ZoomFrameLayout, both filling and centred in
     * video_container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        meetingLiveViewModel = ViewModelProviders.of(requireActivity()).get(MeetingLiveViewModel::class.java)
        val view = inflater.inflate(R.layout.fragment_meeting_live, container, false)
        liveVideoView = VideoView(requireContext())
        // Listeners are attached here, before onViewCreated observes any stream list that would
        // give the player a source.
        initLiveVideoListener()
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        liveVideoView.layoutParams = layoutParams
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        this.zoomFrameLayout = ZoomFrameLayout(requireContext())
        this.zoomFrameLayout.addView(liveVideoView)
        this.zoomFrameLayout.setIsCanTouch(true)
        this.zoomFrameLayout.layoutParams = params
        val layout = view.findViewById<RelativeLayout>(R.id.video_container)
        layout.addView(this.zoomFrameLayout)
        return view
    }

    /**
     * Only the SEI, error and prepared listeners do work; the complete and video-size listeners
     * are empty.
     */
    private fun initLiveVideoListener() {
        liveVideoView.setOnSeiDataListener(seiDataListener)
        liveVideoView.setOnErrorListener(errorListener)
        liveVideoView.setOnCompleteListener(IPlayer.OnCompleteListener { })
        liveVideoView.setOnPreparedListener(object : IPlayer.OnPreparedListener {
            override fun onPrepared() {
                // A successful prepare means a source loaded, so the retry button from an earlier
                // error is hidden and playing is set to true.
                val btnRetry = view?.findViewById<LinearLayout>(R.id.btnRetry)
                btnRetry?.visibility = View.GONE
                meetingLiveViewModel.playing.value = true
                MeetingLiveLogger.logDebug(TAG, "meeting prepared")
                // Only a prepare that follows a quality or source switch toasts; the first
                // playback after startPlay does not, unless a switch set the flag before it.
                if (transforming) {
                    transforming = false
                    val message = DinggovAppContext.getApplication().getString(R.string.meeting_transform_success)
                    LiveUtils.showToast(message)
                }
                // While someone shares a screen and landscape mode is off, the play container
                // takes the video view's current height, e.g. a 600px-tall video view makes the
                // container 600px tall.
                if (isLandscape) {
                    MeetingLiveLogger.logWarn(TAG, "landscape_control_btn: ${liveVideoView.height}")
                    // The nullable lookup first checks that the view still exists, because
                    // requireView in the next lines would throw otherwise.
                    if (view?.findViewById<FrameLayout>(R.id.live_play_container) != null && !LiveSessionManager.isFloating) {
                        val container = requireView().findViewById<FrameLayout>(R.id.live_play_container)
                        val layoutParams = container.layoutParams
                        layoutParams.height = liveVideoView.height
                        requireView().findViewById<FrameLayout>(R.id.live_play_container).layoutParams = layoutParams
                    }
                }
            }
        })
        liveVideoView.setOnVideoSizeChangedListener(IPlayer.OnVideoSizeChangedListener { _, _ -> })
    }

    /**
     * Wires the picker, the buttons and every LiveData observer; the observers use the fragment as
     * lifecycle owner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<IconFontImageView>(R.id.live_icon).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.live_num).visibility = View.VISIBLE
        adapter = QualitySelectAdapter(requireContext())
        requireView().findViewById<RecyclerView>(R.id.claritySelectRecyclerview).adapter = adapter
        layoutManager = GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.claritySelectRecyclerview).layoutManager = layoutManager
        // Picking a quality hides the picker, marks the choice, arms the toast and swaps the
        // source; switchPlay uses the desktop URL when floating and the mobile URL otherwise.
        adapter.itemClickListener = { position, info ->
            requireView().findViewById<RelativeLayout>(R.id.claritySelectRecyclerviewBg).visibility = View.GONE
            applyQuality(info)
            transforming = true
            switchPlay(info)
        }

        meetingLiveViewModel.getLiveStatus().observe(this, elapsedTimeObserver)
        // Ignores null or empty lists; with three qualities the grid gets three columns. The false
        // flag makes updatePullList start a fresh prepare rather than swapping the source.
        meetingLiveViewModel.pullList.observe(this, object : Observer<List<PullInfo>> {
            override fun onChanged(pullInfos: List<PullInfo>?) {
                if (pullInfos != null && pullInfos.isNotEmpty()) {
                    adapter.setItems(pullInfos)
                    layoutManager.setSpanCount(pullInfos.size)
                    updatePullList(pullInfos, false)
                }
            }
        })
        // Same handling as pullList, except the true flag swaps the source on the running player
        // through switchPlay.
        meetingLiveViewModel.streamList.observe(this, object : Observer<List<PullInfo>> {
            override fun onChanged(pullInfos: List<PullInfo>?) {
                if (pullInfos != null && pullInfos.isNotEmpty()) {
                    adapter.setItems(pullInfos)
                    layoutManager.setSpanCount(pullInfos.size)
                    updatePullList(pullInfos, true)
                }
            }
        })
        meetingLiveViewModel.watchNumText.observe(this, object : Observer<String> {
            override fun onChanged(s: String?) {
                if (s != null) {
                    val live_num = requireView().findViewById<TextView>(R.id.live_num)
                    live_num.text = s
                }
            }
        })

        meetingLiveViewModel.liveInfo.observe(this, object : Observer<MeetingLiveInfo> {
            override fun onChanged(info: MeetingLiveInfo?) {
                if (info != null) {
                    val tvNumberInfo = this@MeetingLiveFragment.requireView().findViewById<TextView>(R.id.tvNumberInfo)
                    tvNumberInfo.text = DinggovAppContext.getApplication().getString(R.string.avmeeting_live_title, info.title)
                    val tvPresenterName = this@MeetingLiveFragment.requireView().findViewById<TextView>(R.id.tvPresenterName)
                    tvPresenterName.text = info.userName
                }
            }
        })

        // liveUserNum is nullable on the view model, hence the safe call before observing.
        meetingLiveViewModel.liveUserNum?.observe(this, object : Observer<Int> {
            override fun onChanged(integer: Int?) {
                if (integer != null) {
                    val liveUserNum: Int = integer
                    val liveNum = this@MeetingLiveFragment.requireView().findViewById<TextView>(R.id.live_num)
                    liveNum.text = DinggovAppContext.getApplication().getString(R.string.avmeeting_live_num, liveUserNum)
                }
            }
        })

        // 清晰度选择
        requireView().findViewById<TextView>(R.id.tvClarity).setOnClickListener(object : View.OnClickListener {
            // In landscape mode the picker is not shown; liveSwitched is set to true and at once
            // back to null, so LiveData keeps null and a later observer does not receive the stale
            // true.
            override fun onClick(view: View?) {
                if (LiveSessionManager.isFloating) {
                    meetingLiveViewModel.liveSwitched.value = true
                    meetingLiveViewModel.liveSwitched.value = null
                    return
                }
                requireView().findViewById<RelativeLayout>(R.id.claritySelectRecyclerviewBg).visibility = View.VISIBLE
            }
        })
        // 重试
        requireView().findViewById<LinearLayout>(R.id.btnRetry)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Both outcomes only hide the dialog; the callback itself starts no
                        // playback.
                        showProgressDialog()
                        meetingLiveViewModel.loadPullStreams(object : ServiceCallBack<PullStreams>() {
                            override fun onSuccess(data: PullStreams?) {
                                hideProgress()
                            }

                            override fun onFailure(error: BaseErrorMessage) {
                                hideProgress()
                            }
                        })
                    }
                })

        // 挂断
        requireView().findViewById<ImageView>(R.id.imgHangUp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showExitSheet()
            }
        })

        // 空白处隐藏清晰度选择
        requireView().findViewById<View>(R.id.claritySelectRecyclerviewOut).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                requireView().findViewById<RelativeLayout>(R.id.claritySelectRecyclerviewBg)?.visibility = View.GONE
            }
        })

        // 横屏切换
        requireView().findViewById<ImageView>(R.id.landscape_control_btn).setOnClickListener(object : View.OnClickListener {
            // Acts only in portrait: sets loading, turns isFloating on, builds the landscape
            // layout and plays the stored stream's desktop URL (isMobilePlay false).
            override fun onClick(view: View?) {
                if (!LiveSessionManager.isFloating) {
                    meetingLiveViewModel.loading.value = true
                    LiveSessionManager.isFloating = !LiveSessionManager.isFloating
                    enterLandscapeLayout()
                    switchPlaySource(LiveSessionManager.pullInfo, false)
                }
            }
        })
        // 恢复竖屏
        meetingLiveViewModel.screenSharing.observe(this, object : Observer<Boolean> {
            // The value b is never read; any change while floating turns isFloating off, restores
            // the portrait layout and plays the stored stream's mobile URL.
            override fun onChanged(b: Boolean?) {
                if (LiveSessionManager.isFloating) {
                    meetingLiveViewModel.started.value = true
                    LiveSessionManager.isFloating = !LiveSessionManager.isFloating
                    resetPortraitLayout()
                    switchPlaySource(LiveSessionManager.pullInfo, true)
                }
            }
        })
        // 切换拉流链接
        meetingLiveViewModel.pullInfo.observe(this, object : Observer<PullInfo> {
            // The URL follows the current mode: floating plays pcDesktopUrl, portrait plays url.
            override fun onChanged(info: PullInfo?) {
                if (info != null) {
                    applyQuality(info)
                    transforming = true
                    switchPlaySource(info, !LiveSessionManager.isFloating)
                }
            }
        })

        // 切换横竖屏
        meetingLiveViewModel.sharingParticipantName.observe(this, object : Observer<String?> {
            // While floating, only isLandscape is updated from whether a name is present; no
            // stream switch happens until portrait mode.
            override fun onChanged(s: String?) {
                if (LiveSessionManager.isFloating) {
                    MeetingLiveLogger.logInfo(TAG, "landscape ignore sei handler")
                    isLandscape = !TextUtils.isEmpty(s)
                    return
                }

                handleSeiUpdate(s)
            }
        })

        // 说话人提示
        meetingLiveViewModel.speakingDisplayName.observe(this, object : Observer<String> {
            override fun onChanged(s: String?) {
                showSpeakTip(s)
            }
        })
    }

    /**
     * Both branches pick the same stream: the last entry of pullList, replaced by any entry
     * flagged isDefault, with the last such entry winning. For example, [A(default), B,
     * C(default)] gives C and [A, B] gives B. A non-empty name sets isLandscape; an empty one
     * clears it and sets speaking to true when floating. Nothing plays if pullList holds no value.
     */
    private fun handleSeiUpdate(sharingParticipantName: String?) {
        if (!TextUtils.isEmpty(sharingParticipantName)) {
            isLandscape = true
            val pullInfos = meetingLiveViewModel.pullList.value
            var selectInfo = pullInfos?.last()
            if (pullInfos != null) {
                for (pullInfo in pullInfos) {
                    if (pullInfo.isDefault) {
                        selectInfo = pullInfo
                    }
                }
            }
            selectInfo?.let {
                switchPlay(it)
            }
        } else {
            if (LiveSessionManager.isFloating) {
                meetingLiveViewModel.speaking.value = true
            }
            isLandscape = false
            val pullInfos = meetingLiveViewModel.pullList.value
            var selectInfo = pullInfos?.last()
            if (pullInfos != null) {
                for (pullInfo in pullInfos) {
                    if (pullInfo.isDefault) {
                        selectInfo = pullInfo
                    }
                }
            }
            selectInfo?.let {
                switchPlay(it)
            }
        }
    }

    /**
     * True while a participant shares a screen; onPrepared reads it to resize the play container.
     */
    var isLandscape = false

    /**
     * Null or empty shows the no-talk state, so the non-null assertion is reached only with a
     * non-empty name.
     */
    private fun showSpeakTip(speakingDisplayName: String?) {
        if (TextUtils.isEmpty(speakingDisplayName)) {
            val speakTipView = view?.findViewById<SpeakTipView>(R.id.speakTipView)
            speakTipView?.showNoTalk()
        } else {
            val speakTipView = view?.findViewById<SpeakTipView>(R.id.speakTipView)
            speakTipView?.showTalkingInfo(speakingDisplayName!!)
        }
    }

    /**
     * Keeps the quality already chosen in this session when possible: if
     * LiveSessionManager.pullInfo has a non-empty url and its code matches an entry in the new
     * list, that entry is played and the method returns. For example, a stored code of hd with the
     * list [sd(default), hd] keeps hd. screenChanged picks switchPlay, which swaps the source,
     * over startPlay, which prepares anew.
     */
    private fun updatePullList(pullInfos: List<PullInfo>, screenChanged: Boolean) {
        LiveSessionManager.pullInfo?.let {
            if (!TextUtils.isEmpty(it.url))
                for (pullInfo in pullInfos) {
                    if (TextUtils.equals(pullInfo.code, LiveSessionManager.pullInfo?.code)) {
                        applyQuality(pullInfo)
                        if (screenChanged) switchPlay(pullInfo) else startPlay(pullInfo)
                        return
                    }
                }
        }

        // Fallback when nothing matches: the last entry, overridden by the last one flagged
        // isDefault.
        var selectInfo = pullInfos.last()
        for (pullInfo in pullInfos) {
            if (pullInfo.isDefault) {
                selectInfo = pullInfo
            }
        }
        applyQuality(selectInfo)
        if (screenChanged) {
            switchPlay(selectInfo)
        } else {
            startPlay(selectInfo)
        }
    }

    /**
     * Weight 1 with width 0 lets the speaker tip share the row's remaining width again; the
     * landscape button comes back and the zoom is reset.
     */
    private fun resetPortraitLayout() {
        val speakTipView = requireView().findViewById<SpeakTipView>(R.id.speakTipView)
        val layoutParams = speakTipView.layoutParams as LinearLayout.LayoutParams
        layoutParams.weight = 1f
        layoutParams.width = 0
        requireView().findViewById<SpeakTipView>(R.id.speakTipView).layoutParams = layoutParams
        val landscapeControlBtn = view?.findViewById<ImageView>(R.id.landscape_control_btn)
        landscapeControlBtn?.visibility = View.VISIBLE
        zoomFrameLayout.setScale(1f)
    }

    /**
     * Clears speaking, fixes the speaker tip at 343dp with no weight, puts the screen-share child
     * fragment in landscapeVisibleContainer on the back stack, hides the landscape button and
     * resets the zoom.
     */
    private fun enterLandscapeLayout() {
        meetingLiveViewModel.speaking.value = null
        val speakTipView = requireView().findViewById<SpeakTipView>(R.id.speakTipView)
        val layoutParams = speakTipView.layoutParams as LinearLayout.LayoutParams
        layoutParams.weight = 0f
        layoutParams.width = LiveUtils.dpToPx(DinggovAppContext.getApplication(), 343f)
        requireView().findViewById<SpeakTipView>(R.id.speakTipView).layoutParams = layoutParams
        childFragmentManager.beginTransaction().replace(R.id.landscapeVisibleContainer, MeetingLiveScreenShareFragment()).addToBackStack(null).commit()
        val landscapeControlBtn = requireView().findViewById<ImageView>(R.id.landscape_control_btn)
        landscapeControlBtn.visibility = View.GONE
        zoomFrameLayout.setScale(1f)
    }

    /**
     * The VideoView is created anew with each view, so playback is stopped together with it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        liveVideoView.stopPlayback()
    }


    /**
     * Keeps the adapter's highlighted item and the clarity label in step with the stream being
     * played.
     */
    private fun applyQuality(newInfo: PullInfo) {
        adapter.selectedInfo = newInfo
        requireView().findViewById<TextView>(R.id.tvClarity).text = newInfo.name
        adapter.notifyDataSetChanged()
    }

    /**
     * Always uses the mobile url whatever the mode, stores the stream in the session before
     * setting the source, and calls prepare, which leads to onPrepared.
     */
    private fun startPlay(info: PullInfo) {
        MeetingLiveLogger.logDebug(TAG, "startPlay new info:  ${info.code} ${info.url}")
        val source = DataSource()
        source.setUrl(info.url)
        LiveSessionManager.pullInfo = info
        liveVideoView.setDataSource(source)
        liveVideoView.prepare()
    }

    /**
     * Picks the URL from the current isFloating mode and swaps the source with changeDataSource,
     * without calling prepare here.
     */
    private fun switchPlay(info: PullInfo) {
        MeetingLiveLogger.logDebug(TAG, "switchPlay new info:  ${info.code} ${info.url}")
        val source = DataSource()
        if (LiveSessionManager.isFloating)
            source.setUrl(info.pcDesktopUrl)
        else
            source.setUrl(info.url)
        LiveSessionManager.pullInfo = info
        liveVideoView.changeDataSource(source)
    }


    /**
     * Unlike switchPlay, the URL is chosen by the caller's flag rather than by isFloating, so
     * callers can pick the mode they are switching into. A null stream is logged and nothing
     * changes.
     */
    private fun switchPlaySource(pullInfo: PullInfo?, isMobilePlay: Boolean) {

        if (pullInfo == null) {
            MeetingLiveLogger.logError(TAG, "switchPlaySource pullInfo is null")
            return
        }

        if (isMobilePlay) {
            // The inner conditions repeat the outer test, so the mobile log line prints url and
            // the pc line prints pcDesktopUrl.
            MeetingLiveLogger.logDebug(TAG, "switchPlaySource info mobile:  ${pullInfo.code} ${if (isMobilePlay) pullInfo.url else pullInfo.pcDesktopUrl}")
        } else {
            MeetingLiveLogger.logDebug(TAG, "switchPlaySource info pc:  ${pullInfo.code} ${if (isMobilePlay) pullInfo.url else pullInfo.pcDesktopUrl}")
        }

        val source = DataSource()
        if (isMobilePlay) {
            source.setUrl(pullInfo.url)
        } else {
            source.setUrl(pullInfo.pcDesktopUrl)
        }

        LiveSessionManager.pullInfo = pullInfo
        liveVideoView.changeDataSource(source)
    }

    /**
     * The bytes are turned into a string only for the log, using the platform default charset; the
     * view model receives the raw bytes.
     */
    private val seiDataListener = object : IPlayer.OnSeiDataListener {
        override fun onSeiData(type: Int, data: ByteArray) {
            val seiData = String(data)
            MeetingLiveLogger.logDebug(TAG, "onSeiData type = $type,$seiData")
            meetingLiveViewModel.onSeiReceived(data)
        }
    }

    /**
     * The value is shown as text exactly as received; the nullable view lookup skips updates that
     * arrive after the view is gone.
     */
    private val elapsedTimeObserver = object : Observer<String?> {
        override fun onChanged(milliseconds: String?) {
            val elapsedTime = this@MeetingLiveFragment.view?.findViewById<TextView>(R.id.tvElapsedTime)
            elapsedTime?.text = milliseconds
        }
    }

    /**
     * Each player error shows the retry button, logs the message and records a trace event with
     * the error code and message.
     */
    private val errorListener: IPlayer.OnErrorListener = object : IPlayer.OnErrorListener {
        override fun onError(info: ErrorInfo) {
            showRetryButton()
            MeetingLiveLogger.logDebug(TAG, "OnError " + info.msg)
            TraceUtils.logEventWithSubType("avmeeting", "meeting_live_play_error", info.code.toString(), info.msg)
        }
    }

    /**
     * Consumes the back press only once live info has loaded, by showing the exit sheet; before
     * that, false lets the default back handling run.
     */
    override fun onBackPressed(): Boolean {
        return if (meetingLiveViewModel.liveInfo.value != null) {
            showExitSheet()
            true
        } else {
            false
        }
    }

    /**
     * The sheet holds a single exit item whose click opens the leave confirmation for the current
     * activity, if the fragment still has one.
     */
    private fun showExitSheet() {
        val actionItems = ArrayList<BaseActionItem>()
        val exitItem: BaseActionItem = NormalActionItem.create("live", DinggovAppContext.getApplication()
                .getString(R.string.meeting_live_exit)).setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(parent: View?, name: String?, index: Int) {
                activity?.let { LiveUtils.showLeaveLiveConfirm(it, meetingLiveViewModel) }
            }
        })
        actionItems.add(exitItem)
        val menu: TaurusActionSheet = TaurusActionSheet.Builder("show").setHeaderTitle(DinggovAppContext.getApplication().getString(R.string.meeting_live_select_operate))
                .addItems(actionItems).build()
        menu.show(activity)
    }

    /**
     * One dialog instance is created lazily and reused for every retry; it can be cancelled by the
     * user.
     */
    private fun showProgressDialog() {
        if (progressDialog == null) progressDialog = TaurusProgressDialog()
        val option = TaurusProgressDialog.ProgressOption()
        option.cancelable = true
        progressDialog!!.show(activity, option)
    }

    /**
     * Does nothing if no dialog was ever created.
     */
    fun hideProgress() {
        if (progressDialog != null) progressDialog!!.dismiss()
    }

    /**
     * Skipped when the error arrives after the view is gone.
     */
    private fun showRetryButton() {
        val button = view?.findViewById<LinearLayout>(R.id.btnRetry)
        if (button != null) button.visibility = View.VISIBLE
    }
}
