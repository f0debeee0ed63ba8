/*
 * Inflates the dialog_sign_set layout, or binds an existing LinearLayout root, and exposes
 * twenty-three of its descendants as typed, non-null fields, the largest set among these bindings.
 * Every path goes through bind: inflate produces the root, bind resolves each id in field order
 * and breaks out on the first null, and only a full set reaches the private constructor. Among the
 * fields are two RadioButtons, a RadioGroup, two ScrollViews, a RecyclerView and a SignStateView.
 * bind looks each one up independently from the root, so it does not confirm how they are nested.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.ptr_refresh.PadPtrRefreshLayout;
import com.example.sw_sdk.widget.view.SignStateView;

public final class DialogSignSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSignDesc;

  @NonNull
  public final TextView hostSign;

  @NonNull
  public final TextView hostSignDesc;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final RelativeLayout layoutLiveTheme;

  @NonNull
  public final LinearLayout layoutSignRecord;

  @NonNull
  public final LinearLayout layoutSignSet;

  @NonNull
  public final LinearLayout layoutSignTime;

  @NonNull
  public final LinearLayout layoutStopSign;

  @NonNull
  public final PadPtrRefreshLayout ptrRefreshLayout;

  @NonNull
  public final RadioButton signBtn;

  @NonNull
  public final RecyclerView signListView;

  @NonNull
  public final RadioGroup signRGBtn;

  @NonNull
  public final RadioButton signRecordBtn;

  @NonNull
  public final SignStateView ssvSignState;

  @NonNull
  public final ScrollView svSignSet;

  @NonNull
  public final ScrollView svStopSign;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvLength1;

  @NonNull
  public final TextView tvSetTitle;

  @NonNull
  public final TextView tvSignTime;

  /**
   * Twenty-four parameters, in the same order that bind passes them. Many share a type, so
   * swapping two of the same type would still compile and would bind the wrong views.
   */
  private DialogSignSetBinding(@NonNull LinearLayout rootView, @NonNull EditText etSignDesc,
      @NonNull TextView hostSign, @NonNull TextView hostSignDesc, @NonNull ImageView imageView4,
      @NonNull ImageView ivRight, @NonNull RelativeLayout layoutLiveTheme,
      @NonNull LinearLayout layoutSignRecord, @NonNull LinearLayout layoutSignSet,
      @NonNull LinearLayout layoutSignTime, @NonNull LinearLayout layoutStopSign,
      @NonNull PadPtrRefreshLayout ptrRefreshLayout, @NonNull RadioButton signBtn,
      @NonNull RecyclerView signListView, @NonNull RadioGroup signRGBtn,
      @NonNull RadioButton signRecordBtn, @NonNull SignStateView ssvSignState,
      @NonNull ScrollView svSignSet, @NonNull ScrollView svStopSign, @NonNull TextView tv1,
      @NonNull TextView tvConfirm, @NonNull TextView tvLength1, @NonNull TextView tvSetTitle,
      @NonNull TextView tvSignTime) {
    this.rootView = rootView;
    this.etSignDesc = etSignDesc;
    this.hostSign = hostSign;
    this.hostSignDesc = hostSignDesc;
    this.imageView4 = imageView4;
    this.ivRight = ivRight;
    this.layoutLiveTheme = layoutLiveTheme;
    this.layoutSignRecord = layoutSignRecord;
    this.layoutSignSet = layoutSignSet;
    this.layoutSignTime = layoutSignTime;
    this.layoutStopSign = layoutStopSign;
    this.ptrRefreshLayout = ptrRefreshLayout;
    this.signBtn = signBtn;
    this.signListView = signListView;
    this.signRGBtn = signRGBtn;
    this.signRecordBtn = signRecordBtn;
    this.ssvSignState = ssvSignState;
    this.svSignSet = svSignSet;
    this.svStopSign = svStopSign;
    this.tv1 = tv1;
    this.tvConfirm = tvConfirm;
    this.tvLength1 = tvLength1;
    this.tvSetTitle = tvSetTitle;
    this.tvSignTime = tvSignTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignSetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes yield no layout params, so a container it
    // is added to later uses its own default params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects. When
    // attachToParent is true the root is added afterwards, and parent must not be null.
    View root = inflater.inflate(R.layout.dialog_sign_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignSetBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // etSignDesc is checked first. The first null ends the block, so a single call never reports
      // more than one missing view. The assignment casts to EditText, so a view of another type
      // under this id throws ClassCastException instead.
      id = R.id.etSignDesc;
      EditText etSignDesc = rootView.findViewById(id);
      if (etSignDesc == null) {
        break missingId;
      }

      id = R.id.hostSign;
      TextView hostSign = rootView.findViewById(id);
      if (hostSign == null) {
        break missingId;
      }

      id = R.id.hostSignDesc;
      TextView hostSignDesc = rootView.findViewById(id);
      if (hostSignDesc == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.layoutLiveTheme;
      RelativeLayout layoutLiveTheme = rootView.findViewById(id);
      if (layoutLiveTheme == null) {
        break missingId;
      }

      id = R.id.layoutSignRecord;
      LinearLayout layoutSignRecord = rootView.findViewById(id);
      if (layoutSignRecord == null) {
        break missingId;
      }

      id = R.id.layoutSignSet;
      LinearLayout layoutSignSet = rootView.findViewById(id);
      if (layoutSignSet == null) {
        break missingId;
      }

      id = R.id.layoutSignTime;
      LinearLayout layoutSignTime = rootView.findViewById(id);
      if (layoutSignTime == null) {
        break missingId;
      }

      id = R.id.layoutStopSign;
      LinearLayout layoutStopSign = rootView.findViewById(id);
      if (layoutStopSign == null) {
        break missingId;
      }

      // Like imageView4, layoutSignRecord and tvSetTitle, this id constant is shared with
      // DialogSignDetailBinding, so it resolves to whichever such view lies under the root given.
      id = R.id.ptrRefreshLayout;
      PadPtrRefreshLayout ptrRefreshLayout = rootView.findViewById(id);
      if (ptrRefreshLayout == null) {
        break missingId;
      }

      // The two RadioButtons and the RadioGroup are each found straight from the root; bind does
      // not check that the buttons sit inside signRGBtn.
      id = R.id.signBtn;
      RadioButton signBtn = rootView.findViewById(id);
      if (signBtn == null) {
        break missingId;
      }

      id = R.id.signListView;
      RecyclerView signListView = rootView.findViewById(id);
      if (signListView == null) {
        break missingId;
      }

      id = R.id.signRGBtn;
      RadioGroup signRGBtn = rootView.findViewById(id);
      if (signRGBtn == null) {
        break missingId;
      }

      id = R.id.signRecordBtn;
      RadioButton signRecordBtn = rootView.findViewById(id);
      if (signRecordBtn == null) {
        break missingId;
      }

      // The id ssv_signState feeds the field ssvSignState: the underscore is dropped and the
      // following letter is capitalized.
      id = R.id.ssv_signState;
      SignStateView ssvSignState = rootView.findViewById(id);
      if (ssvSignState == null) {
        break missingId;
      }

      // svSignSet and svStopSign are ScrollViews under a LinearLayout root; bind needs only that
      // each id resolves to a ScrollView.
      id = R.id.svSignSet;
      ScrollView svSignSet = rootView.findViewById(id);
      if (svSignSet == null) {
        break missingId;
      }

      id = R.id.svStopSign;
      ScrollView svStopSign = rootView.findViewById(id);
      if (svStopSign == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvLength1;
      TextView tvLength1 = rootView.findViewById(id);
      if (tvLength1 == null) {
        break missingId;
      }

      id = R.id.tvSetTitle;
      TextView tvSetTitle = rootView.findViewById(id);
      if (tvSetTitle == null) {
        break missingId;
      }

      // tvSignTime is the last check; passing it means all twenty-three views exist and the
      // constructor can run.
      id = R.id.tvSignTime;
      TextView tvSignTime = rootView.findViewById(id);
      if (tvSignTime == null) {
        break missingId;
      }

      // The LinearLayout cast happens here, after the lookups, so a root of another type throws
      // ClassCastException rather than the missing-view message.
      return new DialogSignSetBinding((LinearLayout) rootView, etSignDesc, hostSign, hostSignDesc,
          imageView4, ivRight, layoutLiveTheme, layoutSignRecord, layoutSignSet, layoutSignTime,
          layoutStopSign, ptrRefreshLayout, signBtn, signListView, signRGBtn, signRecordBtn,
          ssvSignState, svSignSet, svStopSign, tv1, tvConfirm, tvLength1, tvSetTitle, tvSignTime);
    }
    // For example, an absent layoutStopSign gives a message ending in id/layoutStopSign, since id
    // was set just before that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
