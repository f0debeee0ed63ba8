/*
 * showAlert reports only the message, as a toast through ToastUtil. switchDialogDismiss uses
 * reflection to set a private mShowing flag on the dialog's parent class.
 */
package com.zenraria.emmsdk.component.safecontainer.util;

import android.content.Context;
import android.content.DialogInterface;

import com.zenraria.emmsdk.base.util.ToastUtil;

import java.lang.reflect.Field;

public class ViewUtil {

	public static final void showAlert(Context context, String title,
                                       String message, final ClickCallback... callbacks) {
		ToastUtil.showMessage(context, message);
	}

	public static void switchDialogDismiss(DialogInterface dialog, boolean showing) {
		try {
			// The field is looked up only on the immediate superclass. Any reflection failure is
			// swallowed, leaving the dialog unchanged.
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, showing);
		} catch (Exception e) {
		}
	}

	public static interface ClickCallback {

		void onCallback();
	}
}
