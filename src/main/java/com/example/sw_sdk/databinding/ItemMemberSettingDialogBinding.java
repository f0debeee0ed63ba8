/*
 * Holds typed references to the views of the item_member_setting_dialog resource, whose root is a
 * LinearLayout. Most fields come in suffix families: a RelativeLayout (cl...), an ImageView
 * (iv...) and a TextView (tv...) for each of the same thirteen names. The extras are ivCamera,
 * ivMic, tvCancel, tvContactPortrait, tvName, a HeadPortraitView, a ConstraintLayout, an inner
 * LinearLayout and two plain Views. inflate builds the tree and delegates to bind. bind resolves
 * each view by id in a fixed order and calls the private constructor only when every lookup has
 * succeeded, so a returned instance never has a null field. The root is exposed twice, through
 * getRoot and through the public itemMemberSettingDialog field, and both refer to the same object.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.HeadPortraitView;

public final class ItemMemberSettingDialogBinding implements ViewBinding {
  /**
   * Same object as itemMemberSettingDialog. It is kept private and reached through getRoot, as the
   * ViewBinding interface expects.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * First of thirteen RelativeLayout fields. Each shares its suffix with an ImageView field and a
   * TextView field below. All three are looked up independently by id, so removing any one of
   * those ids from the layout makes bind throw for that id alone.
   */
  @NonNull
  public final RelativeLayout clCameraState;

  @NonNull
  public final RelativeLayout clChangeSpeaker1;

  @NonNull
  public final RelativeLayout clChangeSpeaker2;

  @NonNull
  public final RelativeLayout clChangeSpeaker3;

  @NonNull
  public final RelativeLayout clEndShare;

  @NonNull
  public final RelativeLayout clHandsDown;

  @NonNull
  public final RelativeLayout clMicState;

  @NonNull
  public final RelativeLayout clMoveMeet;

  @NonNull
  public final RelativeLayout clResetName;

  @NonNull
  public final RelativeLayout clSetCohost;

  @NonNull
  public final RelativeLayout clSetWeight;

  @NonNull
  public final RelativeLayout clShowToAll;

  @NonNull
  public final RelativeLayout clTransferModerator;

  /**
   * Typed as HeadPortraitView, so the view with id head_placeholder must be that class or a
   * subclass, or the implicit cast in bind throws ClassCastException.
   */
  @NonNull
  public final HeadPortraitView headPlaceholder;

  /**
   * Not found by id. bind assigns the root itself here, so this field and getRoot() return the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout itemMemberSettingDialog;

  /**
   * ivCamera and ivMic have no matching cl or tv field, unlike ivCameraState and ivMicState, which
   * do.
   */
  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivCameraState;

  @NonNull
  public final ImageView ivChangeSpeaker1;

  @NonNull
  public final ImageView ivChangeSpeaker2;

  @NonNull
  public final ImageView ivChangeSpeaker3;

  @NonNull
  public final ImageView ivEndShare;

  @NonNull
  public final ImageView ivHandsDown;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final ImageView ivMicState;

  @NonNull
  public final ImageView ivMoveMeet;

  @NonNull
  public final ImageView ivResetName;

  @NonNull
  public final ImageView ivSetCohost;

  @NonNull
  public final ImageView ivSetWeight;

  @NonNull
  public final ImageView ivShowToAll;

  @NonNull
  public final ImageView ivTransferModerator;

  /**
   * Resolved by id only within this tree. The member list item binding uses the same
   * R.id.ll_operate constant, but each binding finds a separate view in its own tree.
   */
  @NonNull
  public final LinearLayout llOperate;

  /**
   * The only ConstraintLayout in the binding, so the layout must declare name_cl with that class
   * or a subclass.
   */
  @NonNull
  public final ConstraintLayout nameCl;

  @NonNull
  public final TextView tvCameraState;

  /**
   * One of three TextViews, with tvContactPortrait and tvName, that has no cl or iv counterpart.
   */
  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvChangeSpeaker1;

  @NonNull
  public final TextView tvChangeSpeaker2;

  @NonNull
  public final TextView tvChangeSpeaker3;

  @NonNull
  public final TextView tvContactPortrait;

  @NonNull
  public final TextView tvEndShare;

  @NonNull
  public final TextView tvHandsDown;

  @NonNull
  public final TextView tvMicState;

  @NonNull
  public final TextView tvMoveMeet;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvResetName;

  @NonNull
  public final TextView tvSetCohost;

  @NonNull
  public final TextView tvSetWeight;

  @NonNull
  public final TextView tvShowToAll;

  @NonNull
  public final TextView tvTransferModerator;

  /**
   * Typed as plain View, so any widget carrying these ids satisfies the lookup, and no narrower
   * cast is applied.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view3;

  /**
   * Called only from bind once all lookups have passed. The parameter order must match bind's
   * argument list exactly. Many parameters share a type, so a swap would still compile but wire
   * the wrong view into a field.
   */
  private ItemMemberSettingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout clCameraState, @NonNull RelativeLayout clChangeSpeaker1,
      @NonNull RelativeLayout clChangeSpeaker2, @NonNull RelativeLayout clChangeSpeaker3,
      @NonNull RelativeLayout clEndShare, @NonNull RelativeLayout clHandsDown,
      @NonNull RelativeLayout clMicState, @NonNull RelativeLayout clMoveMeet,
      @NonNull RelativeLayout clResetName, @NonNull RelativeLayout clSetCohost,
      @NonNull RelativeLayout clSetWeight, @NonNull RelativeLayout clShowToAll,
      @NonNull RelativeLayout clTransferModerator, @NonNull HeadPortraitView headPlaceholder,
      @NonNull LinearLayout itemMemberSettingDialog, @NonNull ImageView ivCamera,
      @NonNull ImageView ivCameraState, @NonNull ImageView ivChangeSpeaker1,
      @NonNull ImageView ivChangeSpeaker2, @NonNull ImageView ivChangeSpeaker3,
      @NonNull ImageView ivEndShare, @NonNull ImageView ivHandsDown, @NonNull ImageView ivMic,
      @NonNull ImageView ivMicState, @NonNull ImageView ivMoveMeet, @NonNull ImageView ivResetName,
      @NonNull ImageView ivSetCohost, @NonNull ImageView ivSetWeight,
      @NonNull ImageView ivShowToAll, @NonNull ImageView ivTransferModerator,
      @NonNull LinearLayout llOperate, @NonNull ConstraintLayout nameCl,
      @NonNull TextView tvCameraState, @NonNull TextView tvCancel,
      @NonNull TextView tvChangeSpeaker1, @NonNull TextView tvChangeSpeaker2,
      @NonNull TextView tvChangeSpeaker3, @NonNull TextView tvContactPortrait,
      @NonNull TextView tvEndShare, @NonNull TextView tvHandsDown, @NonNull TextView tvMicState,
      @NonNull TextView tvMoveMeet, @NonNull TextView tvName, @NonNull TextView tvResetName,
      @NonNull TextView tvSetCohost, @NonNull TextView tvSetWeight, @NonNull TextView tvShowToAll,
      @NonNull TextView tvTransferModerator, @NonNull View view, @NonNull View view3) {
    this.rootView = rootView;
    this.clCameraState = clCameraState;
    this.clChangeSpeaker1 = clChangeSpeaker1;
    this.clChangeSpeaker2 = clChangeSpeaker2;
    this.clChangeSpeaker3 = clChangeSpeaker3;
    this.clEndShare = clEndShare;
    this.clHandsDown = clHandsDown;
    this.clMicState = clMicState;
    this.clMoveMeet = clMoveMeet;
    this.clResetName = clResetName;
    this.clSetCohost = clSetCohost;
    this.clSetWeight = clSetWeight;
    this.clShowToAll = clShowToAll;
    this.clTransferModerator = clTransferModerator;
    this.headPlaceholder = headPlaceholder;
    this.itemMemberSettingDialog = itemMemberSettingDialog;
    this.ivCamera = ivCamera;
    this.ivCameraState = ivCameraState;
    this.ivChangeSpeaker1 = ivChangeSpeaker1;
    this.ivChangeSpeaker2 = ivChangeSpeaker2;
    this.ivChangeSpeaker3 = ivChangeSpeaker3;
    this.ivEndShare = ivEndShare;
    this.ivHandsDown = ivHandsDown;
    this.ivMic = ivMic;
    this.ivMicState = ivMicState;
    this.ivMoveMeet = ivMoveMeet;
    this.ivResetName = ivResetName;
    this.ivSetCohost = ivSetCohost;
    this.ivSetWeight = ivSetWeight;
    this.ivShowToAll = ivShowToAll;
    this.ivTransferModerator = ivTransferModerator;
    this.llOperate = llOperate;
    this.nameCl = nameCl;
    this.tvCameraState = tvCameraState;
    this.tvCancel = tvCancel;
    this.tvChangeSpeaker1 = tvChangeSpeaker1;
    this.tvChangeSpeaker2 = tvChangeSpeaker2;
    this.tvChangeSpeaker3 = tvChangeSpeaker3;
    this.tvContactPortrait = tvContactPortrait;
    this.tvEndShare = tvEndShare;
    this.tvHandsDown = tvHandsDown;
    this.tvMicState = tvMicState;
    this.tvMoveMeet = tvMoveMeet;
    this.tvName = tvName;
    this.tvResetName = tvResetName;
    this.tvSetCohost = tvSetCohost;
    this.tvSetWeight = tvSetWeight;
    this.tvShowToAll = tvShowToAll;
    this.tvTransferModerator = tvTransferModerator;
    this.view = view;
    this.view3 = view3;
  }

  /**
   * Returns the stored root unchanged, the same view bind was given.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root is inflated without container LayoutParams and left
   * unattached for the caller to add.
   */
  @NonNull
  public static ItemMemberSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned View is the layout's own root
    // rather than the parent. The parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.item_member_setting_dialog, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers that want attaching
    // must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the 49 views that are found by id, in declaration order, and stops at the first null.
   * A view whose actual class does not fit its field type causes ClassCastException at the
   * assignment instead of the NullPointerException below.
   */
  @NonNull
  public static ItemMemberSettingDialogBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the id of the failing lookup survives the break.
    int id;
    // Normal completion of this block always returns. Control falls out of it only through a
    // break, which means a view was missing.
    missingId: {
      id = R.id.clCameraState;
      RelativeLayout clCameraState = rootView.findViewById(id);
      if (clCameraState == null) {
        break missingId;
      }

      // The speaker rows are checked as 1, 2, 3 in turn. If only cl_change_speaker3 is missing,
      // the lookups for 1 and 2 succeed and the message names cl_change_speaker3.
      id = R.id.cl_change_speaker1;
      RelativeLayout clChangeSpeaker1 = rootView.findViewById(id);
      if (clChangeSpeaker1 == null) {
        break missingId;
      }

      id = R.id.cl_change_speaker2;
      RelativeLayout clChangeSpeaker2 = rootView.findViewById(id);
      if (clChangeSpeaker2 == null) {
        break missingId;
      }

      id = R.id.cl_change_speaker3;
      RelativeLayout clChangeSpeaker3 = rootView.findViewById(id);
      if (clChangeSpeaker3 == null) {
        break missingId;
      }

      id = R.id.clEndShare;
      RelativeLayout clEndShare = rootView.findViewById(id);
      if (clEndShare == null) {
        break missingId;
      }

      id = R.id.clHandsDown;
      RelativeLayout clHandsDown = rootView.findViewById(id);
      if (clHandsDown == null) {
        break missingId;
      }

      id = R.id.clMicState;
      RelativeLayout clMicState = rootView.findViewById(id);
      if (clMicState == null) {
        break missingId;
      }

      id = R.id.clMoveMeet;
      RelativeLayout clMoveMeet = rootView.findViewById(id);
      if (clMoveMeet == null) {
        break missingId;
      }

      id = R.id.clResetName;
      RelativeLayout clResetName = rootView.findViewById(id);
      if (clResetName == null) {
        break missingId;
      }

      id = R.id.clSetCohost;
      RelativeLayout clSetCohost = rootView.findViewById(id);
      if (clSetCohost == null) {
        break missingId;
      }

      id = R.id.clSetWeight;
      RelativeLayout clSetWeight = rootView.findViewById(id);
      if (clSetWeight == null) {
        break missingId;
      }

      id = R.id.clShowToAll;
      RelativeLayout clShowToAll = rootView.findViewById(id);
      if (clShowToAll == null) {
        break missingId;
      }

      id = R.id.clTransferModerator;
      RelativeLayout clTransferModerator = rootView.findViewById(id);
      if (clTransferModerator == null) {
        break missingId;
      }

      // Checked after all thirteen RelativeLayouts, so a missing head_placeholder is reported only
      // if every cl id was found.
      id = R.id.head_placeholder;
      HeadPortraitView headPlaceholder = rootView.findViewById(id);
      if (headPlaceholder == null) {
        break missingId;
      }

      // The root is cast here, in the middle of the sequence, rather than looked up. A missing id
      // earlier in the sequence is still reported first. A root that is not a LinearLayout throws
      // ClassCastException at this point, even if a later id is missing.
      LinearLayout itemMemberSettingDialog = (LinearLayout) rootView;

      // From here the image views follow, then ll_operate and name_cl, then the text views, then
      // the two plain views. This order decides which id is reported when several are absent.
      id = R.id.iv_camera;
      ImageView ivCamera = rootView.findViewById(id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.ivCameraState;
      ImageView ivCameraState = rootView.findViewById(id);
      if (ivCameraState == null) {
        break missingId;
      }

      id = R.id.iv_change_speaker1;
      ImageView ivChangeSpeaker1 = rootView.findViewById(id);
      if (ivChangeSpeaker1 == null) {
        break missingId;
      }

      id = R.id.iv_change_speaker2;
      ImageView ivChangeSpeaker2 = rootView.findViewById(id);
      if (ivChangeSpeaker2 == null) {
        break missingId;
      }

      id = R.id.iv_change_speaker3;
      ImageView ivChangeSpeaker3 = rootView.findViewById(id);
      if (ivChangeSpeaker3 == null) {
        break missingId;
      }

      id = R.id.ivEndShare;
      ImageView ivEndShare = rootView.findViewById(id);
      if (ivEndShare == null) {
        break missingId;
      }

      id = R.id.ivHandsDown;
      ImageView ivHandsDown = rootView.findViewById(id);
      if (ivHandsDown == null) {
        break missingId;
      }

      id = R.id.iv_mic;
      ImageView ivMic = rootView.findViewById(id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.ivMicState;
      ImageView ivMicState = rootView.findViewById(id);
      if (ivMicState == null) {
        break missingId;
      }

      id = R.id.ivMoveMeet;
      ImageView ivMoveMeet = rootView.findViewById(id);
      if (ivMoveMeet == null) {
        break missingId;
      }

      id = R.id.ivResetName;
      ImageView ivResetName = rootView.findViewById(id);
      if (ivResetName == null) {
        break missingId;
      }

      id = R.id.ivSetCohost;
      ImageView ivSetCohost = rootView.findViewById(id);
      if (ivSetCohost == null) {
        break missingId;
      }

      id = R.id.ivSetWeight;
      ImageView ivSetWeight = rootView.findViewById(id);
      if (ivSetWeight == null) {
        break missingId;
      }

      id = R.id.ivShowToAll;
      ImageView ivShowToAll = rootView.findViewById(id);
      if (ivShowToAll == null) {
        break missingId;
      }

      id = R.id.ivTransferModerator;
      ImageView ivTransferModerator = rootView.findViewById(id);
      if (ivTransferModerator == null) {
        break missingId;
      }

      // Looked up under this tree's root, so only an ll_operate inside item_member_setting_dialog
      // satisfies it.
      id = R.id.ll_operate;
      LinearLayout llOperate = rootView.findViewById(id);
      if (llOperate == null) {
        break missingId;
      }

      // The implicit cast needs name_cl to be a ConstraintLayout. If it has another class, the
      // result is a ClassCastException, not the missing-view message.
      id = R.id.name_cl;
      ConstraintLayout nameCl = rootView.findViewById(id);
      if (nameCl == null) {
        break missingId;
      }

      id = R.id.tvCameraState;
      TextView tvCameraState = rootView.findViewById(id);
      if (tvCameraState == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_change_speaker1;
      TextView tvChangeSpeaker1 = rootView.findViewById(id);
      if (tvChangeSpeaker1 == null) {
        break missingId;
      }

      id = R.id.tv_change_speaker2;
      TextView tvChangeSpeaker2 = rootView.findViewById(id);
      if (tvChangeSpeaker2 == null) {
        break missingId;
      }

      id = R.id.tv_change_speaker3;
      TextView tvChangeSpeaker3 = rootView.findViewById(id);
      if (tvChangeSpeaker3 == null) {
        break missingId;
      }

      id = R.id.tv_contact_portrait;
      TextView tvContactPortrait = rootView.findViewById(id);
      if (tvContactPortrait == null) {
        break missingId;
      }

      id = R.id.tvEndShare;
      TextView tvEndShare = rootView.findViewById(id);
      if (tvEndShare == null) {
        break missingId;
      }

      id = R.id.tvHandsDown;
      TextView tvHandsDown = rootView.findViewById(id);
      if (tvHandsDown == null) {
        break missingId;
      }

      id = R.id.tvMicState;
      TextView tvMicState = rootView.findViewById(id);
      if (tvMicState == null) {
        break missingId;
      }

      id = R.id.tvMoveMeet;
      TextView tvMoveMeet = rootView.findViewById(id);
      if (tvMoveMeet == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvResetName;
      TextView tvResetName = rootView.findViewById(id);
      if (tvResetName == null) {
        break missingId;
      }

      id = R.id.tvSetCohost;
      TextView tvSetCohost = rootView.findViewById(id);
      if (tvSetCohost == null) {
        break missingId;
      }

      id = R.id.tvSetWeight;
      TextView tvSetWeight = rootView.findViewById(id);
      if (tvSetWeight == null) {
        break missingId;
      }

      id = R.id.tvShowToAll;
      TextView tvShowToAll = rootView.findViewById(id);
      if (tvShowToAll == null) {
        break missingId;
      }

      id = R.id.tvTransferModerator;
      TextView tvTransferModerator = rootView.findViewById(id);
      if (tvTransferModerator == null) {
        break missingId;
      }

      // view and view3 are typed as View, so their lookups can fail only by being absent, never by
      // type.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      // Reached only when all 49 lookups returned non-null. The root is passed twice, once as
      // rootView and once as itemMemberSettingDialog, so both fields hold the same object.
      return new ItemMemberSettingDialogBinding((LinearLayout) rootView, clCameraState,
          clChangeSpeaker1, clChangeSpeaker2, clChangeSpeaker3, clEndShare, clHandsDown,
          clMicState, clMoveMeet, clResetName, clSetCohost, clSetWeight, clShowToAll,
          clTransferModerator, headPlaceholder, itemMemberSettingDialog, ivCamera, ivCameraState,
          ivChangeSpeaker1, ivChangeSpeaker2, ivChangeSpeaker3, ivEndShare, ivHandsDown, ivMic,
          ivMicState, ivMoveMeet, ivResetName, ivSetCohost, ivSetWeight, ivShowToAll,
          ivTransferModerator, llOperate, nameCl, tvCameraState, tvCancel, tvChangeSpeaker1,
          tvChangeSpeaker2, tvChangeSpeaker3, tvContactPortrait, tvEndShare, tvHandsDown, tvMicState,
          tvMoveMeet, tvName, tvResetName, tvSetCohost, tvSetWeight, tvShowToAll, tvTransferModerator,
          view, view3);
    }
    // getResourceName converts the saved int id into its package:type/entry name for the message.
    // Example: with tv_cancel and view3 both absent, the break at tv_cancel fires first, so only
    // tv_cancel is named and view3 is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown even though nothing was dereferenced, so bind never returns null or a partly filled
    // binding; callers get this exception instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
