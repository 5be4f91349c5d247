/*
 * Shows the editor's clear icon as its right compound drawable while it holds text and is
 * clearable, and removes the icon when the text is empty. iconHidden remembers the current state,
 * so drawables are swapped only on a change.
 */
package com.zenvevel.android.util.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class ClearEditTextWatcher implements TextWatcher
{

	final ClearEditText editText;

	private boolean iconHidden;

	ClearEditTextWatcher(ClearEditText editText)
	{
		this.editText = editText;
		// Starts hidden, matching an editor created without the icon.
		iconHidden = true;
	}

	@Override
	public final void afterTextChanged(Editable text)
	{
		if (TextUtils.isEmpty(text))
		{
			if (!iconHidden)
			{
				editText.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
				iconHidden = true;
			}
		} else if (iconHidden && editText.isClearable())
		{
			editText.setCompoundDrawablesWithIntrinsicBounds(null, null,
					editText.clearDrawable, null);
			iconHidden = false;
		} else if (iconHidden && !editText.isClearable())
		{
			// A non-clearable editor with text keeps no icon, and iconHidden stays true.
			editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
		}

		if(editText.clearListener != null)
		{
			ClearEditTextListener listener = editText.clearListener;
			if(text == null) return;
			String textString = text.toString();
		}
	}

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
