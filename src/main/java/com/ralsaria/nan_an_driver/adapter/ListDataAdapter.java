/*
 * Base list adapter holding its items in its own list, with the position used as the item id.
 * Subclasses only need to supply getView.
 */
package com.ralsaria.nan_an_driver.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListDataAdapter<T> extends BaseAdapter {
	
	protected Context context;
	
	protected List<T> items = new ArrayList<T>();

	public ListDataAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The given list is copied into the adapter's own list, so later changes the caller makes show
	 * only after the next call. A null argument throws.
	 */
	public void updateItems(List<T> items) {
		this.items.clear();
		this.items.addAll(items);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
