/*
 * Binds the fragment_multi_video_source_tracks layout to typed fields: a join button, a channel
 * text field, a buffer-type spinner, track create and destroy buttons, four VideoReportLayout
 * slots and the linear layouts that group them. inflate builds the layout without attaching it
 * through the inflater, attaches it only on request and then calls bind. bind looks up each id in
 * a fixed order and throws at the first one that is missing. When every lookup succeeds it casts
 * the root to RelativeLayout and builds the instance. Every field is final and set once in the
 * private constructor, so the references cannot change after bind returns.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.VideoReportLayout;

public final class FragmentMultiVideoSourceTracksBinding implements ViewBinding {
  /**
   * The RelativeLayout bind was given; exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnJoin;

  @NonNull
  public final Button btnTrackCreate;

  @NonNull
  public final Button btnTrackDestroy;

  @NonNull
  public final AppCompatEditText etChannel;

  /**
   * The four VideoReportLayout fields each come from their own id (fl_video_container_01 to _04),
   * so each reference points at one slot in the layout.
   */
  @NonNull
  public final VideoReportLayout flVideoContainer01;

  @NonNull
  public final VideoReportLayout flVideoContainer02;

  @NonNull
  public final VideoReportLayout flVideoContainer03;

  @NonNull
  public final VideoReportLayout flVideoContainer04;

  @NonNull
  public final LinearLayout llBufferType;

  @NonNull
  public final LinearLayout llJoin;

  @NonNull
  public final Spinner spBufferType;

  @NonNull
  public final LinearLayout videoContainer;

  @NonNull
  public final LinearLayout videoContainerRow1;

  @NonNull
  public final LinearLayout videoContainerRow2;

  /**
   * Only bind calls this, after confirming every view exists, so all fields are non-null.
   */
  private FragmentMultiVideoSourceTracksBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnJoin, @NonNull Button btnTrackCreate,
      @NonNull Button btnTrackDestroy, @NonNull AppCompatEditText etChannel,
      @NonNull VideoReportLayout flVideoContainer01,
      @NonNull VideoReportLayout flVideoContainer02,
      @NonNull VideoReportLayout flVideoContainer03,
      @NonNull VideoReportLayout flVideoContainer04, @NonNull LinearLayout llBufferType,
      @NonNull LinearLayout llJoin, @NonNull Spinner spBufferType,
      @NonNull LinearLayout videoContainer, @NonNull LinearLayout videoContainerRow1,
      @NonNull LinearLayout videoContainerRow2) {
    this.rootView = rootView;
    this.btnJoin = btnJoin;
    this.btnTrackCreate = btnTrackCreate;
    this.btnTrackDestroy = btnTrackDestroy;
    this.etChannel = etChannel;
    this.flVideoContainer01 = flVideoContainer01;
    this.flVideoContainer02 = flVideoContainer02;
    this.flVideoContainer03 = flVideoContainer03;
    this.flVideoContainer04 = flVideoContainer04;
    this.llBufferType = llBufferType;
    this.llJoin = llJoin;
    this.spBufferType = spBufferType;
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
  public static FragmentMultiVideoSourceTracksBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no container layout params and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiVideoSourceTracksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attachment happens below so that bind always receives the
    // layout's own root, never the parent.
    View root = inflater.inflate(R.layout.fragment_multi_video_source_tracks, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiVideoSourceTracksBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_join;
      // The lookup casts to the variable type, so a view under btn_join that is not an
      // AppCompatButton throws ClassCastException instead of returning null.
      AppCompatButton btnJoin = rootView.findViewById(id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.btn_track_create;
      // Declared as Button, so any Button subclass, AppCompatButton included, passes for
      // btn_track_create.
      Button btnTrackCreate = rootView.findViewById(id);
      if (btnTrackCreate == null) {
        break missingId;
      }

      id = R.id.btn_track_destroy;
      Button btnTrackDestroy = rootView.findViewById(id);
      if (btnTrackDestroy == null) {
        break missingId;
      }

      id = R.id.et_channel;
      AppCompatEditText etChannel = rootView.findViewById(id);
      if (etChannel == null) {
        break missingId;
      }

      // The containers are checked from 01 to 04. If only 03 is missing, 01 and 02 pass, the block
      // exits here at 03's check, and 04 is never looked up.
      id = R.id.fl_video_container_01;
      VideoReportLayout flVideoContainer01 = rootView.findViewById(id);
      if (flVideoContainer01 == null) {
        break missingId;
      }

      id = R.id.fl_video_container_02;
      VideoReportLayout flVideoContainer02 = rootView.findViewById(id);
      if (flVideoContainer02 == null) {
        break missingId;
      }

      id = R.id.fl_video_container_03;
      VideoReportLayout flVideoContainer03 = rootView.findViewById(id);
      if (flVideoContainer03 == null) {
        break missingId;
      }

      id = R.id.fl_video_container_04;
      VideoReportLayout flVideoContainer04 = rootView.findViewById(id);
      if (flVideoContainer04 == null) {
        break missingId;
      }

      id = R.id.ll_buffer_type;
      LinearLayout llBufferType = rootView.findViewById(id);
      if (llBufferType == null) {
        break missingId;
      }

      id = R.id.ll_join;
      LinearLayout llJoin = rootView.findViewById(id);
      if (llJoin == null) {
        break missingId;
      }

      id = R.id.sp_buffer_type;
      // Spinner is the framework widget; a view of another class under sp_buffer_type fails the
      // cast.
      Spinner spBufferType = rootView.findViewById(id);
      if (spBufferType == null) {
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

      // The RelativeLayout cast runs last, after all lookups, so a layout whose root is another
      // type fails with ClassCastException only when every id was found.
      return new FragmentMultiVideoSourceTracksBinding((RelativeLayout) rootView, btnJoin,
          btnTrackCreate, btnTrackDestroy, etChannel, flVideoContainer01, flVideoContainer02,
          flVideoContainer03, flVideoContainer04, llBufferType, llJoin, spBufferType, videoContainer,
          videoContainerRow1, videoContainerRow2);
    }
    // Only reached through a break, so id always names a real view id from R and getResourceName
    // can resolve it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
