package com.alibaba.taurus.avmeeting.impl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.dinggov.ui.components.SettingItemView;
import com.alibaba.taurus.avmeeting.impl.R;

/**
 * The cloud-record row of the meeting's settings: a switch row that also says, under its title,
 * whether the meeting is being recorded.
 */
public class RecordItemView extends SettingItemView {

    public RecordItemView(Context context) {
        super(context);
    }

    public RecordItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateRecordEnabled(boolean recording) {
        setTextExplain(recording ? getContext().getString(R.string.avmeeting_recording) : "");
    }
}
