/*
 * Shows a meeting's details and QR code, and lets the user share or save them as an image.
 * onCreate inflates the view binding, styles the status bar, then runs initView and initLiveData
 * in that order. initView reads the meeting from Intent extras, formats the times once into the
 * lateinit strings, fills the views and wires the buttons. Sharing and saving both rebuild the
 * same bitmap through BitmapUtils.loadBitmapFromView from those stored fields. An event on the
 * "FINISH_PAGE" channel closes the screen.
 */
package com.example.sw_sdk.ui.ac

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.example.sw_sdk.R
import com.example.sw_sdk.databinding.ActivityMeetQractivityBinding
import com.example.sw_sdk.init.Constant
import com.example.sw_sdk.init.SWSdk
import com.example.sw_sdk.livedatabus.LiveDataBus
import com.example.sw_sdk.ui.utils.TimeUtils
import com.example.sw_sdk.util.BitmapUtils
import com.example.sw_sdk.util.ToastUtil
import com.gyf.immersionbar.ImmersionBar

class MeetQRActivity : AppCompatActivity() {
    private var meeting_title: String? = null
    private var meeting_number: String? = null
    private var meeting_password: String? = null
    private var shareLinkData: String? = null
    private var start_time: Long = 0
    private var end_time: Long = 0
    /**
     * When true, the time rows are hidden and only the tvFixed label is shown; see checkShowTime.
     */
    private var fixed: Boolean = false

    private var binding: ActivityMeetQractivityBinding? = null

