/*
 * Wraps the fragment_picture_in_picture layout so callers reach its views through final fields
 * instead of repeated lookups. Both inflate overloads build the view tree and pass its root to
 * bind, which checks nine required child IDs one after another and builds the instance only once
 * every one is found. bind can also be called on its own for a tree inflated elsewhere. Each field
 * is set once in the private constructor, so a binding always points at the tree it was built
 * from.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.VideoReportLayout;

public final class FragmentPictureInPictureBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to RelativeLayout to
   * match the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnFloatWindow;

  @NonNull
  public final AppCompatButton btnJoin;

  @NonNull
  public final AppCompatEditText etChannel;

  @NonNull
  public final VideoReportLayout flLocal;

  @NonNull
  public final VideoReportLayout flRemote;

  @NonNull
  public final FrameLayout flRemoteContainer;

  @NonNull
  public final LinearLayout llJoin;

  @NonNull
  public final LinearLayout videoContainer;

  @NonNull
  public final LinearLayout videoContainerRow1;

  private FragmentPictureInPictureBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnFloatWindow, @NonNull AppCompatButton btnJoin,
      @NonNull AppCompatEditText etChannel, @NonNull VideoReportLayout flLocal,
      @NonNull VideoReportLayout flRemote, @NonNull FrameLayout flRemoteContainer,
      @NonNull LinearLayout llJoin, @NonNull LinearLayout videoContainer,
      @NonNull LinearLayout videoContainerRow1) {
    this.rootView = rootView;
    this.btnFloatWindow = btnFloatWindow;
    this.btnJoin = btnJoin;
    this.etChannel = etChannel;
    this.flLocal = flLocal;
    this.flRemote = flRemote;
    this.flRemoteContainer = flRemoteContainer;
    this.llJoin = llJoin;
    this.videoContainer = videoContainer;
    this.videoContainerRow1 = videoContainerRow1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPictureInPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result detached, so the root gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPictureInPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so the returned view is the layout's own root, not
    // the parent; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_picture_in_picture, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, since addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPictureInPictureBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the first view that was
    // not found.
    int id;
    // Any failed check breaks out of this labeled block to the single throw below; lookups stop at
    // the first missing view, so later missing ones are not reported.
    missingId: {
      id = R.id.btn_float_window;
      // findViewById searches the root and its descendants; if two views share this ID, whichever
      // it reaches first is bound.
      Button btnFloatWindow = rootView.findViewById(id);
      if (btnFloatWindow == null) {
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
      VideoReportLayout flLocal = rootView.findViewById(id);
      if (flLocal == null) {
        break missingId;
      }

      id = R.id.fl_remote;
      VideoReportLayout flRemote = rootView.findViewById(id);
      if (flRemote == null) {
        break missingId;
      }

      id = R.id.fl_remote_container;
      FrameLayout flRemoteContainer = rootView.findViewById(id);
      if (flRemoteContainer == null) {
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

      // Reached only when all nine lookups returned a view; the cast requires the root given to
      // bind to be a RelativeLayout.
      return new FragmentPictureInPictureBinding((RelativeLayout) rootView, btnFloatWindow, btnJoin,
          etChannel, flLocal, flRemote, flRemoteContainer, llJoin, videoContainer,
          videoContainerRow1);
    }
    // Reports the ID by resource name, such as com.example.sw_sdk:id/btn_join, rather than as a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
