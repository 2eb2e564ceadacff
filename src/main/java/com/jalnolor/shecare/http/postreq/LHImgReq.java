/*
 * Holds one request that pairs a file string with its time, type, value and paper id, plus a list
 * of ListBean entries that each carry time, paper id, value, brand and page. Callers fill it
 * through setters and read it through getters, with no logic in between.
 */
package com.jalnolor.shecare.http.postreq;

import java.io.Serializable;
import java.util.List;

public class LHImgReq {

    /**
     * The file travels as a String, and the class neither encodes nor checks it, so any encoding
     * of the content happens before setFile is called.
     */
    private String file;
    private int lhType;
    private String lhTime;
    private String lhPaperId;
    private String source;
    /**
     * An int rather than a boolean, so any value passes through unchanged, and an unset one reads
     * 0.
     */
    private int deleted;
    private int appVersion;
    private String appId;
    private String userId;
    private int lhValue;
    /**
     * Starts null rather than empty, so readers must handle a missing list until setList is
     * called. setList stores the given reference, so later changes to that list show here too.
     */
    private List<ListBean> list;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getLhType() {
        return lhType;
    }

    public void setLhType(int lhType) {
        this.lhType = lhType;
    }

    public String getLhTime() {
        return lhTime;
    }

    public void setLhTime(String lhTime) {
        this.lhTime = lhTime;
    }

    public String getLhPaperId() {
        return lhPaperId;
    }

    public void setLhPaperId(String lhPaperId) {
        this.lhPaperId = lhPaperId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLhValue() {
        return lhValue;
    }

    public void setLhValue(int lhValue) {
        this.lhValue = lhValue;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * The only type here marked Serializable, with a fixed serialVersionUID so Java serialization
     * does not derive a new id when the class body changes. The enclosing class is not
     * Serializable.
     */
    public static class ListBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String lhTime;
        /**
         * Named paperId here but lhPaperId on the outer request, so code copying between the two
         * must map the names by hand.
         */
        private String paperId;
        private int brand;
        private int lhValue;
        private int page;

        public String getLhTime() {
            return lhTime;
        }

        public void setLhTime(String lhTime) {
            this.lhTime = lhTime;
        }

        public String getPaperId() {
            return paperId;
        }

        public void setPaperId(String paperId) {
            this.paperId = paperId;
        }

        public int getBrand() {
            return brand;
        }

        public void setBrand(int brand) {
            this.brand = brand;
        }

        public int getLhValue() {
            return lhValue;
        }

        public void setLhValue(int lhValue) {
            this.lhValue = lhValue;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }
}
