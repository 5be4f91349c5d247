/*
 * Lists contacts matched from the device address book, each row showing a name and one action
 * button. A contact in state 0 gets a green-bordered invite button, whose InviteClickListener
 * hands the view to the ContactActionListener. Any other state gets a red-bordered refer-register
 * button, whose ReferRegisterClickListener opens the refer screen directly. Rows alternate gray
 * and white backgrounds by position. removeContact redraws at once, while updateContacts leaves
 * the redraw to the caller.
 */
package com.zenvevel.android.adapter.chat;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.myfriend.ContactMatchInfo;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.ColorMatrices;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地通讯录匹配
 */
public final class ContactMatchAdapter extends BaseAdapter {

	private List<ContactMatchInfo> contacts = null;
	
	private int mode;
	
	private LayoutInflater inflater;
	
	/**
	 * Package-visible so that InviteClickListener can call it; only the constructor sets it.
	 */
	ContactActionListener actionListener = null;
	
	/**
	 * Package-visible so that ReferRegisterClickListener can start activities with it; getView
	 * also reads colors from its resources.
	 */
	Context context;
	
	public ContactMatchAdapter(Context context, List<ContactMatchInfo> contacts,
			ContactActionListener actionListener) {
		this.mode = 1;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.contacts = contacts;
		this.actionListener = actionListener;
	}
	
	public final int getMode() {
		return mode;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void removeContact(ContactMatchInfo contact) {
		if (this.contacts != null) {
			// Removes the first contact equal to the argument, then redraws even if nothing
			// matched.
			this.contacts.remove(contact);
			this.notifyDataSetChanged();
		}
	}
	
	public final void updateContacts(List<ContactMatchInfo> contacts, int initFlag) {
		// initFlag 1 adopts the caller's list itself. Otherwise the new contacts are appended:
		// into a fresh copy when there is no list yet, or else into the current list, which a
		// caller may still hold.
		if (initFlag == 1) {
			this.contacts = contacts;
		} else if (this.contacts == null) {
			this.contacts = new ArrayList<ContactMatchInfo>(contacts);
		} else {
			this.contacts.addAll(contacts);
		}
	}

	public final List<ContactMatchInfo> getContacts() {
		return contacts;
	}
	
	@Override
	public final int getCount() {
		return contacts == null ? 0 : contacts.size();
	}
	
	@Override
	public final Object getItem(int position) {
		Object result = null;
		if (contacts != null && position >= 0 && contacts.size() > position)
			result = contacts.get(position);
		return result;
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder viewHolder = null;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_friend_from_device_contacts_item, parent, false);
			viewHolder = new ContactViewHolder(this);
			viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.contact_layout);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.functionButton = (BlossomTextView) convertView.findViewById(R.id.function_btn);
			// Applied once at inflation, so recycled rows keep the matrix without setting it
			// again.
			viewHolder.functionButton.setColorMatrix(ColorMatrices.createOffsetMatrix(-10));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContactViewHolder) convertView.getTag();
		}
		final ContactMatchInfo matchInfo = (ContactMatchInfo) this.getItem(position);
		if (null != matchInfo && null != viewHolder) {
			Resources resources = context.getResources();
			// Even positions get bg_gray and odd ones white; position 3 gives 3 % 2 = 1, so white.
			int color = position % 2 == 0 ? resources.getColor(R.color.bg_gray) : resources.getColor(R.color.white);
			viewHolder.layout.setBackgroundColor(color);
			viewHolder.name.setText(matchInfo.getName());
			if (matchInfo.getState() == 0) {
				viewHolder.functionButton.setBackgroundResource(R.drawable.border_green);
				viewHolder.functionButton.setTextColor(resources.getColor(R.color.green_097c25));
				viewHolder.functionButton.setText(R.string.invite);
				// A new listener is attached on each bind so that the click acts on the contact
				// now shown, not on the one a recycled row held before.
				viewHolder.functionButton.setOnClickListener(new InviteClickListener(this, matchInfo));
			} else {
				viewHolder.functionButton.setBackgroundResource(R.drawable.border_red);
				viewHolder.functionButton.setTextColor(resources.getColor(R.color.red_cc));
				viewHolder.functionButton.setText(R.string.refer_register);
				viewHolder.functionButton.setOnClickListener(new ReferRegisterClickListener(this, matchInfo));
			}
		}
		return convertView;
	}

}
