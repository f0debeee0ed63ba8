package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.R;
import com.almeto.android.dingtalk.redpackets.base.models.LuckyTimeRedPacketsPlanDo;

/**
 * The banner item of a planned lucky-time red packet: its title and the time it starts.
 */
public class LuckyTimeBannerView extends IMBanner.InnerView {
    private final TextView textView;
    private LuckyTimeRedPacketsPlanDo plan;

    public LuckyTimeBannerView(Context context) {
        super(context, null, 0);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.WHITE);
        setBackgroundColor(getBannerColor());
        addView(textView);
    }

    /** Background of the item. */
    protected int getBannerColor() {
        return Color.rgb(0xE5, 0x4D, 0x42);
    }

    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    public void display(Object obj) {
        if (!(obj instanceof LuckyTimeRedPacketsPlanDo)) {
            plan = null;
            textView.setText(null);
            return;
        }
        plan = (LuckyTimeRedPacketsPlanDo) obj;
        CharSequence time = DateFormat.getTimeFormat(getContext()).format(plan.timePlan);
        textView.setText(getContext().getString(R.string.dt_redenvelop_luckytime_conversation_content_title) + "  " + time);
    }

    @Override
    public void removeFromParent() {
        plan = null;
    }

    @Override
    protected Object getClickData() {
        return plan;
    }
}
