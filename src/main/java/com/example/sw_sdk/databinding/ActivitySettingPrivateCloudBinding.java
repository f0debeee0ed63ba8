/*
 * Gives typed access to activity_setting_private_cloud, a LinearLayout with four text fields and
 * two switches. It can be used on its own through inflate, or, as ActivitySettingLayoutBinding
 * does, on a subtree of a bigger layout through bind. bind looks up the six views by ID in order
 * and throws, naming the first one that is absent.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class ActivitySettingPrivateCloudBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etIpAddress;

  @NonNull
  public final EditText etLogServerDomain;

  @NonNull
  public final EditText etLogServerPath;

  @NonNull
  public final EditText etLogServerPort;

  @NonNull
  public final Switch swLogReport;

  @NonNull
  public final Switch swUseHttps;

  private ActivitySettingPrivateCloudBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etIpAddress, @NonNull EditText etLogServerDomain,
      @NonNull EditText etLogServerPath, @NonNull EditText etLogServerPort,
      @NonNull Switch swLogReport, @NonNull Switch swUseHttps) {
    this.rootView = rootView;
    this.etIpAddress = etIpAddress;
    this.etLogServerDomain = etLogServerDomain;
    this.etLogServerPath = etLogServerPath;
    this.etLogServerPort = etLogServerPort;
    this.swLogReport = swLogReport;
    this.swUseHttps = swUseHttps;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingPrivateCloudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingPrivateCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; the attach happens below and only if
    // requested.
    View root = inflater.inflate(R.layout.activity_setting_private_cloud, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingPrivateCloudBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the failing ID is still known after a break.
    int id;
    // The checks run in field order. For example, if et_ip_address and et_log_server_domain are
    // found but et_log_server_path is not, the break leaves id at R.id.et_log_server_path and the
    // last three views are never looked up.
    missingId: {
      id = R.id.et_ip_address;
      EditText etIpAddress = (EditText) rootView.findViewById(id);
      if (etIpAddress == null) {
        break missingId;
      }

      id = R.id.et_log_server_domain;
      EditText etLogServerDomain = (EditText) rootView.findViewById(id);
      if (etLogServerDomain == null) {
        break missingId;
      }

      id = R.id.et_log_server_path;
      EditText etLogServerPath = (EditText) rootView.findViewById(id);
      if (etLogServerPath == null) {
        break missingId;
      }

      id = R.id.et_log_server_port;
      EditText etLogServerPort = (EditText) rootView.findViewById(id);
      if (etLogServerPort == null) {
        break missingId;
      }

      id = R.id.sw_log_report;
      Switch swLogReport = (Switch) rootView.findViewById(id);
      if (swLogReport == null) {
        break missingId;
      }

      id = R.id.sw_use_https;
      Switch swUseHttps = (Switch) rootView.findViewById(id);
      if (swUseHttps == null) {
        break missingId;
      }

      // Casts rootView to LinearLayout. When bind is reached from the enclosing settings binding,
      // the view with ID private_cloud_layout must itself be a LinearLayout, or this throws
      // ClassCastException.
      return new ActivitySettingPrivateCloudBinding((LinearLayout) rootView, etIpAddress,
          etLogServerDomain, etLogServerPath, etLogServerPort, swLogReport, swUseHttps);
    }
    // Turns the numeric id into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
