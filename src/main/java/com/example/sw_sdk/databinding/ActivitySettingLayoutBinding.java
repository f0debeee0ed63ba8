/*
 * Gives typed access to activity_setting_layout, a scrolling screen with four spinners, a version
 * text, two cards and an included private-cloud section. bind looks up each view by ID in a fixed
 * order. It wraps the included section with ActivitySettingPrivateCloudBinding.bind, which runs
 * its own six lookups inside that subtree. A failed lookup, in this file or in the nested one,
 * ends with a NullPointerException that names the absent ID.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class ActivitySettingLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatSpinner areaSpinner;

  @NonNull
  public final AppCompatSpinner dimensionSpinner;

  @NonNull
  public final AppCompatSpinner frameRateSpinner;

  @NonNull
  public final AppCompatSpinner orientationSpinner;

  /**
   * A nested binding; its public fields reach the switches and text fields inside the included
   * section.
   */
  @NonNull
  public final ActivitySettingPrivateCloudBinding privateCloudLayout;

  @NonNull
  public final AppCompatTextView sdkVersion;

  @NonNull
  public final CardView versionLayout;

  @NonNull
  public final CardView videoSettingLayout;

  private ActivitySettingLayoutBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatSpinner areaSpinner, @NonNull AppCompatSpinner dimensionSpinner,
      @NonNull AppCompatSpinner frameRateSpinner, @NonNull AppCompatSpinner orientationSpinner,
      @NonNull ActivitySettingPrivateCloudBinding privateCloudLayout,
      @NonNull AppCompatTextView sdkVersion, @NonNull CardView versionLayout,
      @NonNull CardView videoSettingLayout) {
    this.rootView = rootView;
    this.areaSpinner = areaSpinner;
    this.dimensionSpinner = dimensionSpinner;
    this.frameRateSpinner = frameRateSpinner;
    this.orientationSpinner = orientationSpinner;
    this.privateCloudLayout = privateCloudLayout;
    this.sdkVersion = sdkVersion;
    this.versionLayout = versionLayout;
    this.videoSettingLayout = videoSettingLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and does not attach; the caller decides where getRoot() goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params that fit parent, while
    // the addView below does the single attach.
    View root = inflater.inflate(R.layout.activity_setting_layout, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingLayoutBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the failing ID is still available after a break.
    int id;
    // Lookups run in order and the first missing one stops the rest. For example, if area_spinner
    // is found but dimension_spinner is not, id is R.id.dimension_spinner when the block exits.
    missingId: {
      id = R.id.area_spinner;
      AppCompatSpinner areaSpinner = (AppCompatSpinner) rootView.findViewById(id);
      if (areaSpinner == null) {
        break missingId;
      }

      id = R.id.dimension_spinner;
      AppCompatSpinner dimensionSpinner = (AppCompatSpinner) rootView.findViewById(id);
      if (dimensionSpinner == null) {
        break missingId;
      }

      id = R.id.frame_rate_spinner;
      AppCompatSpinner frameRateSpinner = (AppCompatSpinner) rootView.findViewById(id);
      if (frameRateSpinner == null) {
        break missingId;
      }

      id = R.id.orientation_spinner;
      AppCompatSpinner orientationSpinner = (AppCompatSpinner) rootView.findViewById(id);
      if (orientationSpinner == null) {
        break missingId;
      }

      id = R.id.private_cloud_layout;
      // Kept as a plain View. The nested bind casts it to LinearLayout and searches only its
      // subtree for the six private-cloud IDs.
      View privateCloudLayout = rootView.findViewById(id);
      if (privateCloudLayout == null) {
        break missingId;
      }
      // Runs before sdkVersion and the two cards are looked up, so a view missing inside the
      // included section is reported before any view missing later in this list.
      ActivitySettingPrivateCloudBinding binding_privateCloudLayout = ActivitySettingPrivateCloudBinding.bind(privateCloudLayout);

      id = R.id.sdkVersion;
      AppCompatTextView sdkVersion = (AppCompatTextView) rootView.findViewById(id);
      if (sdkVersion == null) {
        break missingId;
      }

      // The ID uses mixed case, version_Layout, and must match the layout resource exactly.
      id = R.id.version_Layout;
      CardView versionLayout = (CardView) rootView.findViewById(id);
      if (versionLayout == null) {
        break missingId;
      }

      id = R.id.video_setting_Layout;
      CardView videoSettingLayout = (CardView) rootView.findViewById(id);
      if (videoSettingLayout == null) {
        break missingId;
      }

      // Casts the root to ScrollView; a layout root of another type makes this throw
      // ClassCastException.
      return new ActivitySettingLayoutBinding((ScrollView) rootView, areaSpinner, dimensionSpinner,
          frameRateSpinner, orientationSpinner, binding_privateCloudLayout, sdkVersion,
          versionLayout, videoSettingLayout);
    }
    // Reached only after a break; the message carries the package:id/entry name of the ID that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
