/*
 * A setting row that shows an open or closed state with an icon, a description and tips. On
 * construction it inflates its own description layout into the parent's content area and caches
 * the icon and text views found there. The setDesc overrides send every description, including the
 * parent's calls, to that cached text view. setState then updates icon, description and tips
 * together from one flag.
 */
package com.alibaba.taurus.user.kit.widget.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.taurus.uikit.widget.settingitem.TipsSettingItem;
import com.alibaba.taurus.user.kit.R;

public class NewMessageSettingItem extends TipsSettingItem {

    private IconFontImageView stateIcon;

    private TextView descText;

    public NewMessageSettingItem(Context context) {
        this(context, null);
    }

    public NewMessageSettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewMessageSettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // attachToRoot is false because replaceView, not the inflater, places the view into the
        // content.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.new_message_setting_item_desc, this, false);
        // replace the description view slot with the custom layout
        getContent().replaceView(256, view);

        getContent().setBackgroundResource(R.drawable.bg_setting_item);
        // These lookups must run after replaceView, since the ids exist only in the inflated
        // layout.
        stateIcon = getContent().findViewById(R.id.state_icon);
        descText = getContent().findViewById(R.id.desc_text);
    }

    public void setState(boolean isOpen) {

        // The icon is shown only in the closed state.
        stateIcon.setVisibility(isOpen ? GONE : VISIBLE);
        // Open clears both description and tips to empty strings, while closed fills both, so the
        // two texts always change together.
        setDesc(isOpen ? "" : getContext().getString(R.string.new_message_not_open));
        setTips(!isOpen ? getContext().getString(R.string.notification_hint) : "");
    }

    /**
     * Overridden so that text set through the parent lands in the custom descText view instead of
     * the replaced default slot.
     */
    @Override
    public void setDesc(String desc) {
        descText.setText(desc);
    }

    @Override
    public void setDesc(int desc) {
        descText.setText(desc);
    }
}
