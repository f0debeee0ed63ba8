/*
 * Gives typed access to the audience-list dialog layout: a RecyclerView, top and bottom bars, an
 * image and three text views under a RelativeLayout root. Both inflate overloads funnel into bind,
 * which finds all seven children by ID and only then calls the private constructor. If any ID is
 * absent, a NullPointerException names the first missing ID in lookup order.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class DialogAudienceListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView audienceList;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvAllowAll;

  @NonNull
  public final TextView tvRefuseAll;

  @NonNull
  public final TextView tvSetTitle;

  private DialogAudienceListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView audienceList, @NonNull RelativeLayout bottomBar,
      @NonNull ImageView imageView4, @NonNull ConstraintLayout topBar, @NonNull TextView tvAllowAll,
      @NonNull TextView tvRefuseAll, @NonNull TextView tvSetTitle) {
    this.rootView = rootView;
    this.audienceList = audienceList;
    this.bottomBar = bottomBar;
    this.imageView4 = imageView4;
    this.topBar = topBar;
    this.tvAllowAll = tvAllowAll;
    this.tvRefuseAll = tvRefuseAll;
    this.tvSetTitle = tvSetTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no layout params from a container.
   */
  @NonNull
  public static DialogAudienceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudienceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root; passing true would return parent,
    // and bind would then look up children and cast the wrong view.
    View root = inflater.inflate(R.layout.dialog_audience_list, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so a null parent with true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudienceListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    // With every view present, control runs straight to the return; any break skips it and falls
    // to the error path below.
    missingId: {
      id = R.id.audienceList;
      RecyclerView audienceList = rootView.findViewById(id);
      if (audienceList == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      RelativeLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvAllowAll;
      TextView tvAllowAll = rootView.findViewById(id);
      if (tvAllowAll == null) {
        break missingId;
      }

      id = R.id.tvRefuseAll;
      TextView tvRefuseAll = rootView.findViewById(id);
      if (tvRefuseAll == null) {
        break missingId;
      }

      id = R.id.tvSetTitle;
      TextView tvSetTitle = rootView.findViewById(id);
      if (tvSetTitle == null) {
        break missingId;
      }

      // Even after all seven lookups succeed, a root that is not a RelativeLayout throws a
      // ClassCastException at this cast.
      return new DialogAudienceListBinding((RelativeLayout) rootView, audienceList, bottomBar,
          imageView4, topBar, tvAllowAll, tvRefuseAll, tvSetTitle);
    }
    // getResourceName turns the numeric id still held in id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
