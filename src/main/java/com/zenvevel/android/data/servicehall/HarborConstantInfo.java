/*
 * One node of a key/text/value tree whose children are more nodes of the same type, so the nesting
 * can be any depth. The string getters replace null with "", which lets callers show or compare
 * them without null checks.
 */
package com.zenvevel.android.data.servicehall;

import com.zenvevel.android.data.BaseData;

import java.util.ArrayList;
import java.util.List;

public class HarborConstantInfo extends BaseData {

	private static final long	serialVersionUID	= 4877262767246098612L;

	private String				key;

	/**
	 * Starts as an empty list, so a leaf node has zero children rather than null.
	 */
	private List<HarborConstantInfo>	child				= new ArrayList<HarborConstantInfo>();

	private String				text;

	private String				value;

	/**
	 * Returns the live list, which is null only if setChild(null) was called.
	 */
	public List<HarborConstantInfo> getChild() {
		return child;
	}

	public String getKey() {
		return key == null ? "" : key;
	}

	public String getText() {
		return text == null ? "" : text;
	}

	public String getValue() {
		return value == null ? "" : value;
	}

	public void setChild(List<HarborConstantInfo> child) {
		this.child = child;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
