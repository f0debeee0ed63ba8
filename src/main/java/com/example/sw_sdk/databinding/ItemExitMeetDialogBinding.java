/*
 * Binds a dialog layout used when leaving a meeting. It has a ConstraintLayout root holding four
 * TextViews and three plain Views. Both inflate overloads create the tree from the same layout
 * resource and pass it to bind. bind checks the seven ids in order and either constructs the
 * binding or throws a NullPointerException naming the first id it could not resolve.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

/**
 * A view Binding object can inflate and bind with an XML layout
 */
@SuppressWarnings("all")
public final class ItemExitMeetDialogBinding implements ViewBinding {
  /**
   * Private and returned by getRoot with the ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set once by the constructor from bind's lookup; like every public field here, never null on an
   * instance.
   */
  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConcludeMeeting;

  @NonNull
  public final TextView tvHostHandoverHint;

  @NonNull
  public final TextView tvLeaveMeeting;

  /**
   * This and view2 and view4 are typed as plain View, so only base View methods are available
   * without a cast.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  @NonNull
  public final View view4;

  /**
   * The three trailing View parameters share a type, so keep their order identical to the call in
   * bind or the fields will point at the wrong views without a compile error.
   */
  private ItemExitMeetDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvConcludeMeeting, @NonNull TextView tvHostHandoverHint,
      @NonNull TextView tvLeaveMeeting, @NonNull View view, @NonNull View view2,
      @NonNull View view4) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvConcludeMeeting = tvConcludeMeeting;
    this.tvHostHandoverHint = tvHostHandoverHint;
    this.tvLeaveMeeting = tvLeaveMeeting;
    this.view = view;
    this.view2 = view2;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExitMeetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root carries no container layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExitMeetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return the layout root for bind; with attachToParent true the
    // root is then added to the parent, which must not be null.
    View root = inflater.inflate(R.layout.item_exit_meet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExitMeetDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every id is written to id before its lookup, so the break leaves the first missing view's id
    // in place for the message.
    missingId: {
      // The lookup is limited to this root's subtree, so the same id in the confirm dialog layout
      // does not interfere.
      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_conclude_meeting;
      TextView tvConcludeMeeting = rootView.findViewById(id);
      if (tvConcludeMeeting == null) {
        break missingId;
      }

      id = R.id.tv_host_handover_hint;
      TextView tvHostHandoverHint = rootView.findViewById(id);
      if (tvHostHandoverHint == null) {
        break missingId;
      }

      id = R.id.tv_leave_meeting;
      TextView tvLeaveMeeting = rootView.findViewById(id);
      if (tvLeaveMeeting == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = rootView.findViewById(id);
      if (view4 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied view is not a ConstraintLayout.
      return new ItemExitMeetDialogBinding((ConstraintLayout) rootView, tvCancel, tvConcludeMeeting,
          tvHostHandoverHint, tvLeaveMeeting, view, view2, view4);
    }
    // Resolves the numeric id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
