/*
 * Inflates or wraps the fragment_geo_fencing layout and keeps six child views: a Spinner, the join
 * button, the channel text field, two FrameLayouts and the join row. inflate calls bind, which
 * looks up each id in order and throws a NullPointerException naming the first one missing. Only
 * when all six are found does the private constructor run. The root must be a RelativeLayout.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentGeoFencingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The Spinner with id areacode, which bind checks first.
   */
  @NonNull
  public final Spinner areacode;

  @NonNull
  public final AppCompatButton btnJoin;

  @NonNull
  public final AppCompatEditText etChannel;

  @NonNull
  public final FrameLayout flLocal;

  @NonNull
  public final FrameLayout flRemote;

  @NonNull
  public final LinearLayout llJoin;

  /**
   * Only bind calls this, after every view has passed the null check.
   */
  private FragmentGeoFencingBinding(@NonNull RelativeLayout rootView, @NonNull Spinner areacode,
      @NonNull AppCompatButton btnJoin, @NonNull AppCompatEditText etChannel,
      @NonNull FrameLayout flLocal, @NonNull FrameLayout flRemote, @NonNull LinearLayout llJoin) {
    this.rootView = rootView;
    this.areacode = areacode;
    this.btnJoin = btnJoin;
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

  /**
   * Inflates without a parent, so the root is left unattached and gets no parent layout
   * parameters.
   */
  @NonNull
  public static FragmentGeoFencingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes attach false so that bind gets the layout root rather than the parent, then attaches it
   * by hand. A null parent with attachToParent true throws at addView.
   */
  @NonNull
  public static FragmentGeoFencingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_geo_fencing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGeoFencingBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so a break leaves it naming the missing view. For example, a
    // layout without areacode stops at the first step with R.id.areacode.
    int id;
    missingId: {
      id = R.id.areacode;
      Spinner areacode = rootView.findViewById(id);
      if (areacode == null) {
        break missingId;
      }

      id = R.id.btn_join;
      AppCompatButton btnJoin = rootView.findViewById(id);
      if (btnJoin == null) {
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

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new FragmentGeoFencingBinding((RelativeLayout) rootView, areacode, btnJoin, etChannel,
          flLocal, flRemote, llJoin);
    }
    // The resource name, not the integer id, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
