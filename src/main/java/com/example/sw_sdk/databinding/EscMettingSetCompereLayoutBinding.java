/*
 * Wraps the inflated layout for setting a compere, whose LinearLayout root holds an empty-state
 * container, a back area, a trigger text, an inner RelativeLayout with the id rootView, a member
 * list, an action text and a status-bar spacer view. bind resolves the seven children in order and
 * throws with the name of the first absent id. The root itself is stored separately as rootLayout,
 * and getRoot() returns rootLayout.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class EscMettingSetCompereLayoutBinding implements ViewBinding {
  /**
   * This holds the real root of the inflated tree. It is kept apart from the public rootView
   * field, which is a child view.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final RelativeLayout rlPersonBack;

  @NonNull
  public final TextView roomMemberTrigger;

  /**
   * This is the child with the layout id rootView, not the binding's root. Code that needs the
   * top-level view must call getRoot() instead.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvMobileMembers;

  @NonNull
  public final TextView tvSetCompereAndLeave;

  @NonNull
  public final View viewStatusBarPerson;

  private EscMettingSetCompereLayoutBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout llEmpty, @NonNull RelativeLayout rlPersonBack,
      @NonNull TextView roomMemberTrigger, @NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvMobileMembers, @NonNull TextView tvSetCompereAndLeave,
      @NonNull View viewStatusBarPerson) {
    this.rootLayout = rootLayout;
    this.llEmpty = llEmpty;
    this.rlPersonBack = rlPersonBack;
    this.roomMemberTrigger = roomMemberTrigger;
    this.rootView = rootView;
    this.rvMobileMembers = rvMobileMembers;
    this.tvSetCompereAndLeave = tvSetCompereAndLeave;
    this.viewStatusBarPerson = viewStatusBarPerson;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns rootLayout, the LinearLayout root, and not the RelativeLayout field named rootView.
    return rootLayout;
  }

  @NonNull
  public static EscMettingSetCompereLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EscMettingSetCompereLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent only when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.esc_metting_set_compere_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EscMettingSetCompereLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in field order. The first null exits the block with id set to that view's
      // id.
      LinearLayout llEmpty = (LinearLayout) rootView.findViewById(id = R.id.ll_empty);
      if (llEmpty == null) {
        break missingId;
      }

      RelativeLayout rlPersonBack = (RelativeLayout) rootView.findViewById(id = R.id.rl_person_back);
      if (rlPersonBack == null) {
        break missingId;
      }

      TextView roomMemberTrigger = (TextView) rootView.findViewById(id = R.id.room_member_trigger);
      if (roomMemberTrigger == null) {
        break missingId;
      }

      // 布局中 id 为 rootView 的子视图，并非根布局
      RelativeLayout rootView2 = (RelativeLayout) rootView.findViewById(id = R.id.rootView);
      // The local is named rootView2 because the bind parameter already uses the name rootView.
      // Mixing the two up would store the root instead of the child.
      if (rootView2 == null) {
        break missingId;
      }

      RecyclerView rvMobileMembers = (RecyclerView) rootView.findViewById(id = R.id.rv_mobile_members);
      if (rvMobileMembers == null) {
        break missingId;
      }

      TextView tvSetCompereAndLeave = (TextView) rootView.findViewById(id = R.id.tv_set_compere_and_leave);
      if (tvSetCompereAndLeave == null) {
        break missingId;
      }

      // The spacer is kept as a plain View, so any widget type with this id is accepted without a
      // cast.
      View viewStatusBarPerson = rootView.findViewById(id = R.id.view_status_bar_person);
      if (viewStatusBarPerson == null) {
        break missingId;
      }

      // The parameter is cast to LinearLayout only after all seven children are found, and it
      // becomes rootLayout.
      return new EscMettingSetCompereLayoutBinding((LinearLayout) rootView, llEmpty, rlPersonBack,
          roomMemberTrigger, rootView2, rvMobileMembers, tvSetCompereAndLeave, viewStatusBarPerson);
    }
    // id holds the id of the first absent view, and getResourceName gives its full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
