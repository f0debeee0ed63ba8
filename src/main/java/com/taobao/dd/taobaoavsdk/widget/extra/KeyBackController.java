/*
 * Construction swaps the activity window's callback for this instance and keeps the previous one,
 * so every window event passes through here first. Only back-key ACTION_DOWN events get special
 * handling: listeners are asked in turn, newest first, and the first that returns true consumes
 * the event. All other events, and back presses that no listener consumes, go to the saved
 * callback. Listeners live in a copy-on-write list, so adding or removing one during a dispatch
 * does not disturb the loop in progress.
 */
package com.taobao.dd.taobaoavsdk.widget.extra;

import android.app.Activity;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replaces the activity window's callback, lets back-key listeners intercept
 * back key presses first and forwards everything else to the original callback.
 */
public class KeyBackController implements Window.Callback {

	public interface OnBackKeyListener {
		boolean onBackKey(KeyEvent event);
	}

	/**
	 * The callback the window had before construction; every pass-through method calls it, so it
	 * must stay non-null.
	 */
	Window.Callback wrappedCallback;

	/**
	 * Ordered newest first, because addBackKeyListener inserts at index 0.
	 */
	CopyOnWriteArrayList<OnBackKeyListener> backKeyListeners;

	public KeyBackController(Activity activity) {
		// Read before setCallback below; swapping the two lines would save this instance itself,
		// and every delegated call would then recurse forever.
		this.wrappedCallback = activity.getWindow().getCallback();
		activity.getWindow().setCallback(this);

		this.backKeyListeners = new CopyOnWriteArrayList<KeyBackController.OnBackKeyListener>();
	}

	public void addBackKeyListener(OnBackKeyListener listener) {
		// A listener already present is not added again, so each appears at most once and keeps
		// its original position.
		if (this.backKeyListeners != null && this.backKeyListeners.contains(listener)) {
			return;
		}
		// Index 0 gives the most recently added listener the first chance to consume; adding A
		// then B yields [B, A], so if B returns true, A never sees the event.
		this.backKeyListeners.add(0, listener);
	}

	public void removeBackKeyListener(OnBackKeyListener listener) {
		if (this.backKeyListeners != null) {
			this.backKeyListeners.remove(listener);
		}
	}

	public void dispatchBackPressed() {
		// Synthetic back-down event; unlike dispatchKeyEvent, every listener is called, return
		// values are ignored and nothing reaches the wrapped callback.
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		for (OnBackKeyListener listener : this.backKeyListeners) {
			listener.onBackKey(event);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the down action is intercepted; the matching ACTION_UP always goes to the wrapped
		// callback, even when its down was consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			for (OnBackKeyListener listener : this.backKeyListeners) {
				if (listener.onBackKey(event)) {
					return true;
				}
			}
		}
		return this.wrappedCallback.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchKeyShortcutEvent(KeyEvent event) {
		// From here on, each Window.Callback method forwards its arguments and result unchanged to
		// the saved callback.
		return this.wrappedCallback.dispatchKeyShortcutEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return this.wrappedCallback.dispatchTouchEvent(event);
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent event) {
		return this.wrappedCallback.dispatchTrackballEvent(event);
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		return this.wrappedCallback.dispatchGenericMotionEvent(event);
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		return this.wrappedCallback.dispatchPopulateAccessibilityEvent(event);
	}

	@Override
	public View onCreatePanelView(int featureId) {
		return this.wrappedCallback.onCreatePanelView(featureId);
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		return this.wrappedCallback.onCreatePanelMenu(featureId, menu);
	}

	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {
		return this.wrappedCallback.onPreparePanel(featureId, view, menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return this.wrappedCallback.onMenuOpened(featureId, menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return this.wrappedCallback.onMenuItemSelected(featureId, item);
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
		this.wrappedCallback.onWindowAttributesChanged(attrs);
	}

	@Override
	public void onContentChanged() {
		this.wrappedCallback.onContentChanged();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		this.wrappedCallback.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onAttachedToWindow() {
		this.wrappedCallback.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		this.wrappedCallback.onDetachedFromWindow();
	}

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		this.wrappedCallback.onPanelClosed(featureId, menu);

	}

	@Override
	public boolean onSearchRequested() {
		return this.wrappedCallback.onSearchRequested();
	}

	@Override
	public boolean onSearchRequested(SearchEvent searchEvent) {
		return this.wrappedCallback.onSearchRequested(searchEvent);
	}

	@Override
	public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
		return this.wrappedCallback.onWindowStartingActionMode(callback);
	}

	@Override
	public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
		return this.wrappedCallback.onWindowStartingActionMode(callback, type);
	}

	@Override
	public void onActionModeStarted(ActionMode mode) {
		this.wrappedCallback.onActionModeStarted(mode);
	}

	@Override
	public void onActionModeFinished(ActionMode mode) {
		this.wrappedCallback.onActionModeFinished(mode);
	}

	/**
	 * After this, back presses go straight to the wrapped callback until a listener is added
	 * again.
	 */
	public void clearBackKeyListeners() {
		this.backKeyListeners.clear();
	}
}
