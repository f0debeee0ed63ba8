/*
 * Binds the fragment_localvideotranscoding layout: a RelativeLayout root with a join button, a
 * Switch, a channel text field, the join LinearLayout and a VideoReportLayout. inflate builds the
 * tree and passes its root to bind, which finds the five views in order and either returns an
 * instance with all of them set or throws for the first one that is absent.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.VideoReportLayout;

public final class FragmentLocalvideotranscodingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnJoin;

  @NonNull
  public final Switch btnTransparentBackground;

  @NonNull
  public final AppCompatEditText etChannel;

  @NonNull
  public final LinearLayout llJoin;

  @NonNull
  public final VideoReportLayout videoReportLayout;

  private FragmentLocalvideotranscodingBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnJoin, @NonNull Switch btnTransparentBackground,
      @NonNull AppCompatEditText etChannel, @NonNull LinearLayout llJoin,
      @NonNull VideoReportLayout videoReportLayout) {
    // Plain assignments with no checks here; bind has already confirmed that every argument is
    // present.
    this.rootView = rootView;
    this.btnJoin = btnJoin;
    this.btnTransparentBackground = btnTransparentBackground;
    this.etChannel = etChannel;
    this.llJoin = llJoin;
    this.videoReportLayout = videoReportLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocalvideotranscodingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocalvideotranscodingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned View as the layout's own root rather than the parent, which
    // bind needs so it can cast it to RelativeLayout.
    View root = inflater.inflate(R.layout.fragment_localvideotranscoding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocalvideotranscodingBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // The block is left by break as soon as a lookup returns null. Only the return inside it
    // avoids the throw at the end.
    missingId: {
      id = R.id.btn_join;
      AppCompatButton btnJoin = rootView.findViewById(id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.btn_transparent_background;
      // The result is cast to Switch where it is assigned, so a different widget under this id
      // throws ClassCastException before the null check runs.
      Switch btnTransparentBackground = rootView.findViewById(id);
      if (btnTransparentBackground == null) {
        break missingId;
      }

      id = R.id.et_channel;
      AppCompatEditText etChannel = rootView.findViewById(id);
      if (etChannel == null) {
        break missingId;
      }

      id = R.id.ll_join;
      LinearLayout llJoin = rootView.findViewById(id);
      if (llJoin == null) {
        break missingId;
      }

      id = R.id.videoReportLayout;
      // This succeeds only if the element with this id is a VideoReportLayout or a subclass of it.
      VideoReportLayout videoReportLayout = rootView.findViewById(id);
      if (videoReportLayout == null) {
        break missingId;
      }

      // If the root passed in is not a RelativeLayout, this cast throws even though all five views
      // were found.
      return new FragmentLocalvideotranscodingBinding((RelativeLayout) rootView, btnJoin,
          btnTransparentBackground, etChannel, llJoin, videoReportLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
