/*
 * Holds the tag, handler and context each subclass constructor assigns.
 */
package com.zenvevel.android.request;

import android.content.Context;
import android.os.Handler;

public class ServiceCall {

	protected int tag;

	protected Handler handler;

	protected Context context;

}
