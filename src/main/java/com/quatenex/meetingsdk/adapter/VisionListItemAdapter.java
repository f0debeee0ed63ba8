/*
 * Shows a mixed list of users and terminals in a RecyclerView, with two row layouts chosen by the
 * runtime class of each element in the inherited mList. getItemType maps UserVepalDtoListBean
 * elements to TYPE_USER and every other element to TYPE_TERMINAL, and onCreateHolder turns that
 * type into the matching holder. Each holder fills its views in onBindViewHolder and routes taps
 * on the delete icon to the OnVisionItemDeleteListener given to the constructor. Terminal rows
 * also route taps on their detail text to it. Each callback passes back the position the row was
 * bound at, and a null listener makes every tap do nothing.
 */
package com.quatenex.meetingsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sw_sdk.widget.view.HeadPortraitView;
import com.quatenex.meetingsdk.R;
import com.quatenex.meetingsdk.VisionApp;
import com.quatenex.meetingsdk.lisenter.OnPressEffectTouchListener;
import com.quatenex.meetingsdk.net.NetworkConfig;
import com.quatenex.meetingsdk.net.http.TerminalBean;
import com.quatenex.meetingsdk.net.http.UserVepalBean;
import com.quatenex.meetingsdk.utils.TextUtil2;

import java.util.List;

public class VisionListItemAdapter extends BaseRecyclerAdapter<Object> {

	public static final int TYPE_USER = 0;

	public static final int TYPE_TERMINAL = 1;

	public final OnVisionItemDeleteListener mIteDeleteListener;

	public VisionListItemAdapter(Context context, List<Object> data, OnVisionItemDeleteListener onVisionItemDeleteListener) {
		super(context, data);
		this.mIteDeleteListener = onVisionItemDeleteListener;
	}

	@Override
	public int getItemType(int position) {
		// Any element that is not a user bean, including a null element, is classed as a terminal
		// row.
		if (mList.get(position) instanceof UserVepalBean.UserVepalDtoListBean) {
			return TYPE_USER;
		} else {
			return TYPE_TERMINAL;
		}
	}

	@Override
	public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_USER) {
			return new VisionListItemViewHolder(View.inflate(mContext, R.layout.vision_layout_list_item,null));
		} else {
			return new VisionListTerminalViewHolder(View.inflate(mContext, R.layout.vision_terminal_delete_tem,null));
		}
	}

	public class VisionListItemViewHolder extends BaseViewHolder {

		public HeadPortraitView vision_roleImage;

		public TextView vision_name;

		public TextView vision_tvMePresenter;

		public ImageView vision_delete_iv;

		public VisionListItemViewHolder(View itemView) {
			super(itemView);
			vision_roleImage = itemView.findViewById(R.id.vision_roleImage);
			vision_name = itemView.findViewById(R.id.vision_name);
			vision_tvMePresenter = itemView.findViewById(R.id.vision_tvMePresenter);
			vision_delete_iv = itemView.findViewById(R.id.vision_delete_iv);
		}

		@Override
		public void onBindViewHolder(int position) {
			// A null list or a null element leaves the row's views as they were.
			if (mList == null || mList.get(position) == null) {
				return;
			}
			Object object = mList.get(position);
			if (object instanceof UserVepalBean.UserVepalDtoListBean) {
				UserVepalBean.UserVepalDtoListBean bean = (UserVepalBean.UserVepalDtoListBean) object;
				vision_name.setText(bean.getUser_name());
				String avatarUrl = bean.getAvatar_url();
				// An avatar path without "http" is treated as relative and joined to the base URL,
				// e.g. "/img/a.png" becomes the base URL followed by "/img/a.png"; full URLs pass
				// through unchanged.
				if (!TextUtil2.isEmpty(avatarUrl) && !avatarUrl.contains("http")) {
					avatarUrl = NetworkConfig.getPBaseUrl() + bean.getAvatar_url();
				}
				// Any value TextUtil2 counts as empty is replaced with "" before it reaches the
				// portrait view.
				avatarUrl = TextUtil2.isEmpty(avatarUrl)? "": avatarUrl;
				vision_roleImage.setHeadPortrait(bean.getUser_name(),avatarUrl, 0);
				// The row whose user number equals VisionApp.getDDid() shows the presenter label
				// instead of the delete icon, so that row offers no delete control.
				if (!TextUtil2.equals(VisionApp.getDDid(),bean.getUser_number())) {
					vision_delete_iv.setVisibility(View.VISIBLE);
					vision_tvMePresenter.setVisibility(View.GONE);
				} else {
					vision_delete_iv.setVisibility(View.GONE);
					vision_tvMePresenter.setVisibility(View.VISIBLE);
				}
				vision_delete_iv.setOnTouchListener(new OnPressEffectTouchListener());
				// The lambda captures the position given to this bind, and that number is what the
				// listener receives.
				vision_delete_iv.setOnClickListener( v -> onDeleteClick(position, vision_delete_iv));
			}
		}

		private void onDeleteClick(int position, View vision_delete_iv) {
			if (mIteDeleteListener != null) {
				mIteDeleteListener.onDelete(position);
			}
		}
	}

	public class VisionListTerminalViewHolder extends BaseViewHolder {
		public TextView vision_name;
		public TextView tv_detail;
		public ImageView vision_delete_iv;
		public VisionListTerminalViewHolder(View itemView) {
			super(itemView);
			vision_name = itemView.findViewById(R.id.vision_name);
			tv_detail = itemView.findViewById(R.id.tv_detail);
			vision_delete_iv = itemView.findViewById(R.id.vision_delete_iv);
		}

		private void onDeleteClick(int position, View vision_delete_iv) {
			if (mIteDeleteListener != null) {
				mIteDeleteListener.onDelete(position);
			}
		}

		private void onDetailClick(int position,View itemView) {
			if (mIteDeleteListener != null) {
				mIteDeleteListener.onDetail(position);
			}
		}

		@Override
		public void onBindViewHolder(int position) {
			if (mList == null || mList.get(position) == null) {
				return;
			}
			Object object = mList.get(position);
			// Only TerminalBean.ListBean elements are bound; any other object leaves the name and
			// the click handlers untouched.
			if (object instanceof TerminalBean.ListBean) {
				TerminalBean.ListBean bean = (TerminalBean.ListBean) object;
				vision_name.setText(bean.getAliasOrName());
				vision_delete_iv.setOnTouchListener(new OnPressEffectTouchListener());
				vision_delete_iv.setOnClickListener( v -> onDeleteClick(position, vision_delete_iv));
				tv_detail.setOnTouchListener(new OnPressEffectTouchListener());
				tv_detail.setOnClickListener( v -> onDetailClick(position, tv_detail));
			}
		}
	}

	/**
	 * onDelete comes from the delete icon of either row type, while onDetail comes only from the
	 * detail text of terminal rows; both receive the position the row was bound at.
	 */
	public interface OnVisionItemDeleteListener {
		void onDelete(int position);

		void onDetail(int position);
	}

}
