/*
 * Inflates the loading layout into itself and shows buffering progress as percentage text,
 * starting at "0%". updateLoadingPercent rewrites the text and toggles this view's own visibility,
 * while setOnlyLoading hides the inner loading_layout child.
 */
package com.alibaba.taurus.videoplayer.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.taurus.videoplayer.interfaze.R;

/**
 * 播放View的Loading Progress View
 */
public class LoadingView extends RelativeLayout {

    private static final String TAG = LoadingView.class.getSimpleName();

    private TextView speedText;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views to this layout, so the lookup for
        // net_speed on the returned view succeeds.
        View container = inflater.inflate(R.layout.videoplayer_default_dialog_loading, this);
        speedText = container.findViewById(R.id.net_speed);
        speedText.setText("0%");
    }

    /**
     * Only exactly 100 hides the view; 40 shows "40%" and keeps it visible, and a value above 100
     * also stays visible.
     */
    public void updateLoadingPercent(int percent){
        speedText.setText(percent + "%");
        if(percent == 100){
            this.setVisibility(GONE);
        }else{
            this.setVisibility(VISIBLE);
        }
    }

    public void setOnlyLoading() {
        View loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(GONE);
    }

}
