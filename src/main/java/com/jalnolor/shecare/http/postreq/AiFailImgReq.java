/*
 * Describes one image analysis attempt: the image name, test paper type, source, error code with
 * its running count, recent intermediate codes, the operation taken and whether a result was
 * recognised. Every field starts at 0 or null and changes only through its setter.
 */
package com.jalnolor.shecare.http.postreq;

public class AiFailImgReq {
    /**
     * createTime is a long while the other numbers are ints, and no unit or time base is fixed
     * here, so callers must fill it consistently with the rest of the program.
     */
    private long createTime;
    private String imgName;
    private int testPaperType;
    private int source;
    private int errCode;
    private int errCodeOverTime;//累计次数
    private String middleCodes;//最近的中间码
    private int operation;//操作
    /**
     * analysisStatus answers a yes or no question but is an int, so the coded values come from the
     * caller.
     */
    private int analysisStatus;//是否成功识别出结果

    public int getAnalysisStatus() {
        return analysisStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getErrCode() {
        return errCode;
    }

    public int getErrCodeOverTime() {
        return errCodeOverTime;
    }

    public String getImgName() {
        return imgName;
    }

    public String getMiddleCodes() {
        return middleCodes;
    }

    public int getOperation() {
        return operation;
    }

    public int getSource() {
        return source;
    }

    public int getTestPaperType() {
        return testPaperType;
    }

    public void setAnalysisStatus(int analysisStatus) {
        this.analysisStatus = analysisStatus;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrCodeOverTime(int errCodeOverTime) {
        this.errCodeOverTime = errCodeOverTime;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public void setMiddleCodes(String middleCodes) {
        this.middleCodes = middleCodes;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTestPaperType(int testPaperType) {
        this.testPaperType = testPaperType;
    }
}
