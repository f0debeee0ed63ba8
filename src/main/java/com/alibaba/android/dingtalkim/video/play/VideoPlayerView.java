package com.alibaba.android.dingtalkim.video.play;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.R;

/**
 * The controls over a playing video: a cancel button at the top left, a more button at the top
 * right (the two bars), the thumb shown until the first frame, and the start mark shown while
 * the video is not playing. The player lays it over its video.
 */
public class VideoPlayerView extends FrameLayout {

    private final View topBar;
    private final TextView cancelView;
    private final TextView moreView;
    private final ImageView displayThumbView;
    private final TextView displayStartView;
    private boolean barsVisible = true;

    public VideoPlayerView(Context context) {
        super(context);
        displayThumbView = new ImageView(context);
        displayThumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(displayThumbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        displayStartView = new TextView(context);
        displayStartView.setText("\u25B6");
        displayStartView.setTextSize(48);
        displayStartView.setTextColor(Color.WHITE);
        addView(displayStartView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        FrameLayout bar = new FrameLayout(context);
        bar.setBackgroundColor(0x80000000);
        cancelView = barButton(context, context.getString(R.string.cancel));
        bar.addView(cancelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        moreView = barButton(context, "\u22EF");
        bar.addView(moreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        topBar = bar;
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    private static TextView barButton(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void setOnRootClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setOnRootLongClickListener(OnLongClickListener listener) {
        setOnLongClickListener(listener);
    }

    public void setOnMoreClickListener(OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }

    public void setOnCancelClickListener(OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    public View getDisplayStartView() {
        return displayStartView;
    }

    public ImageView getDisplayThumbView() {
        return displayThumbView;
    }

    /** Called by the player: the thumb and start mark show only while nothing plays. */
    void onPlayStateChanged(boolean playing) {
        displayStartView.setVisibility(playing ? GONE : VISIBLE);
        if (playing) {
            displayThumbView.setVisibility(GONE);
        }
    }

    /** Shows or hides the bar; the player calls it on a tap when that is enabled. */
    void toggleBars() {
        barsVisible = !barsVisible;
        topBar.setVisibility(barsVisible ? VISIBLE : GONE);
    }
}
