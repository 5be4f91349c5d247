/*
 * Result holding three lists of HarborIndexInfo, each starting as an empty ArrayList, plus three
 * int counts. None of the counts is computed from a list. Each count holds whatever its setter
 * stored, and 0 by default, so a count can differ from the size of the list beside it.
 */
package com.zenvevel.android.data.servicehall;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

public class HarborIndexInfoResult extends Result {

	private static final long			serialVersionUID	= -5652260255116608945L;

	/**
	 * Set only through setHarborCount; adding to a list does not change it.
	 */
	private int							harborCount;

	/**
	 * Empty, not null, by default; the getter returns this same list.
	 */
	private List<HarborIndexInfo>	harborIndexInfoList			= new ArrayList<HarborIndexInfo>();

	private List<HarborIndexInfo>	harborIndexInfoRequireList	= new ArrayList<HarborIndexInfo>();

	private int							requireCount;

	private List<HarborIndexInfo>	harborIndexInfoNewsList	= new ArrayList<HarborIndexInfo>();

	/**
	 * Independent of harborIndexInfoNewsList.size(); for example, 0 stays 0 even after items are
	 * added to that list.
	 */
	private int							newsCount;

	public HarborIndexInfoResult() {

	}

	public int getHarborCount() {
		return harborCount;
	}

	public List<HarborIndexInfo> getHarborIndexInfoList() {
		return harborIndexInfoList;
	}
	
	public List<HarborIndexInfo> getHarborIndexInfoNewsList() {
		return harborIndexInfoNewsList;
	}

	public List<HarborIndexInfo> getHarborIndexInfoRequireList() {
		return harborIndexInfoRequireList;
	}
	
	public int getNewsCount() {
		return newsCount;
	}
	
	public int getRequireCount() {
		return requireCount;
	}
	
	public void setHarborCount(int harborCount) {
		this.harborCount = harborCount;
	}

	public void setHarborIndexInfoList(List<HarborIndexInfo> harborIndexInfoList) {
		this.harborIndexInfoList = harborIndexInfoList;
	}
	
	public void setHarborIndexInfoNewsList(List<HarborIndexInfo> harborIndexInfoNewsList) {
		this.harborIndexInfoNewsList = harborIndexInfoNewsList;
	}
	
	public void setHarborIndexInfoRequireList(
			List<HarborIndexInfo> harborIndexInfoRequireList) {
		this.harborIndexInfoRequireList = harborIndexInfoRequireList;
	}
	
	public void setNewsCount(int newsCount) {
		this.newsCount = newsCount;
	}
	
	public void setRequireCount(int requireCount) {
		this.requireCount = requireCount;
	}
	
}
