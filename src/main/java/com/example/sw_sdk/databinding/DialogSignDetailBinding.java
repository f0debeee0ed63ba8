/*
 * Inflates the dialog_sign_detail layout, or binds an existing root that must be a LinearLayout,
 * and exposes six descendants as typed fields, among them a RecyclerView and a
 * PadPtrRefreshLayout. Control runs from inflate to bind to the private constructor; bind stops
 * with a NullPointerException naming the first id it cannot find. The ids imageView4,
 * layoutSignRecord, ptrRefreshLayout and tvSetTitle are the same constants that
 * DialogSignSetBinding looks up, so which views get bound depends only on the root passed in.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.ptr_refresh.PadPtrRefreshLayout;

public final class DialogSignDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final LinearLayout layoutSignRecord;

  @NonNull
  public final PadPtrRefreshLayout ptrRefreshLayout;

  @NonNull
  public final RecyclerView signedListView;

  @NonNull
  public final TextView tvExportSignRecord;

  @NonNull
  public final TextView tvSetTitle;

  private DialogSignDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView4,
      @NonNull LinearLayout layoutSignRecord, @NonNull PadPtrRefreshLayout ptrRefreshLayout,
      @NonNull RecyclerView signedListView, @NonNull TextView tvExportSignRecord,
      @NonNull TextView tvSetTitle) {
    this.rootView = rootView;
    this.imageView4 = imageView4;
    this.layoutSignRecord = layoutSignRecord;
    this.ptrRefreshLayout = ptrRefreshLayout;
    this.signedListView = signedListView;
    this.tvExportSignRecord = tvExportSignRecord;
    this.tvSetTitle = tvSetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no layout params here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by LayoutInflater, so this method always gets the
    // inflated root back to bind. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_sign_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignDetailBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // The search covers the root and all its descendants; if an id repeats, the first match
      // found is bound.
      id = R.id.imageView4;
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.layoutSignRecord;
      LinearLayout layoutSignRecord = rootView.findViewById(id);
      if (layoutSignRecord == null) {
        break missingId;
      }

      id = R.id.ptrRefreshLayout;
      PadPtrRefreshLayout ptrRefreshLayout = rootView.findViewById(id);
      if (ptrRefreshLayout == null) {
        break missingId;
      }

      id = R.id.signedListView;
      // The lookup confirms only that a RecyclerView exists; no adapter or layout manager is set
      // here.
      RecyclerView signedListView = rootView.findViewById(id);
      if (signedListView == null) {
        break missingId;
      }

      id = R.id.tvExportSignRecord;
      TextView tvExportSignRecord = rootView.findViewById(id);
      if (tvExportSignRecord == null) {
        break missingId;
      }

      id = R.id.tvSetTitle;
      TextView tvSetTitle = rootView.findViewById(id);
      if (tvSetTitle == null) {
        break missingId;
      }

      // The LinearLayout cast of the root happens only after all six lookups, so a wrong root type
      // surfaces as ClassCastException, not as the missing-view message.
      return new DialogSignDetailBinding((LinearLayout) rootView, imageView4, layoutSignRecord,
          ptrRefreshLayout, signedListView, tvExportSignRecord, tvSetTitle);
    }
    // For an absent tvSetTitle the message ends in id/tvSetTitle, taken from the id saved before
    // that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
