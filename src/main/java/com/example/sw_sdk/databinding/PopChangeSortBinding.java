/*
 * Inflates the pop_change_sort layout, or binds one already inflated, and exposes its two
 * TextViews next to the LinearLayout root. The inflate overloads end in bind, which returns a full
 * binding or throws when either view is missing.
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

public final class PopChangeSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvsortdefault;

  @NonNull
  public final TextView tvsortweight;

  private PopChangeSortBinding(@NonNull LinearLayout rootView, @NonNull TextView tvsortdefault,
      @NonNull TextView tvsortweight) {
    this.rootView = rootView;
    this.tvsortdefault = tvsortdefault;
    this.tvsortweight = tvsortweight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopChangeSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopChangeSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this call returns the layout root. Any attach happens below, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_change_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopChangeSortBinding bind(@NonNull View rootView) {
    // Each lookup records its id first; a missing view breaks out to the error below.
    int id;
    missingId: {
      // The lookup order fixes which id gets reported: if both views are missing, the error names
      // tvsortdefault.
      id = R.id.tvsortdefault;
      TextView tvsortdefault = rootView.findViewById(id);
      if (tvsortdefault == null) {
        break missingId;
      }

      id = R.id.tvsortweight;
      TextView tvsortweight = rootView.findViewById(id);
      if (tvsortweight == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. It runs only after both lookups have
      // succeeded, so a wrong root type shows up as ClassCastException rather than as a missing
      // view.
      return new PopChangeSortBinding((LinearLayout) rootView, tvsortdefault, tvsortweight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
