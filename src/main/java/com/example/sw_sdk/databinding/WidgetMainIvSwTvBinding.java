/*
 * Wraps the inflated R.layout.widget_main_iv_sw_tv hierarchy, rooted at a LinearLayout, in an
 * object holding typed references to one ImageView and one TextView found by id. inflate builds
 * the views and passes the root to bind, which finds both ids, casts the root and calls the
 * private constructor. If either id is absent, bind throws a NullPointerException naming it
 * instead of returning an object with a null field.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class WidgetMainIvSwTvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView widgetMainIv;

  @NonNull
  public final TextView widgetMainTv;

  /**
   * Private, so the only way in is bind, after both views were found.
   */
  private WidgetMainIvSwTvBinding(@NonNull LinearLayout rootView, @NonNull ImageView widgetMainIv,
      @NonNull TextView widgetMainTv) {
    this.rootView = rootView;
    this.widgetMainIv = widgetMainIv;
    this.widgetMainTv = widgetMainTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMainIvSwTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMainIvSwTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new LinearLayout rather than the parent;
    // attaching is done below and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.widget_main_iv_sw_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMainIvSwTvBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If both views are missing, only widget_main_iv is reported, since the search stops at the
    // first null.
    missingId: {
      id = R.id.widget_main_iv;
      ImageView widgetMainIv = rootView.findViewById(id);
      if (widgetMainIv == null) {
        break missingId;
      }

      id = R.id.widget_main_tv;
      TextView widgetMainTv = rootView.findViewById(id);
      if (widgetMainTv == null) {
        break missingId;
      }

      // The root is cast only after both lookups pass; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new WidgetMainIvSwTvBinding((LinearLayout) rootView, widgetMainIv, widgetMainTv);
    }
    // id holds the step that failed; getResourceName throws Resources.NotFoundException instead if
    // these resources do not know it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
