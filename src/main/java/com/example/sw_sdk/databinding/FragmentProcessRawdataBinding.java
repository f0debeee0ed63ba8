/*
 * Holds the six required views of the fragment_process_rawdata layout, rooted at a RelativeLayout,
 * as final fields. Inflation through either overload ends in bind, which finds each child ID in
 * order and constructs the binding only when none is missing; the first absent ID stops the search
 * and is reported by name in a NullPointerException.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentProcessRawdataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnJoin;

  @NonNull
  public final AppCompatButton btnSnapshot;

  @NonNull
  public final AppCompatEditText etChannel;

  /**
   * Declared as FrameLayout here, while FragmentPictureInPictureBinding binds the same fl_local
   * and fl_remote IDs as VideoReportLayout; findViewById's result is cast to the declared type, so
   * a view under this ID that is not a FrameLayout throws ClassCastException.
   */
  @NonNull
  public final FrameLayout flLocal;

  @NonNull
  public final FrameLayout flRemote;

  @NonNull
  public final LinearLayout llJoin;

  private FragmentProcessRawdataBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnJoin, @NonNull AppCompatButton btnSnapshot,
      @NonNull AppCompatEditText etChannel, @NonNull FrameLayout flLocal,
      @NonNull FrameLayout flRemote, @NonNull LinearLayout llJoin) {
    this.rootView = rootView;
    this.btnJoin = btnJoin;
    this.btnSnapshot = btnSnapshot;
    this.etChannel = etChannel;
    this.flLocal = flLocal;
    this.flRemote = flRemote;
    this.llJoin = llJoin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProcessRawdataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProcessRawdataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root; the manual addView below requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_process_rawdata, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProcessRawdataBinding bind(@NonNull View rootView) {
    // Keeps the ID being checked so the error path reports which one failed.
    int id;
    missingId: {
      id = R.id.btn_join;
      AppCompatButton btnJoin = rootView.findViewById(id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.btn_snapshot;
      AppCompatButton btnSnapshot = rootView.findViewById(id);
      if (btnSnapshot == null) {
        break missingId;
      }

      id = R.id.et_channel;
      AppCompatEditText etChannel = rootView.findViewById(id);
      if (etChannel == null) {
        break missingId;
      }

      id = R.id.fl_local;
      FrameLayout flLocal = rootView.findViewById(id);
      if (flLocal == null) {
        break missingId;
      }

      id = R.id.fl_remote;
      FrameLayout flRemote = rootView.findViewById(id);
      if (flRemote == null) {
        break missingId;
      }

      id = R.id.ll_join;
      LinearLayout llJoin = rootView.findViewById(id);
      if (llJoin == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast requires a RelativeLayout root.
      return new FragmentProcessRawdataBinding((RelativeLayout) rootView, btnJoin, btnSnapshot,
          etChannel, flLocal, flRemote, llJoin);
    }
    // Builds the message from the resource name, e.g. com.example.sw_sdk:id/btn_snapshot when that
    // button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
