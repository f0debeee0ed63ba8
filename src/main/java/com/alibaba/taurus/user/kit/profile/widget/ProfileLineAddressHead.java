/*
 * A RelativeLayout header that inflates its own layout in every constructor and shows a count line
 * built from a format string resource. Callers create it, then call setCountOfLineAddress with the
 * number to display.
 */
package com.alibaba.taurus.user.kit.profile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.taurus.user.kit.R;

public class ProfileLineAddressHead extends RelativeLayout {
    private TextView lineAddressText;

    public ProfileLineAddressHead(Context context) {
        super(context);
        initView(context);
    }

    public ProfileLineAddressHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProfileLineAddressHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ProfileLineAddressHead(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this layout as parent. Because a root is given, the two-argument inflate
        // attaches the result.
        LayoutInflater.from(context).inflate(R.layout.profile_line_address_head, this);
        lineAddressText = findViewById(R.id.tv_line_address_head);
    }

    /**
     * 设置常用联系人个数
     *
     * @param count 常用联系人个数
     */
    public void setCountOfLineAddress(int count) {
        if (lineAddressText != null) {
            // The resource string is a format pattern whose placeholder count fills. For example,
            // a pattern containing %d with count 3 shows 3 in that spot.
            lineAddressText.setText(String.format(getResources().getString(R.string.profile_line_address_head), count));
        }
    }
}
