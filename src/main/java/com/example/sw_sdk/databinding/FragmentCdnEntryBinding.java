/*
 * Gives typed access to the six child views of the fragment_cdn_entry layout and its
 * RelativeLayout root. These are two AppCompat buttons, an AppCompat text field, and the
 * stream-mode row with its spinner and label. inflate creates the tree and passes it to bind,
 * which checks each id before building the instance through the private constructor. The first id
 * not found stops binding with a NullPointerException.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentCdnEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnAudienceJoin;

  @NonNull
  public final AppCompatButton btnHostJoin;

  @NonNull
  public final AppCompatEditText etChannel;

  @NonNull
  public final LinearLayout streamMode;

  @NonNull
  public final Spinner streamModeSpinner;

  @NonNull
  public final TextView textView3;

  /**
   * Private, so the six views always come from bind, which has already rejected any null.
   */
  private FragmentCdnEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnAudienceJoin, @NonNull AppCompatButton btnHostJoin,
      @NonNull AppCompatEditText etChannel, @NonNull LinearLayout streamMode,
      @NonNull Spinner streamModeSpinner, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.btnAudienceJoin = btnAudienceJoin;
    this.btnHostJoin = btnHostJoin;
    this.etChannel = etChannel;
    this.streamMode = streamMode;
    this.streamModeSpinner = streamModeSpinner;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCdnEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching; the caller is left to add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCdnEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout's own root as the return value; parent, when given, only
    // supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_cdn_entry, parent, false);
    // Attaching requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCdnEntryBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_audience_join;
      AppCompatButton btnAudienceJoin = rootView.findViewById(id);
      if (btnAudienceJoin == null) {
        break missingId;
      }

      id = R.id.btn_host_join;
      AppCompatButton btnHostJoin = rootView.findViewById(id);
      if (btnHostJoin == null) {
        break missingId;
      }

      id = R.id.et_channel;
      AppCompatEditText etChannel = rootView.findViewById(id);
      if (etChannel == null) {
        break missingId;
      }

      id = R.id.streamMode;
      LinearLayout streamMode = rootView.findViewById(id);
      if (streamMode == null) {
        break missingId;
      }

      id = R.id.streamModeSpinner;
      Spinner streamModeSpinner = rootView.findViewById(id);
      if (streamModeSpinner == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentCdnEntryBinding((RelativeLayout) rootView, btnAudienceJoin, btnHostJoin,
          etChannel, streamMode, streamModeSpinner, textView3);
    }
    // If streamModeSpinner is absent, the first four lookups succeed, id holds
    // R.id.streamModeSpinner at the break, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
