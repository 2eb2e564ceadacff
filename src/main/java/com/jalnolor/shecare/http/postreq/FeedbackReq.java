/*
 * Holds one feedback entry: message text, contact details, two int codes and a list of image path
 * strings, all plain fields behind getters and setters.
 */
package com.jalnolor.shecare.http.postreq;

import java.util.List;

public class FeedbackReq {

	/**
	 * feedbackSource (a String defaulting to "servicer") and feedSource (an int defaulting to 0)
	 * are separate fields despite the similar names; setting one never changes the other.
	 */
	private String feedbackSource = "servicer";
	private int feedSource;
	private String feedBack;
	/**
	 * feedContact starts as an empty string, so getFeedContact returns non-null until
	 * setFeedContact(null) is called, while imagePaths starts null.
	 */
	private String feedContact = "";
	private int feedContactService;
	private List<String> imagePaths;

	public String getFeedBack() {
		return feedBack;
	}

	public String getFeedContact() {
		return feedContact;
	}

	public int getFeedContactService() {
		return feedContactService;
	}

	public int getFeedSource() {
		return feedSource;
	}

	public String getFeedbackSource() {
		return feedbackSource;
	}

	public List<String> getImagePaths() {
		return imagePaths;
	}

	public void setFeedBack(String feedBack) {
		this.feedBack = feedBack;
	}

	public void setFeedContact(String feedContact) {
		this.feedContact = feedContact;
	}

	public void setFeedContactService(int feedContactService) {
		this.feedContactService = feedContactService;
	}

	public void setFeedSource(int feedSource) {
		this.feedSource = feedSource;
	}

	public void setFeedbackSource(String feedbackSource) {
		this.feedbackSource = feedbackSource;
	}

	public void setImagePaths(List<String> imagePaths) {
		this.imagePaths = imagePaths;
	}
}
