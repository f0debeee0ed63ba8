/*
 * A debug screen that shows the current xpn info as formatted JSON and lets a developer toggle the
 * persisted forbid-register-device flag, wait for a token, clear the display and fire two test
 * RPCs to the notification feedback service. Waiting works through two runnables on the shared
 * main-looper handler: a poll that retries every second until AliveManager reports a non-empty
 * token, and a 30-second timeout. Whichever finishes first cancels the other and closes the
 * loading dialog. When a token arrives it is compared with the one seen before, and onDestroy
 * removes both runnables.
 */
package com.alibaba.laiwang.alive.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ClipboardWrapper;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.android.dingtalkui.widget.button.DtButton;
import com.alibaba.fastjson.JSON;
import com.alibaba.laiwang.alive.AliveManager;
import com.alibaba.laiwang.alive.R;
import com.alibaba.laiwang.alive.idl.xpn.client.IDLUserNotificationFeedbackService;
import com.alibaba.laiwang.alive.model.XpnInfo;
import com.alibaba.laiwang.xpn.XpnUtils;
import com.alibaba.laiwang.xpn.utils.AliveTraceUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.base.RPCRequestHandler;
import com.selrovel.idl.client.ServiceFactory;

public class XpnDebugActivity extends DingtalkBaseActivity implements View.OnClickListener {

    private static final String TAG = XpnDebugActivity.class.getSimpleName();

    /**
     * Alias of this so the anonymous runnables can check whether the screen is still alive.
     */
    private final Activity mActivity = this;
    private DtButton mBtnForbidRegisterXpn;
    private TextView mTvXpnInfo;
    private TextView mTvResult;

    /**
     * Token from the previous successful wait or from onCreate; each newly found token is compared
     * with it and then replaces it.
     */
    private String mXpnToken;
    /**
     * Read from XpnUtils when the activity is constructed, flipped on each forbid button click and
     * written back at once.
     */
    private boolean mIsForbidRegDevice = XpnUtils.isForbidRegDevice();

    private final Runnable mCheckXpnTask = new Runnable() {
        @Override
        public void run() {
            // Stops the chain without reposting once the screen is finishing or gone.
            if (!AndTools.isActivityAlive(mActivity)) {
                return;
            }
            XpnInfo xpnInfo = AliveManager.getInstance().getXpnInfo();
            if (xpnInfo == null || TextUtils.isEmpty(xpnInfo.xpnToken)) {
                // No token yet, so check again in one second; the timeout task ends this loop if
                // the token never appears.
                MainLooperHandler.getInstance().postDelayed(mCheckXpnTask, 1000);
            } else {
                dismissLoadingDialog();
                MainLooperHandler.getInstance().removeCallbacks(mTimeoutTask);
                showXpnInfo(xpnInfo);
                // The comparison must run before mXpnToken is overwritten, or it would always
                // report true.
                boolean isSameToken = TextUtils.equals(mXpnToken, xpnInfo.xpnToken);
                mTvResult.setText("生成的token与上次是否相同：" + isSameToken);
                mXpnToken = xpnInfo.xpnToken;
            }
        }
    };

