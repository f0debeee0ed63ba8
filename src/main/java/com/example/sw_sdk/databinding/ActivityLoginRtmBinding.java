/*
 * Binds the views of the activity_login_rtm layout. inflate builds the view tree and passes its
 * root to bind. bind finds three required children by ID and wraps them with the root, or throws a
 * NullPointerException naming the first missing ID. The root must be a RelativeLayout.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class ActivityLoginRtmBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as TextView, so the layout may use any TextView subclass for this ID, Button included.
   */
  @NonNull
  public final TextView buttonLogin;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final EditText userId;

  private ActivityLoginRtmBinding(@NonNull RelativeLayout rootView, @NonNull TextView buttonLogin,
      @NonNull TextView loginTitle, @NonNull EditText userId) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.loginTitle = loginTitle;
    this.userId = userId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginRtmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginRtmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. If attachToParent is true and parent is null,
    // addView throws.
    View root = inflater.inflate(R.layout.activity_login_rtm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginRtmBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so a missing view can be reported by name.
    int i;
    // Any lookup that returns null leaves i at its ID and jumps past the return to the throw
    // below.
    MISSING_ID: {
      i = R.id.button_login;
      TextView buttonLogin = rootView.findViewById(i);
      if (buttonLogin == null) {
        break MISSING_ID;
      }

      i = R.id.login_title;
      TextView loginTitle = rootView.findViewById(i);
      if (loginTitle == null) {
        break MISSING_ID;
      }

      i = R.id.user_id;
      EditText userId = rootView.findViewById(i);
      if (userId == null) {
        break MISSING_ID;
      }

      // The cast throws ClassCastException unless the root is a RelativeLayout.
      return new ActivityLoginRtmBinding((RelativeLayout) rootView, buttonLogin, loginTitle, userId);

    }
    // The resource name of the ID that failed goes into the message, so the error names the view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
