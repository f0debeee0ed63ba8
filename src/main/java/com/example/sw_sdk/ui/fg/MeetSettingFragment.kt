/*
 * Shows the in-meeting settings panel as a list of toggle and picker rows, and sends each change
 * to the meeting activity, the RTC engine, global Constant flags or a change-meeting-parameter
 * request. steData builds the row titles in arrayList and their on/off values in hashMap from the
 * private flag fields. The adapter is built over those same list and map instances, so later
 * changes to them show after a notify call. Host handover and the update* methods change the flags
 * and the map and then refresh the list, while setStatubarColor and setStatusBarColorByType size
 * the panel as either a full-screen page or a side panel.
 */
package com.example.sw_sdk.ui.fg

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.sw_sdk.R
import com.example.sw_sdk.bean.BitrateType
import com.example.sw_sdk.bean.FrameType
import com.example.sw_sdk.bean.GlobalSettings
import com.example.sw_sdk.bean.MeetingAppConfigBean
import com.example.sw_sdk.bean.ResolutionType
import com.example.sw_sdk.dailog.ResolutionRatioDialog
import com.example.sw_sdk.databinding.FragmentMeetSettingBinding
import com.example.sw_sdk.init.Constant
import com.example.sw_sdk.init.EMHelper
import com.example.sw_sdk.init.SWSdk
import com.example.sw_sdk.init.SwRtcEngie
import com.example.sw_sdk.livedatabus.LiveDataBus
import com.example.sw_sdk.ui.ac.PhoneMeetActivity
import com.example.sw_sdk.ui.utils.ScreenUtils
import com.example.sw_sdk.ui.utils.TextUtils
import com.example.sw_sdk.ui.v2v.MeetSettingAdapter
import com.example.sw_sdk.util.ToastUtil
import com.gyf.immersionbar.ImmersionBar

/**
 * The isHost value decides whether the host-only rows are added in steData. setHostHandover can
 * change it after construction, and the list is rebuilt right after.
 */
