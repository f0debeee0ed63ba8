/*
 * Binds the views of the activity_login layout to typed fields. inflate builds the view tree and
 * hands its root to bind. bind looks up each required child by ID and builds an unchanging holder,
 * or throws a NullPointerException naming the first ID it cannot find. The root must be a
 * ConstraintLayout, and callers reach the children through the public final fields and the root
 * through getRoot.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

/**
 * Instances are made only by bind, because the constructor is private, and the references they
 * hold are never reassigned.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnJoinId;

  @NonNull
  public final Button btnMeet;

  @NonNull
  public final Button btnMeet2;

  @NonNull
  public final Button btnNewJoinId;

  /**
   * checkAudience and checkBroadCaster are found by their own IDs; bind does not check that they
   * sit inside layoutMeetRole.
   */
  @NonNull
  public final RadioButton checkAudience;

  @NonNull
  public final RadioButton checkBroadCaster;

  @NonNull
  public final EditText etHxUserId;

  @NonNull
  public final EditText etNameId;

  @NonNull
  public final EditText etNumberId;

  @NonNull
  public final RadioGroup layoutMeetRole;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnJoinId,
      @NonNull Button btnMeet, @NonNull Button btnMeet2, @NonNull Button btnNewJoinId,
      @NonNull RadioButton checkAudience, @NonNull RadioButton checkBroadCaster,
      @NonNull EditText etHxUserId, @NonNull EditText etNameId, @NonNull EditText etNumberId,
      @NonNull RadioGroup layoutMeetRole) {
    this.rootView = rootView;
    this.btnJoinId = btnJoinId;
    this.btnMeet = btnMeet;
    this.btnMeet2 = btnMeet2;
    this.btnNewJoinId = btnNewJoinId;
    this.checkAudience = checkAudience;
    this.checkBroadCaster = checkBroadCaster;
    this.etHxUserId = etHxUserId;
    this.etNameId = etNameId;
    this.etNumberId = etNumberId;
    this.layoutMeetRole = layoutMeetRole;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is left to the addView below. With attachToParent true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so a missing view can be reported by name.
    int i;
    // Labeled block: a failed lookup breaks out with i still set to that ID and skips the return,
    // so the code after the block runs only on failure. Lookups stop at the first miss; with
    // btn_meet and etHxUserId both absent, only btn_meet is reported.
    MISSING_ID: {
      i = R.id.btn_join_id;
      // findViewById searches rootView and its descendants. A view with this ID but the wrong
      // class throws ClassCastException on assignment instead of taking the null path.
      Button btnJoinId = rootView.findViewById(i);
      if (btnJoinId == null) {
        break MISSING_ID;
      }

      i = R.id.btn_meet;
      Button btnMeet = rootView.findViewById(i);
      if (btnMeet == null) {
        break MISSING_ID;
      }

      i = R.id.btn_meet2;
      Button btnMeet2 = rootView.findViewById(i);
      if (btnMeet2 == null) {
        break MISSING_ID;
      }

      i = R.id.btn_new_join_id;
      Button btnNewJoinId = rootView.findViewById(i);
      if (btnNewJoinId == null) {
        break MISSING_ID;
      }

      i = R.id.checkAudience;
      RadioButton checkAudience = rootView.findViewById(i);
      if (checkAudience == null) {
        break MISSING_ID;
      }

      i = R.id.checkBroadCaster;
      RadioButton checkBroadCaster = rootView.findViewById(i);
      if (checkBroadCaster == null) {
        break MISSING_ID;
      }

      i = R.id.etHxUserId;
      EditText etHxUserId = rootView.findViewById(i);
      if (etHxUserId == null) {
        break MISSING_ID;
      }

      i = R.id.et_name_id;
      EditText etNameId = rootView.findViewById(i);
      if (etNameId == null) {
        break MISSING_ID;
      }

      i = R.id.et_number_id;
      EditText etNumberId = rootView.findViewById(i);
      if (etNumberId == null) {
        break MISSING_ID;
      }

      i = R.id.layout_meet_role;
      RadioGroup layoutMeetRole = rootView.findViewById(i);
      if (layoutMeetRole == null) {
        break MISSING_ID;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnJoinId, btnMeet, btnMeet2,
          btnNewJoinId, checkAudience, checkBroadCaster, etHxUserId, etNameId, etNumberId,
          layoutMeetRole);

    }
    // getResourceName gives the package:type/entry form, so the message ends with something like
    // id/btn_meet.
    String missingId = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
