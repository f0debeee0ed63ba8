/*
 * Shows one inflated setting-item row as its content view, and on a tap it opens the
 * "/contactselect/contact_group_new.html" route. The current activity's intent extras are
 * forwarded, so the next page starts with the same launch parameters as this one.
 */
package com.alibaba.taurus.contactselect.components.mygroup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.uikit.widget.settingitem.CommonSettingItem;

public class MyGroupLabelComponentView extends BaseComponentView<Object, BaseComponentPresenter> {
    private CommonSettingItem chatGroupItem;//我的群聊

    private Activity activity;

    public MyGroupLabelComponentView(Context context) {
        super(context);
        // Inflated with a null parent, so the layout root's own layout params are dropped; whoever
        // adds getContentView to a parent has to supply them.
        chatGroupItem = (CommonSettingItem) LayoutInflater.from(context).inflate(R.layout.view_my_chat_group, null);
        // The context must be an Activity; any other Context makes this cast throw a
        // ClassCastException when the view is built.
        activity = (Activity) context;
        chatGroupItem.setOnClickListener(this::onChatGroupClick);
    }

    private void onChatGroupClick(View view) {
        Bundle bundle = activity.getIntent().getExtras();
        // An activity started without extras still sends a non-null, empty Bundle to the route.
        if (bundle == null) {
            bundle = new Bundle();
        }
        ARouter.getInstance().build("/contactselect/contact_group_new.html")
                .with(bundle).navigation(activity);
    }

    @Override
    public void setPresenter(BaseComponentPresenter presenter) {

    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void showError() {
        super.showError();
    }

    @Override
    public View getContentView() {
        return chatGroupItem;
    }
}
