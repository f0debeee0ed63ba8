/*
 * Groups references to a control panel's views (bottom bar, play button, two time labels, seek
 * bar, fullscreen button, title) with four int fields for size and margins; it has no methods, so
 * callers fill and read the public fields directly.
 */
package com.taobao.dd.taobaoavsdk.widget.extra;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class ControllerHolder {

	public View controlPanel;
	public int panelWidth;
	public int panelHeight;
	public int marginLeft;
	public int marginTop;
	public View bottomBar;
	public ImageView playButton;
	public TextView currentTimeView;
	public SeekBar seekBar;
	public TextView totalTimeView;
	public ImageView fullscreenButton;
	public TextView titleView;
}
