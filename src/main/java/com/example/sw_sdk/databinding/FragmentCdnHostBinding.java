/*
 * Holds typed references to the views of the fragment_cdn_host layout, so callers need no lookups
 * of their own. Either inflate overload builds the view tree and hands its root to bind. bind
 * looks up every required child id in a fixed order and creates an instance only once all fourteen
 * are found. The constructor is private, so bind is the only way to get an instance. The fields
 * are final, so each binding stays tied to the one view tree it was made from.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentCdnHostBinding implements ViewBinding {
  /**
   * Outermost view of the inflated layout. It is kept private and exposed only through getRoot.
   * bind fills it by casting the view it receives to RelativeLayout, not by looking it up.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flLocal;

  @NonNull
  public final FrameLayout flRemote;

  @NonNull
  public final FrameLayout flRemote2;

  @NonNull
  public final FrameLayout flRemote3;

  @NonNull
  public final SeekBar recordVol;

  @NonNull
  public final LinearLayout rtcCtrl;

  @NonNull
  public final TextView rtcLabel;

  @NonNull
  public final Switch rtcSwitch;

  @NonNull
  public final Button streamingBtn;

  @NonNull
  public final LinearLayout videoContainer;

  @NonNull
  public final LinearLayout videoContainerRow1;

  @NonNull
  public final LinearLayout videoContainerRow2;

  @NonNull
  public final LinearLayout volBar;

  @NonNull
  public final TextView volLabel;

  private FragmentCdnHostBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flLocal,
      @NonNull FrameLayout flRemote, @NonNull FrameLayout flRemote2,
      @NonNull FrameLayout flRemote3, @NonNull SeekBar recordVol, @NonNull LinearLayout rtcCtrl,
      @NonNull TextView rtcLabel, @NonNull Switch rtcSwitch, @NonNull Button streamingBtn,
      @NonNull LinearLayout videoContainer, @NonNull LinearLayout videoContainerRow1,
      @NonNull LinearLayout videoContainerRow2, @NonNull LinearLayout volBar,
      @NonNull TextView volLabel) {
    this.rootView = rootView;
    this.flLocal = flLocal;
    this.flRemote = flRemote;
    this.flRemote2 = flRemote2;
    this.flRemote3 = flRemote3;
    this.recordVol = recordVol;
    this.rtcCtrl = rtcCtrl;
    this.rtcLabel = rtcLabel;
    this.rtcSwitch = rtcSwitch;
    this.streamingBtn = streamingBtn;
    this.videoContainer = videoContainer;
    this.videoContainerRow1 = videoContainerRow1;
    this.videoContainerRow2 = videoContainerRow2;
    this.volBar = volBar;
    this.volLabel = volLabel;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCdnHostBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment: the root gets no layout params from
    // a parent and stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCdnHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false even when attaching. The parent, if given, still
    // supplies layout params, and the returned View is the layout root itself rather than the
    // parent. The root is then added by hand below.
    View root = inflater.inflate(R.layout.fragment_cdn_host, parent, false);
    // When attachToParent is true, parent must be non-null; with a null parent, the addView call
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCdnHostBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each search, so after a break it still names the view that was not found.
    // Only the first absent id in this order is reported, and later ids are never checked.
    missingId: {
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

      id = R.id.fl_remote2;
      FrameLayout flRemote2 = rootView.findViewById(id);
      if (flRemote2 == null) {
        break missingId;
      }

      id = R.id.fl_remote3;
      FrameLayout flRemote3 = rootView.findViewById(id);
      if (flRemote3 == null) {
        break missingId;
      }

      id = R.id.record_vol;
      SeekBar recordVol = rootView.findViewById(id);
      if (recordVol == null) {
        break missingId;
      }

      id = R.id.rtc_ctrl;
      LinearLayout rtcCtrl = rootView.findViewById(id);
      if (rtcCtrl == null) {
        break missingId;
      }

      id = R.id.rtc_label;
      TextView rtcLabel = rootView.findViewById(id);
      if (rtcLabel == null) {
        break missingId;
      }

      id = R.id.rtc_switch;
      Switch rtcSwitch = rootView.findViewById(id);
      if (rtcSwitch == null) {
        break missingId;
      }

      id = R.id.streaming_btn;
      Button streamingBtn = rootView.findViewById(id);
      if (streamingBtn == null) {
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

      id = R.id.vol_bar;
      LinearLayout volBar = rootView.findViewById(id);
      if (volBar == null) {
        break missingId;
      }

      id = R.id.vol_label;
      TextView volLabel = rootView.findViewById(id);
      if (volLabel == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. The cast throws ClassCastException if the
      // supplied root is not a RelativeLayout, for example when bind is given a child view instead
      // of the layout root.
      return new FragmentCdnHostBinding((RelativeLayout) rootView, flLocal, flRemote, flRemote2,
          flRemote3, recordVol, rtcCtrl, rtcLabel, rtcSwitch, streamingBtn, videoContainer,
          videoContainerRow1, videoContainerRow2, volBar, volLabel);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException if the id has no name in the view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
