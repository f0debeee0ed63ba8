/*
 * Binds the views of the fragment_host_across_channel layout to typed final fields: a
 * RelativeLayout root holding three buttons, two edit texts, two frame layouts, two linear layouts
 * and one plain view. Callers either inflate the layout through one of the inflate methods or pass
 * an existing root to bind, and both paths end in bind. bind looks up each required id in turn and
 * builds an instance only when all ten are found. The instance just holds the references, and
 * getRoot hands back the same root that bind received.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

 public final class FragmentHostAcrossChannelBinding implements ViewBinding {
   @NonNull
   private final RelativeLayout rootView;
 
   @NonNull
   public final AppCompatButton btnJoin;
 
   @NonNull
   public final AppCompatButton btnJoinEx;
 
   @NonNull
   public final AppCompatButton btnPause;
 
   @NonNull
   public final AppCompatEditText etChannel;
 
   @NonNull
   public final AppCompatEditText etChannelEx;
 
   @NonNull
   public final FrameLayout flLocal;
 
   @NonNull
   public final FrameLayout flRemote;
 
   @NonNull
   public final LinearLayout llJoin;
 
   @NonNull
   public final LinearLayout llJoinEx;
 
   @NonNull
   public final View strut1;
 
   private FragmentHostAcrossChannelBinding(@NonNull RelativeLayout rootView,
       @NonNull AppCompatButton btnJoin, @NonNull AppCompatButton btnJoinEx,
       @NonNull AppCompatButton btnPause, @NonNull AppCompatEditText etChannel,
       @NonNull AppCompatEditText etChannelEx, @NonNull FrameLayout flLocal,
       @NonNull FrameLayout flRemote, @NonNull LinearLayout llJoin,
       @NonNull LinearLayout llJoinEx, @NonNull View strut1) {
     this.rootView = rootView;
     this.btnJoin = btnJoin;
     this.btnJoinEx = btnJoinEx;
     this.btnPause = btnPause;
     this.etChannel = etChannel;
     this.etChannelEx = etChannelEx;
     this.flLocal = flLocal;
     this.flRemote = flRemote;
     this.llJoin = llJoin;
     this.llJoinEx = llJoinEx;
     this.strut1 = strut1;
   }
 
   @Override
   @NonNull
   public RelativeLayout getRoot() {
     return rootView;
   }
 
   @NonNull
   public static FragmentHostAcrossChannelBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }
 
   @NonNull
   public static FragmentHostAcrossChannelBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The inflater gets false even when attachToParent is true. A non-null parent is only used to
     // build the root's layout params. Attaching by hand below keeps root as the inflated layout
     // itself rather than the parent, which is what bind needs.
     View root = inflater.inflate(R.layout.fragment_host_across_channel, parent, false);
     if (attachToParent) {
       // A true flag requires a non-null parent; with a null parent this line throws
       // NullPointerException.
       parent.addView(root);
     }
     return bind(root);
   }
 
   @NonNull
   public static FragmentHostAcrossChannelBinding bind(@NonNull View rootView) {
     // A missing view breaks out of the block with its id, which is then reported.
     int id;
     missingId: {
       id = R.id.btn_join;
       AppCompatButton btnJoin = rootView.findViewById(id);
       if (btnJoin == null) {
         break missingId;
       }
 
       id = R.id.btn_join_ex;
       AppCompatButton btnJoinEx = rootView.findViewById(id);
       if (btnJoinEx == null) {
         break missingId;
       }
 
       id = R.id.btn_pause;
       AppCompatButton btnPause = rootView.findViewById(id);
       if (btnPause == null) {
         break missingId;
       }
 
       id = R.id.et_channel;
       AppCompatEditText etChannel = rootView.findViewById(id);
       if (etChannel == null) {
         break missingId;
       }
 
       id = R.id.et_channel_ex;
       AppCompatEditText etChannelEx = rootView.findViewById(id);
       if (etChannelEx == null) {
         break missingId;
       }
 
       id = R.id.fl_local;
       FrameLayout flLocal = rootView.findViewById(id);
       if (flLocal == null) {
         break missingId;
       }
 
       id = R.id.fl_remote;
       FrameLayout flRemote = rootView.findViewById(id);
       if (flRemote == null) {
         break missingId;
       }
 
       id = R.id.ll_join;
       LinearLayout llJoin = rootView.findViewById(id);
       if (llJoin == null) {
         break missingId;
       }
 
       id = R.id.ll_join_ex;
       LinearLayout llJoinEx = rootView.findViewById(id);
       if (llJoinEx == null) {
         break missingId;
       }
 
       id = R.id.strut1;
       View strut1 = rootView.findViewById(id);
       if (strut1 == null) {
         break missingId;
       }
 
       // The cast assumes the view passed in is a RelativeLayout; any other root type throws
       // ClassCastException here, after every id was found.
       return new FragmentHostAcrossChannelBinding((RelativeLayout) rootView, btnJoin, btnJoinEx,
           btnPause, etChannel, etChannelEx, flLocal, flRemote, llJoin, llJoinEx, strut1);
     }
     // Reached only through a break, with id holding the first id that failed in the order above.
     // For example, if btn_join is present but btn_join_ex is not, the message ends in the
     // package:id/btn_join_ex name that getResourceName returns.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
