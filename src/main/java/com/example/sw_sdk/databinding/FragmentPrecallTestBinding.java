/*
 * Binds the fragment_precall_test layout to six final view fields under a LinearLayout root: two
 * AppCompatButtons and four TextViews. The inflate overloads produce the tree and hand it to bind,
 * which checks each ID in turn and builds the instance only if all six are present, otherwise
 * throwing with the missing ID's resource name.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentPrecallTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnEcho;

  @NonNull
  public final AppCompatButton btnLastmile;

  @NonNull
  public final TextView lastmileQuality;

  @NonNull
  public final TextView lastmileResult;

  @NonNull
  public final TextView lbEcho;

  @NonNull
  public final TextView lbLastmile;

  private FragmentPrecallTestBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnEcho, @NonNull AppCompatButton btnLastmile,
      @NonNull TextView lastmileQuality, @NonNull TextView lastmileResult,
      @NonNull TextView lbEcho, @NonNull TextView lbLastmile) {
    this.rootView = rootView;
    this.btnEcho = btnEcho;
    this.btnLastmile = btnLastmile;
    this.lastmileQuality = lastmileQuality;
    this.lastmileResult = lastmileResult;
    this.lbEcho = lbEcho;
    this.lbLastmile = lbLastmile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrecallTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrecallTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the layout's own root; attaching, when asked, is
    // done by addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_precall_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrecallTestBinding bind(@NonNull View rootView) {
    // Tracks the ID under test so the error path can name the first view not found.
    int id;
    // A failed check breaks out of this block past the constructor call, and the IDs after it are
    // then not checked.
    missingId: {
      id = R.id.btn_echo;
      AppCompatButton btnEcho = rootView.findViewById(id);
      if (btnEcho == null) {
        break missingId;
      }

      id = R.id.btn_lastmile;
      AppCompatButton btnLastmile = rootView.findViewById(id);
      if (btnLastmile == null) {
        break missingId;
      }

      id = R.id.lastmile_quality;
      TextView lastmileQuality = rootView.findViewById(id);
      if (lastmileQuality == null) {
        break missingId;
      }

      id = R.id.lastmile_result;
      TextView lastmileResult = rootView.findViewById(id);
      if (lastmileResult == null) {
        break missingId;
      }

      id = R.id.lb_echo;
      TextView lbEcho = rootView.findViewById(id);
      if (lbEcho == null) {
        break missingId;
      }

      id = R.id.lb_lastmile;
      TextView lbLastmile = rootView.findViewById(id);
      if (lbLastmile == null) {
        break missingId;
      }

      // Runs only if all six views were found; the root must be a LinearLayout for the cast to
      // succeed.
      return new FragmentPrecallTestBinding((LinearLayout) rootView, btnEcho, btnLastmile,
          lastmileQuality, lastmileResult, lbEcho, lbLastmile);
    }
    // Uses the resource name, for example com.example.sw_sdk:id/lb_echo, so the message shows
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
