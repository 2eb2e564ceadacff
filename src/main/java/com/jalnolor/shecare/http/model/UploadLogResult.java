package com.jalnolor.shecare.http.model;

/**
 * 上传日志结果接口
 *
 */

public class UploadLogResult extends BaseModel {
}
