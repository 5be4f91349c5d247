/*
 * Describes one video entry with its id, unique key, name, size, cover, storage path, state and
 * progress. Most string getters return "" in place of null and getSize returns 0, while getId and
 * getPath pass null through. getState also rewrites state to -1 when the entry has neither a
 * videoUnique nor a mid.
 */
package com.zenvevel.android.data;

import android.text.TextUtils;

public class Video extends BaseData {

	private static final long serialVersionUID = 6891784523545263252L;

	private Long id;
	private String videoUnique;
	private String name;	//视频名称
	private String remark;	//备注
	private Long size;	//视频大小
	private String sizeDes;	//视频大小
	private String creator;		//创建者昵称
	private String imgUrl;	//封面链接
	private String path;	//视频存储路径
	private String mid;
	
	private int state;		//视频状态
	private int percent;
	private long updateTime;
	public boolean isChecked = false; //编辑模式
	
	public Video() {
	}
	
	/**
	 * All other fields stay null or zero, so their getters yield "" or 0 where they substitute.
	 */
	public Video(String videoUnique,int state, long updateTime) {
		this.videoUnique = videoUnique;
		this.state = state;
		this.updateTime = updateTime;
	}

	public String getCreator() {
		return creator==null?"":creator;
	}
	
	
	public Long getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl==null?"":imgUrl;
	}

	public String getMid() {
		return mid==null?"":mid;
	}

	public String getName() {
		return name==null?"":name;
	}

	public String getPath() {
		return path;
	}

	public int getPercent() {
		return percent;
	}

	public String getRemark() {
		return remark==null?"":remark;
	}

	public Long getSize() {
		return size==null?0l:size;
	}
	public String getSizeDes() {
		return sizeDes==null?"":sizeDes;
	}
	/**
	 * The assignment persists: once both keys are empty (null or ""), state stays -1 even after
	 * one key is set later, until setState stores a new value.
	 */
	public int getState() {
		if(TextUtils.isEmpty(videoUnique)&&TextUtils.isEmpty(mid)){
			state = -1;
		}
		
		return state;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public String getVideoUnique() {
		return videoUnique==null?"":videoUnique;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public void setSizeDes(String sizeDes) {
		this.sizeDes = sizeDes;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setVideoUnique(String videoUnique) {
		this.videoUnique = videoUnique;
	}

	@Override
	public String toString() {
		// Prints the raw fields, so nulls appear as "null" rather than the "" the getters give.
		// Path, mid, state and percent are left out.
		return "Video [id=" + id + ", name=" + name + ", size=" + size
				+ ", remark=" + remark + ", creator=" + creator + ", imgUrl="
				+ imgUrl + ", videoUnique=" + videoUnique + ", isChecked="
				+ isChecked + "]";
	}

	
}
