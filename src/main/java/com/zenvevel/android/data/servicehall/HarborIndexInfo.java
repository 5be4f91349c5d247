/*
 * Describes one displayable entry: icon, id, two URLs, title, description, content, date text,
 * read and share counts, name, function and an int flag. Every string getter maps null to "", so
 * display code can bind any of them directly. The flag is a plain int that defaults to 0.
 */
package com.zenvevel.android.data.servicehall;

import com.zenvevel.android.data.BaseData;

public class HarborIndexInfo extends BaseData {
	private static final long	serialVersionUID	= 4382875795580208430L;

	private String				harborIcon;

	private String				id;

	/**
	 * Stored separately from url; neither field is derived from the other.
	 */
	private String				harborUrl;

	private String				url;

	private String				title;

	private String				harborDesc;

	private String				content;

	/**
	 * Kept as text and never parsed here; an unset value reads back as "".
	 */
	private String				dateStr;

	/**
	 * Counts are strings, so sorting or arithmetic needs parsing by the caller; an unset count
	 * reads back as "", not "0".
	 */
	private String				readNum;

	private String				shareNum;

	private String				harborName;

	private String				harborFunction;

	/**
	 * Plain int with a default of 0; no values are checked.
	 */
	private int					attachFlag;

	public int getAttachFlag() {
		return attachFlag;
	}

	public String getContent() {
		return content == null ? "" : content;
	}

	public String getDateStr() {
		return dateStr == null ? "" : dateStr;
	}

	public String getHarborDesc() {
		return harborDesc == null ? "" : harborDesc;
	}

	public String getHarborFunction() {
		return harborFunction == null ? "" : harborFunction;
	}

	public String getHarborIcon() {
		return harborIcon == null ? "" : harborIcon;
	}

	public String getHarborName() {
		return harborName == null ? "" : harborName;
	}

	public String getHarborUrl() {
		return harborUrl == null ? "" : harborUrl;
	}

	/**
	 * Unset ids read back as "", so test with isEmpty(), not against null.
	 */
	public String getId() {
		return id == null ? "" : id;
	}

	public String getReadNum() {
		return readNum == null ? "" : readNum;
	}

	public String getShareNum() {
		return shareNum == null ? "" : shareNum;
	}

	public String getTitle() {
		return title == null ? "" : title;
	}

	public String getUrl() {
		return url == null ? "" : url;
	}

	public void setAttachFlag(int attachFlag) {
		this.attachFlag = attachFlag;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public void setHarborDesc(String harborDesc) {
		this.harborDesc = harborDesc;
	}

	public void setHarborFunction(String harborFunction) {
		this.harborFunction = harborFunction;
	}

	public void setHarborIcon(String harborIcon) {
		this.harborIcon = harborIcon;
	}

	public void setHarborName(String harborName) {
		this.harborName = harborName;
	}

	public void setHarborUrl(String harborUrl) {
		this.harborUrl = harborUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setReadNum(String readNum) {
		this.readNum = readNum;
	}

	public void setShareNum(String shareNum) {
		this.shareNum = shareNum;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
