/*
 * Scrolls an AbsListView to a position in two steps. A smooth scroll starts at once, and 500 ms
 * later a posted task stops any motion still running and jumps to the position with setSelection,
 * so the list ends on the target even if the animation was cut short. stopFling serves both scroll
 * methods and also works on its own.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.app.Activity;
import android.widget.AbsListView;

import com.alibaba.android.dingtalkbase.tools.AndTools;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ListViewScrollUtil
{
	public static void scrollToPositionFromTop(final AbsListView absListview, final int position)
	{
		// A null view or a negative position scrolls nothing and posts no task.
		if (absListview != null && position >= 0)
		{
			// Offset 0 lines the item's top up with the list's top edge.
			absListview.smoothScrollToPositionFromTop(position, 0);
			absListview.postDelayed(new Runnable() {
				public final void run()
				{
					// The jump is skipped once the Activity holding the view is no longer alive.
					if (absListview.getContext() != null && AndTools.isActivityAlive((Activity) absListview.getContext()))
					{
						// Ends the smooth scroll, if it is still running, before the jump.
						ListViewScrollUtil.stopFling(absListview);
						absListview.setSelection(position);
					}
				}
			}, 500L);
		}
	}

	public static void scrollToPosition(final AbsListView absListview, final int position)
	{
		if (absListview != null && position >= 0)
		{
			absListview.smoothScrollToPosition(position);
			absListview.postDelayed(new Runnable() {
				public final void run()
				{
					if (absListview.getContext() != null && AndTools.isActivityAlive((Activity) absListview.getContext()))
					{
						ListViewScrollUtil.stopFling(absListview);
						absListview.setSelection(position);
					}
				}
			}, 500L);
		}
	}

	public static void stopFling(AbsListView absListview)
	{
		if (absListview == null)
		{
			return;
		}

		if (AndTools.getSdkVersion() >= 29)
		{
			// With a zero distance, AbsListView ends its current fling.
			absListview.smoothScrollBy(0, 0);
			return;
		}

		// Below API 29 the running fling is ended through AbsListView's private fling runnable
		Field field = null;
		Method method = null;
		try
		{
			field = AbsListView.class.getDeclaredField("mFlingRunnable");
			field.setAccessible(true);
			Class cls = field.getType();
			Method declaredMethod = cls.getDeclaredMethod("endFling");
			declaredMethod.setAccessible(true);
			method = declaredMethod;
		}
		catch (Exception exception) { }
		catch (Error err)
		{
			err.printStackTrace();
		}

		// A failed lookup leaves method null, so nothing is invoked.
		if (method != null && field != null)
		{
			try
			{
				// If the view's fling runnable field holds null, invoke throws and the exception
				// is only printed.
				method.invoke(field.get(absListview));
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
		}
	}
}
