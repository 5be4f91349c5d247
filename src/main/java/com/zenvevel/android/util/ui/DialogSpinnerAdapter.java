/*
 * Backs a spinner dialog list with SpinnerItem rows of two kinds. Normal rows show text and a
 * check box ticked only at the selected index. Tips rows show text alone and are not enabled.
 * Items come either from a given list or from a string array turned into normal items.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.R;

import java.util.ArrayList;
import java.util.List;

public final class DialogSpinnerAdapter extends BaseAdapter {
	private Context context;
	private List<SpinnerItem> items;
	/**
	 * Index of the row drawn checked; it is not range-checked, so an index outside the list checks
	 * nothing.
	 */
	private int selectedIndex = 0;
	
	public DialogSpinnerAdapter(Context context, List<SpinnerItem> items, int sessionIndex) {
		this.context = context;
		this.items = items;
		this.selectedIndex = sessionIndex;
	}
	
	public DialogSpinnerAdapter(Context context, String[] itemArr, int sessionIndex) {
		this.context = context;
		this.items = createItems(itemArr);
		this.selectedIndex = sessionIndex;
	}
	
	/**
	 * Returns null only when there is no list; an out-of-range position still throws from
	 * List.get.
	 */
	private SpinnerItem itemAt(int position) {
		return items == null ? null : items.get(position);
	}
	
	private static List<SpinnerItem> createItems(String[] itemArr) {
		List<SpinnerItem> items = new ArrayList<SpinnerItem>();
		for(String item : itemArr) {
			SpinnerItem spinnerItem = new SpinnerItem();
			// Items built from strings are always normal rows, so an array-built adapter has no
			// tips rows.
			spinnerItem.type = SpinnerItemType.ITEM_NORMAL.ordinal();
			spinnerItem.text = item;
			items.add(spinnerItem);
		}
		return items;
	}
	
	public final void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}
	
	/**
	 * Only the list is replaced; this method does not call notifyDataSetChanged, so callers do
	 * that themselves.
	 */
	public final void setItems(String[] itemArr) {
		this.items = createItems(itemArr);
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return itemAt(position);
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final int getItemViewType(int position) {
		// The type is the SpinnerItemType ordinal stored on the item, and it must be 0 or 1 to fit
		// getViewTypeCount.
		return items == null ? SpinnerItemType.ITEM_NORMAL.ordinal() : items.get(position).type;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if(getItemViewType(position) == SpinnerItemType.ITEM_NORMAL.ordinal()) {
			ItemViewHolder viewHolder;
			// A recycled convertView is assumed to hold this view type's holder; the two declared
			// view types keep normal and tips rows apart.
			if (convertView == null) {
			    viewHolder = new ItemViewHolder();
			    rowView = LayoutInflater.from(context).inflate(R.layout.dialog_spinner_item, parent, false);
			    viewHolder.textView = (TextView) rowView.findViewById(R.id.itemText);
			    viewHolder.checkBox = (BlossomCheckBox) rowView.findViewById(R.id.check);
			    rowView.setTag(viewHolder);
			} else {
			    viewHolder = (ItemViewHolder) rowView.getTag();
			}
			viewHolder.textView.setText(itemAt(position).text);
			
			if(position == selectedIndex) {
				viewHolder.checkBox.setChecked(true);
			} else {
				viewHolder.checkBox.setChecked(false);
			}
		} else {
			TipsViewHolder viewHolder;
			if (convertView == null) {
			    viewHolder = new TipsViewHolder();
			    rowView = LayoutInflater.from(context).inflate(R.layout.dialog_spinner_item_tips, parent, false);
			    viewHolder.textView = (TextView) rowView.findViewById(R.id.itemText);
			    rowView.setTag(viewHolder);
			} else {
			    viewHolder = (TipsViewHolder) rowView.getTag();
			}
			viewHolder.textView.setText(itemAt(position).text);
		}
		
		return rowView;
	}
	
	@Override
	public final int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public final boolean isEnabled(int position) {
		return SpinnerItemType.ITEM_NORMAL.ordinal() == getItemViewType(position);
	}
}
