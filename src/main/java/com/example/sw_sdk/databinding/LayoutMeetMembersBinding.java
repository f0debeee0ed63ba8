/*
 * Turns a view tree inflated from layout_meet_members into one object holding twenty-one typed
 * references to its views. Both inflate overloads create the tree and pass it to bind. bind looks
 * up twenty ids in a fixed order and reuses the root for memberRoot. It throws with the resource
 * name of the first id it cannot find, or else calls the private constructor. The fields are final
 * and point at the views in the tree itself, so anything changed through a field shows up on
 * screen.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

/**
 * The constructor is private, so bind is the only way to get an instance, and every field has
 * already been found by the time it exists; getRoot satisfies ViewBinding for generic callers.
 */
public final class LayoutMeetMembersBinding implements ViewBinding {
    /**
     * Typed as LinearLayout because bind casts the root to that type; a layout whose top view is
     * another class makes bind throw ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView closeAllAudio;

    @NonNull
    public final TextView closeAllVideo;

    @NonNull
    public final ImageView closeSearch;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final TextView inviteMember;

    @NonNull
    public final ImageView ivSetSort;

    @NonNull
    public final LinearLayout llBrCard;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final LinearLayout llEmpty;

    @NonNull
    public final ImageView memberBack;

    @NonNull
    public final ImageView memberDevice;

    /**
     * Holds the same object as rootView, because bind assigns the root directly instead of
     * searching for an id; this gives public access to the otherwise private root.
     */
    @NonNull
    public final LinearLayout memberRoot;

    @NonNull
    public final RelativeLayout rlTopId;

    @NonNull
    public final TextView roomMemberTrigger;

    @NonNull
    public final RecyclerView rvMemberId;

    @NonNull
    public final RecyclerView rvMemberSearch;

    @NonNull
    public final LinearLayout searchMember;

    @NonNull
    public final TextView tvAllHandsDown;

    @NonNull
    public final TextView tvExport;

    @NonNull
    public final TextView tvSearchNoData;

    @NonNull
    public final TextView tvSortType;

