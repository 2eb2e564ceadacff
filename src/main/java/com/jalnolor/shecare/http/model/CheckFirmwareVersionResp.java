/*
 * Wraps one DataBean with four values: disable, fileUrl, generation and version. getData returns
 * null until setData is called.
 */
package com.jalnolor.shecare.http.model;

public class CheckFirmwareVersionResp extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * version is a String, so comparing two versions is up to the caller. disable and generation
     * are ints that read 0 when unset, the same as a real 0.
     */
    public static class DataBean {
        private int disable;
        private String fileUrl;
        private int generation;
        private String version;

        public int getDisable() {
            return disable;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public int getGeneration() {
            return generation;
        }

        public String getVersion() {
            return version;
        }

        public void setDisable(int disable) {
            this.disable = disable;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setGeneration(int generation) {
            this.generation = generation;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
