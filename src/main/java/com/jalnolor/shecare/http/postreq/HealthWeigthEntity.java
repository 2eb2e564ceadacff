/*
 * Holds a double w and a string u, and toString writes them as a one-element JSON-style array.
 */
package com.jalnolor.shecare.http.postreq;

import java.io.Serializable;

public class HealthWeigthEntity implements Serializable {

	private double w;
	private String u;

	public String getU() {
		return u;
	}

	public double getW() {
		return w;
	}

	public void setU(String u) {
		this.u = u;
	}

	public void setW(double w) {
		this.w = w;
	}

	@Override
	public String toString() {
		// Built by plain concatenation: w=55.5 and u="kg" give [{"w":55.5,"u":"kg"}], and a null u
		// becomes the quoted text "null".
		return "[{\"w\":" + w + ",\"u\":\"" + u + "\"}]";
	}
}
