/*
 * Mutable holder of a type code, an int argument and an object; any field a constructor omits
 * stays 0 or null.
 */
package com.zenvevel.android.util.ui;

public final class TaggedValue {
	public int what;
	public int arg1;
	public Object obj;
	
	public TaggedValue(int what) {
		this.what = what;
	}
	
	public TaggedValue(int what, int arg1) {
		this.what = what;
		this.arg1 = arg1;
	}

	public TaggedValue(int what, int arg1, Object obj) {
		this.what = what;
		this.arg1 = arg1;
		this.obj = obj;
	}
}
