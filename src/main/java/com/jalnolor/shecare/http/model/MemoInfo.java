package com.jalnolor.shecare.http.model;

import lombok.Getter;
import lombok.Setter;

/**
 * 备注信息
 *
 */
@Setter
@Getter
public class MemoInfo extends BaseModel {
}
