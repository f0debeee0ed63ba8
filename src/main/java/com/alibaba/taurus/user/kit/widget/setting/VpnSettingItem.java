/*
 * A setting row that shows a connection state in its indicator area. initViewStubParams points the
 * indicator stub at this class's own icon layout. After the parent constructor returns,
 * initIndicateView reads mIndicate, so the indicator must already be inflated by then. setVpnState
 * then updates both the background icon and the description text from one flag.
 */
package com.alibaba.taurus.user.kit.widget.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.taurus.uikit.widget.settingitem.CommonSettingItem;
import com.alibaba.taurus.user.kit.R;

public class VpnSettingItem extends CommonSettingItem {

    private ImageView bgVpnStateIcon;

    public VpnSettingItem(Context context) {
        this(context, null);
    }

    public VpnSettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VpnSettingItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initIndicateView();
    }

    @Override
    public void initViewStubParams() {
        super.initViewStubParams();
        mIndicateViewStub.setLayoutResource(R.layout.vpn_setting_item_icon);
    }

    private static final int ICON_SIZE = 26;

    private void initIndicateView() {
        View vpnStateIcon = mIndicate.findViewById(R.id.vpn_state_icon);
        // Width and height are both set to 26dp converted to pixels, giving a square icon at any
        // screen density.
        vpnStateIcon.getLayoutParams().width = AndroidUtil.dpToPx(getContext(), 26.0F);
        vpnStateIcon.getLayoutParams().height = AndroidUtil.dpToPx(getContext(), 26.0F);

        bgVpnStateIcon = mIndicate.findViewById(R.id.bg_vpn_state_icon);
    }

    public void setVpnState(boolean isConnect) {
        // findViewById returns null if the inflated layout lacks this id, so the guard still lets
        // the description update.
        if (bgVpnStateIcon != null) {
            bgVpnStateIcon.setEnabled(isConnect);
        }
        // Uses the resource-id overload of setDesc.
        setDesc(isConnect ? R.string.vpn_already_connect : R.string.vpn_unconnected);
    }

}
