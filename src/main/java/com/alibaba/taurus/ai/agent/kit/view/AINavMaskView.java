/*
 * Shows a voice-recording mask over a lazily created web view and starts the shared VoiceRecorder
 * while attached to a window. Until hideMask runs, the web view stays fully transparent beneath
 * the inflated mask layout, and touches take the normal view path. hideMask makes the web view
 * opaque, hides the recording layout and stops recording; after that, onTouchEvent hands touches
 * to the web view. Detaching also stops the recorder.
 */
package com.alibaba.taurus.ai.agent.kit.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.ai.agent.interfaze.view.AbsAIAgentView;
import com.alibaba.taurus.ai.agent.kit.R;
import com.alibaba.taurus.ai.agent.kit.voice.VoiceRecorder;
import com.alibaba.taurus.web.service.WebService;

@Deprecated
public class AINavMaskView extends AbsAIAgentView {
    private ImageView imageView;
    private TextView recordTextView;
    private View webView;
    private ViewGroup recordLayout;
    private VoiceRecorder voiceRecorder;

    public AINavMaskView(Context context) {
        this(context, null);
    }

    public AINavMaskView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AINavMaskView(Context context, AttributeSet attributeSet, int defStyle) {
        this(context, attributeSet, defStyle, 0);
    }

    public AINavMaskView(Context context, AttributeSet attributeSet, int defStyle, int defStyle1) {
        super(context, attributeSet, defStyle, defStyle1);
        initViews(context);
    }

    /**
     * Inflates the mask layout into this view and forces the recording layout visible, so each new
     * instance starts in recording mode.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.content_ai_mask_view, this);
        recordTextView = (TextView) findViewById(R.id.tv_ai_record);
        recordLayout = (ViewGroup) findViewById(R.id.ll_record);
        recordLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null == webView) {
            // The web view is created only once per instance, so reattaching reuses it; getContext
            // must be an Activity or the cast throws.
            webView = BundlePlatform.getService(WebService.class).createView((Activity) getContext(), "https://assistant.example/mobile-agents.html", false);
            webView.setAlpha(0);
            removeView(webView);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Index 0 places the web view first among the children, beneath the inflated mask
            // content; alpha 0 keeps it invisible until hideMask.
            addView(webView, 0, layoutParams);
        }
        // Recording restarts on every attach, even when the web view already exists.
        voiceRecorder = VoiceRecorder.getInstance();
        voiceRecorder.startRecord();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (voiceRecorder != null) {
            voiceRecorder.stopRecord();
        }
    }

    @Override
    public void hideMask() {
        webView.setAlpha(1f);

        recordLayout.setVisibility(View.GONE);

        if (voiceRecorder != null) {
            voiceRecorder.stopRecord();
            // Nulling the recorder makes a repeated hideMask skip stopRecord.
            voiceRecorder = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Alpha is 0 only before hideMask, so any nonzero value means the mask is hidden and
        // touches go to the web view.
        if (webView.getAlpha()!=0){
            return webView.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
