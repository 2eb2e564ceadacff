/*
 * Holds only a File reference, not its bytes, so the file must still exist when the upload reads
 * it; name may differ from the local file name.
 */
package com.jalnolor.shecare.http.postreq;

import java.io.File;

/**
 * A strip photo to upload: the file and the name it is stored under.
 */
public class BigLHReq {
    private File file;
    private String name;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
