/*
 * Mutable holder for a single File reference, null until setFile is called.
 */
package com.jalnolor.shecare.personal.account;

import java.io.File;

public class FileHolder {
    private File file;

    public File getFile() {
        return this.file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
