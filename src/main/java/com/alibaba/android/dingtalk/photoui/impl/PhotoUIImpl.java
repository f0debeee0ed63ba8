package com.alibaba.android.dingtalk.photoui.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.photoui.activitys.AlbumActivity;

/**
 * The photo module's interface, registered by RimetDDContext: the album page, which hands the
 * picked photos back to the caller's activity under its request code (and broadcasts them under
 * the caller's "completed_back_to_target_action").
 */
public class PhotoUIImpl extends PhotoUIInterface {

    @Override
    public void nav2AlbumPageForResult(Activity activity, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