    private final Runnable mTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!AndTools.isActivityAlive(mActivity)) {
                return;
            }
            dismissLoadingDialog();
            // Cancels the pending poll so no later poll can dismiss a dialog or show info after
            // the timeout toast.
            MainLooperHandler.getInstance().removeCallbacks(mCheckXpnTask);
            AndTools.showToast("超时了！");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("xpn");
        setContentView(R.layout.alive_xpn_debug_layout);

        mTvXpnInfo = (TextView) findViewById(R.id.tv_xpn_info);
        mBtnForbidRegisterXpn = (DtButton) findViewById(R.id.btn_forbid_register_xpn);
        mBtnForbidRegisterXpn.setOnClickListener(this);

        DtButton btnStartXpn = (DtButton) findViewById(R.id.btn_start_xpn);
        btnStartXpn.setOnClickListener(this);

        DtButton btnStopXpn = (DtButton) findViewById(R.id.btn_stop_xpn);
        btnStopXpn.setOnClickListener(this);

        DtButton btnResetXpn = (DtButton) findViewById(R.id.btn_reset_xpn);
        btnResetXpn.setOnClickListener(this);

        DtButton btnTestPushControl = (DtButton) findViewById(R.id.btn_test_push_control);
        btnTestPushControl.setOnClickListener(this);

        DtButton btnTestFeedback = (DtButton) findViewById(R.id.btn_test_feedback);
        btnTestFeedback.setOnClickListener(this);

        mTvResult = (TextView) findViewById(R.id.tv_result);

        XpnInfo xpnInfo = AliveManager.getInstance().getXpnInfo();
        // Without any xpn info, the start, stop and reset buttons and the result text are hidden,
        // leaving only the forbid toggle and the two test buttons.
        if (xpnInfo != null) {
            mXpnToken = xpnInfo.xpnToken;
        } else {
            btnStartXpn.setVisibility(View.GONE);
            btnStopXpn.setVisibility(View.GONE);
            btnResetXpn.setVisibility(View.GONE);
            mTvResult.setVisibility(View.GONE);
        }
        showXpnInfo(xpnInfo);

        mTvXpnInfo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false on empty text leaves the long click unconsumed; otherwise the
                // displayed JSON is copied to the clipboard.
                if (TextUtils.isEmpty(mTvXpnInfo.getText())) {
                    return false;
                }
                ClipboardWrapper.copyText(XpnDebugActivity.this, XpnDebugActivity.this.mTvXpnInfo.getText(), "copy success");
                return true;
            }
        });

        updateBtnText();
    }

    private void showXpnInfo(XpnInfo xpnInfo) {
        mTvXpnInfo.setText(JSON.toJSONString(xpnInfo, true));
    }

    private void updateBtnText() {
        // The label names the action the next click performs: restore when registration is
        // currently forbidden, forbid otherwise.
        mBtnForbidRegisterXpn.setText(mIsForbidRegDevice ? "恢复注册设备" : "禁止注册设备");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_forbid_register_xpn) {
            mIsForbidRegDevice = !mIsForbidRegDevice;
            XpnUtils.setForbidRegDevice(mIsForbidRegDevice);
            updateBtnText();
        } else if (v.getId() == R.id.btn_start_xpn) {
            startXpn();
        } else if (v.getId() == R.id.btn_stop_xpn) {
            stopXpn();
        } else if (v.getId() == R.id.btn_reset_xpn) {
            // Reset clears the displayed info first and then starts a new wait, whose result
            // reports whether the token changed.
            stopXpn();
            startXpn();
        } else if (v.getId() == R.id.btn_test_push_control) {
            testPushControl(new Callback<Void>() {
                @Override
                public void onSuccess(Void v) {
                    AliveTraceUtils.traceXpn(TAG, "testPushControl success");
                    AndTools.showToast("请求成功");
                }

                @Override
                public void onProgress(Void v, int i) {

                }

                @Override
                public void onException(String code, String reason) {
                    AliveTraceUtils.traceXpn(TAG, new Object[]{"testPushControl exception, code:", code, ", reason:", reason});
                    AndTools.showErrorToast(code, reason);
                }
            });
        } else if (v.getId() == R.id.btn_test_feedback) {
            testFeedbackSign(new Callback<Void>() {
                @Override
                public void onSuccess(Void v) {
                    AliveTraceUtils.traceXpn(TAG, "testFeedbackSign success");
                    AndTools.showToast("请求成功");
                }

                @Override
                public void onProgress(Void v, int i) {

                }

                @Override
                public void onException(String code, String reason) {
                    AliveTraceUtils.traceXpn(TAG, new Object[]{"testFeedbackSign exception, code:", code, ", reason:", reason});
                    AndTools.showErrorToast(code, reason);
                }
            });
        }
    }

    private static void testFeedbackSign(Callback<Void> callback) {
        IDLUserNotificationFeedbackService service = ServiceFactory.get(IDLUserNotificationFeedbackService.class);
        // Sends fixed test values together with the current user's open id; convertDo returns null
        // because the response type is Void.
        service.testFeedbackSign(AuthService.getInstance().getOpenId(), "HUAWEI", "testMsgId", "testSign", "200", "0", new RPCRequestHandler<Void, Void>(callback) {
            @Override
            public Void convertDo(Void model) {
                return null;
            }
        });
    }

    private static void testPushControl(Callback<Void> callback) {
        IDLUserNotificationFeedbackService service = ServiceFactory.get(IDLUserNotificationFeedbackService.class);
        service.testPushControl(AuthService.getInstance().getOpenId(), new RPCRequestHandler<Void, Void>(callback) {
            @Override
            public Void convertDo(Void model) {
                return null;
            }
        });
    }

    private void startXpn() {
        // Polling starts after one second and the timeout after thirty. Pressing start again
        // before either runs queues extra copies, all of which removeCallbacks clears.
        MainLooperHandler.getInstance().postDelayed(mCheckXpnTask, 1000);
        MainLooperHandler.getInstance().postDelayed(mTimeoutTask, 30000);
        showLoadingDialog();
        // Clears the result of the previous comparison so a stale answer is not shown while
        // waiting.
        mTvResult.setText(null);
    }

    private void stopXpn() {
        mTvXpnInfo.setText(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // The home button finishes the screen, and the event still goes on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Removes both pending runnables so neither keeps a reference to this screen or runs after
        // it is destroyed.
        MainLooperHandler.getInstance().removeCallbacks(mCheckXpnTask);
        MainLooperHandler.getInstance().removeCallbacks(mTimeoutTask);
        super.onDestroy();
    }

}