    /**
     * These are assigned in initView before any click listener is set, so the share and save
     * handlers never read them uninitialized.
     */
    private lateinit var hourAndMinForStart: String //小时：分钟
    private lateinit var hourAndMinForEnd: String //小时：分钟
    private lateinit var yearMonthDayForStart: String //年月日
    private lateinit var yearMonthDayForEnd: String //年月日
    private lateinit var durationStr: String //会议时长

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMeetQractivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)
        // This runs after setContentView because titleBar takes binding?.clTitle, which is null
        // until the binding is inflated.
        setStatubarColor()
        initView()
        initLiveData()
    }

    private fun setStatubarColor() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white2)
            .titleBar(binding?.clTitle)
            .init()
    }

    private fun initLiveData() {
        // Observing with this activity as lifecycle owner makes any post on "FINISH_PAGE" close
        // this screen while it is alive.
        LiveDataBus.with("FINISH_PAGE").observe(this) {
            finish()
        }
    }

    private fun initView() {
        meeting_title = intent.getStringExtra("meeting_title")
        meeting_number = intent.getStringExtra("meeting_number")
        meeting_password = intent.getStringExtra("meeting_password")
        shareLinkData = intent.getStringExtra("shareLinkData")
        // A missing extra defaults to 0, so without both times the duration below becomes
        // getDuration(0).
        start_time = intent.getLongExtra("start_time", 0)
        end_time = intent.getLongExtra("end_time", 0)
        fixed = intent.getBooleanExtra("fixed", false)

        hourAndMinForStart = TimeUtils.longToTimeFormatStr(start_time, "HH:mm")
        hourAndMinForEnd = TimeUtils.longToTimeFormatStr(end_time, "HH:mm")
        yearMonthDayForStart = TimeUtils.longToTimeFormatStr(start_time, "yyyy/MM/dd")
        yearMonthDayForEnd = TimeUtils.longToTimeFormatStr(end_time, "yyyy/MM/dd")
        // The duration is end minus start, so start 1000 and end 4600 pass 3600 to getDuration; an
        // end before the start gives a negative value.
        durationStr = TimeUtils.getDuration(end_time - start_time)

        binding?.viewBack?.setOnClickListener {
            finish()
        }
        //微信分享
        binding?.ivWxShare?.setOnClickListener {
            // The bitmap is rebuilt on every tap with "WX" as the target; the QQ handler below
            // differs only in passing "QQ".
            SWSdk.getInstance(this).onShareBitmap(
                "WX", BitmapUtils.loadBitmapFromView(
                    this,
                    meeting_title,
                    fixed,
                    hourAndMinForStart,
                    hourAndMinForEnd,
                    yearMonthDayForStart,
                    yearMonthDayForEnd,
                    durationStr,
                    shareLinkData,
                    meeting_number,
                    meeting_password
                )
            )
        }
        //qq分享
        binding?.ivQqShare?.setOnClickListener {
            SWSdk.getInstance(this).onShareBitmap(
                "QQ", BitmapUtils.loadBitmapFromView(
                    this,
                    meeting_title,
                    fixed,
                    hourAndMinForStart,
                    hourAndMinForEnd,
                    yearMonthDayForStart,
                    yearMonthDayForEnd,
                    durationStr,
                    shareLinkData,
                    meeting_number,
                    meeting_password
                )
            )
        }
        //保存图片
        binding?.ivSavePic?.setOnClickListener {
            setSaveImg()
        }

        // This only toggles visibility, so the texts set below are still filled in even when
        // hidden.
        checkShowTime()

        binding?.apply {
            tvMeetThem.text = meeting_title//会议主题
            tvTimeHourStart.text = hourAndMinForStart
            tvTimeHourEnd.text = hourAndMinForEnd
            tvMeetTimeStart.text = yearMonthDayForStart //年月日
            tvMeetTimeEnd.text = yearMonthDayForEnd //年月日
            tvMeetTimeHour.text = durationStr

            // The QR image is generated from shareLinkData, the same value passed into the shared
            // bitmap.
            ivMeetQR.setImageBitmap(BitmapUtils.getMeetingQRBitmap(this@MeetQRActivity, shareLinkData)) //二维码图片

            // Calling toString on a null String in Kotlin gives the text "null", so a missing
            // number shows literally.
            tvMeetNumber.text = meeting_number.toString() //会议号
            // An empty or null password hides both the value and its hint label instead of showing
            // a blank row.
            if (TextUtils.isEmpty(meeting_password)) {
                tvMeetPwd.visibility = View.GONE //会议密码
                textView27.visibility = View.GONE //会议密码hint
            } else {
                tvMeetPwd.text = meeting_password //会议密码
            }
            // API 24 is where the two-argument Html.fromHtml with FROM_HTML_MODE_COMPACT exists;
            // older versions use the single-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                tvQrContent.text = Html.fromHtml(
                    getString(R.string.qr_content_str),
                    Html.FROM_HTML_MODE_COMPACT
                )
            } else {
                tvQrContent.text = Html.fromHtml(getString(R.string.qr_content_str))
            }
        }

        // Only the label of textView32 depends on Constant.PAD_ZWWX; both branches hide textView33
        // and ivQqShare.
        if (Constant.PAD_ZWWX) {
            binding?.textView32?.text = "政务微信"
            binding?.textView33?.visibility = View.GONE
            binding?.ivQqShare?.visibility = View.GONE
        } else {
            binding?.textView32?.text = "微信"
            binding?.textView33?.visibility = View.GONE
            binding?.ivQqShare?.visibility = View.GONE
        }
    }

    //会议时间固定和不固定的布局处理,区分展示开始结束时间与固定字段
    private fun checkShowTime() {
        // The fixed layout hides all five time views and shows tvFixed; the other branch does the
        // reverse, so repeated calls stay consistent.
        if (fixed) {
            binding?.tvTimeHourStart?.visibility = View.GONE //日期-小时
            binding?.tvTimeHourEnd?.visibility = View.GONE
            binding?.tvMeetTimeHour?.visibility = View.GONE //会议时长
            binding?.tvMeetTimeStart?.visibility = View.GONE //年月日
            binding?.tvMeetTimeEnd?.visibility = View.GONE
            binding?.tvFixed?.visibility = View.VISIBLE
        } else {
            binding?.tvTimeHourStart?.visibility = View.VISIBLE
            binding?.tvTimeHourEnd?.visibility = View.VISIBLE
            binding?.tvMeetTimeHour?.visibility = View.VISIBLE
            binding?.tvMeetTimeStart?.visibility = View.VISIBLE
            binding?.tvMeetTimeEnd?.visibility = View.VISIBLE
            binding?.tvFixed?.visibility = View.GONE
        }
    }

    private fun setSaveImg() {
        // The image is saved from a freshly built bitmap, not from the on-screen views.
        val saveImageToGallery = BitmapUtils.saveImageToGallery(
            this, BitmapUtils.loadBitmapFromView(
                this,
                meeting_title,
                fixed,
                hourAndMinForStart,
                hourAndMinForEnd,
                yearMonthDayForStart,
                yearMonthDayForEnd,
                durationStr,
                shareLinkData,
                meeting_number,
                meeting_password
            )
        )
        // A toast appears only when the save reports success; a false result gives the user no
        // message.
        if (saveImageToGallery) {
            ToastUtil.toastBottom(this, "图片保存成功")
        }
    }
}
