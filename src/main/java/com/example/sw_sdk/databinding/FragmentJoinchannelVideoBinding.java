/*
 * Gives typed access to the views of the fragment_joinchannel_video layout: a channel
 * AppCompatEditText, two buttons, four VideoReportLayout views and four LinearLayouts. Both
 * inflate overloads end in bind. bind looks up each ID in a fixed order and builds the binding
 * only when every view is found; otherwise it throws with the first missing ID's resource name.
 * getRoot returns the RelativeLayout root for the caller to install.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.VideoReportLayout;

public final class FragmentJoinchannelVideoBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. bind casts the inflated root to RelativeLayout, so the
   * layout's top element has to be one, or bind fails with ClassCastException before any binding
   * exists.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnJoin;

  @NonNull
  public final Button btnSwitchCamera;

  @NonNull
  public final AppCompatEditText etChannel;

  @NonNull
  public final VideoReportLayout flLocal;

  @NonNull
  public final VideoReportLayout flRemote;

  @NonNull
  public final VideoReportLayout flRemote2;

  @NonNull
  public final VideoReportLayout flRemote3;

  @NonNull
  public final LinearLayout llJoin;

  @NonNull
  public final LinearLayout videoContainer;

  @NonNull
  public final LinearLayout videoContainerRow1;

  @NonNull
  public final LinearLayout videoContainerRow2;

  /**
   * Private, so instances come only from bind or the inflate overloads that call it; it just
   * stores the references and does no checking of its own.
   */
  private FragmentJoinchannelVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnJoin, @NonNull Button btnSwitchCamera,
      @NonNull AppCompatEditText etChannel, @NonNull VideoReportLayout flLocal,
      @NonNull VideoReportLayout flRemote, @NonNull VideoReportLayout flRemote2,
      @NonNull VideoReportLayout flRemote3, @NonNull LinearLayout llJoin,
      @NonNull LinearLayout videoContainer, @NonNull LinearLayout videoContainerRow1,
      @NonNull LinearLayout videoContainerRow2) {
    this.rootView = rootView;
    this.btnJoin = btnJoin;
    this.btnSwitchCamera = btnSwitchCamera;
    this.etChannel = etChannel;
    this.flLocal = flLocal;
    this.flRemote = flRemote;
    this.flRemote2 = flRemote2;
    this.flRemote3 = flRemote3;
    this.llJoin = llJoin;
    this.videoContainer = videoContainer;
    this.videoContainerRow1 = videoContainerRow1;
    this.videoContainerRow2 = videoContainerRow2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoinchannelVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoinchannelVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the layout's own root rather than parent,
    // while passing parent still lets the inflater build LayoutParams for that root.
    View root = inflater.inflate(R.layout.fragment_joinchannel_video, parent, false);
    // Attaching is done by hand here; when attachToParent is true, parent must be non-null because
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoinchannelVideoBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out so its resource name can be reported.
    int id;
    // Each step stores its ID in id before calling findViewById, so whenever a break fires, id
    // still names the view that failed; only a full run reaches the return and skips the throw
    // below.
    missingId: {
      // Lookups happen in this fixed order: if both btn_join and et_channel are missing, the
      // exception names btn_join.
      id = R.id.btn_join;
      AppCompatButton btnJoin = rootView.findViewById(id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.btn_switch_camera;
      Button btnSwitchCamera = rootView.findViewById(id);
      if (btnSwitchCamera == null) {
        break missingId;
      }

      id = R.id.et_channel;
      AppCompatEditText etChannel = rootView.findViewById(id);
      if (etChannel == null) {
        break missingId;
      }

      id = R.id.fl_local;
      VideoReportLayout flLocal = rootView.findViewById(id);
      if (flLocal == null) {
        break missingId;
      }

      id = R.id.fl_remote;
      VideoReportLayout flRemote = rootView.findViewById(id);
      if (flRemote == null) {
        break missingId;
      }

      id = R.id.fl_remote2;
      VideoReportLayout flRemote2 = rootView.findViewById(id);
      if (flRemote2 == null) {
        break missingId;
      }

      id = R.id.fl_remote3;
      VideoReportLayout flRemote3 = rootView.findViewById(id);
      if (flRemote3 == null) {
        break missingId;
      }

      id = R.id.ll_join;
      LinearLayout llJoin = rootView.findViewById(id);
      if (llJoin == null) {
        break missingId;
      }

      id = R.id.video_container;
      LinearLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.video_container_row1;
      LinearLayout videoContainerRow1 = rootView.findViewById(id);
      if (videoContainerRow1 == null) {
        break missingId;
      }

      id = R.id.video_container_row2;
      LinearLayout videoContainerRow2 = rootView.findViewById(id);
      if (videoContainerRow2 == null) {
        break missingId;
      }

      return new FragmentJoinchannelVideoBinding((RelativeLayout) rootView, btnJoin, btnSwitchCamera,
          etChannel, flLocal, flRemote, flRemote2, flRemote3, llJoin, videoContainer,
          videoContainerRow1, videoContainerRow2);
    }
    // getResourceName gives the package:type/entry form, so a missing remote slot reads as
    // ...:id/fl_remote2 instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
