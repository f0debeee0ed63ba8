/*
 * Binds the fragment_push_externalvideo layout, rooted at a RelativeLayout, to seven final view
 * fields. Both inflate overloads build the tree and pass it to bind, which looks up each required
 * ID in turn, stops at the first one missing and throws a NullPointerException naming it; only
 * when all seven exist does it call the private constructor.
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

public final class FragmentPushExternalvideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnJoin;

  @NonNull
  public final AppCompatEditText etChannel;

  @NonNull
  public final FrameLayout flLocal;

  @NonNull
  public final FrameLayout flRemote;

  /**
   * The buffer-type row is bound both as its LinearLayout container and as its Spinner; bind
   * requires both.
   */
  @NonNull
  public final LinearLayout llBufferType;

  @NonNull
  public final LinearLayout llJoin;

  @NonNull
  public final Spinner spBufferType;

  private FragmentPushExternalvideoBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnJoin, @NonNull AppCompatEditText etChannel,
      @NonNull FrameLayout flLocal, @NonNull FrameLayout flRemote,
      @NonNull LinearLayout llBufferType, @NonNull LinearLayout llJoin,
      @NonNull Spinner spBufferType) {
    this.rootView = rootView;
    this.btnJoin = btnJoin;
    this.etChannel = etChannel;
    this.flLocal = flLocal;
    this.flRemote = flRemote;
    this.llBufferType = llBufferType;
    this.llJoin = llJoin;
    this.spBufferType = spBufferType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPushExternalvideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPushExternalvideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so root is the layout's own root; the addView below needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_push_externalvideo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushExternalvideoBinding bind(@NonNull View rootView) {
    // Records the ID being looked up so that after a break it names the missing view.
    int id;
    // Each null result breaks to the shared throw below, skipping the constructor and any lookups
    // still to come.
    missingId: {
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

      // Checked last, so if both sp_buffer_type and an earlier ID are missing, only the earlier
      // one is reported.
      id = R.id.sp_buffer_type;
      Spinner spBufferType = rootView.findViewById(id);
      if (spBufferType == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast requires a RelativeLayout root.
      return new FragmentPushExternalvideoBinding((RelativeLayout) rootView, btnJoin, etChannel,
          flLocal, flRemote, llBufferType, llJoin, spBufferType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