    private LayoutMeetMembersBinding(@NonNull LinearLayout rootView, @NonNull TextView closeAllAudio,
            @NonNull TextView closeAllVideo, @NonNull ImageView closeSearch, @NonNull EditText etSearch,
            @NonNull TextView inviteMember, @NonNull ImageView ivSetSort, @NonNull LinearLayout llBrCard,
            @NonNull LinearLayout llContent, @NonNull LinearLayout llEmpty, @NonNull ImageView memberBack,
            @NonNull ImageView memberDevice, @NonNull LinearLayout memberRoot,
            @NonNull RelativeLayout rlTopId, @NonNull TextView roomMemberTrigger,
            @NonNull RecyclerView rvMemberId, @NonNull RecyclerView rvMemberSearch,
            @NonNull LinearLayout searchMember, @NonNull TextView tvAllHandsDown, @NonNull TextView tvExport,
            @NonNull TextView tvSearchNoData, @NonNull TextView tvSortType) {
        this.rootView = rootView;
        this.closeAllAudio = closeAllAudio;
        this.closeAllVideo = closeAllVideo;
        this.closeSearch = closeSearch;
        this.etSearch = etSearch;
        this.inviteMember = inviteMember;
        this.ivSetSort = ivSetSort;
        this.llBrCard = llBrCard;
        this.llContent = llContent;
        this.llEmpty = llEmpty;
        this.memberBack = memberBack;
        this.memberDevice = memberDevice;
        this.memberRoot = memberRoot;
        this.rlTopId = rlTopId;
        this.roomMemberTrigger = roomMemberTrigger;
        this.rvMemberId = rvMemberId;
        this.rvMemberSearch = rvMemberSearch;
        this.searchMember = searchMember;
        this.tvAllHandsDown = tvAllHandsDown;
        this.tvExport = tvExport;
        this.tvSearchNoData = tvSearchNoData;
        this.tvSortType = tvSortType;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout, so callers can use layout-specific
     * methods without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's XML layout params get no container to build them; use
     * the three-argument form when the view goes into a known ViewGroup.
     */
    @NonNull
    public static LayoutMeetMembersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMeetMembersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false, so the parent only supplies layout params and the call returns the
        // layout's own top view, which bind needs; with true, the inflater would return the parent
        // instead.
        View root = inflater.inflate(R.layout.layout_meet_members, parent, false);
        // Attaching is done by hand here; attachToParent true with a null parent throws
        // NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a tree inflated anywhere else; it only searches for ids and creates no views.
     */
    @NonNull
    public static LayoutMeetMembersBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each step sets id before its lookup, so at any break the variable names the view that
        // was missing; the order of the steps decides which id is reported when several are
        // absent.
        missingId: {
            id = R.id.closeAllAudio;
            // The cast runs before the null check, so a view with this id but of another class
            // throws ClassCastException rather than the message below.
            TextView closeAllAudio = (TextView) rootView.findViewById(id);
            if (closeAllAudio == null) {
                break missingId;
            }

            id = R.id.closeAllVideo;
            TextView closeAllVideo = (TextView) rootView.findViewById(id);
            if (closeAllVideo == null) {
                break missingId;
            }

            id = R.id.closeSearch;
            ImageView closeSearch = (ImageView) rootView.findViewById(id);
            if (closeSearch == null) {
                break missingId;
            }

            id = R.id.etSearch;
            EditText etSearch = (EditText) rootView.findViewById(id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.inviteMember;
            TextView inviteMember = (TextView) rootView.findViewById(id);
            if (inviteMember == null) {
                break missingId;
            }

            id = R.id.ivSetSort;
            ImageView ivSetSort = (ImageView) rootView.findViewById(id);
            if (ivSetSort == null) {
                break missingId;
            }

            id = R.id.ll_br_card;
            LinearLayout llBrCard = (LinearLayout) rootView.findViewById(id);
            if (llBrCard == null) {
                break missingId;
            }

            id = R.id.ll_content;
            LinearLayout llContent = (LinearLayout) rootView.findViewById(id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.ll_empty;
            LinearLayout llEmpty = (LinearLayout) rootView.findViewById(id);
            if (llEmpty == null) {
                break missingId;
            }

            id = R.id.member_back;
            ImageView memberBack = (ImageView) rootView.findViewById(id);
            if (memberBack == null) {
                break missingId;
            }

            id = R.id.member_device;
            ImageView memberDevice = (ImageView) rootView.findViewById(id);
            if (memberDevice == null) {
                break missingId;
            }

            // Has no lookup and no null check, so this step can never leave the block.
            LinearLayout memberRoot = (LinearLayout) rootView;

            id = R.id.rlTopId;
            RelativeLayout rlTopId = (RelativeLayout) rootView.findViewById(id);
            if (rlTopId == null) {
                break missingId;
            }

            id = R.id.room_member_trigger;
            TextView roomMemberTrigger = (TextView) rootView.findViewById(id);
            if (roomMemberTrigger == null) {
                break missingId;
            }

            id = R.id.rv_member_id;
            RecyclerView rvMemberId = (RecyclerView) rootView.findViewById(id);
            if (rvMemberId == null) {
                break missingId;
            }

            id = R.id.rvMemberSearch;
            RecyclerView rvMemberSearch = (RecyclerView) rootView.findViewById(id);
            if (rvMemberSearch == null) {
                break missingId;
            }

            id = R.id.searchMember;
            LinearLayout searchMember = (LinearLayout) rootView.findViewById(id);
            if (searchMember == null) {
                break missingId;
            }

            id = R.id.tvAllHandsDown;
            TextView tvAllHandsDown = (TextView) rootView.findViewById(id);
            if (tvAllHandsDown == null) {
                break missingId;
            }

            id = R.id.tvExport;
            TextView tvExport = (TextView) rootView.findViewById(id);
            if (tvExport == null) {
                break missingId;
            }

            id = R.id.tv_search_no_data;
            TextView tvSearchNoData = (TextView) rootView.findViewById(id);
            if (tvSearchNoData == null) {
                break missingId;
            }

            id = R.id.tvSortType;
            TextView tvSortType = (TextView) rootView.findViewById(id);
            if (tvSortType == null) {
                break missingId;
            }

            // Reached only when all twenty lookups found a view.
            return new LayoutMeetMembersBinding((LinearLayout) rootView, closeAllAudio, closeAllVideo, closeSearch,
                    etSearch, inviteMember, ivSetSort, llBrCard, llContent, llEmpty, memberBack, memberDevice,
                    memberRoot, rlTopId, roomMemberTrigger, rvMemberId, rvMemberSearch, searchMember, tvAllHandsDown,
                    tvExport, tvSearchNoData, tvSortType);
        }
        // Example: if closeAllAudio is found but closeAllVideo is not, id still holds
        // R.id.closeAllVideo here, and getResourceName turns it into a name of the form
        // package:id/closeAllVideo for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null means callers never get a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
