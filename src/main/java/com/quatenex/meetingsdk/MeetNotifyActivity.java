/*
 * Shows a full-screen meeting invitation with the inviter's name and avatar and a ten-second
 * countdown. start is the entry point, and the static showingNotify flag blocks a second
 * invitation until onDestroy resets it. A one-second interval updates the timer label and closes
 * the screen when time runs out. Cancel simply closes, while join stops the timer and asks
 * VisionApp to look up the conference by its number before closing.
 */
package com.quatenex.meetingsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.sw_sdk.widget.view.HeadPortraitView;
import com.quatenex.meetingsdk.net.NetworkConfig;
import com.quatenex.meetingsdk.utils.TextUtil2;
import com.solrelio.log.DLog;
import com.solrelio.log.ILogKey;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 描述:提示新消息的界面.
 */
public class MeetNotifyActivity extends BaseActivity {

    public static final String TAG = "MeetNotifyActivity";
    public TextView tv_name;
    public TextView tv_timer;
    public View ll_cancel;
    public View ll_ok;
    public HeadPortraitView hpv_header;
    public String inviteName;
    public String conferenceNumber;
    public String avatar;
    public Disposable timer;
    /**
     * Length of the countdown in seconds. The first label shows 00:10.
     */
    public final int threshold = 10;
    /**
     * This static flag is shared by the whole process, so only one invitation is shown at a time.
     */
    public static boolean showingNotify = false;

    public static void start(String inviteName, String conferenceNumber, String avatarImageUrl) {
        DLog.error(ILogKey.createKey("MeetNotifyActivity"), "MeetNotifyActivity.start: [" + inviteName + ":" + conferenceNumber + "]");
        if (showingNotify) {
            DLog.error(ILogKey.createKey("MeetNotifyActivity"), "MeetNotifyActivity.start: 当前正在显示邀请信息, 不重复弹出");
            return;
        }

        Activity topActivity = VisionApp.getInstance().getTopActivity();
        // Without a top activity nothing is started and the flag stays false, so a later
        // invitation can still be shown.
        if (topActivity != null) {
            showingNotify = true;
            Intent intent = new Intent(topActivity, MeetNotifyActivity.class);
            intent.putExtra("inviteName", inviteName);
            intent.putExtra("conferenceNumber", conferenceNumber);
            intent.putExtra("avatar", avatarImageUrl);
            topActivity.startActivity(intent);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showStatuBar(true);
        setContentView(R.layout.activity_meet_notify);
        setStatusBarColor(R.color.color_CC191C2D, false);
        initIntentData();
        initViews();
        startTimerToFinish();
    }

    private void initViews() {
        hpv_header = findViewById(R.id.hpv_header);
        tv_name = findViewById(R.id.tv_name);
        tv_timer = findViewById(R.id.tv_timer);
        ll_cancel = findViewById(R.id.ll_cancel);
        ll_ok = findViewById(R.id.ll_ok);
        String finalImageurl = null;
        // An empty avatar gives null. A relative path such as /img/a.png gets the base URL
        // prefixed, and any value containing http is used as is.
        if (!TextUtil2.isEmpty(avatar)) {
            if (!avatar.contains("http")) {
                finalImageurl = NetworkConfig.getPBaseUrl() + avatar;
            } else {
                finalImageurl = avatar;
            }
        }
        DLog.error(ILogKey.createKey("MeetNotifyActivity"), "MeetNotifyActivity.avatar = " + finalImageurl);
        hpv_header.setHeadPortrait(inviteName, finalImageurl, 0);
        tv_name.setText(inviteName);
        ll_cancel.setOnClickListener(this::onCancelClicked);
        ll_ok.setOnClickListener(this::onJoinClicked);
        formatTvTimer(threshold);
    }

    private void formatTvTimer(long sec) {
        // Always prints minutes as 00 with two-digit seconds. For example, 9 gives 00:09.
        tv_timer.setText(String.format("00:%02d", sec));
    }

    private void initIntentData() {
        if (getIntent() != null) {
            inviteName = getIntent().getStringExtra("inviteName");
            conferenceNumber = getIntent().getStringExtra("conferenceNumber");
            avatar = getIntent().getStringExtra("avatar");
        }
    }

    private void startTimerToFinish() {
        this.timer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The first tick comes one second in, with aLong 0, and shows 00:09. The
                        // tick with aLong 8 shows 00:01. The tick with aLong 9 gives 0, which
                        // stops the timer and closes the screen about ten seconds after start.
                        long time = threshold - aLong - 1;
                        if (time > 0) {
                            formatTvTimer(time);
                        } else {
                            stopTimer();
                            finish();
                        }
                    }
                });
    }

    /**
     * Safe to call repeatedly: once disposed, the field is nulled and later calls do nothing.
     */
    private void stopTimer() {
        if (this.timer != null) {
            if (!this.timer.isDisposed()) {
                this.timer.dispose();
            }
            this.timer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        // Clearing the flag here covers every way the screen closes, including timeout, cancel and
        // join.
        showingNotify = false;
    }

    private void onCancelClicked(View view) {
        stopTimer();
        finish();
    }

    private void onJoinClicked(View view) {
        stopTimer();
        // The lookup is started before finish, so it continues after this screen is gone.
        VisionApp.getInstance().getSWConferenceDetailByNumber(conferenceNumber, true);
        finish();
    }
}
