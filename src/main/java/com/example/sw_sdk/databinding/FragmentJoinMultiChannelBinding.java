/*
 * Maps the fragment_join_multi_channel layout onto typed fields. The views are a RelativeLayout
 * root, two buttons, an edit text, three VideoReportLayout views, a linear layout and two plain
 * views. Inflation runs through inflate, which always ends in bind; bind can also wrap a hierarchy
 * that already exists. bind resolves the nine ids one after another and stops at the first that is
 * absent. Only a complete set reaches the private constructor, so every public field is non-null
 * once an instance exists.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.VideoReportLayout;

 public final class FragmentJoinMultiChannelBinding implements ViewBinding {
   @NonNull
   private final RelativeLayout rootView;
 
   @NonNull
   public final AppCompatButton btnJoin;
 
   @NonNull
   public final Button btnJoinEx;
 
   @NonNull
   public final AppCompatEditText etChannel;
 
   @NonNull
   public final VideoReportLayout flLocal;
 
   @NonNull
   public final VideoReportLayout flRemote;
 
   @NonNull
   public final VideoReportLayout flRemote2;
 
   @NonNull
   public final LinearLayout llJoin;
 
   @NonNull
   public final View strut;
 
   @NonNull
   public final View strut1;
 
   private FragmentJoinMultiChannelBinding(@NonNull RelativeLayout rootView,
       @NonNull AppCompatButton btnJoin, @NonNull Button btnJoinEx,
       @NonNull AppCompatEditText etChannel, @NonNull VideoReportLayout flLocal,
       @NonNull VideoReportLayout flRemote, @NonNull VideoReportLayout flRemote2,
       @NonNull LinearLayout llJoin, @NonNull View strut, @NonNull View strut1) {
     this.rootView = rootView;
     this.btnJoin = btnJoin;
     this.btnJoinEx = btnJoinEx;
     this.etChannel = etChannel;
     this.flLocal = flLocal;
     this.flRemote = flRemote;
     this.flRemote2 = flRemote2;
     this.llJoin = llJoin;
     this.strut = strut;
     this.strut1 = strut1;
   }
 
   @Override
   @NonNull
   public RelativeLayout getRoot() {
     return rootView;
   }
 
   @NonNull
   public static FragmentJoinMultiChannelBinding inflate(@NonNull LayoutInflater inflater) {
     // Shorthand for inflating without a container: nothing is attached, and no parent shapes the
     // root's layout params.
     return inflate(inflater, null, false);
   }
 
   @NonNull
   public static FragmentJoinMultiChannelBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // false is passed on purpose so the inflater returns the layout root, not the parent. The
     // parent, when given, only supplies layout params.
     View root = inflater.inflate(R.layout.fragment_join_multi_channel, parent, false);
     if (attachToParent) {
       // parent must be non-null whenever attachToParent is true, or this call throws
       // NullPointerException.
       parent.addView(root);
     }
     return bind(root);
   }
 
   @NonNull
   public static FragmentJoinMultiChannelBinding bind(@NonNull View rootView) {
     // A missing view breaks out of the block with its id, which is then reported.
     int id;
     missingId: {
       id = R.id.btn_join;
       AppCompatButton btnJoin = rootView.findViewById(id);
       if (btnJoin == null) {
         break missingId;
       }
 
       id = R.id.btn_join_ex;
       // btn_join_ex is typed as a plain Button, so any Button subclass in the layout,
       // AppCompatButton included, is accepted here.
       Button btnJoinEx = rootView.findViewById(id);
       if (btnJoinEx == null) {
         break missingId;
       }
 
       id = R.id.et_channel;
       AppCompatEditText etChannel = rootView.findViewById(id);
       if (etChannel == null) {
         break missingId;
       }
 
       id = R.id.fl_local;
       // The view found under fl_local must be a VideoReportLayout or a subclass. Any other class
       // throws ClassCastException at this assignment instead of taking the missing-view path.
       VideoReportLayout flLocal = rootView.findViewById(id);
       if (flLocal == null) {
         break missingId;
       }
 
       id = R.id.fl_remote;
       VideoReportLayout flRemote = rootView.findViewById(id);
       if (flRemote == null) {
         break missingId;
       }
 
       id = R.id.fl_remote2;
       VideoReportLayout flRemote2 = rootView.findViewById(id);
       if (flRemote2 == null) {
         break missingId;
       }
 
       id = R.id.ll_join;
       LinearLayout llJoin = rootView.findViewById(id);
       if (llJoin == null) {
         break missingId;
       }
 
       id = R.id.strut;
       View strut = rootView.findViewById(id);
       if (strut == null) {
         break missingId;
       }
 
       id = R.id.strut1;
       View strut1 = rootView.findViewById(id);
       if (strut1 == null) {
         break missingId;
       }
 
       // Arguments are positional; the three VideoReportLayout values and the two plain views
       // share types, so their order must match the constructor or fields get swapped silently.
       return new FragmentJoinMultiChannelBinding((RelativeLayout) rootView, btnJoin, btnJoinEx,
           etChannel, flLocal, flRemote, flRemote2, llJoin, strut, strut1);
     }
     // id still holds the value set just before the failed lookup. For example, a missing
     // fl_remote2 is reported by its full resource name after fl_local and fl_remote were found.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
