/*
 * Binds the resolution-ratio dialog layout: a RecyclerView, a title, a cancel text view and a
 * divider, under a LinearLayout root. Both inflate overloads funnel into bind, which resolves the
 * four children by ID before the private constructor stores them. A missing child raises a
 * NullPointerException naming its ID.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class DialogResolutionRatioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvRatios;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTitle;

  /**
   * Looked up with R.id.view_lien exactly as spelled, so the layout ID and this lookup must match.
   */
  @NonNull
  public final View viewLien;

  private DialogResolutionRatioBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvRatios, @NonNull TextView tvCancel, @NonNull TextView tvTitle,
      @NonNull View viewLien) {
    this.rootView = rootView;
    this.rvRatios = rvRatios;
    this.tvCancel = tvCancel;
    this.tvTitle = tvTitle;
    this.viewLien = viewLien;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResolutionRatioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResolutionRatioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned; the optional attach follows.
    View root = inflater.inflate(R.layout.dialog_resolution_ratio, parent, false);
    // attachToParent true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResolutionRatioBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.rvRatios;
      RecyclerView rvRatios = rootView.findViewById(id);
      if (rvRatios == null) {
        break missingId;
      }

      // This layout names its cancel view tvCancel rather than tv_cancel, so each binding's lookup
      // follows its own layout's ID.
      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_lien;
      View viewLien = rootView.findViewById(id);
      if (viewLien == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new DialogResolutionRatioBinding((LinearLayout) rootView, rvRatios, tvCancel, tvTitle,
          viewLien);
    }
    // id still holds the lookup that failed, so the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
