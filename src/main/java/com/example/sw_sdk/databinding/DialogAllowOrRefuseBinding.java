/*
 * Wraps the allow-or-refuse dialog layout and holds typed references to its three text views and
 * two divider views. Both inflate overloads end in bind, which resolves every child before the
 * private constructor stores it, so a binding's final fields are never null.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class DialogAllowOrRefuseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind takes it from the cast root, not from an ID lookup.
   */
  @NonNull
  public final LinearLayout itemMemberSettingDialog;

  @NonNull
  public final TextView tvAllow;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvRefuse;

  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  /**
   * Private, so instances come only from bind; each argument is stored once and never reassigned.
   */
  private DialogAllowOrRefuseBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemMemberSettingDialog, @NonNull TextView tvAllow,
      @NonNull TextView tvCancel, @NonNull TextView tvRefuse, @NonNull View viewLine1,
      @NonNull View viewLine2) {
    this.rootView = rootView;
    this.itemMemberSettingDialog = itemMemberSettingDialog;
    this.tvAllow = tvAllow;
    this.tvCancel = tvCancel;
    this.tvRefuse = tvRefuse;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAllowOrRefuseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params for the root, but attaching is left to
   * addView below; parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static DialogAllowOrRefuseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, which is
    // the view bind expects.
    View root = inflater.inflate(R.layout.dialog_allow_or_refuse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAllowOrRefuseBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // A root that is not a LinearLayout fails here with a ClassCastException before any ID is
      // checked.
      LinearLayout itemMemberSettingDialog = (LinearLayout) rootView;

      id = R.id.tvAllow;
      TextView tvAllow = rootView.findViewById(id);
      if (tvAllow == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvRefuse;
      TextView tvRefuse = rootView.findViewById(id);
      if (tvRefuse == null) {
        break missingId;
      }

      id = R.id.view_line1;
      View viewLine1 = rootView.findViewById(id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.view_line2;
      View viewLine2 = rootView.findViewById(id);
      if (viewLine2 == null) {
        break missingId;
      }

      return new DialogAllowOrRefuseBinding((LinearLayout) rootView, itemMemberSettingDialog,
          tvAllow, tvCancel, tvRefuse, viewLine1, viewLine2);
    }
    // Reached only by a break; id still holds the failed lookup, so if only the cancel view is
    // missing the message names tv_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
