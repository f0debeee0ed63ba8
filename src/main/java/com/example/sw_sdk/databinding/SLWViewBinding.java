/*
 * Declares one method, getRoot, which returns a non-null root View.
 */
package com.example.sw_sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface SLWViewBinding {
  @NonNull
  View getRoot();
}
