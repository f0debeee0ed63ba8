/*
 * Keeps a pool of pre-inflated views for each layout id in a static map, so a screen can take a
 * ready view instead of inflating one. All access is synchronized on the class.
 */
package com.alibaba.taurus.contactselect.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class LayoutCache {

	/**
	 * Views stay referenced here until they are acquired or clear is called.
	 */
	private static Map<Integer, Queue<View>> cache = new HashMap<Integer, Queue<View>>();

	public static synchronized void preload(Activity activity, int resLayout) {
		preload(activity, resLayout, 20);
	}

	/**
	 * 每次调用最多加载一个视图，队列已达count时不再加载
	 */
	public static synchronized void preload(Activity activity, int resLayout, int count) {
		// A count of zero or less loads nothing.
		if (count <= 0) {
			return;
		}
		Queue<View> queue = cache.get(resLayout);
		if (queue == null) {
			queue = new LinkedList<View>();
			cache.put(resLayout, queue);
		}
		if (queue.size() < count) {
			// Inflated without a parent view.
			queue.add(LayoutInflater.from(activity).inflate(resLayout, null));
		}
	}

	public static synchronized View acquire(int resLayout) {
		Queue<View> queue = cache.get(resLayout);
		return queue != null ? queue.poll() : null;
	}

	public static synchronized void clear() {
		cache.clear();
	}

}
