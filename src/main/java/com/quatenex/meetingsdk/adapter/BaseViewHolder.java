package com.quatenex.meetingsdk.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base view holder that binds its content by adapter position.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder{
	public BaseViewHolder(View itemView) {
		super(itemView);
	}

	/**
	 * Called with the adapter position; subclasses read their own item from it.
	 */
	public abstract void onBindViewHolder(final int position);
}
