/*
 * Receives the clicked action view, which the caller has tagged with its contact.
 */
package com.zenvevel.android.adapter.chat;

import android.view.View;

public interface ContactActionListener {

	public void onContactAction(View view);

}
