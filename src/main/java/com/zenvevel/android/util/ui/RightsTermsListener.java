package com.zenvevel.android.util.ui;

/**
 * Listener interface for rights terms.
 */
public interface RightsTermsListener
{
	/**
	 * false means confirm was tapped unticked and the dialog stays open. true means it was ticked
	 * and the dialog is closing.
	 */
	public void onAgreeChanged(final boolean agree);
}