class MeetSettingFragment constructor(//用于是否是主持人在变更的时候进行更新数据
    private var isHost: Boolean
) : BaseFragment() {
    /**
     * These flags are the source values that steData copies into hashMap each time it rebuilds the
     * rows. A toggle writes to hashMap directly, and only is_color_enhance is also written back
     * into its field by a toggle.
     */
    private var is_use_beauty = false
    private var is_use_mirror = true
    private var is_show_speaker = true
    private var is_show_share_man = true
    private var is_mute_when_join = true
    private var is_show_water_mark = false
    private var is_forbid_chat = false
    private var is_forbid_hands_up = false
    private var is_video_denoiser = false
    private var is_low_light_enhance = false
    private var is_hide_chat_history = false
    private var is_color_enhance = false
    private var dispatcherId: String = ""
    /**
     * The adapter is created in initListener over arrayList and hashMap. It stays null until then,
     * so the update methods use ?. to do nothing before the view is set up.
     */
    var mMeetSettingAdapter: MeetSettingAdapter? = null
    private var conference_id = 0
    private var binding: FragmentMeetSettingBinding? = null
    /**
     * Each key is a row title from arrayList and each value is that row's switch state. The picker
     * rows are stored as false.
     */
    var hashMap = HashMap<String, Boolean>()
    /**
     * This holds the row titles in display order. Its position matches the adapter position passed
     * to notifyItemChanged.
     */
    var arrayList: ArrayList<String>  = ArrayList()

    /**
     * This method only stores values and does not rebuild rows, so the caller must run steData
     * afterwards, as setHostHandover does. is_color_enhance is not among the parameters and keeps
     * its current value.
     */
    fun setEveryOption(
        is_use_beauty: Boolean,
        is_use_mirror: Boolean,
        is_show_speaker: Boolean,
        is_show_share_man: Boolean,
        is_mute_when_join: Boolean,
        is_show_water_mark: Boolean,
        is_forbid_chat: Boolean,
        is_forbid_hands_up: Boolean,
        is_video_denoiser: Boolean,
        is_low_light_enhance: Boolean,
        is_hide_chat_history: Boolean,
        dispatcherId: String,
        conference_id: Int
    ) {
        this.is_use_beauty = is_use_beauty
        this.is_use_mirror = is_use_mirror
        this.is_show_speaker = is_show_speaker
        this.is_show_share_man = is_show_share_man
        this.is_mute_when_join = is_mute_when_join
        this.is_show_water_mark = is_show_water_mark
        this.is_forbid_chat = is_forbid_chat
        this.is_forbid_hands_up = is_forbid_hands_up
        this.is_video_denoiser = is_video_denoiser
        this.is_low_light_enhance = is_low_light_enhance
        this.is_hide_chat_history = is_hide_chat_history
        this.dispatcherId = dispatcherId
        this.conference_id = conference_id
    }

    override fun getLayoutRes(inflater: LayoutInflater?, container: ViewGroup?): View {
        // If inflater is null, binding stays null and the !! on the next line throws instead of
        // returning a view.
        binding = inflater?.let { FragmentMeetSettingBinding.inflate(it, container, false) }
        return binding?.root!!
    }

    override fun initView(view: View?) {
        super.initView(view)
        setStatubarColor()
    }

    override fun initData() {
        super.initData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isAdded) {
            setStatubarColor()
        }
    }

    private fun setStatubarColor() {
        // When the fragment is hidden or Constant.isHor is set, the panel is laid out as a side
        // panel. Otherwise it fills the full screen width below the status bar.
        if (isHidden || Constant.isHor) {
            binding!!.rootView.setBackgroundColor(
                resources.getColor(
                    R.color.white2
                )
            )
            // The cast requires rootView's parent to be a LinearLayout, and it throws
            // ClassCastException otherwise.
            val params = binding!!.rootView.layoutParams as LinearLayout.LayoutParams
            // The side panel takes half the screen on "ZST" devices and 40% on others. For
            // example, on a 1080 px wide screen that gives 540 px or 432 px after toInt
            // truncation.
            if (TextUtils.equals(SWSdk.getInstance().deviceType, "ZST")) {
                params.width = (ScreenUtils.getScreenWidth(requireContext()) * 0.5).toInt()
            } else {
                params.width = (ScreenUtils.getScreenWidth(requireContext()) * 0.4).toInt()
            }
            params.topMargin = 0
            // The status bar is restyled on every device type except "PAD".
            if (SWSdk.getInstance().deviceType != "PAD") {
                ImmersionBar.with(this).statusBarColor(R.color.white2).statusBarDarkFont(false).init()
            }
            // On pads imageView4 shows the close-right icon. On other devices it is hidden in the
            // side panel layout.
            if (SWSdk.getInstance().deviceIsPad()) {
                binding!!.imageView4.setImageResource(R.mipmap.close_right_icon)
                binding!!.imageView4.visibility = View.VISIBLE
            } else {
                binding!!.imageView4.visibility = View.GONE
            }
            // This second background call replaces the white2 set at the top of the branch, so the
            // panel ends up white.
            binding!!.rootView.setBackgroundColor(resources.getColor(R.color.white))
            // Assigning layoutParams back makes the view request a new layout with the changed
            // width and margin.
            binding!!.rootView.layoutParams = params
        } else {
            binding!!.rootView.setBackgroundColor(resources.getColor(R.color.white))
            val params = binding!!.rootView.layoutParams as LinearLayout.LayoutParams
            params.width = ScreenUtils.getScreenWidth(requireContext())
            // The top margin equal to the status bar height keeps the full-screen panel content
            // below the status bar.
            params.topMargin = ScreenUtils.getStatusHeight(requireContext())
            if (SWSdk.getInstance().deviceType != "PAD") {
                ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init()
            }
            binding!!.imageView4.visibility = View.VISIBLE
            binding!!.rootView.setBackgroundColor(resources.getColor(R.color.white))
            binding!!.rootView.layoutParams = params
        }
    }

    /**
     * Type 0 gives the full-screen layout and any other value gives the side panel. Unlike
     * setStatubarColor, this method does not change the background or the pad close icon.
     */
    fun setStatusBarColorByType(type: Int) {
        // The early return prevents requireContext from throwing when the fragment is not
        // attached.
        if (activity == null) return
        val params = binding!!.rootView.layoutParams as LinearLayout.LayoutParams
        if (type == 0) {
            params.width = ScreenUtils.getScreenWidth(requireContext())
            params.topMargin = ScreenUtils.getStatusHeight(requireContext())
            if (SWSdk.getInstance().deviceType != "PAD") {
                ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init()
            }
            binding!!.imageView4.visibility = View.VISIBLE
        } else {
            if (TextUtils.equals(SWSdk.getInstance().deviceType, "ZST")) {
                params.width = (ScreenUtils.getScreenWidth(requireContext()) * 0.5).toInt()
            } else {
                params.width = (ScreenUtils.getScreenWidth(requireContext()) * 0.4).toInt()
            }
            params.topMargin = 0
            if (SWSdk.getInstance().deviceType != "PAD") {
                ImmersionBar.with(this).statusBarColor(R.color.white2).statusBarDarkFont(false).init()
            }
            binding!!.imageView4.visibility = View.GONE
        }
        binding!!.rootView.layoutParams = params
    }

    override fun initListener() {
        super.initListener()
        // The back view and the empty area both post the same MEET_PAGE_FRAGMENT_BACK event, so
        // whatever observes that key closes the panel.
        binding?.viewBack?.setOnClickListener {
            LiveDataBus.send("MEET_PAGE_FRAGMENT_BACK","关闭设置页面")
        }
        binding?.llEmpty?.setOnClickListener {
            LiveDataBus.send("MEET_PAGE_FRAGMENT_BACK","关闭设置页面")
        }
        // A long press on the title switches Constant.isShowLog only when Constant.SHOW_LOG_ENABLE
        // is true. It always returns true to consume the press.
        binding?.tvTitle?.setOnLongClickListener(object: View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                if (Constant.SHOW_LOG_ENABLE) {
                    Constant.isShowLog = !Constant.isShowLog
                    val s = if (Constant.isShowLog) "开启日志" else "关闭日志"
                    ToastUtil.toastBottom(context, s)
                }
                return true
            }
        })

        // The adapter must exist before steData runs so that its notifyDataSetChanged reaches the
        // RecyclerView.
        mMeetSettingAdapter = MeetSettingAdapter(context, arrayList, hashMap)
        binding?.rvSetting?.apply {
            layoutManager = LinearLayoutManager(this@MeetSettingFragment.context)
            adapter = mMeetSettingAdapter
        }
        // The first build of the rows happens here, after the adapter is attached.
        steData()
        mMeetSettingAdapter!!.setOnItemClick(object : MeetSettingAdapter.ItemClickOnClick {
            @SuppressLint("NotifyDataSetChanged")
            override fun onCheckedState(position: Int, title: String, state: Boolean) {
                when (title) {
                    "开启镜像" -> {
                        //设置调用方法
                        if (activity is PhoneMeetActivity) {
                            (activity as PhoneMeetActivity)
                                .setOpenMirror(state)
                        }
                        hashMap[title] = state
                        mMeetSettingAdapter!!.notifyItemChanged(position)
                    }
                    "开启美颜" -> {
                        //设置调用方法
                        if (activity is PhoneMeetActivity) {
                            (activity as PhoneMeetActivity)
                                .setOpenBeauty(state)
                        }
                        hashMap[title] = java.lang.Boolean.valueOf(state)
                        mMeetSettingAdapter!!.notifyItemChanged(position)
                    }
                    "成员入会时静音" -> {
                        // Each meeting-wide toggle sends its own numeric parameter code, together
                        // with dispatcherId and conference_id from setEveryOption.
                        // PhoneMeetActivity.index++ passes the current shared counter value and
                        // then advances it, so the next request gets the next value.
                        EMHelper.getInstance().sendChangeMeetParamReq(
                            PhoneMeetActivity.index++,
                            dispatcherId,
                            conference_id, 1, state,
                            activity as PhoneMeetActivity
                        )
                        hashMap[title] = java.lang.Boolean.valueOf(state)
                        mMeetSettingAdapter!!.notifyItemChanged(position)
                    }
                    "会议水印设置" -> {
                        EMHelper.getInstance().sendChangeMeetParamReq(
                            PhoneMeetActivity.index++,
                            dispatcherId,
                            conference_id, 0, state,
                            activity as PhoneMeetActivity
                        )
                        hashMap[title] = java.lang.Boolean.valueOf(state)
                        mMeetSettingAdapter!!.notifyItemChanged(position)
                    }
                    "显示发言人" -> {
                        // Constant.SHOW_SPEAKER is set globally before the activity is told, so
                        // any code reading the constant sees the new value.
                        Constant.SHOW_SPEAKER = state
                        if (activity is PhoneMeetActivity) {
                            (activity as PhoneMeetActivity)
                                .setShowSpeaker(state)
                        }
                        hashMap[title] = java.lang.Boolean.valueOf(state)
                        mMeetSettingAdapter!!.notifyItemChanged(position)
                    }
                    "显示共享人" -> {
                        if (activity is PhoneMeetActivity) {
                            (activity as PhoneMeetActivity)
                                .setShowShareMan(state, true)
                        }
                        hashMap[title] = java.lang.Boolean.valueOf(state)
                        mMeetSettingAdapter!!.notifyItemChanged(position)
                    }
                    "显示上下行带宽", "实时带宽" -> {
                        // This title sets both isShowLog and SHOW_AI_LOG. steData reads isShowLog
                        // back when it rebuilds the "实时带宽" row.
                        Constant.isShowLog = state
                        Constant.SHOW_AI_LOG = state
                        hashMap[title] = java.lang.Boolean.valueOf(state)
                        mMeetSettingAdapter!!.notifyItemChanged(position)
                    }
                    "详细信息" -> {
                        Constant.SHOW_AI_LOG = state
                        hashMap[title] = java.lang.Boolean.valueOf(state)
                        mMeetSettingAdapter!!.notifyItemChanged(position)
                    }
                    "暗场景增强" -> {
                        // Here the map is updated and the row redrawn before the activity call. A
                        // null activity makes the !! throw only after the switch has already
                        // changed.
                        hashMap[title] = java.lang.Boolean.valueOf(state)
                        mMeetSettingAdapter!!.notifyItemChanged(position)
                        (activity as PhoneMeetActivity?)!!.setLowLightEnhance(state)
                    }
                    "视频降噪" -> {
                        hashMap[title] = java.lang.Boolean.valueOf(state)
                        mMeetSettingAdapter!!.notifyItemChanged(position)
                        (activity as PhoneMeetActivity?)!!.setVideoDenoiser(state)
                    }
                    "屏蔽聊天记录" -> {
                        EMHelper.getInstance().sendChangeMeetParamReq(
                            PhoneMeetActivity.index++,
                            dispatcherId,
                            conference_id, 4, state,
                            activity as PhoneMeetActivity
                        )
                        hashMap[title] = java.lang.Boolean.valueOf(state)
                        mMeetSettingAdapter!!.notifyItemChanged(position)
                    }
                    "禁止聊天" -> {
                        EMHelper.getInstance().sendChangeMeetParamReq(
                            PhoneMeetActivity.index++,
                            dispatcherId,
                            conference_id, 2, state,
                            activity as PhoneMeetActivity
                        )
                        hashMap[title] = java.lang.Boolean.valueOf(state)
                        mMeetSettingAdapter!!.notifyItemChanged(position)
                    }
                    "禁止举手" -> {
                        EMHelper.getInstance().sendChangeMeetParamReq(
                            PhoneMeetActivity.index++,
                            dispatcherId,
                            conference_id, 3, state,
                            activity as PhoneMeetActivity
                        )
                        hashMap[title] = java.lang.Boolean.valueOf(state)
                        mMeetSettingAdapter!!.notifyItemChanged(position)
                    }
                    "自动开启AI视频增强" -> {
                        // Constant.AUTO_OPEN_AI_ENABLE is both written here and read back by
                        // steData, so this row keeps its state across rebuilds without a field.
                        Constant.AUTO_OPEN_AI_ENABLE = state
                        hashMap[title] = java.lang.Boolean.valueOf(state)
                        mMeetSettingAdapter!!.notifyItemChanged(position)
                    }
                    "色彩增强" -> {
                        if (activity is PhoneMeetActivity) {
                            (activity as PhoneMeetActivity)
                                .setColorEnhance(state)
                        }
                        // Storing the state in the field keeps the switch on or off the next time
                        // steData rebuilds the rows.
                        is_color_enhance = state
                        hashMap[title] = java.lang.Boolean.valueOf(state)
                        mMeetSettingAdapter!!.notifyItemChanged(position)
                    }
                }
            }
        })

        mMeetSettingAdapter?.setOnItemSelectDataClick(object :
            MeetSettingAdapter.OnItemSelectDataClick {

            // The picker rows open a choice dialog instead of switching. The type passed in
            // selects the option list: 1 for resolution, 2 for bitrate and 3 for frame rate.
            override fun onSelectData(title: String, position: Int) {
                when (title) {
                    "视频帧率" -> showSelectDialog(3, position)
                    "上行带宽" -> showSelectDialog(2, position)
                    "分辨率" -> showSelectDialog(1, position)
                }
            }

        })
    }

    @SuppressLint("SuspiciousIndentation")
    private fun showSelectDialog(type: Int, position: Int) {
        val title: String
        var currentTitle = ""
        val strings = ArrayList<String>()
        val resolutionTypes = ArrayList<ResolutionType>()
        val bitrateTypes = ArrayList<BitrateType>()
        val fpsTypes = ArrayList<FrameType>()
        var cur = 0
        when (type) {
            1 -> {
                title = "设置分辨率"
                resolutionTypes.add(ResolutionType.VD_1920x1080)
                resolutionTypes.add(ResolutionType.VD_1280x720)
                resolutionTypes.add(ResolutionType.VD_960x540)
                resolutionTypes.add(ResolutionType.VD_640x360)
                resolutionTypes.add(ResolutionType.VD_480x270)
                resolutionTypes.add(ResolutionType.VD_320x180)
                currentTitle = Constant.CUR_VIDEO_DIMENSIONS.title
                for (resolutionType in resolutionTypes) {
                    val name = resolutionType.title
                    strings.add(name)
                }
                // The index of the current title is used as the preselected item. If the current
                // value's title is not in the list, cur becomes -1. For example, with CUR_FPS at
                // FPS_15, cur is 2 in the frame rate list.
                cur = strings.indexOf(currentTitle)
            }
            2 -> {
                title = "设置上行带宽"
                bitrateTypes.add(BitrateType.BITRATE_100)
                bitrateTypes.add(BitrateType.BITRATE_200)
                bitrateTypes.add(BitrateType.BITRATE_300)
                bitrateTypes.add(BitrateType.BITRATE_400)
                bitrateTypes.add(BitrateType.BITRATE_500)
                bitrateTypes.add(BitrateType.BITRATE_600)
                bitrateTypes.add(BitrateType.BITRATE_700)
                bitrateTypes.add(BitrateType.BITRATE_1024)
                currentTitle = Constant.CUR_BITRATE.title
                for (bitrateType in bitrateTypes) {
                    val name = bitrateType.title
                    strings.add(name)
                }
                cur = strings.indexOf(currentTitle)
            }
            3 -> {
                title = "设置视频帧率"
                fpsTypes.add(FrameType.FPS_30)
                fpsTypes.add(FrameType.FPS_24)
                fpsTypes.add(FrameType.FPS_15)
                fpsTypes.add(FrameType.FPS_10)
                fpsTypes.add(FrameType.FPS_7)
                currentTitle = Constant.CUR_FPS.title
                for (fpsType in fpsTypes) {
                    val name = fpsType.title
                    strings.add(name)
                }
                cur = strings.indexOf(currentTitle)
            }
            else -> title = "标题"
        }
        val resolutionRatioDialog = ResolutionRatioDialog(title, cur, strings)
        resolutionRatioDialog.setCancelOnTouchOutside(true)
        resolutionRatioDialog.showAllowingStateLoss(childFragmentManager)
        // The listener is set after show, but it is still in place for a selection the user makes
        // later.
        resolutionRatioDialog.setSelectResolutionRatioListener(object : ResolutionRatioDialog.SelectResolutionRatioListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onSelect(index: Int) {
                // The same type captured from the outer call decides which global setting to
                // change. index is used directly on the matching list, so it must lie within that
                // list's size.
                when (type) {
                    1 -> {
                        if (activity is PhoneMeetActivity) {
                            // The global value and the engine encoder configuration are changed
                            // only when the host activity is a PhoneMeetActivity, but the row is
                            // redrawn in all cases.
                            Constant.CUR_VIDEO_DIMENSIONS = resolutionTypes[index]
                            // The encoder configuration is fetched from GlobalSettings again after
                            // the global changes and handed to the RTC engine, so the new choice
                            // takes effect in the running session.
                            SwRtcEngie.getRtcEngine().setVideoEncoderConfiguration(GlobalSettings.getVideoEncoderConfiguration())
                        }
                        mMeetSettingAdapter!!.notifyItemChanged(position)
                    }
                    2 -> {
                        if (activity is PhoneMeetActivity) {
                            Constant.CUR_BITRATE = bitrateTypes[index]
                            SwRtcEngie.getRtcEngine().setVideoEncoderConfiguration(GlobalSettings.getVideoEncoderConfiguration())
                        }
                        mMeetSettingAdapter!!.notifyItemChanged(position)
                    }
                    3 -> {
                        if (activity is PhoneMeetActivity) {
                            Constant.CUR_FPS = fpsTypes[index]
                            SwRtcEngie.getRtcEngine().setVideoEncoderConfiguration(GlobalSettings.getVideoEncoderConfiguration())
                        }
                        mMeetSettingAdapter!!.notifyItemChanged(position)
                    }
                }
            }
        })
    }

    //根据主持人调整设置界面
    @SuppressLint("NotifyDataSetChanged")
    private fun steData() {
        // Clearing both collections first means a rebuild replaces the rows instead of appending
        // duplicates.
        if (arrayList.size > 0) {
            arrayList.clear()
            hashMap.clear()
        }
        // Row order is fixed by the order of these checks. For example, a non-host with
        // BEAUTY_ENABLE and SHOW_VIDEO_LOW_LIGHT_ENHANCE false, MEET_TYPE 0 and every later flag
        // false gets three rows: mirror, show speaker and show sharer.
        if (Constant.BEAUTY_ENABLE) {
            arrayList.add("开启美颜")
            hashMap["开启美颜"] = is_use_beauty
        }

        // The mirror row is added without any condition, so its key always exists after a build.
        arrayList.add("开启镜像")
        hashMap["开启镜像"] = is_use_mirror
        if (Constant.SHOW_VIDEO_LOW_LIGHT_ENHANCE) {
            arrayList.add("视频降噪")
            hashMap["视频降噪"] = is_video_denoiser
            arrayList.add("暗场景增强")
            hashMap["暗场景增强"] = is_low_light_enhance
        }
        if (Constant.MEET_TYPE == 0) {
            arrayList.add("显示发言人")
            hashMap["显示发言人"] = is_show_speaker
        }
        arrayList.add("显示共享人")
        hashMap["显示共享人"] = is_show_share_man
        // The mute-on-join, watermark and hide-chat-history rows appear only for the host. The
        // forbid chat and hands-up rows further down also need SHOW_FORBID_CHAT_AND_HANDS_UP.
        if (isHost) {
            arrayList.add("成员入会时静音")
            hashMap["成员入会时静音"] = is_mute_when_join
            arrayList.add("会议水印设置")
            hashMap["会议水印设置"] = is_show_water_mark
            arrayList.add("屏蔽聊天记录")
            hashMap["屏蔽聊天记录"] = is_hide_chat_history
        }
        if (Constant.COLOR_ENHANCE_ENABLE) {
            arrayList.add("色彩增强")
            hashMap["色彩增强"] = is_color_enhance
        }
        if (Constant.UPDATE_ENCODER_CONFIGURATION_ENABLE) {
            arrayList.add("分辨率")
            // The picker rows take false because they are opened through onSelectData rather than
            // switched.
            hashMap["分辨率"] = false
            arrayList.add("视频帧率")
            hashMap["视频帧率"] = false
            arrayList.add("上行带宽")
            hashMap["上行带宽"] = false
        }
        if (Constant.AI_ENABLE) {
            arrayList.add("实时带宽")
            // The AI rows read their state straight from Constant instead of from a field.
            hashMap["实时带宽"] = Constant.isShowLog
            arrayList.add("自动开启AI视频增强")
            hashMap["自动开启AI视频增强"] = Constant.AUTO_OPEN_AI_ENABLE
        }
        if (isHost && Constant.SHOW_FORBID_CHAT_AND_HANDS_UP) {
            arrayList.add("禁止聊天")
            hashMap["禁止聊天"] = is_forbid_chat
            arrayList.add("禁止举手")
            hashMap["禁止举手"] = is_forbid_hands_up
        }
        // A full notify is needed because rows may have been added or removed.
        mMeetSettingAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setHostHandover(isHostHandover: Boolean, meetingAppConfigBean: MeetingAppConfigBean) {
        // isHost is replaced before the rebuild so that steData adds or drops the host-only rows
        // for the new role.
        this.isHost = isHostHandover
        // The current dispatcherId and conference_id are passed back unchanged, so only the option
        // flags come from the bean.
        setEveryOption(
            meetingAppConfigBean.isBeauty,
            meetingAppConfigBean.isMirror,
            meetingAppConfigBean.isShow_speaker,
            meetingAppConfigBean.isShow_sharer,
            meetingAppConfigBean.isJoin_mute,
            meetingAppConfigBean.isAdd_watermark,
            meetingAppConfigBean.isForbidChat,
            meetingAppConfigBean.isForbidHandsUp,
            meetingAppConfigBean.isVideoDenoiser,
            meetingAppConfigBean.isLowLightEnhance,
            meetingAppConfigBean.isHideChatHistory,
            dispatcherId, conference_id
        )
        steData()
    }

    /**
     * 更新禁止聊天
     * @param isForbidChat 是否禁止聊天
     * @param updateAdapter 是否更新adapter
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateForbidChat(isForbidChat: Boolean, updateAdapter : Boolean = false){
        // The field is always updated, so a later rebuild shows the new value even when the row is
        // not currently listed.
        this.is_forbid_chat = isForbidChat
        // 判断指定键是否存在
        if (hashMap.containsKey("禁止聊天")) {
            // The map is written only when the row exists, which needs a host with
            // SHOW_FORBID_CHAT_AND_HANDS_UP. With the default updateAdapter of false, the caller
            // must trigger the refresh.
            hashMap["禁止聊天"] = is_forbid_chat
            if (updateAdapter) {
                mMeetSettingAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 更新禁止举手
     * @param isForbidHandsUp 是否禁止举手
     * @param updateAdapter 是否更新adapter
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateForbidHandsUp(isForbidHandsUp: Boolean, updateAdapter : Boolean = false){
        // As with forbid chat, the field always changes, and the map entry changes only when the
        // host-only row is present.
        this.is_forbid_hands_up = isForbidHandsUp
        // 判断指定键是否存在
        if (hashMap.containsKey("禁止举手")) {
            hashMap["禁止举手"] = is_forbid_hands_up
            if (updateAdapter) {
                mMeetSettingAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 更新屏蔽聊天记录开关
     * @param hideChatHistory 是否屏蔽会议聊天记录
     * @param updateAdapter 是否更新adapter
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateHideChatHistory(hideChatHistory: Boolean, updateAdapter: Boolean = false) {
        // The field is updated even for non-hosts, whose list has no such row. The row picks up
        // the value if a later host handover rebuilds the list.
        this.is_hide_chat_history = hideChatHistory
        // 判断指定键是否存在
        if (hashMap.containsKey("屏蔽聊天记录")) {
            hashMap["屏蔽聊天记录"] = is_hide_chat_history
            if (updateAdapter) {
                mMeetSettingAdapter?.notifyDataSetChanged()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateMirror(isUserMirror: Boolean) {
        // The map is written without a key check, because steData always adds the mirror row. The
        // whole list is then refreshed rather than the single row.
        this.is_use_mirror = isUserMirror
        hashMap["开启镜像"] = is_use_mirror
        mMeetSettingAdapter?.notifyDataSetChanged()
    }

}
