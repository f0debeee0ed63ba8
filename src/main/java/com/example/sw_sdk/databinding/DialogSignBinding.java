/*
 * Inflates the dialog_sign layout, or wraps an existing root that must be a ScrollView, and
 * exposes eight of its descendants as typed non-null fields. inflate always delegates to bind.
 * bind resolves the ids one after another and throws on the first that is absent, so a
 * DialogSignBinding exists only when all eight views were found. One field is a SignStateView from
 * this project's widget package; the rest are stock Android widgets.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.SignStateView;

public final class DialogSignBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SignStateView layoutRemainTime;

  @NonNull
  public final LinearLayout layoutSignedStatu;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvSignDesc;

  @NonNull
  public final TextView tvSignStatu;

  @NonNull
  public final TextView tvSignTime;

  @NonNull
  public final TextView tvSignTitle;

  private DialogSignBinding(@NonNull ScrollView rootView,
      @NonNull SignStateView layoutRemainTime, @NonNull LinearLayout layoutSignedStatu,
      @NonNull TextView tvClose, @NonNull TextView tvConfirm, @NonNull TextView tvSignDesc,
      @NonNull TextView tvSignStatu, @NonNull TextView tvSignTime, @NonNull TextView tvSignTitle) {
    this.rootView = rootView;
    this.layoutRemainTime = layoutRemainTime;
    this.layoutSignedStatu = layoutSignedStatu;
    this.tvClose = tvClose;
    this.tvConfirm = tvConfirm;
    this.tvSignDesc = tvSignDesc;
    this.tvSignStatu = tvSignStatu;
    this.tvSignTime = tvSignTime;
    this.tvSignTitle = tvSignTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because true would return the parent, and bind would then search the
    // parent instead of this layout's root. The parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first null. If both tvClose and tvSignTitle are
      // missing, only tvClose is reported.
      id = R.id.layoutRemainTime;
      SignStateView layoutRemainTime = rootView.findViewById(id);
      if (layoutRemainTime == null) {
        break missingId;
      }

      id = R.id.layoutSignedStatu;
      LinearLayout layoutSignedStatu = rootView.findViewById(id);
      if (layoutSignedStatu == null) {
        break missingId;
      }

      id = R.id.tvClose;
      TextView tvClose = rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvSignDesc;
      TextView tvSignDesc = rootView.findViewById(id);
      if (tvSignDesc == null) {
        break missingId;
      }

      id = R.id.tvSignStatu;
      TextView tvSignStatu = rootView.findViewById(id);
      if (tvSignStatu == null) {
        break missingId;
      }

      id = R.id.tvSignTime;
      TextView tvSignTime = rootView.findViewById(id);
      if (tvSignTime == null) {
        break missingId;
      }

      id = R.id.tvSignTitle;
      TextView tvSignTitle = rootView.findViewById(id);
      if (tvSignTitle == null) {
        break missingId;
      }

      // Unlike the first binding, the root is cast only here, so a root that is not a ScrollView
      // passes every id check and then throws ClassCastException.
      return new DialogSignBinding((ScrollView) rootView, layoutRemainTime, layoutSignedStatu,
          tvClose, tvConfirm, tvSignDesc, tvSignStatu, tvSignTime, tvSignTitle);
    }
    // Builds the message from the id saved just before the failed lookup. For example, an absent
    // tvConfirm gives a message ending in id/tvConfirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
