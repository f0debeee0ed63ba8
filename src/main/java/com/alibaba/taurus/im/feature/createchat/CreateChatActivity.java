/*
 * Screen that offers two ways to start a chat: a face-to-face entry and a contact picker. The
 * face-to-face entry is only switched to visible when IMUtils reports the feature available. When
 * launched with the my-group flag, the bundle from the intent is tagged with that same flag and
 * passed to the picker; otherwise the picker gets a null request. A local broadcast receiver is
 * registered in onCreate and removed in onDestroy. It closes this screen when the
 * group-creation-finished action arrives.
 */
package com.alibaba.taurus.im.feature.createchat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.ContactChooseRequest;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkim.chat.facetoface.FaceToFaceUtil;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.taurus.uikit.widget.settingitem.CommonSettingItem;

public class CreateChatActivity extends BaseActionBarActivity implements View.OnClickListener {

    private CommonSettingItem faceToFaceItem;
    private CommonSettingItem selectFriendItem;
    private boolean isMyGroup;
    private Bundle myGroupBundle;
    private BroadcastReceiver finishReceiver;


    @Override
    public int getLayoutId() {
        return R.layout.activity_create_chat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String titleStr = getResources().getString(R.string.home_menu_create_conv_tips);
        setTitle(titleStr);

        faceToFaceItem = (CommonSettingItem) findViewById(R.id.siv_create_chat_face_to_face);
        faceToFaceItem.setOnClickListener(this);
        faceToFaceItem.setIndicateIcon(getResources().getDrawable(R.drawable.ic_face_to_face));
        // This is the only place visibility is set. When the check fails, the item keeps whatever
        // visibility the layout gives it.
        if (IMUtils.isFace2FaceAvailable()) {
            faceToFaceItem.setVisibility(View.VISIBLE);
        }
        selectFriendItem = (CommonSettingItem) findViewById(R.id.siv_create_chat_select_friend);
        selectFriendItem.setOnClickListener(this);


        isMyGroup = getIntent().getBooleanExtra("key_create_group_is_my_group", false);
        if (isMyGroup) {
            // Callers that set the my-group flag are expected to include this bundle, because the
            // next line writes into it directly.
            myGroupBundle = getIntent().getBundleExtra("key_create_group_my_group_bundle");
            myGroupBundle.putBoolean("key_create_group_is_my_group", true);
        }

        // This registration pairs with the unregister in onDestroy. It lets a create flow that
        // finishes in another screen close this one too.
        IntentFilter intentFilter = new IntentFilter("action_message_create_group_finish");
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                CreateChatActivity.this.finish();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removes the receiver registered in onCreate, so the broadcast manager no longer
        // holds a reference to this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    @Override
    public void onClick(View v) {
        if (v == faceToFaceItem) {
            FaceToFaceUtil.startFaceToFace(CreateChatActivity.this);

        } else if (v == selectFriendItem) {
            // The my-group bundle is used only when the flag was set and the bundle was actually
            // present; otherwise the generic picker opens with a null request.
            if (isMyGroup && myGroupBundle != null) {
                ContactInterface.getInterfaceImpl().navToChoosePage(this, myGroupBundle);
            } else {
                ContactInterface.getInterfaceImpl().navToChoosePage(this, (ContactChooseRequest) null);
            }
        }
    }
}
