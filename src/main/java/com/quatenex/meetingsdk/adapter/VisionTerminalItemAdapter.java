/*
 * Shows terminals as selectable rows in a RecyclerView, using one layout for every element of the
 * inherited mList. The constructor stores the operate listener and gets a LayoutInflater from the
 * context's system service, which onCreateHolder then uses for every row. Binding sets the
 * selection icon and dims rows that are checked but cannot be unchecked. Tapping the detail text
 * reports the bound position to the listener when one is set.
 */
package com.quatenex.meetingsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatenex.meetingsdk.R;
import com.quatenex.meetingsdk.lisenter.OnPressEffectTouchListener;
import com.quatenex.meetingsdk.net.http.TerminalBean;

import java.util.List;

public class VisionTerminalItemAdapter extends BaseRecyclerAdapter<TerminalBean.ListBean> {

	public OnVisionItemOperateListener onVisionItemOperateListener;

	public LayoutInflater inflater;

	public VisionTerminalItemAdapter(Context context, List<TerminalBean.ListBean> data, OnVisionItemOperateListener onVisionItemOperateListener) {
		super(context, data);
		this.onVisionItemOperateListener = onVisionItemOperateListener;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false gives the row the parent's layout params,
		// while RecyclerView adds the view itself.
		return new VisionListItemViewHolder(inflater.inflate(R.layout.vision_layout_list_terminal_item,parent,false));
	}

	public class VisionListItemViewHolder extends BaseViewHolder {

		public TextView vision_name;

		public TextView tv_detail;

		public ImageView vision_select_iv;

		public VisionListItemViewHolder(View itemView) {
			super(itemView);
			vision_name = itemView.findViewById(R.id.vision_name);
			tv_detail = itemView.findViewById(R.id.tv_detail);
			vision_select_iv = itemView.findViewById(R.id.vision_select_iv);
		}

		private void onDetailClick(int position, View v) {
			if (onVisionItemOperateListener != null) {
				onVisionItemOperateListener.onDetail(position);
			}
		}

		@Override
		public void onBindViewHolder(int position) {
			TerminalBean.ListBean listBean = mList.get(position);
			// A null element leaves the recycled row's views as they were.
			if (listBean != null) {
				vision_name.setText(listBean.getAliasOrName());
				// The icon is activated when either flag is set, so a row that cannot be unchecked
				// always looks selected.
				vision_select_iv.setActivated(listBean.isCheck || listBean.isCheckCannotCancel);
				if (listBean.isCheckCannotCancel) {
					// Locked rows are drawn at 40% opacity. Every other row is reset to full
					// opacity, so a recycled holder does not keep the 0.4 from an earlier row.
					itemView.setAlpha(0.4F);
				} else {
					itemView.setAlpha(1F);
				}

				tv_detail.setOnTouchListener(new OnPressEffectTouchListener());
				tv_detail.setOnClickListener(v -> onDetailClick(position, v));

			}
		}
	}

	public interface OnVisionItemOperateListener {
		void onDetail(int position);
	}
}
