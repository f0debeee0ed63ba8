/*
 * Builds a Dialog from a content view and window settings through a fluent Builder. The builder
 * collects size, position, theme, animation, outside-touch and dismiss settings, and create()
 * constructs the dialog, attaches the view and writes the window layout params. The dialog keeps
 * copies of the builder's values, while the builder keeps the created dialog so click handlers and
 * Builder.dismiss can reach it.
 */
package com.alibaba.taurus.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class MineCustomDialog extends Dialog {
   private Context context;
   private int height;
   private int width;
   private boolean canceledOnTouchOutside;
   private View contentView;
   private int position;

   /**
    * Used when no theme was set; the themed constructor below copies the same fields.
    */
   private MineCustomDialog(Builder builder) {
      super(builder.context);
      this.position = 0;
      this.context = builder.context;
      this.position = builder.position;
      this.height = builder.height;
      this.width = builder.width;
      this.canceledOnTouchOutside = builder.canceledOnTouchOutside;
      this.contentView = builder.contentView;
   }

   private MineCustomDialog(Builder builder, int theme) {
      super(builder.context, theme);
      this.position = 0;
      this.context = builder.context;
      this.height = builder.height;
      this.width = builder.width;
      this.position = builder.position;
      this.canceledOnTouchOutside = builder.canceledOnTouchOutside;
      this.contentView = builder.contentView;
   }

   public View getContentView() {
      return this.contentView;
   }

   /**
    * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 gives 27.5
    * + 0.5 = 28.0, which becomes 28.
    */
   public static int dpToPx(Context context, float dp) {
      float scale = context.getResources().getDisplayMetrics().density;
      return (int)(dp * scale + 0.5F);
   }

   public static class DialogStyle {
      public static final int STYLE_PLAIN = 0;
      public static final int STYLE_DIALOG = 1;
   }

   /**
    * Receives the builder rather than the dialog, so a handler can call Builder.dismiss or look up
    * views in its content view.
    */
   public interface OnDialogClickListener {
      void onDialogClick(View view, Builder builder);
   }

   /**
    * Collects settings and builds the dialog. contentView must be set before setText or
    * setOnClickListener, because both look up views inside it.
    */
   public static final class Builder {
      private Context context;
      private int position;
      private int height;
      private int width;
      private boolean canceledOnTouchOutside;
      private View contentView;
      private DialogInterface.OnDismissListener dismissListener;
      private MineCustomDialog dialog;
      /**
       * -1 marks an unset theme or animation; create() applies each one only when it differs from
       * -1.
       */
      private int theme = -1;
      private int animStyle = -1;

      public Builder(Context context) {
         this.context = context;
      }

      public Builder setContentLayout(int layoutId) {
         // Inflated with a null parent, so the root element's layout_ attributes are not applied.
         this.contentView = LayoutInflater.from(this.context).inflate(layoutId, null);
         return this;
      }

      public View getContentView() {
         return this.contentView;
      }

      /**
       * Only valid after create(), because dialog is null until then.
       */
      public void dismiss() {
         this.dialog.dismiss();
      }

      public Builder setPosition(int position) {
         this.position = position;
         return this;
      }

      public Builder setContentView(View contentView) {
         this.contentView = contentView;
         return this;
      }

      public Builder setHeight(int height) {
         this.height = height;
         return this;
      }

      public Builder setWidth(int width) {
         this.width = width;
         return this;
      }

      /**
       * Converts through dpToPx, so 100 at density 3.0 becomes 300 pixels.
       */
      public Builder setHeightDp(int spValue) {
         this.height = MineCustomDialog.dpToPx(this.context, (float)spValue);
         return this;
      }

      public Builder setWidthDp(int spValue) {
         this.width = MineCustomDialog.dpToPx(this.context, (float)spValue);
         return this;
      }

      /**
       * getDimensionPixelOffset truncates the dimension to whole pixels.
       */
      public Builder setHeightRes(int id) {
         this.height = this.context.getResources().getDimensionPixelOffset(id);
         return this;
      }

      public Builder setWidthRes(int id) {
         this.width = this.context.getResources().getDimensionPixelOffset(id);
         return this;
      }

      public Builder setTheme(int theme) {
         this.theme = theme;
         return this;
      }

      public Builder setAnimStyle(int animStyle) {
         this.animStyle = animStyle;
         return this;
      }

      public Builder setCanceledOnTouchOutside(boolean cancel) {
         this.canceledOnTouchOutside = cancel;
         return this;
      }

      public Builder setText(int id, String text) {
         TextView tv = (TextView)this.contentView.findViewById(id);
         tv.setText(text);
         return this;
      }

      public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
         this.dismissListener = dismissListener;
         return this;
      }

      /**
       * Each handler passes Builder.this, tying the listener to this builder and so to the dialog
       * from its latest create() call.
       */
      public Builder setOnClickListener(int viewId, final MineCustomDialog.OnDialogClickListener listener) {
         View view = this.contentView.findViewById(viewId);
         view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               listener.onDialogClick(v, Builder.this);
            }
         });
         return this;
      }

      public MineCustomDialog create() {
         if (this.theme != -1) {
            this.dialog = new MineCustomDialog(this, this.theme);
         } else {
            this.dialog = new MineCustomDialog(this);
         }

         this.dialog.setContentView(this.contentView);
         this.dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
         this.dialog.setOnDismissListener(this.dismissListener);
         Window window = this.dialog.getWindow();
         WindowManager.LayoutParams params = window.getAttributes();
         // These explicit sizes last only for positions other than 0 and 1, because both of those
         // cases overwrite width and height below.
         params.height = this.height;
         params.width = this.width;
         // Position 0 wraps content centered, position 1 spans the width at the bottom
         if (this.position == 0) {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
         } else if (this.position == 1) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
         }

         // windowAnimations takes a style resource id.
         if (this.animStyle != -1) {
            params.windowAnimations = this.animStyle;
         }

         // The params are written back so the window picks up the changes.
         window.setAttributes(params);
         return this.dialog;
      }
   }
}
