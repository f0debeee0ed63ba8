/*
 * Shows and hides the soft keyboard for an activity's focused view, focuses an EditText and raises
 * the keyboard after a short delay, and keeps the window from adjusting for the keyboard. Each
 * method looks up InputMethodManager from the given context on every call and keeps no state.
 */
package com.alibaba.taurus.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {
   public static void hideKeyboard(Activity context) {
      // With no focused view there is no window token to act on, so the call does nothing.
      View focusView = context.getCurrentFocus();
      if (focusView != null) {
         InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
         if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
         }
      }

   }

   public static void showKeyboard(Activity context) {
      View focusView = context.getCurrentFocus();
      if (focusView != null) {
         InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
         if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(focusView, 0);
         }
      }

   }

   /**
    * Returns at once for a null context; editText itself must not be null, since it is used right
    * away.
    */
   public static void focusAndShowKeyboard(final Context context, final EditText editText) {
      if (context == null) {
         return;
      }

      editText.setFocusable(true);
      editText.setFocusableInTouchMode(true);
      // Delay so the view is attached and can take focus before the keyboard is shown
      editText.postDelayed(new Runnable() {
         public void run() {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
         }
      }, 200L);
   }

   /**
    * SOFT_INPUT_ADJUST_NOTHING means the layout is neither resized nor panned when the keyboard
    * opens, so lower content can end up under it.
    */
   public static void setSoftInputAdjust(Activity activity) {
      Window window = activity.getWindow();
      window.getAttributes();
      window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
   }
}
