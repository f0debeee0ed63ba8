/*
 * Translucent entry activity that receives external intents and routes them by action. View or
 * empty actions go to URL handling, and send actions go to a share chooser or the message-forward
 * page. Shortcut and custom send actions go to ShortCutUtils, some after a confirmation dialog.
 * Before routing, launch-source parameters and bizData are reported as statistics. Nearly every
 * path ends in finish, which is overridden to wait until the app context reports onCreate done,
 * and routing errors are logged, then rethrown in debug mode or end the activity otherwise.
 */
package com.alibaba.android.dingtalk.navigator.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.dingtalk.navigator.impl.R;
import com.alibaba.android.dingtalk.navigator.utils.SafeUtils;
import com.alibaba.android.dingtalk.navigator.utils.ShortCutUtils;
import com.alibaba.android.dingtalk.navigator.utils.UrlUtils;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.IntentUtils;
import com.alibaba.android.dingtalkbase.utils.StatisticUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BokuiActivity extends Activity {

    /**
     * Item indexes in the android_native_share_ways array: item 0 forwards to the message page,
     * item 1 opens the Ding page.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_ALT = 1;

    /**
     * Intent extra keys read by trackBizStatistics; they are public, so other classes can use the
     * same names.
     */
    public static final String BIZ_TYPE_KEY = "bizType";
    public static final String BIZ_DATA_KEY = "bizData";

    /**
     * When the nav_from_source extra equals XUEXI_PACKAGE, a separate jump event with the URI host
     * is reported.
     */
    private static final String NAV_FROM_SOURCE_KEY = "nav_from_source";
    private static final String XUEXI_PACKAGE = "cn.xuexi.android";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);

        // Any Throwable from routing is logged with its stack trace; debug mode rethrows it, other
        // modes close the activity instead.
        try {
            Intent intent = getIntent();
            handleIntent(intent);
        } catch (Throwable e) {
            TraceUtils.logTraceErrorLegacy("dingtalkbase", StringUtils.getStackTraceString(e));
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw e;
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused instance routes the new intent exactly as onCreate does, with the same error
        // handling.
        super.onNewIntent(intent);

        try {
            handleIntent(intent);
        } catch (Throwable e) {
            TraceUtils.logTraceErrorLegacy("dingtalkbase", StringUtils.getStackTraceString(e));
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw e;
            } else {
                finish();
            }
        }
    }

    /**
     * Dispatches on the intent action. Each branch either hands the intent off and finishes, shows
     * a dialog whose buttons decide what happens, or finishes at once for an unknown action.
     */
    private void handleIntent(Intent intent) {
         if (intent == null) {
            finish();
            return;
        }

        final String action = intent.getAction();

        final Uri data = intent.getData();
        // The statistics below run only when a data URI is present and never change the routing
        // that follows.
        if (data != null) {
            String channelFrom = data.getQueryParameter("channel_from");
            String deviceInfo = data.getQueryParameter("device_info");

            // Sent when either parameter is present, and a missing one is stored as null; e.g.
            // channel_from=push with no device_info reports {channel_from=push, device_info=null}.
            if (!TextUtils.isEmpty(channelFrom) || !TextUtils.isEmpty(deviceInfo)) {
                Map<String, String> args = new HashMap<String, String>();
                args.put("channel_from", channelFrom);
                args.put("device_info", deviceInfo);
                StatisticUtil.reportCtrlClickByNameWithParams("launch_jumpservice_source_info", args);
            }

            // 上传强国跳转钉钉事件
            try {
                // This report has its own try, so a failure here cannot stop the routing below.
                String fromSource = intent.getStringExtra(NAV_FROM_SOURCE_KEY);
                if (XUEXI_PACKAGE.equals(fromSource)) {
                    HashMap<String, String> args = new HashMap<>();
                    args.put("jump_url_host", data.getHost());
                    StatisticUtil.reportCtrlClickByNameWithParams("dt_qiangguo_jump_to_dingtalk", args);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // An empty action is treated like ACTION_VIEW, so an intent carrying only a data URI still
        // reaches URL handling.
        if (TextUtils.equals(action, Intent.ACTION_VIEW) || TextUtils.isEmpty(action)) {
            handleUrlIntent(intent);
        } else if (TextUtils.equals(action, Intent.ACTION_SEND) || TextUtils.equals(action, Intent.ACTION_SEND_MULTIPLE)) {
            String type = intent.getType();
            SafeUtils.checkIntent(intent);
            if ((TextUtils.equals(type, "text/plain") && !TextUtils.isEmpty(IntentUtils.getStringExtra(intent, Intent.EXTRA_TEXT)))
                    || (!TextUtils.isEmpty(type) && type.startsWith("image/"))) {
                String[] items = getResources().getStringArray(R.array.android_native_share_ways);
                showShareChooser(getString(R.string.android_native_share_title), items, getString(R.string.cancel), intent);
            } else {
                forwardToMsgPage(intent);
            }
        } else if ("com.alibaba.android.rimet.ShortCutChat".equals(action)) {
            // Profile shortcuts run directly; other chat shortcuts ask for confirmation first.
            Boolean profileShortCut = intent.getBooleanExtra("intent_key_profile_short_cut", false);
            if (profileShortCut) {
                ShortCutUtils.getInstance().handleShortCutChat(this, intent);
            } else {
                // The dialog is not cancelable, so only a button leaves it: sure passes the intent
                // to ShortCutUtils, cancel closes the activity.
                new DDAppCompatAlertDialog.Builder(this)
                        .setMessage(R.string.and_msg_send_confirm)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ShortCutUtils.getInstance().handleShortCutChat(BokuiActivity.this, intent);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        } else if ("com.alibaba.android.rimet.ShortCutSelect".equals(action)) {
            // Handled synchronously, after which the activity closes.
            ShortCutUtils.getInstance().handleShortCutSelect(this, intent);
            finish();
        } else if ("com.alibaba.android.rimet.SEND".equals(action)) {
            // Same non-cancelable confirmation as the chat shortcut, but confirming calls
            // handleSend.
            new DDAppCompatAlertDialog.Builder(this)
                    .setMessage(R.string.and_msg_send_confirm)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ShortCutUtils.getInstance().handleSend(BokuiActivity.this, intent);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            // Unrecognised actions close the activity without any handling.
            finish();
        }
    }

    /**
     * Every way out of the chooser calls finish: picking an item, the negative button, the back
     * key, or any dismissal.
     */
    private void showShareChooser(String title, String[] items, String negativeText, final Intent intent) {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing also fires the dismiss listener, so finish can run twice for one tap.
                dialog.dismiss();
                // which is the tapped item's index; an index above TYPE_ALT does nothing but still
                // finishes.
                switch (which) {
                    case TYPE_DEFAULT:
                        forwardToMsgPage(intent);
                        break;
                    case TYPE_ALT:
                        openDingPage(intent);
                        break;
                }
                finish();
            }
        });
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed and closes the activity; any other key is left to the dialog.
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    finish();
                    return true;
                } else {
                    return false;
                }
            }
        });
        builder.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }

        });
        builder.show();
    }

    /**
     * Hands the intent's extras, action and MIME type to the IM forward page, opened in a new task
     * with clear-top, then finishes.
     */
    private void forwardToMsgPage(Intent intent) {
        IMInterface im = IMInterface.getInterfaceImpl();
        Bundle bundle = IntentUtils.getExtras(intent);
        String action = intent.getAction();
        String mimeType = intent.getType();
        im.nav2MsgForwardPage(this, bundle, action, mimeType, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
    }

    /**
     * Same as forwardToMsgPage, but the target is the Ding page through DingInterface.
     */
    private void openDingPage(Intent intent) {
        Bundle bundle = IntentUtils.getExtras(intent);
        DingInterface ding = DingInterface.getInterfaceImpl();
        String action = intent.getAction();
        String mimeType = intent.getType();
        ding.nav2DingPage(this, bundle, action, mimeType, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
    }

    /**
     * Reports bizData statistics, lets UrlUtils handle the URI, then finishes unless the URI path
     * is one of the listed pages or actions.
     */
    private void handleUrlIntent(Intent intent) {
        if (intent != null) {
            final Uri uri = intent.getData();
            trackBizStatistics(intent);
            UrlUtils.handleUrl(BokuiActivity.this, uri, intent);
            // these paths keep the activity open; every other path finishes it
            try {
                // If getData returned null, there is no path to keep open, so the activity
                // finishes.
                if (uri == null || !"/page/yunpan".equals(uri.getPath())
                        && !"/page/createorg".equals(uri.getPath())
                        && !"/action/message_to_ding".equals(uri.getPath())
                        && !"/action/focus_ding".equals(uri.getPath())
                        && !"/action/jumprobot".equals(uri.getPath())
                        && !"/action/change_ent_group".equals(uri.getPath())
                        && !"/action/sendmsg".equals(uri.getPath())
                        && !"/page/createorg_v4_add_member".equals(uri.getPath())
                        && !"/action/open_preview_combo_message".equals(uri.getPath())) {
                    // Matching is on the exact path: /page/yunpan keeps the activity open, but
                    // /page/yunpan/ or /page/other closes it.
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null intent has nothing to route, so the activity closes.
            finish();
        }
    }

    /**
     * Sends one dt_apn_click event only when both bizType and bizData are non-empty. bizData is
     * parsed as a JSON object, and only its string-valued members are copied beside bizType.
     */
    private void trackBizStatistics(Intent intent) {
        if (intent == null) {
            return;
        }

        String bizType = intent.getStringExtra(BIZ_TYPE_KEY);
        if (TextUtils.isEmpty(bizType)) {
            return;
        }

        String bizData = intent.getStringExtra(BIZ_DATA_KEY);
        if (TextUtils.isEmpty(bizData)) {
            return;
        }

        // bizType goes in first, so a string member named bizType in bizData replaces it. For
        // example, bizType=a with {"id":"7","n":3} reports {bizType=a, id=7}, and n is dropped
        // because it is a number.
        Map<String, String> map = new HashMap<>();
        map.put(BIZ_TYPE_KEY, bizType);
        try {
            JSONObject jsonObject = new JSONObject(bizData);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!TextUtils.isEmpty(key)) {
                    Object object = jsonObject.get(key);
                    if (object instanceof String) {
                        map.put(key, jsonObject.optString(key));
                    }
                }
            }
        } catch (JSONException e) {
            // If bizData is not valid JSON, the event is still sent, holding only bizType.
            e.printStackTrace();
        }

        StatisticUtil.reportCtrlClickByNameWithParams("dt_apn_click", map);
    }

    @Override
    public void finish() {
        // Every finish call, including the repeated ones above, goes through this check before the
        // activity really closes.
        if (DingtalkBase.getInstance().getDDContext().isOnCreateDone()) {
            super.finish();
        } else {
            // retry until the application has finished starting
            MainLooperHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Re-enters this override, so the check repeats every 100 ms on the main
                    // looper until it passes.
                    finish();
                }
            }, 100);
        }
    }

}
