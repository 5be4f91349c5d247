/*
 * Base for forms that hold a context, inflater and root view; getRequest simply returns whatever
 * request object the subclass builds in buildRequest.
 */
package com.zenvevel.android.trust;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class FormBase {

	protected Context context;
	
	protected LayoutInflater inflater;
	
	protected View rootView;
	
	protected abstract Object buildRequest();
	
	public final Object getRequest() {
		return buildRequest();
	}

}
