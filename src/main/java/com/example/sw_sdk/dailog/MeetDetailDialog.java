/*
 * Shows a meeting-details dialog with the title, grouped meeting number, password, organizer,
 * time, a QR code and live bandwidth and packet-loss figures. The device type picks the layout:
 * "PAD" inflates the pad binding, and any other type inflates the phone binding. The caller fills
 * the public meeting fields and sets a listener before showing the dialog. bindView then copies
 * the fields into the views. The stats setters and setNetworkQualityTxt/seTime refresh the views
 * while the dialog is open, and onStart/onConfigurationChanged size the window and rebuild it on
 * rotation.
 */
package com.example.sw_sdk.dailog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.StatisticsInfo;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.databinding.ItemMeetDetailsDialogBinding;
import com.example.sw_sdk.databinding.ItemMeetDetailsDialogPadBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.SwDateFormatUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.util.BitmapUtils;
import com.example.sw_sdk.util.SwToastUtil;

import io.agora.rtc2.IRtcEngineEventHandler;

import java.util.Objects;

public class MeetDetailDialog extends BaseDialogFragment {

    /**
     * Meeting data the caller sets before showing; bindView reads these once, and copyMeetInfo
     * reads them again when the copy button is pressed.
     */
    public String meeting_order_name, meeting_name, meeting_duration, shareLinkData, meeting_password;
    public long meeting_end_time, meeting_start_time;
    /**
     * netRes/netString give the network icon and text shown at bind time; they are applied only
     * while connected and when netString is non-empty.
     */
    public int meeting_number,netRes;
    public boolean isFixed;
    public int meeting_id;
    public String netString;
    private MeetDetailShellOnClickListener mMeetDetailShellOnClick;
    /**
     * Phone layout binding, only inflated when the device type is not "PAD"; only one of binding1
     * and binding is ever set by onCreateView.
     */
    private ItemMeetDetailsDialogBinding binding1;
    private ItemMeetDetailsDialogPadBinding binding;
    private MeetDetailDialog mMemberSettingDialog;
    private boolean mHostHandover = false;
    private Window mWindow;
    /**
     * Latest stats from each RTC callback; created in onCreateView, so the stats setters must not
     * run before the view exists.
     */
    private StatisticsInfo statisticsInfo;

    public void setHostHandover(boolean hostHandover) {
        this.mHostHandover = hostHandover;
    }

