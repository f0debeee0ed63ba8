/*
 * Binds the member-selection dialog layout: a search row with an EditText and close icon, three
 * RecyclerViews, a top bar, a text trigger, and cancel and confirm text views, under a
 * LinearLayout root. Inflating or binding an existing view both end in bind, which looks up all
 * fourteen children by ID in a fixed order and calls the private constructor only when none is
 * null. The first missing ID stops the lookups and is reported in a NullPointerException, so later
 * views in the order are not checked.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class DialogSelectLivememsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final LinearLayout layoutSelectMems;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ImageView memberDevice;

  @NonNull
  public final RelativeLayout rlTopId;

  @NonNull
  public final TextView roomMemberTrigger;

  @NonNull
  public final RecyclerView rvMemberId;

  @NonNull
  public final RecyclerView rvMemberSearch;

  @NonNull
  public final RecyclerView rvSelectMems;

  @NonNull
  public final LinearLayout searchMember;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Private; bind is the only caller, and by then every argument has been found, so the final
   * fields are never null.
   */
  private DialogSelectLivememsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeSearch, @NonNull EditText etSearch, @NonNull ImageView imageView4,
      @NonNull LinearLayout layoutSelectMems, @NonNull LinearLayout llContent,
      @NonNull ImageView memberDevice, @NonNull RelativeLayout rlTopId,
      @NonNull TextView roomMemberTrigger, @NonNull RecyclerView rvMemberId,
      @NonNull RecyclerView rvMemberSearch, @NonNull RecyclerView rvSelectMems,
      @NonNull LinearLayout searchMember, @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.closeSearch = closeSearch;
    this.etSearch = etSearch;
    this.imageView4 = imageView4;
    this.layoutSelectMems = layoutSelectMems;
    this.llContent = llContent;
    this.memberDevice = memberDevice;
    this.rlTopId = rlTopId;
    this.roomMemberTrigger = roomMemberTrigger;
    this.rvMemberId = rvMemberId;
    this.rvMemberSearch = rvMemberSearch;
    this.rvSelectMems = rvSelectMems;
    this.searchMember = searchMember;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  /**
   * Returns the root as LinearLayout, the type bind casts it to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no layout params from a container.
   */
  @NonNull
  public static DialogSelectLivememsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectLivememsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; attaching to parent is
    // handled by addView below.
    View root = inflater.inflate(R.layout.dialog_select_livemems, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectLivememsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    // All fourteen lookups run inside this block; the return at its end is reached only when none
    // breaks out.
    missingId: {
      id = R.id.closeSearch;
      ImageView closeSearch = rootView.findViewById(id);
      if (closeSearch == null) {
        break missingId;
      }

      // findViewById is generic, so the result is cast on assignment; a view of another type under
      // this ID would throw ClassCastException here.
      id = R.id.etSearch;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      // The lookup searches only this root's subtree, so views with the same ID in other layouts
      // do not interfere.
      id = R.id.imageView4;
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.layoutSelectMems;
      LinearLayout layoutSelectMems = rootView.findViewById(id);
      if (layoutSelectMems == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.member_device;
      ImageView memberDevice = rootView.findViewById(id);
      if (memberDevice == null) {
        break missingId;
      }

      id = R.id.rlTopId;
      RelativeLayout rlTopId = rootView.findViewById(id);
      if (rlTopId == null) {
        break missingId;
      }

      id = R.id.room_member_trigger;
      TextView roomMemberTrigger = rootView.findViewById(id);
      if (roomMemberTrigger == null) {
        break missingId;
      }

      id = R.id.rvMemberId;
      RecyclerView rvMemberId = rootView.findViewById(id);
      if (rvMemberId == null) {
        break missingId;
      }

      id = R.id.rvMemberSearch;
      RecyclerView rvMemberSearch = rootView.findViewById(id);
      if (rvMemberSearch == null) {
        break missingId;
      }

      id = R.id.rvSelectMems;
      RecyclerView rvSelectMems = rootView.findViewById(id);
      if (rvSelectMems == null) {
        break missingId;
      }

      id = R.id.searchMember;
      LinearLayout searchMember = rootView.findViewById(id);
      if (searchMember == null) {
        break missingId;
      }

      // This layout uses the ID tvCancel rather than tv_cancel, so the lookup follows this
      // layout's spelling.
      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a LinearLayout,
      // even after all fourteen lookups pass.
      return new DialogSelectLivememsBinding((LinearLayout) rootView, closeSearch, etSearch,
          imageView4, layoutSelectMems, llContent, memberDevice, rlTopId, roomMemberTrigger, rvMemberId,
          rvMemberSearch, rvSelectMems, searchMember, tvCancel, tvConfirm);
    }
    // id still holds the ID that came back null; with both rvMemberId and tvConfirm missing, the
    // message names rvMemberId, because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
