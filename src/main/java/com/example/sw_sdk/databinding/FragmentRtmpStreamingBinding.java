/*
 * Binds the RTMP-streaming layout's ten views to final fields: join and publish buttons, channel
 * and URL text fields, local and remote FrameLayouts, three LinearLayouts and a Switch, under a
 * RelativeLayout root. Construction runs only through bind, reached directly or from either
 * inflate overload. bind searches the root for each ID in field order and either builds the
 * immutable binding or throws a NullPointerException naming the first view it could not find.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentRtmpStreamingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnJoin;

  @NonNull
  public final AppCompatButton btnPublish;

  @NonNull
  public final AppCompatEditText etChannel;

  @NonNull
  public final AppCompatEditText etUrl;

  @NonNull
  public final FrameLayout flLocal;

  @NonNull
  public final FrameLayout flRemote;

  @NonNull
  public final LinearLayout llJoin;

  @NonNull
  public final LinearLayout llPush;

  @NonNull
  public final LinearLayout llTransCode;

  @NonNull
  public final Switch transCodeSwitch;

  /**
   * Private, so every instance has passed bind's null checks for all ten views.
   */
  private FragmentRtmpStreamingBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnJoin, @NonNull AppCompatButton btnPublish,
      @NonNull AppCompatEditText etChannel, @NonNull AppCompatEditText etUrl,
      @NonNull FrameLayout flLocal, @NonNull FrameLayout flRemote, @NonNull LinearLayout llJoin,
      @NonNull LinearLayout llPush, @NonNull LinearLayout llTransCode,
      @NonNull Switch transCodeSwitch) {
    this.rootView = rootView;
    this.btnJoin = btnJoin;
    this.btnPublish = btnPublish;
    this.etChannel = etChannel;
    this.etUrl = etUrl;
    this.flLocal = flLocal;
    this.flRemote = flRemote;
    this.llJoin = llJoin;
    this.llPush = llPush;
    this.llTransCode = llTransCode;
    this.transCodeSwitch = transCodeSwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with a null parent and false, which leaves the
   * root detached.
   */
  @NonNull
  public static FragmentRtmpStreamingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Forces attachment off during inflation, so the inflater returns the layout's own root rather
   * than parent. The root is then added by addView when attachToParent is true, and parent must be
   * non-null in that case.
   */
  @NonNull
  public static FragmentRtmpStreamingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rtmp_streaming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRtmpStreamingBinding bind(@NonNull View rootView) {
    // Resolve each required view; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks here with id set to that view's ID; e.g. if fl_remote is missing, the
    // first five views were found, the last four are never searched, and fl_remote is named.
    missingId: {
      id = R.id.btn_join;
      AppCompatButton btnJoin = rootView.findViewById(id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.btn_publish;
      AppCompatButton btnPublish = rootView.findViewById(id);
      if (btnPublish == null) {
        break missingId;
      }

      id = R.id.et_channel;
      AppCompatEditText etChannel = rootView.findViewById(id);
      if (etChannel == null) {
        break missingId;
      }

      id = R.id.et_url;
      AppCompatEditText etUrl = rootView.findViewById(id);
      if (etUrl == null) {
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

      id = R.id.ll_push;
      LinearLayout llPush = rootView.findViewById(id);
      if (llPush == null) {
        break missingId;
      }

      id = R.id.ll_TransCode;
      LinearLayout llTransCode = rootView.findViewById(id);
      if (llTransCode == null) {
        break missingId;
      }

      id = R.id.transCode_Switch;
      Switch transCodeSwitch = rootView.findViewById(id);
      if (transCodeSwitch == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and throws a ClassCastException for any other
      // type, even after all ten lookups succeeded.
      return new FragmentRtmpStreamingBinding((RelativeLayout) rootView, btnJoin, btnPublish,
          etChannel, etUrl, flLocal, flRemote, llJoin, llPush, llTransCode, transCodeSwitch);
    }
    // getResourceName converts the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