    /**
     * Each stats setter stores its piece and then redraws from all pieces, so a label mixes the
     * newest value of every stream.
     */
    public void setRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats remoteAudioStats) {
        statisticsInfo.remoteAudioStats = remoteAudioStats;
        setShowInfo();
    }

    public void setRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats) {
        statisticsInfo.remoteVideoStats = remoteVideoStats;
        setShowInfo();
    }

    public void setLocalAudioStats(IRtcEngineEventHandler.LocalAudioStats localAudioStats) {
        statisticsInfo.localAudioStats = localAudioStats;
        setShowInfo();
    }

    public void setLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats localVideoStats) {
        statisticsInfo.localVideoStats = localVideoStats;
        setShowInfo();
    }

    /**
     * Draws its own figures, not via setShowInfo, so the same three labels switch between this
     * format and setShowInfo's depending on which callback ran last.
     */
    public void setRtcStats(IRtcEngineEventHandler.RtcStats rtcStats) {
        statisticsInfo.rtcStats = rtcStats;

        int mTxRxKBitRate = rtcStats.txKBitRate;
        int mRxRxKBitRate = rtcStats.rxKBitRate;
        // Loss shown is receive plus send loss, e.g. rx 2 and tx 3 display as "5%", while
        // setShowInfo shows send loss alone.
        int mTxRxPkegessLoss = rtcStats.rxPacketLossRate + rtcStats.txPacketLossRate;
        if (SWSdk.getInstance().getDeviceType().equals("PAD")) {
            binding.tvUplinkBandwidth.setText(mTxRxKBitRate + "Kbp/s");
            binding.tvDownLinkBandwidth.setText(mRxRxKBitRate + "Kbp/s");
            binding.tvProbabilityPacketLoss.setText(mTxRxPkegessLoss + "%");
        } else {
            binding1.tvUplinkBandwidth.setText(mTxRxKBitRate + "Kbp/s");
            binding1.tvDownLinkBandwidth.setText(mRxRxKBitRate + "Kbp/s");
            binding1.tvProbabilityPacketLoss.setText(mTxRxPkegessLoss + "%");
        }
    }
    //网络状态文字
    public void setNetworkQualityTxt(int DrawableRes,String msg) {
        if (SWSdk.getInstance().getDeviceType().equals("PAD")) {
            if(binding!=null){
                binding.tvNetworkState.setText(msg);
                binding.ivNetworkState.setImageResource(DrawableRes);
            }
        } else {
            if(binding1!=null){
                binding1.tvNetworkState.setText(msg);
                binding1.ivNetworkState.setImageResource(DrawableRes);
            }
        }
    }

    /**
     * Overwrites the time label that bindView first filled from meeting_duration; ignored while
     * the view is not inflated.
     */
    public void seTime(String time) {
        if (SWSdk.getInstance().getDeviceType().equals("PAD")) {
            if (binding != null) {
                binding.tvMeetTime.setText(time);
            }
        } else {
            if (binding1 != null) {
                binding1.tvMeetTime.setText(time);
            }
        }
    }
    /**
     * Upload is local video plus audio sent bitrate, download is remote video plus audio received
     * bitrate, e.g. 400 + 48 gives "448KB/s". It needs every field of statisticsInfo populated.
     */
    private void setShowInfo() {

        int mTxKBitRate = statisticsInfo.localVideoStats.sentBitrate
                + statisticsInfo.localAudioStats.sentBitrate;
        int mRxKBitRate = statisticsInfo.remoteVideoStats.receivedBitrate
                + statisticsInfo.remoteAudioStats.receivedBitrate;
        int PackLossRate = statisticsInfo.rtcStats.txPacketLossRate;
        if (SWSdk.getInstance().getDeviceType().equals("PAD")) {
            binding.tvUplinkBandwidth.setText(mTxKBitRate + "KB/s");
            binding.tvDownLinkBandwidth.setText(mRxKBitRate + "KB/s");
            binding.tvProbabilityPacketLoss.setText(PackLossRate + "%");
        } else {
            binding1.tvUplinkBandwidth.setText(mTxKBitRate + "KB/s");
            binding1.tvDownLinkBandwidth.setText(mRxKBitRate + "KB/s");
            binding1.tvProbabilityPacketLoss.setText(PackLossRate + "%");
        }
    }

    @Override
    public int getTheme() {
        return R.style.dialog_ui_anim;
    }

    /**
     * 屏幕宽度比例
     */
    @Override
    public float getWidthPercent() {
        return 1f;
    }

    /**
     * 获取位置
     */
    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.END;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_meet_details_dialog;
    }

    /**
     * 背景透明度
     */
    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    /**
     * 是否允许返回键取消
     */
    @Override
    public boolean shouldCancelOnBackPressed() {
        // The back key does not close this dialog.
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (SWSdk.getInstance().getDeviceType().equals("PAD")) {
            binding = ItemMeetDetailsDialogPadBinding.inflate(inflater, container, false);
            view = binding.getRoot();
            // Forwards every touch to the listener but returns false, so the touch still reaches
            // the views normally.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mMeetDetailShellOnClick != null) {
                        mMeetDetailShellOnClick.onTouch(event);
                    }
                    return false;
                }
            });
        } else {
            binding1 = ItemMeetDetailsDialogBinding.inflate(inflater, container, false);
            view = binding1.getRoot();
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mMeetDetailShellOnClick != null) {
                        mMeetDetailShellOnClick.onTouch(event);
                    }
                    return false;
                }
            });
        }
        // Created fresh per view creation, so a rebuilt dialog after rotation starts with new
        // stats until the next callbacks.
        statisticsInfo = new StatisticsInfo();
        return view;
    }

    @Override
    public void bindView(@NonNull View view) {
        if (SWSdk.getInstance().getDeviceType().equals("PAD")) {
            binding.meetTitle.setText(meeting_name);
            binding.tvMeetNumber.setText(getMeetingNumberToString(meeting_number));
            // With no password, both the password value and textView7 are hidden instead of
            // showing an empty value.
            if (TextUtils.isEmpty(meeting_password)) {
                binding.tvMeetPwd.setVisibility(View.GONE);
                binding.textView7.setVisibility(View.GONE);
            } else {
                binding.tvMeetPwd.setText(meeting_password);
            }

            binding.tvPeopleMakeAppointment.setText(meeting_order_name);
            binding.tvMeetTime.setText(meeting_duration);

            int mTxKBitRate = statisticsInfo.localVideoStats.sentBitrate
                    + statisticsInfo.localAudioStats.sentBitrate;
            int mRxKBitRate = statisticsInfo.remoteVideoStats.receivedBitrate
                    + statisticsInfo.remoteAudioStats.receivedBitrate;
            int PackLossRate = statisticsInfo.rtcStats.txPacketLossRate;
            binding.tvUplinkBandwidth.setText(mTxKBitRate + "KB/s");
            binding.tvDownLinkBandwidth.setText(mRxKBitRate + "KB/s");
            binding.tvProbabilityPacketLoss.setText(PackLossRate + "%");
            if (Constant.IsNormalMeet()) {
                binding.ivShare.setVisibility(View.VISIBLE);
            } else {
                binding.ivShare.setVisibility(View.GONE);
            }
            binding.ivShare.setOnClickListener(v -> {
                if (mMeetDetailShellOnClick != null) {
                    mMeetDetailShellOnClick.onClick();
                }
            });
            // When the SDK is not connected, a gray signal icon and a no-network text replace any
            // stored network state; when connected with no netString, the layout's default stays.
            if (!Constant.IS_SW_CONNECTED){
                setNetworkQualityTxt(R.mipmap.icon_signal_gray_1,"无网络连接");
            }else {
                if(!TextUtils.isEmpty(netString)){
                    setNetworkQualityTxt(netRes,netString);
                }
            }

            // Copies the raw digits of meeting_number, not the spaced form shown in tvMeetNumber.
            binding.ivMeetNumberCopy.setOnClickListener(v -> {
                if (mMeetDetailShellOnClick != null) {
                    mMeetDetailShellOnClick.onCopyClick(String.valueOf(meeting_number));
                }
            });
            // The QR image is built from shareLinkData each time the view is bound.
            Bitmap bitmap = BitmapUtils.getMeetingQRBitmap(getContext(), shareLinkData);//生成二维码
            binding.ivMeetQrCode.setImageBitmap(bitmap);
            binding.ivCopyMeetInfo.setOnClickListener(v -> copyMeetInfo());

        } else {
            binding1.ivCopyMeetInfo.setOnClickListener(v -> copyMeetInfo());
            binding1.meetTitle.setText(meeting_name);
            binding1.tvMeetNumber.setText(getMeetingNumberToString(meeting_number));

            if (TextUtils.isEmpty(meeting_password)) {
                binding1.tvMeetPwd.setVisibility(View.GONE);
                binding1.textView7.setVisibility(View.GONE);
            } else {
                binding1.tvMeetPwd.setText(meeting_password);
            }
            binding1.tvPeopleMakeAppointment.setText(meeting_order_name);
            binding1.tvMeetTime.setText(meeting_duration);

            int mTxKBitRate = statisticsInfo.localVideoStats.sentBitrate
                    + statisticsInfo.localAudioStats.sentBitrate;
            int mRxKBitRate = statisticsInfo.remoteVideoStats.receivedBitrate
                    + statisticsInfo.remoteAudioStats.receivedBitrate;
            int PackLossRate = statisticsInfo.rtcStats.txPacketLossRate;
            binding1.tvUplinkBandwidth.setText(mTxKBitRate + "KB/s");
            binding1.tvDownLinkBandwidth.setText(mRxKBitRate + "KB/s");
            binding1.tvProbabilityPacketLoss.setText(PackLossRate + "%");

            binding1.ivShare.setOnClickListener(v -> {
                if (mMeetDetailShellOnClick != null) {
                    mMeetDetailShellOnClick.onClick();
                }
            });
            if (!Constant.IS_SW_CONNECTED){
                setNetworkQualityTxt(R.mipmap.icon_signal_gray_1,"无网络连接");
            }else {
                if(!TextUtils.isEmpty(netString)){
                    setNetworkQualityTxt(netRes,netString);
                }
            }

            binding1.ivMeetNumberCopy.setOnClickListener(v -> {
                if (mMeetDetailShellOnClick != null) {
                    mMeetDetailShellOnClick.onCopyClick(String.valueOf(meeting_number));
                }
            });
            Bitmap bitmap = BitmapUtils.getMeetingQRBitmap(getContext(), shareLinkData);//生成二维码
            binding1.ivMeetQrCode.setImageBitmap(bitmap);
        }
    }
    /**
     * Builds a multi-line invitation with topic, time, organizer, number, password and link, then
     * puts it on the clipboard. With an empty meeting_name it only shows a toast and copies
     * nothing.
     */
    private void copyMeetInfo() {
        if (TextUtils.isEmpty(meeting_name)) {
            SwToastUtil.showToast("会议号已复制，请分享给其他参会人");
            return;
        }

        String format;
        // If start and end give the same formatDate7 text, that text is written once before both
        // formatDate4 parts; otherwise each end gets its own formatDate7 and formatDate4 pair.
        if (SwDateFormatUtils.formatDate7(meeting_start_time)
                .equals(SwDateFormatUtils.formatDate7(meeting_end_time))) {
            format = String.format("%s %s-%s", SwDateFormatUtils.formatDate7(meeting_start_time), SwDateFormatUtils.formatDate4(meeting_start_time), SwDateFormatUtils.formatDate4(meeting_end_time));
        } else {
            format = String.format("%s %s-%s %s", SwDateFormatUtils.formatDate7(meeting_start_time), SwDateFormatUtils.formatDate4(meeting_start_time), SwDateFormatUtils.formatDate7(meeting_end_time), SwDateFormatUtils.formatDate4(meeting_end_time));
        }

        // Fixed meetings replace the time with a dash run instead of a start-end range.
        String dateTimeFormat = isFixed ? "————" : format;
        String text = meeting_order_name + " 邀请您加入视联会议"
                + "\n会议主题：" + meeting_name
                + "\n会议时间：" + dateTimeFormat
                + "\n预约人：" + meeting_order_name
                + "\n会议号：" + meeting_number
                + "\n会议密码：" + (TextUtils.isEmpty(meeting_password) ? "无" : meeting_password)
                + "\n会议链接：" + shareLinkData.replace("\n", "");
        copyText(text);
    }

    /**
     * Writes plain text to the system clipboard and confirms with a toast; empty text only shows a
     * failure toast.
     */
    private void copyText(String text) {
        if (TextUtils.isEmpty(text)) {
            SwToastUtil.showToast("复制失败, 内容为空");
        } else {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("text", text);
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            SwToastUtil.showToast("会议信息已复制，请分享给其他参会人");
        }

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a visible dialog is rebuilt: it is dismissed and shown again 300 ms later so
        // onCreateView/onStart run again for the new orientation. The FragmentManager is taken
        // before the delay while the activity reference is at hand.
        if (this.isVisible()) {
            //横竖屏改变,重新加载视图
            dismissAllowingStateLoss();
            FragmentManager fm = requireActivity().getSupportFragmentManager();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAllowingStateLoss(fm);
                }
            }, 300);
        }
    }

    //支持全屏沉浸式
    @Override
    public void onStart() {
        // Sizes the window on every start. Phone portrait gets full width and content height.
        // Pads, landscape and "ZST" get full height and a share of screen width, e.g. 2000 px wide
        // gives 1000 for "ZST" and 800 otherwise.
        super.onStart();
        mWindow = Objects.requireNonNull(getDialog()).getWindow();
        boolean deviceIsPad = SWSdk.getInstance().deviceIsPad();
        int width;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        // While attached, orientation is read from the activity; otherwise Constant.isHor decides.
        if (!deviceIsPad && (isAdded() ? !ScreenUtils.isLandscape(requireActivity()) : !Constant.isHor)) {
            //手机竖屏：宽度铺满，高度为内容大小
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            width = (int) (ScreenUtils.getScreenWidth(requireActivity())
                    * (TextUtils.equals(SWSdk.getInstance().getDeviceType(), "ZST") ? 0.5 : 0.4));
        }
        // The window is made unfocusable while immersive flags are set and then focusable again,
        // the usual pattern to keep the system bars from returning when the dialog window gains
        // focus.
        mWindow.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(mWindow.getDecorView());
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        mWindow.setLayout(width, height);
    }

    /**
     * Hides the status and navigation bars with sticky immersive mode on KitKat and later; below
     * that it does nothing.
     */
    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_FULLSCREEN;
            view.setSystemUiVisibility(uiOptions);
        }
    }
    /**
     * mWindow is only set once onStart has run, so the first show skips this. Later shows reapply
     * immersive mode in landscape or on pads, as onStart does.
     */
    @Override
    public void showAllowingStateLoss(@NonNull FragmentManager manager) {
        super.showAllowingStateLoss(manager);
        if (null != mWindow) {
            if (Constant.isHor || SWSdk.getInstance().deviceIsPad()) {
                mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                fullScreenImmersive(mWindow.getDecorView());
                mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }


    public void setMeetDetailShellOnClick(MeetDetailShellOnClickListener meetDetailShellOnClick) {
        mMeetDetailShellOnClick = meetDetailShellOnClick;
    }

    /**
     * Callbacks for the share icon, copying the meeting number and any touch on the dialog root.
     */
    public interface MeetDetailShellOnClickListener {
        void onClick();

        void onCopyClick(String number);

        void onTouch(MotionEvent event);
    }

    /**
     * Groups only 9-digit numbers into threes. A space follows each third digit, so 123456789
     * becomes "123 456 789 " with a trailing space. Any other length, e.g. 12345678, is returned
     * unchanged.
     */
    public String getMeetingNumberToString(int number) {
        StringBuilder result = new StringBuilder();
        char[] digits = String.valueOf(number).toCharArray();
        if (digits.length == 9) {
            for (Character chars : digits) {
                result.append(chars);
                // Spaces are stripped before counting, so only digits decide where the next
                // separator goes.
                if (result.toString().replace(" ", "").length() % 3 == 0) {
                    result.append(" ");
                }
            }
            return result.toString();
        } else {
            return String.valueOf(number);
        }

    }

}
