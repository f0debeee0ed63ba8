/*
 * Binds the item_meet_more_item layout by holding typed references to its image, text and dot
 * views under a RelativeLayout root, so callers do not repeat lookups. Both inflate overloads
 * build the view tree and pass it to bind. bind resolves each child by id and either returns a
 * filled binding or throws on the first view it cannot find.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class ItemMeetMoreItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView tv;

  @NonNull
  public final View vDot;

  /**
   * Private, so bind is the only way to build one, and every field is non-null once an instance
   * exists.
   */
  private ItemMeetMoreItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView img,
      @NonNull TextView tv, @NonNull View vDot) {
    this.rootView = rootView;
    this.img = img;
    this.tv = tv;
    this.vDot = vDot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetMoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetMoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated view rather than the parent. A
    // given parent only supplies layout params here, and the view is attached separately below.
    View root = inflater.inflate(R.layout.item_meet_more_item, parent, false);
    // Passing true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeetMoreItemBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the view that was not found. For
      // example, if img and tv resolve but v_dot does not, id holds R.id.v_dot when the error is
      // thrown.
      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.v_dot;
      View vDot = rootView.findViewById(id);
      if (vDot == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root that is not a RelativeLayout
      // fails here with ClassCastException.
      return new ItemMeetMoreItemBinding((RelativeLayout) rootView, img, tv, vDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
