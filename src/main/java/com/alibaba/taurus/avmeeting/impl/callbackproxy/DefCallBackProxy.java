/*
 * A frameless DialogFragment that bridges one activity-result request at a time. showForResult
 * shows the dialog in the host's fragment manager and stores the intent, request code and
 * callback. Because the fragment transaction commits asynchronously, those fields are already set
 * when onResume runs, and onResume then starts the activity for a result. When the result arrives,
 * the dialog is dismissed and the callback gets the first chance to handle it.
 */
package com.alibaba.taurus.avmeeting.impl.callbackproxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.taurus.avmeeting.impl.R;

public class DefCallBackProxy extends DialogFragment implements CallBackProxy{

    CallBackProxy.ActivityCallBack callBack  = null;
    private Intent pendingIntent = null;
    private int requestCode=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME,0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_transparent,null);
        setCancelable(true);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The intent is cleared after launch, so a later resume, such as the one after the
        // launched activity returns, does not start it again.
        if(pendingIntent != null){
            startActivityForResult(pendingIntent, requestCode);
            pendingIntent = null;
            requestCode = 0;
        }
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void showForResult(FragmentActivity hostFragmentActivity, ActivityCallBack callback, Intent intent, int requestCode) {
        if(!isVisible()) {
            show(hostFragmentActivity.getSupportFragmentManager(), "callback_dialog");
        }
        pendingIntent = intent;
        this.requestCode = requestCode;
        this.callBack = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dismissal comes before dispatch. If there is no callback, or the callback returns false,
        // the result falls through to the default fragment handling.
        dismiss();
        if(callBack != null){
            if(!callBack.handleActivityResult(this,requestCode,resultCode,data)){
                super.onActivityResult(requestCode, resultCode, data);
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss lets dismissal go ahead even after the host has saved its
        // instance state.
        if(isVisible())
            dismissAllowingStateLoss();
    }

}
