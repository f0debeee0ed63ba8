/*
 * Wraps the inflated member drawer layout: a LinearLayout root that also serves as memberItem,
 * plus one RecyclerView. bind casts the root first and then looks up the RecyclerView, throwing
 * with its resource name if it is absent.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class DrawerMemberLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout memberItem;

  @NonNull
  public final RecyclerView rvMemberId;

  private DrawerMemberLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout memberItem, @NonNull RecyclerView rvMemberId) {
    this.rootView = rootView;
    this.memberItem = memberItem;
    this.rvMemberId = rvMemberId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerMemberLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerMemberLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drawer_member_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to LinearLayout before any lookup, so a root of another type fails with
   * ClassCastException before the RecyclerView is searched for.
   */
  @NonNull
  public static DrawerMemberLayoutBinding bind(@NonNull View rootView) {
    // 根布局本身即为 memberItem
    LinearLayout memberItem = (LinearLayout) rootView;
    int id;
    missingId: {
      // The assignment inside the call keeps id equal to rv_member_id, so the exception below can
      // name it.
      RecyclerView rvMemberId = (RecyclerView) rootView.findViewById(id = R.id.rv_member_id);
      if (rvMemberId == null) {
        break missingId;
      }

      // memberItem and the root argument are the same object, so getRoot() and memberItem return
      // one view.
      return new DrawerMemberLayoutBinding((LinearLayout) rootView, memberItem, rvMemberId);
    }
    // This is reached only when rv_member_id is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
