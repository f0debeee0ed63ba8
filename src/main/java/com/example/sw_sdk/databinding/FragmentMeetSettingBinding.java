/*
 * Maps the fragment_meet_setting layout onto typed fields. The inflate overloads build the layout
 * unattached and pass it to bind. bind finds each required id in turn, throws naming the first one
 * that is absent and otherwise hands all views to the private constructor. Its getRoot returns a
 * LinearLayout that is distinct from the public rootView field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentMeetSettingBinding implements ViewBinding {
  /**
   * The top-level view that bind received; getRoot is its only accessor.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final LinearLayout llEmpty;

  /**
   * Despite the name, this is the child with id root_view found inside the tree, not the object
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSetting;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View view433;

  @NonNull
  public final View viewBack;

  /**
   * Called only from bind after every lookup succeeded, so no argument is null.
   */
  private FragmentMeetSettingBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView imageView4, @NonNull LinearLayout llEmpty,
      @NonNull ConstraintLayout rootView, @NonNull RecyclerView rvSetting, @NonNull TextView tvTitle,
      @NonNull View view433, @NonNull View viewBack) {
    this.rootLayout = rootLayout;
    this.imageView4 = imageView4;
    this.llEmpty = llEmpty;
    this.rootView = rootView;
    this.rvSetting = rvSetting;
    this.tvTitle = tvTitle;
    this.view433 = view433;
    this.viewBack = viewBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentMeetSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the root detached while parent, if given, still provides layout params.
    View root = inflater.inflate(R.layout.fragment_meet_setting, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeetSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imageView4;
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = rootView.findViewById(id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.root_view;
      // Named rootView1 because the parameter already uses rootView; it is a descendant, not the
      // parameter itself.
      ConstraintLayout rootView1 = rootView.findViewById(id);
      if (rootView1 == null) {
        break missingId;
      }

      id = R.id.rv_setting;
      RecyclerView rvSetting = rootView.findViewById(id);
      if (rvSetting == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view433;
      View view433 = rootView.findViewById(id);
      if (view433 == null) {
        break missingId;
      }

      id = R.id.view_back;
      View viewBack = rootView.findViewById(id);
      if (viewBack == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all lookups pass, so a missing id is reported
      // before a wrong root type.
      return new FragmentMeetSettingBinding((LinearLayout) rootView, imageView4, llEmpty, rootView1,
          rvSetting, tvTitle, view433, viewBack);
    }
    // Resolves the failed id to its full resource name for the message, for example
    // "com.example.sw_sdk:id/view_back" when view_back is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
