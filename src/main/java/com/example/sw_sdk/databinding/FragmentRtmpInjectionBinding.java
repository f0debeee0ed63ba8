/*
 * Binds the RTMP-injection layout, a RelativeLayout root with an inject button, a URL text field
 * and a LinearLayout, to final fields. Either inflate overload calls bind, which finds the three
 * children by ID in order and either builds the binding or throws a NullPointerException naming
 * the first one absent.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentRtmpInjectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnInject;

  @NonNull
  public final AppCompatEditText etUrl;

  @NonNull
  public final LinearLayout llPull;

  private FragmentRtmpInjectionBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnInject, @NonNull AppCompatEditText etUrl,
      @NonNull LinearLayout llPull) {
    this.rootView = rootView;
    this.btnInject = btnInject;
    this.etUrl = etUrl;
    this.llPull = llPull;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRtmpInjectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly; the root is added with addView afterward, and only when
   * attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static FragmentRtmpInjectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rtmp_injection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRtmpInjectionBinding bind(@NonNull View rootView) {
    // Resolve each required view; the first missing one is reported by its ID.
    int id;
    // On a break, id keeps the failed ID; e.g. a missing et_url means btn_inject was found,
    // ll_pull is never searched, and et_url is reported.
    missingId: {
      id = R.id.btn_inject;
      AppCompatButton btnInject = rootView.findViewById(id);
      if (btnInject == null) {
        break missingId;
      }

      id = R.id.et_url;
      AppCompatEditText etUrl = rootView.findViewById(id);
      if (etUrl == null) {
        break missingId;
      }

      id = R.id.ll_pull;
      LinearLayout llPull = rootView.findViewById(id);
      if (llPull == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and fails with a ClassCastException otherwise.
      return new FragmentRtmpInjectionBinding((RelativeLayout) rootView, btnInject, etUrl, llPull);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
