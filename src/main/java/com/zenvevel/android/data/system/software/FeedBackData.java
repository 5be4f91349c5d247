/*
 * Carries one piece of user feedback together with when it was given and the name and version of
 * the software it concerns, all kept as strings.
 */
package com.zenvevel.android.data.system.software;

import com.zenvevel.android.data.BaseData;

public class FeedBackData extends BaseData {


	private static final long serialVersionUID = 7453996135711346767L;

	private String feedback;
	/**
	 * Stored as text, so no time format is enforced here.
	 */
	private String feedbackTime;

	private String softwareName;
	/**
	 * Kept as free text, not a number, so versions are not compared in this class.
	 */
	private String softwareVersion;

	public String getFeedback() {
		return feedback;
	}
	public String getFeedbackTime() {
		return feedbackTime;
	}
	public String getSoftwareName() {
		return softwareName;
	}
	public String getSoftwareVersion() {
		return softwareVersion;
	}
	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}
	public void setFeedbackTime(String feedbackTime) {
		this.feedbackTime = feedbackTime;
	}
	public void setSoftwareName(String softwareName) {
		this.softwareName = softwareName;
	}
	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

}
