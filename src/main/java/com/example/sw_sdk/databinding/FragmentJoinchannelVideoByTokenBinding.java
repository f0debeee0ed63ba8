/*
 * Binds the fragment_joinchannel_video_by_token layout to typed fields: three AppCompatEditText
 * inputs for app ID, channel and token, a join AppCompatButton, a camera-switch Button, four
 * VideoReportLayout views and four LinearLayouts. inflate creates the view tree and delegates to
 * bind. bind resolves all thirteen IDs in order and constructs the binding only when every one is
 * present; otherwise it throws with the first missing ID's resource name. The root must be a
 * ConstraintLayout, which getRoot returns for the caller to attach.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.VideoReportLayout;

public final class FragmentJoinchannelVideoByTokenBinding implements ViewBinding {
  /**
   * bind casts the root view to ConstraintLayout, so the layout file's top element must be one;
   * getRoot hands back this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnJoin;

  @NonNull
  public final Button btnSwitchCamera;

  /**
   * The three AppCompatEditText fields come from et_app_id, et_channel and et_token; bind requires
   * all three, so a layout without any one of them cannot be bound by this class.
   */
  @NonNull
  public final AppCompatEditText etAppId;

  @NonNull
  public final AppCompatEditText etChannel;

  @NonNull
  public final AppCompatEditText etToken;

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

  private FragmentJoinchannelVideoByTokenBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnJoin, @NonNull Button btnSwitchCamera,
      @NonNull AppCompatEditText etAppId, @NonNull AppCompatEditText etChannel,
      @NonNull AppCompatEditText etToken, @NonNull VideoReportLayout flLocal,
      @NonNull VideoReportLayout flRemote, @NonNull VideoReportLayout flRemote2,
      @NonNull VideoReportLayout flRemote3, @NonNull LinearLayout llJoin,
      @NonNull LinearLayout videoContainer, @NonNull LinearLayout videoContainerRow1,
      @NonNull LinearLayout videoContainerRow2) {
    this.rootView = rootView;
    this.btnJoin = btnJoin;
    this.btnSwitchCamera = btnSwitchCamera;
    this.etAppId = etAppId;
    this.etChannel = etChannel;
    this.etToken = etToken;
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoinchannelVideoByTokenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoinchannelVideoByTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the inflated root itself, not parent; parent is
    // still passed so the inflater can create LayoutParams for that root.
    View root = inflater.inflate(R.layout.fragment_joinchannel_video_by_token, parent, false);
    // parent is marked @Nullable, but addView is called on it here, so a true attachToParent needs
    // a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoinchannelVideoByTokenBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out so its resource name can be reported.
    int id;
    // id is assigned before every findViewById, so after a break it holds the failed ID;
    // completing all thirteen lookups returns from inside the block and never reaches the throw.
    missingId: {
      id = R.id.btn_join;
      AppCompatButton btnJoin = rootView.findViewById(id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.btn_switch_camera;
      // The cast implied by findViewById happens at this assignment, so a btn_switch_camera view
      // that is not a Button throws ClassCastException instead of breaking out.
      Button btnSwitchCamera = rootView.findViewById(id);
      if (btnSwitchCamera == null) {
        break missingId;
      }

      // Order decides the message: with both et_app_id and et_token missing, the exception names
      // et_app_id because it is checked first.
      id = R.id.et_app_id;
      AppCompatEditText etAppId = rootView.findViewById(id);
      if (etAppId == null) {
        break missingId;
      }

      id = R.id.et_channel;
      AppCompatEditText etChannel = rootView.findViewById(id);
      if (etChannel == null) {
        break missingId;
      }

      id = R.id.et_token;
      AppCompatEditText etToken = rootView.findViewById(id);
      if (etToken == null) {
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

      return new FragmentJoinchannelVideoByTokenBinding((ConstraintLayout) rootView, btnJoin,
          btnSwitchCamera, etAppId, etChannel, etToken, flLocal, flRemote, flRemote2, flRemote3,
          llJoin, videoContainer, videoContainerRow1, videoContainerRow2);
    }
    // getResourceName maps the integer to a package:id/name string, for example ...:id/et_token,
    // which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
