/*
 * Bundles feedback text, a title, a source label, an int channel and a list of files with an auth
 * token, each exposed through plain getters and setters.
 */
package com.jalnolor.shecare.http.postreq;

import java.io.File;
import java.util.List;

public class FeedBackUploadReq {
    private String authToken;
    private String feedback;
    /**
     * title and feedbackSource start with fixed default text, so they are non-null on a new
     * instance unless a setter replaces them.
     */
    private String title = "邮箱反馈";
    private String feedbackSource = "servicer";
    private int channel;
    /**
     * setFiles keeps the caller's list reference; the File objects are only held here, never
     * opened or read.
     */
    private List<File> files;

    public String getAuthToken() {
        return authToken;
    }

    public int getChannel() {
        return channel;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getFeedbackSource() {
        return feedbackSource;
    }

    public List<File> getFiles() {
        return files;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setFeedbackSource(String feedbackSource) {
        this.feedbackSource = feedbackSource;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
