/*
 * Supplies count, item and id for a list adapter from a List kept by reference, leaving getView to
 * subclasses; each item id is just its position.
 */
package com.jalralio.sdk.common;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class Play800BaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> list;

	public Play800BaseAdapter(Context mContext, List<T> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
