/*
 * Holds one related request: String type, title, link, date and object id, an int hasJoin, and a
 * checked flag. Every field is read and written through a plain accessor pair with no conversion.
 */
package com.zenvevel.android.data;

public class RelatedRequest extends BaseData {

	private static final long serialVersionUID = 325415442564147712L;
	String type;
	String title;
	String link;
	String createDate;
	int hasJoin;
	String objId;
	/**
	 * Defaults to false and, like hasJoin, is never null, while every String field reads null
	 * until set.
	 */
	boolean checked;
	
	public String getCreateDate() {
		return createDate;
	}

	public int getHasJoin() {
		return hasJoin;
	}

	public String getLink() {
		return link;
	}

	public String getObjId() {
		return objId;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public boolean isChecked() {
		return checked;
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setHasJoin(int hasJoin) {
		this.hasJoin = hasJoin;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

}
