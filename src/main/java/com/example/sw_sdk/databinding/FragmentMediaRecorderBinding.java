/*
 * Binds the fragment_media_recorder layout: a join button, a camera switch button, a channel
 * field, four VideoReportLayout panes, the join LinearLayout and three LinearLayout containers
 * under a RelativeLayout root. The inflate overloads build the tree and hand it to bind. bind
 * resolves the eleven ids in order and either returns a fully set instance or throws a
 * NullPointerException naming the first missing id.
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

public final class FragmentMediaRecorderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnJoin;

  /**
   * Declared as Button, so any Button subclass under this id is accepted, while btnJoin's lookup
   * requires an AppCompatButton.
   */
  @NonNull
  public final Button btnSwitchCamera;

  @NonNull
  public final AppCompatEditText etChannel;

  /**
   * flLocal and the three flRemote panes share the VideoReportLayout type, so only their ids tell
   * them apart.
   */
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
   * Private, and called only from bind once all eleven views are known to be non-null.
   */
  private FragmentMediaRecorderBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentMediaRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_media_recorder, parent, false);
    // The parent, when given, resolves the root's layout parameters during inflation; adding it
    // here keeps the root, not the parent, as the value passed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaRecorderBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // id always holds the lookup now in progress. If fl_remote2 is missing, for instance, the four
    // earlier views and fl_remote are found, the break leaves id as R.id.fl_remote2, and
    // fl_remote3 onward are skipped.
    missingId: {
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

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new FragmentMediaRecorderBinding((RelativeLayout) rootView, btnJoin, btnSwitchCamera,
          etChannel, flLocal, flRemote, flRemote2, flRemote3, llJoin, videoContainer,
          videoContainerRow1, videoContainerRow2);
    }
    // Converts the id that failed into its resource name so the message identifies the missing
    // view, for example one ending in id/video_container_row2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
