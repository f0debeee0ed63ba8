/*
 * Blank activity that startEmptyActivity launches from the SDK's stored context, and that finishes
 * on its first resume.
 */
package com.zenraria.emmsdk.component.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * 空白页面，恢复时立即关闭
 */

public class MdmHuaWeiEmptyActivity extends Activity {
    public static void startEmptyActivity() {

        Context context = EmmCore.getContext();
        Intent intent = new Intent(context, MdmHuaWeiEmptyActivity.class);
        // NEW_TASK lets the start work when the stored context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NsLog.d(MdmHuaWeiEmptyActivity.class.getSimpleName(), "********************************");
    }

    @Override
    protected void onResume() {
        super.onResume();
        finish();
    }
}
