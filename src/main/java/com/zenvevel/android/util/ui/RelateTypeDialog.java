package com.zenvevel.android.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.RelationTypeAdapter;

/**
 * Dialog listing the dating hall relation types; the picked position goes to the listener and
 * the dialog closes.
 */
public final class RelateTypeDialog extends Dialog implements AdapterView.OnItemClickListener {

	private final RelationTypeAdapter adapter;
	private EditorActionListener listener;

	public RelateTypeDialog(Context context, String[] types) {
		super(context, R.style.dialog_style);
		adapter = new RelationTypeAdapter(types);
	}

	public void setListener(EditorActionListener listener) {
		this.listener = listener;
	}

	/** The position drawn as the current type. */
	public void setSelectedIndex(int index) {
		adapter.setSelected(index);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(getContext());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		setContentView(list);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setSelectedIndex(position);
		dismiss();
		if (listener != null) {
			listener.onTypeSelected(position);
		}
	}
}
