/*
 * Holds only a File reference, so the file must still exist when the upload reads it.
 */
package com.jalnolor.shecare.http.postreq;

import java.io.File;

/**
 * The log file to upload.
 */
public class LogFileUploadReq {
    private File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
