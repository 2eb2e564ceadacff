package com.jalnolor.shecare.http.model;

import lombok.Getter;
import lombok.Setter;

/**
 * 月经记录
 *
 */
@Setter
@Getter
public class MensesInfo extends BaseModel {

}
