/*
 * Shows a list of strings as the rows of a plain list adapter, one row per entry in mDatas.
 * Inflated rows are reused through a Holder kept in each row's view tag. getView inflates the row
 * layout only when no recycled view is offered, and otherwise takes the Holder back from the tag.
 * UpdateUI then sets the text, the divider's visibility and the text color. Entries that also
 * appear in mDestructive get a distinct color, and isShowTopDivider decides whether the first row
 * shows its divider.
 */
package com.quatenex.meetingsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quatenex.meetingsdk.R;

import java.util.List;

public class BottomRightDialogAdapter extends BaseAdapter {

	/**
	 * 内容
	 */
	public List<String> mDatas;

	//		设置Item使用的Holder
	public BottomRightDialogAdapter.Holder creatHolder(View layout) {
		return new BottomRightDialogAdapter.Holder(layout);
	}
	/**
	 * Holds the row's text view and divider, so the id lookups run once per inflated row rather
	 * than on every bind.
	 */
	public class Holder {
		public TextView tvAlert;
		public View divierView;

		public Holder(View view) {
			tvAlert = (TextView) view.findViewById(R.id.tvAlert);
			divierView = view.findViewById(R.id.view_divier);
		}

		public void UpdateUI(Context context, String text, int position) {
			// Only row 0 can lose its divider, and only when isShowTopDivider is false; every
			// other row always shows it.
			if (position == 0 && !isShowTopDivider) {
				divierView.setVisibility(View.GONE);
			} else {
				divierView.setVisibility(View.VISIBLE);
			}
			tvAlert.setText(text);
			// Matching uses exact string equality through List.contains, so repeated labels all
			// take the same color; a null mDestructive leaves every row in the default color.
			if (mDestructive != null && mDestructive.contains(text)) {
				tvAlert.setTextColor(context.getResources().getColor(R.color.color_1A2445));
			} else {
				tvAlert.setTextColor(context.getResources().getColor(R.color.textColor_alert_button_others));
			}
		}
	}

	public List<String> mDestructive;
	public boolean isShowTopDivider;

	public BottomRightDialogAdapter(List<String> mDatas, List<String> mDestructive, boolean isShowTopDivider) {
		this.mDatas = mDatas;
		this.mDestructive = mDestructive;
		this.isShowTopDivider = isShowTopDivider;
	}
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int i) {
		return mDatas.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position, e.g. row 3 reports id 3.
		return i;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String bean = mDatas.get(position);
		Holder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alertbuttom2, null);
			viewHolder = creatHolder(convertView);
			// Storing the Holder as the tag is what lets the recycled branch below recover it
			// without looking the views up again.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Holder)convertView.getTag();
		}
		viewHolder.UpdateUI(parent.getContext(), bean, position);
		return convertView;
	}
}
