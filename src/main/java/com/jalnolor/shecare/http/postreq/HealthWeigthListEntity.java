/*
 * Holds one entry as a long time, a weight string and two more strings, recordeDateYM and
 * recordeDateMD, and prints them all in toString.
 */
package com.jalnolor.shecare.http.postreq;

import java.io.Serializable;

public class HealthWeigthListEntity implements Serializable {
	/**
	 * All values are stored exactly as set; nothing here derives the two date strings from time,
	 * so they can disagree with it.
	 */
	private long time;
	private String weight;
	private String recordeDateYM;
	private String recordeDateMD;

	public String getRecordeDateMD() {
		return recordeDateMD;
	}

	public String getRecordeDateYM() {
		return recordeDateYM;
	}

	public long getTime() {
		return time;
	}

	public String getWeight() {
		return weight;
	}

	public void setRecordeDateMD(String recordeDateMD) {
		this.recordeDateMD = recordeDateMD;
	}

	public void setRecordeDateYM(String recordeDateYM) {
		this.recordeDateYM = recordeDateYM;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	@Override
	public String toString() {
		// The three strings are wrapped in single quotes and a null one prints as 'null', e.g. a
		// new instance gives HealthWeigthListEntity{time=0, weight='null', ...}.
		return "HealthWeigthListEntity{" + "time=" + time + ", weight='" + weight + '\'' + ", recordeDateYM='" + recordeDateYM + '\'' + ", recordeDateMD='" + recordeDateMD + '\'' + '}';
	}
}
