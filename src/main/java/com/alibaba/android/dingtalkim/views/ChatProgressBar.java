/*
 * A spinning progress indicator for chat screens that every constructor forces into indeterminate
 * mode, and that restarts its indeterminate drawable's animation on every visibility change so
 * becoming visible again always shows motion.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 所有会话中的圈圈progressbar，为了屏蔽setVisibility时 不触发 animation的问题 
 */
public class ChatProgressBar extends ProgressBar {
	
	public ChatProgressBar(Context context, AttributeSet attrs, int defStyle, int style) {
		super(context, attrs, defStyle, style);
		setIndeterminate(true);
	}
	
	public ChatProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setIndeterminate(true);
	}

	public ChatProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}

	public ChatProgressBar(Context context) {
		super(context);
		setIndeterminate(true);
	}

	@Override
	public void setVisibility(int v) {
		// The new visibility is applied first because startIndeterminateAnimation reads
		// getVisibility(); calls that hide the view or set GONE pass through without starting
		// anything.
		super.setVisibility(v);
		startIndeterminateAnimation();
	}
	
	private void startIndeterminateAnimation() {
		if(getVisibility() == ProgressBar.VISIBLE && getIndeterminateDrawable() != null) {
			if(getIndeterminateDrawable() instanceof Animatable)
				((Animatable) getIndeterminateDrawable()).start();
		}
	}
}
