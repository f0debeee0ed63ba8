/*
 * Binds the quick-switch-channel layout, a RelativeLayout root holding a Switch, a FrameLayout and
 * a ViewPager, to final fields. Both inflate overloads end in bind, which finds each child by ID
 * and either calls the private constructor or throws naming the first absent view.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.example.sw_sdk.R;

public final class FragmentQuickSwitchChannelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Switch enableLocal;

  @NonNull
  public final FrameLayout localVideo;

  @NonNull
  public final ViewPager viewPager;

  private FragmentQuickSwitchChannelBinding(@NonNull RelativeLayout rootView,
      @NonNull Switch enableLocal, @NonNull FrameLayout localVideo,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.enableLocal = enableLocal;
    this.localVideo = localVideo;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickSwitchChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attaching forced off, so parent only supplies layout parameters, then adds the
   * root itself; parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static FragmentQuickSwitchChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_quick_switch_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickSwitchChannelBinding bind(@NonNull View rootView) {
    // Resolve each required view; the first missing one is reported by its ID.
    int id;
    // A break leaves id holding the failed lookup's ID for the message below; if local_video is
    // absent, viewPager is never searched.
    missingId: {
      id = R.id.enableLocal;
      Switch enableLocal = rootView.findViewById(id);
      if (enableLocal == null) {
        break missingId;
      }

      id = R.id.local_video;
      FrameLayout localVideo = rootView.findViewById(id);
      if (localVideo == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the given root to be a RelativeLayout; otherwise a ClassCastException is
      // thrown even when every child exists.
      return new FragmentQuickSwitchChannelBinding((RelativeLayout) rootView, enableLocal,
          localVideo, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
